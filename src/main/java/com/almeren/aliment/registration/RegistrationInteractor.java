/*
 * Data access for registration: it creates an account tied to a workplace and loads the workplaces
 * to choose from. Both operations are asynchronous. Each reports its result through the callback
 * passed in, with an error message when it fails.
 */
package com.almeren.aliment.registration;

import com.almeren.aliment.workplaces.Workplace;

import java.util.List;

interface RegistrationInteractor {
    void register(String name, String email, String password, String workplaceId,
                  RegistrationCallback callback);

    void loadWorkplaces(WorkplacesCallback callback);

    //----------------------------------------------------------------------------------------------

    interface RegistrationCallback {
        void onSuccess();

        void onError(String errorMessage);
    }

    //----------------------------------------------------------------------------------------------

    interface WorkplacesCallback {
        void onLoadSuccess(List<Workplace> data);

        void onLoadError(String errorMessage);
    }
}
