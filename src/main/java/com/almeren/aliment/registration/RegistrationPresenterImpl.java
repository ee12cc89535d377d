/*
 * Connects a RegistrationView to a RegistrationInteractorImpl, which this presenter creates
 * itself. Each request first shows progress on the view, then starts the interactor with this
 * object as its callback. Each callback hides the same kind of progress (blocking for
 * registration, non-blocking for loading) and then shows the result or the error message. After
 * release the view field is null and each callback returns without doing anything, so late results
 * are ignored.
 */
package com.almeren.aliment.registration;

import com.almeren.aliment.workplaces.Workplace;

import java.util.List;

final class RegistrationPresenterImpl implements
        RegistrationPresenter,
        RegistrationInteractor.RegistrationCallback,
        RegistrationInteractor.WorkplacesCallback {

    private RegistrationView view;
    private RegistrationInteractor registrationInteractor;

    RegistrationPresenterImpl(RegistrationView view) {
        this.view = view;
        registrationInteractor = new RegistrationInteractorImpl();
    }

    @Override
    public void tryToRegister(String name, String email, String password, String workplaceUid) {
        // Blocking progress, matched by hideProgress(true) in onSuccess and onError.
        view.showProgress(true);
        registrationInteractor.register(name, email, password, workplaceUid, this);
    }

    @Override
    public void loadWorkplaces() {
        view.showProgress(false);
        registrationInteractor.loadWorkplaces(this);
    }

    @Override
    public void release() {
        // Requests still in flight are not cancelled; when they finish, there is no view to
        // update.
        view = null;
    }

    //region Callback methods:

    @Override
    public void onSuccess() {
        if (!isReleased()) {
            view.hideProgress(true);
            view.registered();
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (!isReleased()) {
            view.hideProgress(true);
            view.showError(errorMessage);
        }
    }

    @Override
    public void onLoadSuccess(List<Workplace> data) {
        if (!isReleased()) {
            view.hideProgress(false);
            view.showWorkplaces(data);
        }
    }

    @Override
    public void onLoadError(String errorMessage) {
        if (!isReleased()) {
            view.hideProgress(false);
            view.showError(errorMessage);
        }
    }

    //endregion

    private boolean isReleased() {
        return view == null;
    }
}
