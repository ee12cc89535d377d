/*
 * A divider decoration fixed to vertical orientation, so a line is drawn under each row of a
 * vertical list.
 */
package com.almeren.aliment.cart;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Draws the theme's list divider between the cart rows.
 */
final class CartItemsDecoration extends DividerItemDecoration {

    CartItemsDecoration(Context context) {
        super(context, VERTICAL);
    }
}
