/*
 * Actions the panel requests; results return through WorkplacesView.
 */
package com.almeren.aliment.workplaces;

interface WorkplacesPresenter {

    void loadWorkplaces();

    void loadCurrentWorkplace();

    void changeWorkplace(String newWorkplaceUid);

    void release();
}
