/*
 * Connects a MenuView to MenuInteractorImpl. checkWorkState asks the interactor for the holiday
 * state, a work period starts the meals subscription, and load callbacks become view calls.
 * release stops the interactor and drops the view, after which every callback that touches the
 * view returns early.
 */
package com.almeren.aliment.menu;

import java.util.List;

final class MenuPresenterImpl implements MenuPresenter, MenuInteractor.MealsCallback, MenuInteractor.HolidayCallback {
    private MenuView view;
    private MenuInteractor interactor;

    MenuPresenterImpl(MenuView view) {
        this.view = view;
        this.interactor = new MenuInteractorImpl();
    }

    @Override
    public void checkWorkState() {
        interactor.checkWorkState(this);
    }

    @Override
    public void release() {
        interactor.release();
        // A null view is the released flag that isReleased reads.
        view = null;
    }

    @Override
    public void onLoadStarted() {
        if (isReleased()) {
            return;
        }

        view.showProgress();
    }

    @Override
    public void onLoadSuccess(List<MenuItem> data) {
        if (isReleased()) {
            return;
        }

        view.hideProgress();
        view.showMeals(data);
    }

    @Override
    public void onLoadError(String error) {
        if (isReleased()) {
            return;
        }

        view.hideProgress();
        view.showError(error);
    }

    private boolean isReleased() {
        return view == null;
    }

    @Override
    public void onHolidayPeriod(String text) {
        if (isReleased()) {
            return;
        }

        view.showHolidayState(text);
    }

    @Override
    public void onWorkPeriod() {
        // Goes straight to subscribe; onLoadStarted then checks isReleased before it shows
        // progress.
        interactor.subscribe(this);
    }
}
