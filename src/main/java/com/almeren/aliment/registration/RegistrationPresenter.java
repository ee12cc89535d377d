/*
 * Actions the registration screen asks for. release must be called when the screen is destroyed.
 */
package com.almeren.aliment.registration;

interface RegistrationPresenter {

    void tryToRegister(String name, String email, String password, String workplaceUid);

    void loadWorkplaces();

    void release();
}
