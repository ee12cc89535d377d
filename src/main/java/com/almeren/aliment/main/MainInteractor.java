/*
 * Declares a cart-size source: subscribe takes a listener for new sizes and error text, and
 * release is its teardown call.
 */
package com.almeren.aliment.main;

import android.support.annotation.NonNull;

interface MainInteractor {

    void subscribe(@NonNull CartSizeListener listener);

    void release();

    interface CartSizeListener {

        void onSizeChanged(int size);

        void onError(@NonNull String error);

    }

    interface ReferenceReadyListener {

        void onReferenceReady();

    }

}
