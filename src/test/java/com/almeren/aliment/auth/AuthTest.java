/*
 * Robolectric tests of AuthActivity: login, registration with a workplace picker, password reset,
 * and the Play-services check that runs when the activity starts. Most tests begin at loginScreen,
 * which answers the activity's first started activity with RESULT_OK so the login fragment shows.
 * From there, type fills fields and click presses buttons and drains the looper. Outcomes are read
 * from toasts, field errors, the fragment in R.id.content, the Firebase current user, database
 * values and the next started activity.
 */
package com.almeren.aliment.auth;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almeren.aliment.AppTest;
import com.almeren.aliment.R;
import com.almeren.aliment.ShadowGoogleApiAvailability;
import com.almeren.aliment.login.LoginFragment;
import com.almeren.aliment.main.MainActivity;
import com.almeren.aliment.registration.RegistrationFragment;
import com.almeren.aliment.reset.PasswordResetFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, registration, password reset and the Play-services check. */
public class AuthTest extends AppTest {

    /**
     * The field error text the forms show for an empty required field; it is compared as text, so
     * it must match the app's string exactly.
     */
    private static final String BLANK = "Feltet kan ikke være tomt";

    @Test
    public void signInOpensMainScreen() {
        AuthActivity auth = loginScreen();
        // The name is null because type skips null entries and the login screen has no name field
        // to fill.
        type(auth, null, EMAIL, PASSWORD);
        click(auth.findViewById(R.id.btn_login));
        // Checking the uid shows that sign-in reached Firebase Auth, not only that the screen
        // changed.
        assertEquals(UID, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertMainOpened(auth);
    }

    @Test
    public void signInRefusesBlankFieldsAndWrongPassword() {
        AuthActivity auth = loginScreen();
        click(auth.findViewById(R.id.btn_login));
        // With both fields empty, only email gets an error and password has none, so validation
        // stops at the first blank field.
        assertEquals(BLANK, String.valueOf(error(auth, R.id.et_email)));
        assertNull(error(auth, R.id.et_password));
        type(auth, null, EMAIL, "");
        click(auth.findViewById(R.id.btn_login));
        assertEquals(BLANK, String.valueOf(error(auth, R.id.et_password)));

        type(auth, null, EMAIL, "feil-passord");
        click(auth.findViewById(R.id.btn_login));
        assertEquals("The password is wrong.", ShadowToast.getTextOfLatestToast());
        // Whatever dialog the failed attempt showed last must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void signedInUserSkipsLogin() {
        // The second AuthActivity is built after signIn; its first started activity must be
        // MainActivity, and it must finish.
        loginScreen().finish();
        signIn();
        assertMainOpened(Robolectric.buildActivity(AuthActivity.class).setup().get());
    }

    @Test
    public void registerWritesUserSignsOutAndAccountSignsIn() {
        AuthActivity auth = screen(R.id.btn_register);
        // List position 1 is the workplace whose id w2 is checked on the saved user record below.
        pickWorkplace(auth, 1);
        assertEquals("Teknologiparken", ((Button) auth.findViewById(R.id.btn_pick_workplace)).getText().toString());
        type(auth, "Per Hansen", "per@example.com", "hemmelig");
        click(auth.findViewById(R.id.btn_registrate));

        assertEquals("Ferdig!", ShadowToast.getTextOfLatestToast());
        // Registering leaves nobody signed in and goes back to the login fragment, so the new
        // account must then sign in by hand.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(content(auth) instanceof LoginFragment);
        // The test doesn't know the new user's key, so it scans every record under users for the
        // matching email.
        Map<?, ?> user = ((Map<?, ?>) valueAt("users")).values().stream().map(u -> (Map<?, ?>) u)
                .filter(u -> "per@example.com".equals(u.get("email"))).findFirst().get();
        assertEquals("Per Hansen", user.get("name"));
        assertEquals("w2", user.get("workplace"));

        type(auth, null, "per@example.com", "hemmelig");
        click(auth.findViewById(R.id.btn_login));
        assertMainOpened(auth);
    }

    /** Workplace toast first, then blank fields, a taken e-mail; Back goes to login, then closes. */
    @Test
    public void registrationRefusesMissingInputAndTakenEmail() {
        AuthActivity auth = screen(R.id.btn_register);
        // Position -1 presses OK with nothing chosen; that must give the missing-workplace toast
        // before any field is checked.
        pickWorkplace(auth, -1);
        click(auth.findViewById(R.id.btn_registrate));
        assertEquals("Arbeidsplassen er ikke spesifisert.", ShadowToast.getTextOfLatestToast());
        pickWorkplace(auth, 0);
        click(auth.findViewById(R.id.btn_registrate));
        // With a workplace set and every field empty, the first error lands on the name field.
        assertEquals(BLANK, String.valueOf(error(auth, R.id.et_name)));
        type(auth, "Anna", EMAIL, "");
        click(auth.findViewById(R.id.btn_registrate));
        assertEquals(BLANK, String.valueOf(error(auth, R.id.et_password)));

        type(auth, "Anna", EMAIL, "nytt-passord");
        click(auth.findViewById(R.id.btn_registrate));
        // EMAIL already belongs to the account for UID, so registration fails and that account's
        // stored name is unchanged.
        assertEquals("This e-mail address is already used by another account.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Anna Nordmann", valueAt("users/" + UID + "/name"));

        // Back from registration returns to login without finishing the activity; a second Back
        // finishes it.
        auth.onBackPressed();
        idle();
        assertTrue(content(auth) instanceof LoginFragment);
        assertFalse(auth.isFinishing());
        auth.onBackPressed();
        assertTrue(auth.isFinishing());
    }

    /** Turning the screen keeps the registration screen and its open workplace picker. */
    @Test
    public void recreatedAuthScreenKeepsRegistrationAndOpenPicker() {
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class).setup();
        // Answers the first started activity with RESULT_OK by hand, as loginScreen does, but
        // through the controller so the activity can be recreated later.
        shadowOf(controller.get()).receiveResult(shadowOf(controller.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
        idle();
        click(controller.get().findViewById(R.id.btn_register));
        click(controller.get().findViewById(R.id.btn_pick_workplace));

        // recreate() simulates a configuration change. The new activity must not start anything
        // again and must show the picker dialog that was open before.
        AuthActivity auth = controller.recreate().get();
        idle();
        assertNull(shadowOf(auth).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(content(auth) instanceof RegistrationFragment);
        assertEquals("Teknologiparken", ((Button) auth.findViewById(R.id.btn_pick_workplace)).getText().toString());
        auth.onBackPressed();
        idle();
        assertTrue(content(auth) instanceof LoginFragment);
        auth.onBackPressed();
        assertTrue(auth.isFinishing());
    }

    @Test
    public void resetForKnownEmailReturnsToLogin() {
        AuthActivity auth = screen(R.id.btn_reset_password);
        // Only the email is filled; the nulls leave the other fields alone.
        type(auth, null, EMAIL, null);
        click(auth.findViewById(R.id.btn_send_email));
        assertEquals("Ferdig!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(content(auth) instanceof LoginFragment);
    }

    @Test
    public void resetRefusesBlankAndUnknownEmail() {
        AuthActivity auth = screen(R.id.btn_reset_password);
        click(auth.findViewById(R.id.btn_send_email));
        assertEquals(BLANK, String.valueOf(error(auth, R.id.et_email)));
        type(auth, null, "ukjent@example.com", null);
        click(auth.findViewById(R.id.btn_send_email));
        assertEquals("There is no account with this e-mail address.", ShadowToast.getTextOfLatestToast());
        // An unknown address keeps the reset fragment showing.
        assertTrue(content(auth) instanceof PasswordResetFragment);
    }

    /** Missing Play services can be resolved: Google's dialog shows and the screen stays. */
    @Test
    public void playServicesMissingShowsErrorDialog() {
        // SERVICE_MISSING is a user-resolvable code, so Google's error dialog is expected and the
        // activity stays open.
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING;
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("Google Play services, which are missing"));
        assertFalse(auth.isFinishing());
    }

    @Test
    public void playServicesUnresolvableShowsToastAndCloses() {
        // SERVICE_MISSING_PERMISSION is not user-resolvable; instead the toast names the code and
        // the activity finishes.
        ShadowGoogleApiAvailability.status = ConnectionResult.SERVICE_MISSING_PERMISSION;
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertEquals("Google Play-tjenester er ikke tilgjengelige: SERVICE_MISSING_PERMISSION",
                ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
    }

    /** The auth screen once onboarding's OK has reached it. */
    private static AuthActivity loginScreen() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // getNextStartedActivity also removes that intent, so later checks of started activities
        // see only what comes after.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK, null);
        idle();
        return auth;
    }

    /**
     * loginButton is the login screen button that opens the wanted fragment, such as
     * R.id.btn_register or R.id.btn_reset_password.
     */
    private static AuthActivity screen(int loginButton) {
        AuthActivity auth = loginScreen();
        click(auth.findViewById(loginButton));
        return auth;
    }

    /** A negative position presses OK without tapping an item. */
    private static void pickWorkplace(AuthActivity auth, int position) {
        click(auth.findViewById(R.id.btn_pick_workplace));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick only selects an item; the positive button then confirms the choice.
        if (position >= 0) shadowOf(dialog.getListView()).performItemClick(position);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Fills the fields given (null: leave alone). */
    private static void type(AuthActivity auth, String name, String email, String password) {
        // The two arrays line up by index: 0 is name, 1 is email, 2 is password.
        int[] ids = {R.id.et_name, R.id.et_email, R.id.et_password};
        String[] texts = {name, email, password};
        for (int i = 0; i < ids.length; i++) {
            // An empty string clears the field, while null leaves it as it is.
            if (texts[i] != null) ((EditText) auth.findViewById(ids[i])).setText(texts[i]);
        }
    }

    private static CharSequence error(AuthActivity auth, int id) {
        return ((EditText) auth.findViewById(id)).getError();
    }

    private static Object content(AuthActivity auth) {
        // The fragment currently in R.id.content, which the tests treat as the screen being shown.
        return auth.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void assertMainOpened(AuthActivity auth) {
        // The next started activity must be MainActivity and the auth screen must be finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertTrue(auth.isFinishing());
    }
}
