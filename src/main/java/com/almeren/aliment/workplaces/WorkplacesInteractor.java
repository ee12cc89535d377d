/*
 * Contract for reading all workplaces, reading the user's stored workplace id and changing it;
 * results arrive later through the two nested callback interfaces.
 */
package com.almeren.aliment.workplaces;

import java.util.List;

interface WorkplacesInteractor {

    void loadWorkplaces(WorkplacesCallback callback);

    void loadCurrentWorkplace(Callback callback);

    void changeWorkplace(String newWorkplaceUid, Callback callback);

    interface WorkplacesCallback {
        void onLoadSuccess(List<Workplace> workplaces);
        void onLoadError(String error);
    }

    interface Callback {
        void onSuccess(String workplaceId);
        void onError(String error);
    }
}
