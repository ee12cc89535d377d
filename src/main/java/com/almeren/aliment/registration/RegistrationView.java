/*
 * Calls the presenter makes back into the screen. isBlocking chooses between a modal progress
 * dialog and an inline indicator, and each show is paired with a hide of the same kind.
 */
package com.almeren.aliment.registration;

import com.almeren.aliment.workplaces.Workplace;

import java.util.List;

interface RegistrationView {
    void registered();

    void showWorkplaces(List<Workplace> workplaces);

    void showProgress(boolean isBlocking);

    void hideProgress(boolean isBlocking);

    void showError(String message);
}
