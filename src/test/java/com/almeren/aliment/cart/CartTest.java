/*
 * Robolectric tests of the cart tab in MainActivity. Each test seeds the Firebase database with
 * put, signs in and opens the cart through openCart. It then uses the row plus and minus buttons,
 * the delivery place, day and phone panels, the pay button and the clean menu item. It checks the
 * text shown and the values written back under the signed-in user's cart and user paths. Rows are
 * read after forcing the RecyclerView to lay out, and the last adapter position holds the total.
 */
package com.almeren.aliment.cart;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.departments.DepartmentsPanel;
import com.almeren.aliment.main.BottomNavigation;
import com.almeren.aliment.main.MainActivity;
import com.almeren.aliment.payment.PaymentActivity;
import com.almeren.aliment.phone.PhonePanel;
import com.almeren.aliment.views.ExpansionPanel;
import com.google.firebase.database.FirebaseDatabase;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends AppTest {

    /**
     * Set by openCart; the instance helpers read views, menus and started activities from it.
     */
    private MainActivity activity;

    @Test
    public void cartListsItemsAndPlusMinusCleanWriteTheCart() {
        put("carts/uid-anna/meals/m1", 2);
        put("carts/uid-anna/meals/m2", 1);
        // m1 twice and m2 once; the list has one row per meal plus a total row at the end.
        RecyclerView list = openCart().cart;

        // m1 costs 89.00, so two make 178.00; m2 is 75.00. The total is 253.00 for 3 items, and
        // the pay button and tab badge show the same numbers.
        assertEquals("Laks med poteter 2 178.00 kr", row(list, 0));
        assertEquals("Fiskesuppe 1 75.00 kr", row(list, 1));
        assertEquals("253.00 kr", text(holder(list, 2), R.id.tv_total));
        assertPayButton("3", "253.00 kr");
        assertEquals("3", cartBadge());

        // Plus writes the new count of 2 straight to the database. The row becomes 150.00, the
        // total 178.00 + 150.00 = 328.00, and the count 4 items.
        click(holder(list, 1).findViewById(R.id.ib_add));
        assertEquals(2L, valueAt("carts/uid-anna/meals/m2"));
        assertEquals("Fiskesuppe 2 150.00 kr", row(list, 1));
        assertEquals("328.00 kr", text(holder(list, 2), R.id.tv_total));
        assertPayButton("4", "328.00 kr");
        assertEquals("4", cartBadge());

        // The first minus takes m1 from 2 to 1 and lets that settle.
        click(holder(list, 0).findViewById(R.id.ib_remove));
        // At zero the row leaves at once, before the write and the reload come back.
        holder(list, 0).findViewById(R.id.ib_remove).performClick();
        // Two items remain: the m2 row and the total row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fiskesuppe 2 150.00 kr", row(list, 0));
        idle();
        // Once idle, a count of zero removes m1's node instead of storing 0.
        assertNull(valueAt("carts/uid-anna/meals/m1"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fiskesuppe 2 150.00 kr", row(list, 0));
        // The badge of 2 is now m2's count alone.
        assertEquals("2", cartBadge());

        // The clean item removes the user's whole cart node; the empty state replaces the list and
        // the pay button is hidden.
        shadowOf(activity).clickMenuItem(R.id.mi_clean);
        idle();
        assertNull(valueAt("carts/uid-anna"));
        assertEquals(activity.getString(R.string.title_empty_cart), text(activity, R.id.tv_empty_state_title));
        assertEquals(View.GONE, activity.findViewById(R.id.button_pay).getVisibility());
    }

    @Test
    public void panelsSaveDeliveryPlaceDayAndPhone() {
        put("carts/uid-anna/meals/m1", 1);
        put("users/uid-anna/phone_number", "90012345");
        CartFragment cart = openCart();

        DepartmentsPanel place = cart.deliveryPlacePanel;
        // Tapping the label opens the panel, whose content holds a RadioGroup with one button per
        // department.
        click(place.findViewById(R.id.panel_label_container));
        RadioGroup group = (RadioGroup) ((ViewGroup) place.findViewById(R.id.panel_content_container)).getChildAt(0);
        assertEquals(2, group.getChildCount());
        assertEquals("Resepsjonen", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("Tredje etasje", ((RadioButton) group.getChildAt(1)).getText().toString());
        // Choosing the second option and confirming stores its id d2 as active_department and
        // shows its name as the subtitle.
        click(group.getChildAt(1));
        click(place.findViewById(R.id.panel_button_positive));
        assertEquals("d2", valueAt("users/uid-anna/active_department"));
        assertEquals("Tredje etasje", text(place, R.id.panel_subtitle));
        // Choosing another option and then cancelling must restore the saved choice and write
        // nothing.
        click(place.findViewById(R.id.panel_label_container));
        click(group.getChildAt(0));
        click(place.findViewById(R.id.panel_button_negative));
        assertEquals(true, ((RadioButton) group.getChildAt(1)).isChecked());
        assertEquals("d2", valueAt("users/uid-anna/active_department"));

        // The picker allows today through six days ahead, compared by day of year.
        DatePickerDialog picker = openPicker(cart);
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_YEAR), picker.getMinDate().get(Calendar.DAY_OF_YEAR));
        today.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(today.get(Calendar.DAY_OF_YEAR), picker.getMaxDate().get(Calendar.DAY_OF_YEAR));
        while (today.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) today.add(Calendar.DAY_OF_MONTH, -1);
        pick(picker, today);
        // A Saturday is accepted as a value but also raises an alert with the Saturday message.
        assertEquals(false, cart.deliveryDayPanel.isEmpty());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.saturday_alert_message),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        PhonePanel phone = cart.phonePanel;
        // On load, the stored number fills both the editor and the subtitle.
        assertEquals("90012345", text(phone, R.id.et_phone));
        assertEquals("90012345", text(phone, R.id.panel_subtitle));
        click(phone.findViewById(R.id.panel_label_container));
        ((EditText) phone.findViewById(R.id.et_phone)).setText("41234567");
        click(phone.findViewById(R.id.panel_button_positive));
        // Confirming saves the new number to the database and makes it the subtitle.
        assertEquals("41234567", valueAt("users/uid-anna/phone_number"));
        assertEquals("41234567", text(phone, R.id.panel_subtitle));
    }

    @Test
    public void payChecksPlaceDayPhoneAndHolidayBeforeRequestingPayment() {
        put("carts/uid-anna/meals/m1", 1);
        Calendar today = new GregorianCalendar();
        // Truncated to local midnight, so its seconds are the value ARG_DELIVERY_DAY is expected
        // to carry at the end.
        today = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A holiday covering all of tomorrow in epoch seconds: from midnight to 86399 seconds
        // later, which is one second before the next midnight.
        put("holiday/start", tomorrow.getTimeInMillis() / 1000);
        put("holiday/end", tomorrow.getTimeInMillis() / 1000 + 86399);
        CartFragment cart = openCart();
        View pay = activity.findViewById(R.id.button_pay);

        // Pay with nothing set prompts for the place first.
        click(pay);
        assertPrompt(R.string.set_delivery_place, cart.deliveryPlacePanel);
        click(cart.deliveryPlacePanel.findViewById(R.id.panel_label_container));
        click(cart.deliveryPlacePanel.findViewWithTag("d1"));
        // Cancel drops the tapped d1, so the OK that follows has no choice to save;
        // active_department stays empty and pay still prompts for the place.
        click(cart.deliveryPlacePanel.findViewById(R.id.panel_button_negative));
        click(cart.deliveryPlacePanel.findViewById(R.id.panel_label_container));
        click(cart.deliveryPlacePanel.findViewById(R.id.panel_button_positive));
        assertNull(valueAt("users/uid-anna/active_department"));
        assertPrompt(R.string.set_delivery_place, cart.deliveryPlacePanel);
        click(cart.deliveryPlacePanel.findViewById(R.id.panel_label_container));
        click(cart.deliveryPlacePanel.findViewWithTag("d1"));
        click(cart.deliveryPlacePanel.findViewById(R.id.panel_button_positive));

        // Pay checks place, day, phone and then holiday, and each click stops at the first gap.
        click(pay);
        assertPrompt(R.string.set_delivery_day, cart.deliveryDayPanel);
        pick(openPicker(cart), tomorrow);

        click(pay);
        assertPrompt(R.string.set_phone_number, cart.phonePanel);
        click(cart.phonePanel.findViewById(R.id.panel_label_container));
        ((EditText) cart.phonePanel.findViewById(R.id.et_phone)).setText("41234567");
        click(cart.phonePanel.findViewById(R.id.panel_button_positive));

        // Tomorrow falls inside the holiday, so pay empties the chosen day, flags the day panel,
        // leaves the phone title black and starts nothing.
        click(pay);
        assertPrompt(R.string.holiday_alert, cart.deliveryDayPanel);
        assertEquals(Color.BLACK, titleColor(cart.phonePanel));
        assertEquals(true, cart.deliveryDayPanel.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Today is outside the holiday, so pay now starts PaymentActivity for a result, carrying
        // the workplace, place and day.
        pick(openPicker(cart), today);
        click(pay);
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Havnekontoret", payment.getStringExtra("ARG_WORKPLACE_NAME"));
        assertEquals("Resepsjonen", payment.getStringExtra("ARG_DELIVERY_PLACE_NAME"));
        assertEquals("d1", payment.getStringExtra("ARG_DELIVERY_PLACE_ID"));
        // The day travels as a double of epoch seconds; the cast drops any fraction before the
        // comparison.
        assertEquals(today.getTimeInMillis() / 1000, (long) payment.getDoubleExtra("ARG_DELIVERY_DAY", 0));
    }

    @Test
    public void panelsLoadSavedValuesAndCancelDropsEdits() {
        put("carts/uid-anna/meals/m1", 1);
        put("users/uid-anna/workplace", "w2");
        put("users/uid-anna/active_department", "d4");
        put("users/uid-anna/phone_number", "90012345");
        CartFragment cart = openCart();

        // d4 of workplace w2 is loaded from the saved values and shown as the subtitle, so the
        // panel counts as filled.
        assertEquals("Kantina", text(cart.deliveryPlacePanel, R.id.panel_subtitle));
        assertEquals(false, cart.deliveryPlacePanel.isEmpty());
        click(cart.phonePanel.findViewById(R.id.panel_label_container));
        ((EditText) cart.phonePanel.findViewById(R.id.et_phone)).setText("");
        click(cart.phonePanel.findViewById(R.id.panel_button_negative));
        assertEquals("90012345", text(cart.phonePanel, R.id.et_phone));
        assertEquals("90012345", valueAt("users/uid-anna/phone_number"));
    }

    /** A meal gone from the catalogue and a user without workplace: the rest of the cart loads. */
    @Test
    public void cartLoadsWithoutRemovedMealsAndReportsMissingWorkplace() {
        put("carts/uid-anna/meals/m1", 1);
        put("carts/uid-anna/meals/m9", 2);
        // Setting null removes the workplace node in Firebase.
        put("users/uid-anna/workplace", null);
        RecyclerView list = openCart().cart;
        // m9 is not in the catalogue and is skipped, so the list holds m1 plus the total row, and
        // the missing workplace is reported as a toast.
        assertEquals("The user has no workplace.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Laks med poteter 1 89.00 kr", row(list, 0));
    }

    /** Empty loads in a row push one empty state each; a filled reload removes them all. */
    @Test
    public void reloadWithItemsAfterRepeatedEmptyLoadsHidesTheEmptyState() {
        CartFragment cart = openCart();
        shadowOf(activity).clickMenuItem(R.id.mi_clean);
        idle();
        put("carts/uid-anna/meals/m1", 1);
        // Called directly so the cart reloads from a database where m1 now exists.
        cart.cartUpdated();
        idle();
        assertNull(cart.getChildFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(View.VISIBLE, cart.content.getVisibility());
    }

    /** A panel detached while open and attached again comes back collapsed with its margins. */
    @Test
    public void panelReattachedWhileOpenKeepsItsMargins() {
        PhonePanel phone = openCart().phonePanel;
        // The same params object is read again after the reattach, so any change to its top margin
        // would show.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) phone.getLayoutParams();
        int top = margins.topMargin;
        click(phone.findViewById(R.id.panel_label_container));
        ViewGroup parent = (ViewGroup) phone.getParent();
        int index = parent.indexOfChild(phone);
        // Removing and re-adding the view at the same index detaches the open panel and attaches
        // it again.
        parent.removeView(phone);
        parent.addView(phone, index);
        idle();
        assertEquals(top, margins.topMargin);
    }

    /**
     * A prompt is a toast with the given message plus the panel title turned colorRed87.
     */
    private void assertPrompt(int message, ExpansionPanel panel) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getColor(R.color.colorRed87), titleColor(panel));
    }

    private static int titleColor(ExpansionPanel panel) {
        return ((TextView) panel.findViewById(R.id.panel_title)).getCurrentTextColor();
    }

    private DatePickerDialog openPicker(CartFragment cart) {
        click(cart.deliveryDayPanel.findViewById(R.id.panel_label_container));
        // The picker is a platform fragment tagged DeliveryDayPanel, so it is found through
        // getFragmentManager rather than the support manager.
        return (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("DeliveryDayPanel");
    }

    private static void pick(DatePickerDialog picker, Calendar day) {
        // Selects the day as a tap would; the OK button then hands it to the panel.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getDialog().findViewById(R.id.mdtp_ok));
    }

    private CartFragment openCart() {
        signIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottom_navigation)).getChildAt(0);
        // The tab strip is the first child of the bottom navigation view, and child 1 is the cart
        // tab.
        click(tabs.getChildAt(1)); // the cart tab
        return (CartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String cartBadge() {
        BottomNavigation nav = activity.findViewById(R.id.bottom_navigation);
        // The badge sits in tab 1's custom view.
        return text(nav.getTabAt(1).getCustomView(), R.id.bottom_navigation_badge);
    }

    private void assertPayButton(String badge, String price) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_pay).getVisibility());
        assertEquals(badge, text(activity, R.id.tv_button_badge));
        assertEquals(price, text(activity, R.id.tv_order_price));
    }

    private static View holder(RecyclerView list, int position) {
        // A RecyclerView binds no holders until it is laid out; measuring and laying it out at
        // 1000 by 2000 pixels makes the holders findable.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String row(RecyclerView list, int position) {
        View v = holder(list, position);
        // Joins name, count and price with single spaces, for example the m2 row with count 1
        // reads as its name, 1, and 75.00 kr.
        return text(v, R.id.tv_meal_name) + " " + text(v, R.id.tv_number) + " " + text(v, R.id.tv_meal_price);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void put(String path, Object value) {
        // Idling lets the write, and any listeners it triggers, run before the test continues.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }
}
