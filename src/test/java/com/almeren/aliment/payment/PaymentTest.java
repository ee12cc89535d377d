/*
 * Tests the path from a filled cart through PaymentActivity and back to MainActivity.
 * payFromFilledCart seeds the cart with two of m1, plus the department and phone number. It then
 * signs in, opens the cart tab, sets the delivery day, taps pay and keeps the started intent.
 * startPayment builds PaymentActivity from that intent. backToMain runs animations, checks the
 * finish and result code, and gives the result to the main activity's shadow. The api from AppTest
 * decides whether payment is accepted and records the orders made.
 */
package com.almeren.aliment.payment;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.cart.DeliveryDayPanel;
import com.almeren.aliment.domain.api.models.ApiOrder;
import com.almeren.aliment.main.BottomNavigation;
import com.almeren.aliment.main.MainActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTest {

    private MainActivity main;
    /** The delivery day picked: tomorrow, or Sunday instead of a Saturday (which raises an alert). */
    private final Calendar day = nextWeekday();
    /**
     * Stays null when pay starts no activity, which the holiday test checks.
     */
    private IntentForResult started;

    @Test
    public void unregisteredBillingAsksForRegistrationAndCancelReturnsToCart() throws Exception {
        PaymentActivity pay = startPayment();
        assertEquals("Havnekontoret, Resepsjonen", text(pay.findViewById(R.id.tv_delivery_place)));
        // Weekday, day of month and month of the picked day, with the time fixed at 10:30.
        assertEquals(String.format("%1$ta %1$te %1$tb kl. 10:30", day), text(pay.findViewById(R.id.tv_delivery_time)));
        AlertDialog dialog = dialog();
        assertEquals(pay.getString(R.string.strex_registration), text(dialog.findViewById(android.R.id.message)));
        // Declining registration cancels: no order is made, and the cart keeps its 2 meals.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        backToMain(pay, RESULT_CANCELED);
        assertEquals(0, api.madeOrders(UID).size());
        assertEquals(View.GONE, main.findViewById(R.id.orders_state_switcher).getVisibility());
        assertEquals(2L, valueAt("carts/uid-anna/meals/m1"));
    }

    @Test
    public void acceptedPaymentOrdersTheCartAndCompleteShowsItUnderActiveOrders() throws Exception {
        api.setPaymentAccepted(true);
        PaymentActivity pay = startPayment();
        // The progress hides once the payment call has answered; runAnimations then lets the
        // completion info fade in to alpha 1.
        waitFor(() -> pay.findViewById(R.id.pb_progress).getVisibility() == View.GONE);
        runAnimations();
        assertEquals(1f, pay.findViewById(R.id.payment_complete_info).getAlpha(), 0.01);
        ApiOrder order = api.madeOrders(UID).get(0);
        // Department d1, delivery date as the day's local midnight in epoch seconds, and amount 2
        // × 89 = 178.0.
        assertEquals("d1 " + day.getTimeInMillis() / 1000 + " 178.0",
                order.getDepartmentId() + " " + order.getDeliveryDate() + " " + order.getAmount());
        // An accepted order removes the user's whole cart node.
        assertNull(valueAt("carts/uid-anna"));

        click(pay.findViewById(R.id.btn_complete));
        backToMain(pay, RESULT_OK);
        // After OK, main hides the pay button and shows the orders tab with its switcher.
        assertEquals(View.GONE, main.findViewById(R.id.button_pay).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.orders_state_switcher).getVisibility());
        RecyclerView orders = main.findViewById(R.id.rv_orders);
        // Two orders: the new one and the one already in the api's data.
        waitFor(() -> orders.getAdapter().getItemCount() == 2);
        // Manual layout so the view holder for position 0 exists.
        orders.layout(0, 0, 1000, 3000);
        // Newest first: the new order before the stand-in's one of March 2025.
        assertEquals(String.format("Levering %1$ta %1$te %1$tb kl. 10:30", day),
                text(orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delivery_date)));
    }

    @Test
    public void payButtonStopsAtAHolidayAndClearsTheDay() {
        // The holiday covers the picked day from its midnight to 86399 s later, the last second of
        // that day.
        put("holiday/start", day.getTimeInMillis() / 1000);
        put("holiday/end", day.getTimeInMillis() / 1000 + 86399);
        payFromFilledCart();
        // Pay stops before starting any activity, shows the holiday alert as a toast and clears
        // the picked day.
        assertNull(started);
        assertEquals(main.getString(R.string.holiday_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(((DeliveryDayPanel) main.findViewById(R.id.pv_delivery_day)).isEmpty());
    }

    @Test
    public void failingPaymentCallShowsItsErrorAndCloseCancels() throws Exception {
        // With the server stopped the payment call fails, and its error, holding the local
        // address, fills the alert.
        api.stop();
        PaymentActivity pay = startPayment();
        AlertDialog dialog = dialog();
        assertTrue(text(dialog.findViewById(android.R.id.message)).contains("127.0.0.1"));
        // The positive button closes the screen with RESULT_CANCELED.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(pay.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(pay).getResultCode());
    }

    /** Signed in, two salmon meals in the cart, place d1, a phone and the day set: pay. */
    private void payFromFilledCart() {
        put("carts/uid-anna/meals/m1", 2);
        put("users/uid-anna/active_department", "d1");
        put("users/uid-anna/phone_number", "90012345");
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigation) main.findViewById(R.id.bottom_navigation)).getTabAt(1).select();
        idle();
        ((DeliveryDayPanel) main.findViewById(R.id.pv_delivery_day)).onDateSet(null,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(main.findViewById(R.id.button_pay));
        started = shadowOf(main).getNextStartedActivityForResult();
    }

    private PaymentActivity startPayment() {
        payFromFilledCart();
        return Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
    }

    private void backToMain(PaymentActivity pay, int result) {
        runAnimations();
        assertTrue(pay.isFinishing());
        assertEquals(result, shadowOf(pay).getResultCode());
        shadowOf(main).receiveResult(started.intent, result, null);
        idle();
    }

    private static AlertDialog dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Starts from tomorrow and steps past a Saturday. For example, on a Friday tomorrow is
     * Saturday and the loop moves on to Sunday. Rebuilding a GregorianCalendar from year, month
     * and day drops the time of day, leaving local midnight.
     */
    private static Calendar nextWeekday() {
        Calendar c = Calendar.getInstance();
        do c.add(Calendar.DAY_OF_MONTH, 1); while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
        return new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static void runAnimations() {
        // Two seconds of main looper time lets the screen's animations and posted work finish
        // before results are checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }
}
