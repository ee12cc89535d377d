/*
 * Tests the orders tab of MainActivity against the test api and the database. openOrders builds
 * MainActivity, selects bottom tab 2 and waits until rv_orders shows. showTab switches between
 * active and completed orders and waits for the reload. onlyRow flattens the single row into
 * "delivery|meal lines|total", and delivery builds the expected date line with the same formatter,
 * locale and time zone the test runs in. openOrders sets the fields main and list, which the other
 * helpers use.
 */
package com.almeren.aliment.orders;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.main.BottomNavigation;
import com.almeren.aliment.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends AppTest {

    private MainActivity main;
    private RecyclerView list;

    @Test
    public void activeAndCompletedTabsListTheOrdersWithTheirMeals() throws Exception {
        signIn();
        openOrders();
        // Active: 2 × 89 = 178.00 kr; completed: 89 + 75 = 164.00 kr.
        assertEquals(delivery(1742428800L) + "|2 × Laks med poteter|Totalt: 178.00 kr", onlyRow());
        showTab(1);
        assertEquals(delivery(1741564800L) + "|1 × Laks med poteter|1 × Fiskesuppe|Totalt: 164.00 kr", onlyRow());
    }

    @Test
    public void userWithoutOrdersSeesTheEmptyState() throws Exception {
        // The signed-in user is a new account with no orders.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ola@example.com", "hemmelig1");
        openOrders();
        assertEquals("Ingen aktive bestillinger", emptyTitle());
        showTab(1);
        assertEquals("Ingen fullførte bestillinger", emptyTitle());
    }

    /** Without a stored ordering time the delivering time is the default 10:30 + 30 min. */
    @Test
    public void missingOrderingTimeFallsBackToTheDefault() throws Exception {
        // With ordering_time removed, the screen falls back to a default 30 minutes later than the
        // stored 10:00, hence + 1800 s.
        FirebaseDatabase.getInstance().getReference("ordering_time").setValue(null);
        signIn();
        openOrders();
        assertEquals(delivery(1742428800L + 1800) + "|2 × Laks med poteter|Totalt: 178.00 kr", onlyRow());
    }

    @Test
    public void refusedAndFailingCallsShowTheirError() throws Exception {
        signIn();
        openOrders();
        // Signing in again after the reset gives a new session; the next load, on the completed
        // tab, gets the refusal message as a toast.
        FirebaseAuth.reset(); // the issued token no longer counts
        signIn();
        showTab(1);
        assertEquals("User and token do not belong together.", ShadowToast.getTextOfLatestToast());
        // The count is kept so the next load can be shown to add no toast.
        int toasts = ShadowToast.shownToastCount();
        showTab(0); // a refused token is not used again: this load asks for a new one
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With the server stopped the call cannot connect, and the toast shows the local address
        // it tried.
        api.stop();
        showTab(0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }

    /**
     * idle first lets pending writes and the sign-in settle before the activity is built.
     */
    private void openOrders() throws InterruptedException {
        idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigation) main.findViewById(R.id.bottom_navigation)).getTabAt(2).select();
        idle();
        list = main.findViewById(R.id.rv_orders);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
    }

    private void showTab(int position) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.orders_state_switcher)).getTabAt(position).select();
        // The tab reloads at once: the list hides behind the progress until the answer.
        assertEquals(View.GONE, list.getVisibility());
        // The answer comes from the api asynchronously, so visibility is awaited, not read once.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
    }

    /** Delivery day plus the delivering time, ordering_time (10:00) + 30 min. */
    private static String delivery(long day) {
        // 37800 s is 10 h 30 min added to the day; × 1000 gives the milliseconds the %t
        // conversions read for weekday, day, month, hour and minute.
        return String.format("Levering %1$ta %1$te %1$tb kl. %1$tH:%1$tM", (day + 37800) * 1000);
    }

    /** The list's one row: delivery line, meal lines and total. */
    private String onlyRow() {
        assertEquals(1, list.getAdapter().getItemCount());
        // Lays the list out by hand in a 1000 × 3000 box so the holder for position 0 exists;
        // without a layout pass findViewHolderForAdapterPosition gives null.
        list.layout(0, 0, 1000, 3000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ViewGroup meals = row.findViewById(R.id.ll_meals);
        StringBuilder text = new StringBuilder(text(row, R.id.tv_delivery_date));
        for (int i = 0; i < meals.getChildCount(); i++) {
            text.append('|').append(((TextView) meals.getChildAt(i)).getText());
        }
        return text + "|" + text(row, R.id.tv_total);
    }

    private String emptyTitle() {
        idle();
        return text(main.getWindow().getDecorView(), R.id.tv_empty_state_title);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
