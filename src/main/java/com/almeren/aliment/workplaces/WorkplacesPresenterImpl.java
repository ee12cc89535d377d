/*
 * Sits between the panel and the database interactor. Each request shows progress and then passes
 * this object as the callback, and each callback hides progress and forwards the result or error
 * to the view. After release sets the view to null, results that arrive later are dropped.
 */
package com.almeren.aliment.workplaces;

import java.util.List;

final class WorkplacesPresenterImpl implements
        WorkplacesPresenter,
        WorkplacesInteractor.WorkplacesCallback,
        WorkplacesInteractor.Callback {

    private WorkplacesView view;
    private WorkplacesInteractor interactor;

    /**
     * Each presenter builds its own interactor bound to this user's uid.
     */
    WorkplacesPresenterImpl(WorkplacesView view, String currentUserUid) {
        this.view = view;
        interactor = new WorkplacesInteractorImpl(currentUserUid);
    }

    @Override
    public void loadWorkplaces() {
        view.showProgress();
        interactor.loadWorkplaces(this);
    }

    @Override
    public void loadCurrentWorkplace() {
        view.showProgress();
        interactor.loadCurrentWorkplace(this);
    }

    @Override
    public void changeWorkplace(String newWorkplaceUid) {
        view.showProgress();
        interactor.changeWorkplace(newWorkplaceUid, this);
    }

    @Override
    public void release() {
        view = null;
    }

    /* callbacks */
    @Override
    public void onLoadSuccess(List<Workplace> data) {
        if (!isReleased()) {
            view.hideProgress();
            view.showWorkplacesList(data);
        }
    }

    @Override
    public void onLoadError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    /**
     * Both loadCurrentWorkplace and changeWorkplace end here, so the view cannot tell a plain read
     * from a completed change.
     */
    @Override
    public void onSuccess(String workplaceId) {
        if (!isReleased()) {
            view.hideProgress();
            view.showCurrentWorkplace(workplaceId);
        }
    }

    @Override
    public void onError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    /* helpers */
    private boolean isReleased() {
        return view == null;
    }
}
