/*
 * Checks MainActivity's bottom navigation, its cart badge and its keyboard padding under
 * Robolectric. Each test signs in and builds the activity with setup and visible. After every
 * database or auth change it calls idle, so listeners deliver before the asserts. Tabs are clicked
 * through the parent of each tab's custom view, and the badge is read from tab 1.
 */
package com.almeren.aliment.main;

import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.cart.CartFragment;
import com.almeren.aliment.menu.MenuFragment;
import com.almeren.aliment.orders.OrdersFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void bottomNavigationSwitchesTabsAndCartBadgeSumsAmounts() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        // The menu is the fragment shown at start.
        assertTrue(shown(activity) instanceof MenuFragment);

        click(tab(activity, 1));
        assertTrue(shown(activity) instanceof CartFragment);
        click(tab(activity, 2));
        assertTrue(shown(activity) instanceof OrdersFragment);
        // The orders state switcher shows only while the orders fragment is on screen, and it is
        // GONE again on the menu tab.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.orders_state_switcher).getVisibility());
        click(tab(activity, 0));
        assertTrue(shown(activity) instanceof MenuFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.orders_state_switcher).getVisibility());

        // Two meals with amounts 2 and 3: the badge shows their sum, 2 + 3 = 5, not the number of
        // meals.
        Map<String, Integer> amounts = new HashMap<>();
        amounts.put("m1", 2);
        amounts.put("m2", 3);
        FirebaseDatabase.getInstance().getReference("carts/" + UID + "/meals").setValue(amounts);
        idle();
        TextView badge = tab(activity, 1).findViewById(R.id.bottom_navigation_badge);
        assertEquals("5", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Clearing the whole meals node leaves no amounts, and the badge goes INVISIBLE, keeping
        // its space, rather than GONE.
        FirebaseDatabase.getInstance().getReference("carts/" + UID + "/meals").setValue(null);
        idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** After a sign-out and a change of user the badge counts the signed-in user's cart alone. */
    @Test
    public void cartBadgeFollowsTheUserSignedInNow() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        // The badge view is taken once, and the same view must follow the later sign-ins.
        TextView badge = tab(activity, 1).findViewById(R.id.bottom_navigation_badge);
        // Signing out and back in as the same user: a write made after the new sign-in must still
        // reach the badge.
        FirebaseAuth.getInstance().signOut();
        idle();
        signIn();
        FirebaseDatabase.getInstance().getReference("carts/" + UID + "/meals/m1").setValue(2);
        idle();
        assertEquals("2", badge.getText().toString());

        // Creating an account signs in that new user, who has no cart, so the badge hides. A later
        // write to the first user's cart (UID) must not show it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ola@example.com", "hemmelig1");
        idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        FirebaseDatabase.getInstance().getReference("carts/" + UID + "/meals/m1").setValue(3);
        idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** The content is padded while the keyboard covers the window, and no longer once paused. */
    @Test
    public void keyboardPadsTheContentOnlyWhileResumed() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        View content = controller.get().findViewById(R.id.fragment_container);
        // Padding with no keyboard; the later checks compare against it.
        int bottom = content.getPaddingBottom();
        DisplayMetrics screen = controller.get().getResources().getDisplayMetrics();
        screen.heightPixels += 500; // the keyboard's height below the visible frame
        // With the screen 500 px taller than the visible frame, the layout pass must add exactly
        // those 500 px to the content's bottom padding.
        layout(controller.get());
        assertEquals(bottom + 500, content.getPaddingBottom());
        screen.heightPixels -= 500;
        layout(controller.get());
        assertEquals(bottom, content.getPaddingBottom());

        // Once paused, the same change must leave the padding at its resting value.
        controller.pause();
        screen.heightPixels += 500;
        layout(controller.get());
        assertEquals(bottom, content.getPaddingBottom());
    }

    /**
     * Fires the decor view's global layout listeners by hand, because changing DisplayMetrics
     * alone starts no layout pass.
     */
    private static void layout(MainActivity activity) {
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /**
     * Returns the tab's own view, the custom view's parent, which is what takes the click.
     */
    private static View tab(MainActivity activity, int position) {
        BottomNavigation navigation = activity.findViewById(R.id.bottom_navigation);
        return (View) navigation.getTabAt(position).getCustomView().getParent();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
