/*
 * Robolectric tests that reach the profile screen the way a user does: showProfile signs in,
 * builds MainActivity, clicks the toolbar's image button, then builds ProfileActivity from the
 * intent main started for result. The fields main, started and profile are set there and read by
 * every helper, so showProfile must run before any assertion. openProfile first writes a delivery
 * place and a phone number and then calls showProfile. Each test edits the database tree first,
 * reads panels through subtitles, options, content and page, and checks writes with valueAt.
 */
package com.almeren.aliment.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.auth.AuthActivity;
import com.almeren.aliment.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    private MainActivity main;
    private IntentForResult started;
    private ProfileActivity profile;

    @Test
    public void profileShowsUserAndPagesAndLogoutReturnsToAuthSignedOut() throws Exception {
        openProfile();
        // Subtitles are joined with single spaces in the order given. The delivery place and phone
        // number come from the values openProfile wrote.
        assertEquals("Anna Nordmann anna@example.com Havnekontoret Resepsjonen 90012345", subtitles(
                R.id.pv_name, R.id.pv_email, R.id.pv_workplace, R.id.pv_delivery_place, R.id.pv_phone_number));
        assertEquals("file:///android_res/raw/privacy.html", page(R.id.pv_privacy));
        assertEquals("file:///android_res/raw/terms_of_use.html", page(R.id.pv_terms_and_cond));
        // The raw pages must also exist and be non-empty, not only be named in the URLs.
        assertTrue(profile.getResources().openRawResource(R.raw.privacy).available() > 0);
        assertTrue(profile.getResources().openRawResource(R.raw.terms_of_use).available() > 0);

        click(profile.findViewById(R.id.btn_logout));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(profile.isFinishing());
        // Robolectric does not pass results between activities, so the profile's result code is
        // handed to main by hand with the original intent. Main then finishes and opens
        // AuthActivity.
        shadowOf(main).receiveResult(started.intent, shadowOf(profile).getResultCode(), null);
        assertTrue(main.isFinishing());
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingAnotherWorkplaceClearsAndReloadsTheDeliveryPlace() {
        openProfile();
        assertEquals("[Havnekontoret] Teknologiparken", options(R.id.pv_workplace));
        assertEquals("[Resepsjonen] Tredje etasje", options(R.id.pv_delivery_place));

        View workplace = profile.findViewById(R.id.pv_workplace);
        click(workplace.findViewById(R.id.panel_label_container));
        // The second radio button, Teknologiparken, is chosen here and saved with the positive
        // button.
        click(((RadioGroup) content(R.id.pv_workplace)).getChildAt(1));
        click(workplace.findViewById(R.id.panel_button_positive));
        assertEquals("w2", valueAt("users/uid-anna/workplace"));
        // Saving a new workplace removes active_department. The delivery options then reload to
        // Kantina with nothing checked, and the delivery subtitle falls back to the unspecified
        // string.
        assertNull(valueAt("users/uid-anna/active_department"));
        assertEquals("Kantina", options(R.id.pv_delivery_place));
        assertEquals("Teknologiparken " + profile.getString(R.string.unspecified),
                subtitles(R.id.pv_workplace, R.id.pv_delivery_place));
    }

    @Test
    public void userWithoutRecordGetsAnError() {
        FirebaseDatabase.getInstance().getReference("users/uid-anna").setValue(null);
        showProfile();
        assertEquals("No profile is stored for this user.", ShadowToast.getTextOfLatestToast());
    }

    /** No workplace stored: cancel on the workplace panel leaves it unspecified. */
    @Test
    public void workplaceCancelWithoutStoredWorkplaceKeepsUnspecified() {
        FirebaseDatabase.getInstance().getReference("users/uid-anna/workplace").setValue(null);
        showProfile();
        View workplace = profile.findViewById(R.id.pv_workplace);
        click(workplace.findViewById(R.id.panel_label_container));
        click(((RadioGroup) content(R.id.pv_workplace)).getChildAt(1));
        // The negative button drops the chosen option, so nothing is written and the subtitle
        // keeps the unspecified string.
        click(workplace.findViewById(R.id.panel_button_negative));
        assertEquals(profile.getString(R.string.unspecified), subtitles(R.id.pv_workplace));
        assertNull(valueAt("users/uid-anna/workplace"));
    }

    /** Signed in with place and phone set: the main toolbar's profile button. */
    private void openProfile() {
        // These are written before showProfile so that the screen's first read already sees them.
        FirebaseDatabase.getInstance().getReference("users/uid-anna/active_department").setValue("d1");
        FirebaseDatabase.getInstance().getReference("users/uid-anna/phone_number").setValue("90012345");
        showProfile();
    }

    private void showProfile() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked, so the profile button is found without an id. Any
        // other ImageButton in the toolbar would be clicked as well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        started = shadowOf(main).getNextStartedActivityForResult();
        // The activity is built from the very intent main started, so its extras reach the profile
        // screen. started is kept because logout later needs it to return the result.
        profile = Robolectric.buildActivity(ProfileActivity.class, started.intent).setup().visible().get();
        idle();
    }

    private String subtitles(int... panels) {
        StringBuilder text = new StringBuilder();
        for (int panel : panels) {
            // A space goes before every part but the first, so two panels give their two texts
            // with one space between them.
            text.append(text.length() > 0 ? " " : "")
                    .append(((TextView) profile.findViewById(panel).findViewById(R.id.panel_subtitle)).getText());
        }
        return text.toString();
    }

    private View content(int panel) {
        // This returns the panel's first content child, which callers cast to a RadioGroup or a
        // WebView.
        return ((ViewGroup) profile.findViewById(panel).findViewById(R.id.panel_content_container)).getChildAt(0);
    }

    /** The panel's radio buttons, the checked one in brackets. */
    private String options(int panel) {
        RadioGroup group = (RadioGroup) content(panel);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            // For example, two buttons with the first one checked give "[Havnekontoret]
            // Teknologiparken". With none checked there are no brackets.
            text.append(i > 0 ? " " : "").append(b.isChecked() ? "[" + b.getText() + "]" : b.getText());
        }
        return text.toString();
    }

    private String page(int panel) {
        // This is the URL the shadow WebView last recorded; nothing is rendered.
        return shadowOf((WebView) content(panel)).getLastLoadedUrl();
    }
}
