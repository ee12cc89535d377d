/*
 * Tests the menu list in MainActivity: which meals show, in what order, the empty states and the
 * holiday text. Tests write data through set, which idles afterwards so the menu's listeners
 * redraw before the next assert. rows turns each visible row into "name | price | restaurant", so
 * one equals compares the whole list. The holiday test loads its own JSON database before signing
 * in.
 */
package com.almeren.aliment.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.main.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MenuTest extends AppTest {

    // Native graphics: Fresco decodes the meal images only with real bitmaps.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuListsMealsOfOpenRestaurantsByPriorityWithTheirImages() throws Exception {
        // Set before launch, so the priority is already in place when the menu first loads.
        FirebaseDatabase.getInstance().getReference("meals/m1/priority").setValue(5);
        signIn();
        MainActivity activity = launch();

        // m3 belongs to the closed restaurant r2.
        assertEquals(asList("Fiskesuppe | kr 75 | Fiskebrygga", "Laks med poteter | kr 89 | Fiskebrygga"), rows(activity));
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        // Images load asynchronously, so each row's drawee is awaited until its hierarchy holds an
        // image rather than checked once.
        for (int i = 0; i < menu.getChildCount(); i++) {
            SimpleDraweeView image = menu.getChildAt(i).findViewById(R.id.sdv_meal_image);
            waitFor(() -> image.getHierarchy().hasImage());
        }
    }

    @Test
    public void restaurantChangesSwapEmptyStateAndMeals() {
        signIn();
        MainActivity activity = launch();

        set("restaurants/r1/is_open", false);
        assertEquals("Ingen retter i dag", text(activity, R.id.tv_empty_state_title));
        // A second empty result while the empty state shows.
        set("restaurants/r2/name", "Bakeriet Sentrum");
        // The empty state must stay after a repeated empty result, not be cleared or lost.
        assertEquals("Ingen retter i dag", text(activity, R.id.tv_empty_state_title));

        set("restaurants/r2/is_open", true);
        // Once r2 opens, the empty state view is gone from the hierarchy. The list shows r2's meal
        // under the name set above, so the rename reached the rows.
        assertNull(activity.findViewById(R.id.tv_empty_state_title));
        assertEquals(asList("Skolebrød | kr 35 | Bakeriet Sentrum"), rows(activity));
    }

    @Test
    public void holidayPeriodShowsHolidayTextInsteadOfMeals() throws Exception {
        // Now in epoch seconds; the holiday runs one hour either side of it, so the test always
        // falls inside it.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        File data = File.createTempFile("holiday", ".json");
        data.deleteOnExit();
        // A minimal database: one account with the shared credentials, one open restaurant with
        // one meal, and a holiday node. That leaves the holiday as the only reason for no meals.
        Files.write(data.toPath(), String.format("{\"accounts\": {\"%s\": {\"email\": \"%s\", \"password\": \"%s\"}},"
                + " \"restaurants\": {\"r1\": {\"name\": \"Fiskebrygga\", \"is_open\": true}},"
                + " \"meals\": {\"m1\": {\"name\": \"Laks\", \"image\": \"asset:///meals/laks.png\", \"price\": 89,"
                + " \"priority\": 1, \"restaurant\": \"r1\"}},"
                + " \"holiday\": {\"text\": \"Stengt i påsken\", \"start\": %d, \"end\": %d}}",
                UID, EMAIL, PASSWORD, now - 3600, now + 3600).getBytes(StandardCharsets.UTF_8));
        // Loaded before signIn, so the account in the file exists when signing in.
        FirebaseDatabase.load(data.getPath());
        signIn();
        MainActivity activity = launch();

        assertEquals("Ferie", text(activity, R.id.tv_empty_state_title));
        assertEquals("Stengt i påsken", text(activity, R.id.tv_empty_state_description));
        // The adapter is empty, not just hidden: the holiday replaces the meals.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_menu)).getAdapter().getItemCount());
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    private static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, because the empty state may sit outside the menu list.
     */
    private static String text(MainActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Only children currently laid out are read, so rows beyond the screen would not appear.
     */
    private static List<String> rows(MainActivity activity) {
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            rows.add(text(row, R.id.tv_meal_name) + " | " + text(row, R.id.tv_meal_price) + " | " + text(row, R.id.tv_restaurant));
        }
        return rows;
    }
}
