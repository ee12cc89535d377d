/*
 * Connects a MainView to MainInteractorImpl: once the interactor reports a user's cart reference
 * it subscribes, then forwards cart sizes and errors to the view.
 */
package com.almeren.aliment.main;

final class MainPresenterImpl implements MainPresenter, MainInteractor.CartSizeListener, MainInteractor.ReferenceReadyListener {

    private MainInteractor interactor;
    private MainView view;

    MainPresenterImpl(MainView view) {
        this.view = view;
        interactor = new MainInteractorImpl(this);
    }

    @Override
    public void release() {
        interactor.release();
        // Clearing the view marks the presenter released, so any callbacks that still arrive are
        // dropped instead of touching a gone screen.
        view = null;
    }

    @Override
    public void onSizeChanged(int size) {
        if (!isReleased()) {
            view.updateCartSize(size);
        }
    }

    @Override
    public void onError(String error) {
        if (!isReleased()) {
            view.showError(error);
        }
    }

    @Override
    public void onReferenceReady() {
        interactor.subscribe(this);
    }

    private boolean isReleased() {
        return view == null;
    }

}
