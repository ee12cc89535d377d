/*
 * Sits between the cart view and the interactor: view requests become interactor calls, and
 * interactor results are forwarded to the view. The presenter is itself every callback, so this
 * one object receives all results. After release nulls the view, every callback does nothing. The
 * first load prepares the user's cart reference, and its success starts the workplace and cart
 * reads.
 */
package com.almeren.aliment.cart;

import java.util.List;

final class CartPresenterImpl implements CartPresenter, CartInteractor.ReferenceReadyCallback,
        CartInteractor.CartCallback, CartInteractor.CompletionCallback, CartInteractor.WorkplaceCallback,
        CartInteractor.HolidayPeriodCallback {
    private CartView view;
    private CartInteractor interactor;

    CartPresenterImpl(CartView view) {
        this.view = view;
        interactor = new CartInteractorImpl();
    }

    @Override
    public void loadHolidayPeriod() {
        interactor.loadHolidayPeriod(this);
    }

    @Override
    public void loadItems(boolean showInfo) {
        if (showInfo) {
            view.showProgress();
        }
        // Once the reference exists, loads go straight to the cart; before that, the cart load
        // waits for onReferenceReady.
        if (interactor.isReferenceReady()) {
            interactor.loadCart(this);
        } else {
            interactor.prepareReference(this);
        }
    }

    @Override
    public void updateAmount(String mealId, int number) {
        interactor.updateAmount(mealId, number, this);
    }

    @Override
    public void clean() {
        interactor.cleanCart(this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void onReferenceReady(String uid) {
        if (!isReleased()) {
            view.handleUserId(uid);
            // The workplace and cart reads run independently, and their results can arrive in
            // either order.
            interactor.loadWorkplace(uid, this);
            interactor.loadCart(this);
        }
    }

    @Override
    public void onReferenceError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    @Override
    public void onLoadSuccess(List<CartItem> data) {
        if (!isReleased()) {
            view.hideProgress();
            view.showCartItems(data);
        }
    }

    @Override
    public void onLoadError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    @Override
    public void onSuccess() {
        if (!isReleased()) {
            // Both amount updates and cleaning end here, which makes the view reload the cart.
            view.cartUpdated();
        }
    }

    @Override
    public void onHolidayPeriodLoaded(HolidayPeriod holidayPeriod) {
        if (!isReleased()) {
            view.setHolidayPeriod(holidayPeriod);
        }
    }

    /**
     * Serves both CompletionCallback and HolidayPeriodCallback, which declare the same method;
     * errors from either one only show a message and leave progress unchanged.
     */
    @Override
    public void onError(String error) {
        if (!isReleased()) {
            view.showError(error);
        }
    }

    private boolean isReleased() {
        return view == null;
    }

    @Override
    public void onWorkplaceLoadSuccess(String workplaceName) {
        if (!isReleased()) {
            view.saveWorkplaceName(workplaceName);
        }
    }

    @Override
    public void onWorkplaceLoadError(String error) {
        if (!isReleased()) {
            view.showError(error);
        }
    }
}
