/*
 * Display operations a phone presenter drives: progress, errors and loaded numbers.
 */
package com.almeren.aliment.phone;

interface PhoneView {

    void showProgress();
    void hideProgress();
    void showError(String error);
    void showPhoneNumber(String phoneNumber);
}
