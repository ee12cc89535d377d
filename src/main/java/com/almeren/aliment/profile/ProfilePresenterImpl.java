/*
 * Drives a profile view: it makes sure the user reference exists before loading, then forwards the
 * profile or an error to the view unless released.
 */
package com.almeren.aliment.profile;

final class ProfilePresenterImpl implements ProfilePresenter, ProfileInteractor.ReferenceReadyCallback, ProfileInteractor.Callback {

    private ProfileView view;
    private ProfileInteractor interactor;

    ProfilePresenterImpl(ProfileView view) {
        this.view = view;
        this.interactor = new ProfileInteractorImpl();
    }

    @Override
    public void loadUserProfileInfo() {
        view.showProgress();
        // The first load prepares the reference, and onReferenceReady continues with the actual
        // read, while later loads read directly.
        if (interactor.isReferenceReady()) {
            interactor.loadUserInfo(this);
        } else {
            interactor.prepareReference(this);
        }
    }

    @Override
    public void signOut() {
        interactor.signOut();
    }

    @Override
    public void release() {
        // After release, every callback returns without touching the view.
        view = null;
    }

    @Override
    public void onReferenceReady() {
        // The view is not touched here, so the released check is left to onSuccess and onError.
        interactor.loadUserInfo(this);
    }

    @Override
    public void onReferenceError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    @Override
    public void onSuccess(UserProfile profile) {
        if (!isReleased()) {
            view.hideProgress();
            view.showProfile(profile);
        }
    }

    @Override
    public void onError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    private boolean isReleased() {
        return view == null;
    }
}
