/*
 * Presenter operations the phone panel calls to load, save and detach.
 */
package com.almeren.aliment.phone;

interface PhonePresenter {

    void loadPhoneNumber();
    void updatePhoneNumber(String newPhoneNumber);
    void release();
}
