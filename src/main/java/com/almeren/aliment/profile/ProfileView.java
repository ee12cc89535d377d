/*
 * Display operations the profile presenter drives: progress, errors and the loaded profile.
 */
package com.almeren.aliment.profile;

interface ProfileView {

    void showProgress();
    void hideProgress();
    void showError(String error);
    void showProfile(UserProfile user);
}
