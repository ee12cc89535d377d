/*
 * Runs the sign-in entry flow: on a fresh launch it either starts onboarding for a result or asks
 * the presenter to check auth state, and the presenter answers through showLoginScreen or
 * skipAuth. Login, registration and password-reset fragments replace the content container, and
 * each is pushed as one back stack entry. Play Services are checked on every resume. The window is
 * kept in immersive fullscreen, and the system bars are hidden again whenever they reappear, over
 * a blurred background.
 */
package com.almeren.aliment.auth;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.almeren.aliment.R;
import com.almeren.aliment.login.LoginFragment;
import com.almeren.aliment.login.LoginFragmentInteractionListener;
import com.almeren.aliment.registration.RegistrationFragment;
import com.almeren.aliment.registration.RegistrationFragmentInteractionListener;
import com.almeren.aliment.reset.PasswordResetFragment;
import com.almeren.aliment.reset.PasswordResetFragmentInteractionListener;
import com.almeren.aliment.router.ActivityRouter;
import com.almeren.aliment.router.RouterCallback;

public final class AuthActivity
        extends AppCompatActivity 
        implements AuthView,
        LoginFragmentInteractionListener,
        RegistrationFragmentInteractionListener,
        PasswordResetFragmentInteractionListener {

    public static final String TAG = AuthActivity.class.getSimpleName();

    /**
     * A back stack count below this (0 or 1) means only the first screen is shown, so back closes
     * the activity instead of leaving the container empty.
     */
    private static final int BOUNDARY_VALUE_OF_BACK_STACK_ENTRY = 2;
    /**
     * Passed to the Play Services error dialog; onActivityResult only reacts to
     * REQUEST_ONBOARDING, so a result for this code is ignored.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1001;
    /**
     * Request code for the onboarding activity, matched in onActivityResult.
     */
    private static final int REQUEST_ONBOARDING = 1010;

    private ActivityRouter router;
    private AuthPresenter presenter;

    /**
     * Written by isGooglePlayServicesAvailable and read by tryToMakeServicesAvailable, so the
     * check must run first.
     */
    private int servicesStatusCode;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the error dialog re-checks the services.
        if (!isGooglePlayServicesAvailable()) {
            tryToMakeServicesAvailable();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the content is set, so any later visibility change re-hides the bars.
        setSystemUiVisibilityChangeListener();
        setContentView(R.layout.activity_auth);

        blurBackground();

        router = new ActivityRouter();
        // The activity serves as both the view and the Context for the presenter.
        presenter = new AuthPresenterImpl(this, this);

        // On first launch the auth check waits; it runs only after onboarding returns RESULT_OK in
        // onActivityResult. A recreated activity gets its screens back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        if (presenter.isOnboardingScreenRequired()) {
            showOnboardingScreen();
        } else {
            presenter.checkAuthState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ONBOARDING) {
            if (resultCode == RESULT_OK) {
                // Recorded before the auth check, so the next launch skips onboarding.
                presenter.onboardingScreenPassed();
                presenter.checkAuthState();
            } else {
                // Any other result, such as a cancelled onboarding, closes this activity without
                // checking auth.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (onlyOneFragmentInBackStack()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private boolean onlyOneFragmentInBackStack() {
        // Example: only login shown gives count 1, 1 < 2, so finish; login plus registration gives
        // 2, so super pops back to login.
        return getSupportFragmentManager().getBackStackEntryCount() < BOUNDARY_VALUE_OF_BACK_STACK_ENTRY;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Hides the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only for
        // a moment.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    private void blurBackground() {
        // Decodes the full background resource and blurs a scaled-down copy each time onCreate
        // runs.
        getWindow().setBackgroundDrawable(new BitmapDrawable(
                        getResources(), 
                        BlurUtil.blurBitmap(
                                this, 
                                BitmapFactory.decodeResource(getResources(), R.drawable.background)
                        ))
        );
    }

    private void setSystemUiVisibilityChangeListener() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A cleared fullscreen flag means the bars came back, so they are hidden again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideSystemUI();
                }
            }
        });
    }

    private void setFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace plus addToBackStack makes each screen one entry, so a single pop returns to the
        // previous screen.
        ft.replace(R.id.content, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    private void tryToMakeServicesAvailable() {
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Errors the user can resolve get the Play Services dialog; any other status shows a toast
        // with its error string and closes the activity.
        if (googleApiAvailability.isUserResolvableError(servicesStatusCode)) {
            googleApiAvailability.showErrorDialogFragment(this, servicesStatusCode,
                    PLAY_SERVICES_RESOLUTION_REQUEST);
        } else {
            Toast.makeText(this,
                    String.format(getString(R.string.cant_resolve),
                            googleApiAvailability.getErrorString(servicesStatusCode)),
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * @return true if Google Play Services are available, false otherwise.
     */
    public boolean isGooglePlayServicesAvailable() {
        // Besides returning the result, this stores the status for tryToMakeServicesAvailable.
        servicesStatusCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this);
        return servicesStatusCode == ConnectionResult.SUCCESS;
    }

    private void showOnboardingScreen() {
        // The router hands the intent back through the callback, and onboarding is started for a
        // result.
        router.requestOnboardingActivityIntent(this, new RouterCallback() {
            @Override
            public void onIntentReady(Intent intent) {
                startActivityForResult(intent, REQUEST_ONBOARDING);
            }
        });
    }

    @Override
    public void showLoginScreen() {
        setFragment(new LoginFragment());
    }

    @Override
    public void skipAuth() {
        openMainActivity();
    }

    @Override
    public void backToLoginScreen() {
        // Pops only the top entry, so it lands on login only when login sits directly below the
        // current screen.
        popBackStack();
    }

    private void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showRegistrationScreen() {
        setFragment(new RegistrationFragment());
    }

    @Override
    public void showPasswordResetScreen() {
        setFragment(new PasswordResetFragment());
    }

    @Override
    public void userSignedIn() {
        openMainActivity();
    }

    private void openMainActivity() {
        router.requestMainActivityIntent(this, new RouterCallback() {
            @Override
            public void onIntentReady(Intent intent) {
                startActivity(intent);
                // Finishing after starting the main screen keeps back from returning to auth.
                finish();
            }
        });
    }
}
