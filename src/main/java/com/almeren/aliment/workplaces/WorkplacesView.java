/*
 * Display operations the presenter calls; WorkplacesPanel implements them.
 */
package com.almeren.aliment.workplaces;

import java.util.List;

interface WorkplacesView {

    void showWorkplacesList(List<Workplace> workplaces);

    void showCurrentWorkplace(String workplaceId);

    void showProgress();

    void hideProgress();

    void showError(String error);
}
