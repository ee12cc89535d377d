/*
 * Cart data operations that report back through their own callback interfaces instead of returning
 * values.
 */
package com.almeren.aliment.cart;

import java.util.List;

interface CartInteractor {
    /**
     * Must succeed before loadCart, updateAmount or cleanCart is called; isReferenceReady reports
     * whether it has.
     */
    void prepareReference(ReferenceReadyCallback callback);

    void loadCart(CartCallback callback);

    void loadHolidayPeriod(HolidayPeriodCallback callback);

    void updateAmount(String id, int amount, CompletionCallback callback);

    void cleanCart(CompletionCallback callback);

    void loadWorkplace(String uid, WorkplaceCallback callback);

    boolean isReferenceReady();

    interface ReferenceReadyCallback {
        void onReferenceReady(String uid);

        void onReferenceError(String error);
    }

    interface CartCallback {
        void onLoadSuccess(List<CartItem> data);

        void onLoadError(String error);
    }

    interface HolidayPeriodCallback {
        void onHolidayPeriodLoaded(HolidayPeriod holidayPeriod);

        void onError(String error);
    }

    /**
     * Shared by amount updates and cart cleaning, which give no data on success.
     */
    interface CompletionCallback {
        void onSuccess();

        void onError(String error);
    }

    interface WorkplaceCallback {
        void onWorkplaceLoadSuccess(String workplaceName);

        void onWorkplaceLoadError(String error);
    }
}
