/*
 * Operations the profile screen uses to load profiles, sign out and detach.
 */
package com.almeren.aliment.profile;

interface ProfilePresenter {

    void loadUserProfileInfo();
    void signOut();
    void release();
}
