/*
 * Drives the meal details screen under Robolectric. Each test builds MainActivity, taps a menu
 * row, takes the intent it started for a result and builds DetailsActivity from that intent. It
 * then checks the views, the cart data under carts/UID/meals and the main screen's cart badge.
 * Results are handed back by hand: the details activity's result code goes to the main activity's
 * shadow through receiveResult, and that decides whether the cart tab or the menu stays on screen.
 * openMeal sets the fields main and started, and cartBadge and the result hand-off need both.
 */
package com.almeren.aliment.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.cart.CartFragment;
import com.almeren.aliment.main.BottomNavigation;
import com.almeren.aliment.main.MainActivity;
import com.almeren.aliment.menu.MenuFragment;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends AppTest {

    /**
     * Set by openMeal, or directly in the third test; cartBadge reads the bottom navigation from
     * this activity.
     */
    private MainActivity main;
    /**
     * The intent MainActivity started for a result. It is the DetailsActivity's launch intent and
     * also the key given back to receiveResult.
     */
    private IntentForResult started;

    @Test
    public void tappedMealShowsDetailsAndPlusFillsTheCartThenContinueOpensCartTab() {
        signIn();
        // Row 1 of the menu opens meal m2, as the cart path checked below shows.
        DetailsActivity details = openMeal(1);

        assertEquals("Fiskesuppe", text(details, R.id.tv_meal_name));
        assertEquals("75.00 kr", text(details, R.id.tv_meal_price));
        assertEquals("Fiskebrygga", text(details, R.id.tv_restaurant));
        assertEquals("Kremet fiskesuppe med grønnsaker og brød.", text(details, R.id.tv_meal_description));
        assertEquals(asList("Fisk " + R.drawable.ic_fish, "Melk " + R.drawable.ic_milk, "Gluten " + R.drawable.ic_gluten),
                allergens(details));

        // The bar survives leaving its window and coming back.
        View bar = details.findViewById(R.id.bcv_bottom_control);
        // Removing the bar and re-adding it at its old index detaches it from the window and
        // attaches it again; the plus tap afterwards shows its listeners still work.
        ViewGroup parent = (ViewGroup) bar.getParent();
        int index = parent.indexOfChild(bar);
        parent.removeView(bar);
        parent.addView(bar, index);
        click(details.findViewById(R.id.ib_add));
        assertEquals("1", text(details, R.id.tv_badge));
        // The tap writes the count to the database, which gives it back as a Long, hence 1L.
        assertEquals(1L, valueAt("carts/" + UID + "/meals/m2"));
        assertEquals("1", cartBadge().getText().toString());
        assertEquals(View.VISIBLE, cartBadge().getVisibility());

        // The continue button takes taps once the amount has rested for 2 s.
        advance(3);
        // Three seconds after the last change is past that rest, so the button must already take
        // taps here.
        View next = details.findViewById(R.id.rl_button);
        assertTrue(next.isClickable());
        click(next);
        // One more second lets any work posted by the click run before isFinishing is checked.
        advance(1);
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Separately built activities don't pass results to each other, so the OK code is given to
        // MainActivity's shadow here; with OK the main screen switches to CartFragment.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CartFragment);
    }

    @Test
    public void cartAmountLoadsOnlyTrueAllergensShowAndMinusToZeroEmptiesTheCart() {
        // Seeded before signIn and openMeal, so the screen loads a cart amount of 1 for m1 and
        // sees allergen a2 flagged false for m1; only the fish allergen is left.
        FirebaseDatabase.getInstance().getReference("carts/" + UID + "/meals/m1").setValue(1);
        FirebaseDatabase.getInstance().getReference("allergens/a2/meals/m1").setValue(false);
        signIn();
        DetailsActivity details = openMeal(0);

        assertEquals("1", text(details, R.id.tv_number));
        assertEquals(asList("Fisk " + R.drawable.ic_fish), allergens(details));

        // One minus takes 1 to 0, where the cart entry is removed (null) rather than stored as 0,
        // and the badge hides.
        click(details.findViewById(R.id.ib_remove));
        assertEquals("0", text(details, R.id.tv_number));
        assertNull(valueAt("carts/" + UID + "/meals/m1"));
        assertEquals(View.INVISIBLE, cartBadge().getVisibility());

        // Back leaves without a result: the main screen stays on the menu.
        details.onBackPressed();
        advance(1);
        assertTrue(details.isFinishing());
        // Passes on whatever code back left set; the menu tab staying shows it was not OK.
        shadowOf(main).receiveResult(started.intent, shadowOf(details).getResultCode(), null);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MenuFragment);
    }

    /** Signed out and closed before the auth check answers: its late error is dropped. */
    @Test
    public void detailsClosedBeforeTheAuthCheckAnswersDropsItsError() {
        // Built without signIn, so the auth check the details screen starts has not answered yet.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        click(((RecyclerView) main.findViewById(R.id.rv_menu)).getChildAt(0));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Created and destroyed at once; the idle afterwards lets the pending auth answer arrive
        // after destruction, and it must raise no toast.
        Robolectric.buildActivity(DetailsActivity.class, intent).create().destroy();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds and shows MainActivity, taps the given menu row and builds DetailsActivity from the
     * started intent. Each idle flushes posted work so views are filled before the next step.
     */
    private DetailsActivity openMeal(int row) {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        click(((RecyclerView) main.findViewById(R.id.rv_menu)).getChildAt(row));
        started = shadowOf(main).getNextStartedActivityForResult();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, started.intent).setup().visible().get();
        idle();
        return details;
    }

    /**
     * The badge sits in the custom view of bottom-navigation tab 1, the cart tab.
     */
    private TextView cartBadge() {
        BottomNavigation navigation = main.findViewById(R.id.bottom_navigation);
        return navigation.getTabAt(1).getCustomView().findViewById(R.id.bottom_navigation_badge);
    }

    /**
     * Turns each ImageView row into "contentDescription resId", so a test compares name and icon
     * together, e.g. "Fisk " + R.drawable.ic_fish. Only laid-out children are read.
     */
    private static List<String> allergens(DetailsActivity details) {
        RecyclerView list = details.findViewById(R.id.rv_allergens);
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = (ImageView) list.getChildAt(i);
            icons.add(icon.getContentDescription() + " " + shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward and runs every delayed task that falls due, so
     * time-based rules are passed without real waiting.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
