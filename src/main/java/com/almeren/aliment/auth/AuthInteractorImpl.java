/*
 * Stores the onboarding-done flag in the default SharedPreferences and reports sign-in state from
 * FirebaseAuth's current user.
 */
package com.almeren.aliment.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;

final class AuthInteractorImpl implements AuthInteractor {

    /**
     * Package.toString() adds a "package " prefix, so the key is "package
     * com.almeren.aliment.auth.onboarding_status". Renaming the package changes the key and shows
     * onboarding again.
     */
    private static final String KEY_ONBOARDING_SHOW_STATUS = AuthInteractorImpl.class.getPackage() + ".onboarding_status";

    private SharedPreferences sharedPreferences;
    private FirebaseAuth auth;

    AuthInteractorImpl(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.auth = FirebaseAuth.getInstance();
    }

    @Override
    public boolean isOnboardingScreenRequired() {
        // A missing key reads as false, so onboarding is required until onboardingScreenPassed
        // writes true.
        return !sharedPreferences.getBoolean(KEY_ONBOARDING_SHOW_STATUS, false);
    }

    @Override
    public void onboardingScreenPassed() {
        // apply writes asynchronously; the in-memory value is visible to the next read at once.
        sharedPreferences.edit()
                .putBoolean(KEY_ONBOARDING_SHOW_STATUS, true)
                .apply();
    }

    @Override
    public boolean isLoginRequired() {
        return auth.getCurrentUser() == null;
    }

    @Override
    public void release() {
        // Only the preferences are dropped; after release the onboarding methods must not be
        // called, while isLoginRequired still uses auth.
        sharedPreferences = null;
    }
}
