/*
 * Connects a DetailsView to a DetailsInteractorImpl that it creates itself. Requests from the view
 * start interactor work, and results come back through this object's callback methods. Those
 * callbacks update the view only while it is still attached. Amount reads and writes first check
 * that the interactor's reference is ready; if it is not, they ask it to prepare and then repeat
 * the same call. Once release() drops the view, late callbacks are ignored.
 */
package com.almeren.aliment.details;

import java.util.List;

final class DetailsPresenterImpl implements DetailsPresenter,
        DetailsInteractor.AllergensCallback,
        DetailsInteractor.Callback {

    /**
     * Set to null by release(); every callback checks isReleased() before using it.
     */
    private DetailsView view;
    private DetailsInteractor interactor;

    DetailsPresenterImpl(DetailsView view) {
        this.view = view;
        this.interactor = new DetailsInteractorImpl();
    }

    @Override
    public void loadAllergens(String mealId) {
        // The progress shown here is hidden again by onLoadSuccess or onLoadError.
        view.showProgress();
        interactor.loadMealAllergens(mealId, this);
    }

    @Override
    public void loadMealAmount(final String id) {
        if (interactor.isReferenceReady()) {
            interactor.loadItemAmount(id, this);
        } else {
            // When preparation succeeds, the same request is repeated, so the amount is loaded
            // once the reference is ready.
            interactor.prepareReference(new DetailsInteractor.ReferenceReadyCallback() {
                @Override
                public void onReferenceReady() {
                    loadMealAmount(id);
                }

                @Override
                public void onReferenceError(String error) {
                    // A preparation failure only shows the error, and only if the view is still
                    // attached.
                    if (!isReleased()) {
                        view.showError(error);
                    }
                }
            });
        }
    }

    @Override
    public void updateItemAmount(final String id, final int amount) {
        if (interactor.isReferenceReady()) {
            interactor.updateItemAmount(id, amount);
        } else {
            // The write is delayed until the reference is ready; if preparation fails, the amount
            // is not written and only the error is shown.
            interactor.prepareReference(new DetailsInteractor.ReferenceReadyCallback() {
                @Override
                public void onReferenceReady() {
                    updateItemAmount(id, amount);
                }

                @Override
                public void onReferenceError(String error) {
                    if (!isReleased()) {
                        view.showError(error);
                    }
                }
            });
        }
    }

    @Override
    public void release() {
        // Clearing the view turns every later interactor callback into a no-op.
        view = null;
    }

    @Override
    public void onLoadSuccess(List<Allergen> data) {
        if (!isReleased()) {
            view.hideProgress();
            view.showAllergens(data);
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
    public void onSuccess(Integer amount) {
        if (!isReleased()) {
            // A null amount is shown as 0.
            view.showMealAmount(amount == null ? 0 : amount);
        }
    }

    @Override
    public void onError(String error) {
        if (!isReleased()) {
            view.showError(error);
        }
    }

    private boolean isReleased() {
        return view == null;
    }
}
