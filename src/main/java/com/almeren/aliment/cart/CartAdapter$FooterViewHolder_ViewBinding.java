/*
 * Finds the footer's total TextView in the item view, assigns it to the holder, and clears it
 * again in unbind.
 */
package com.almeren.aliment.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public class CartAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.FooterViewHolder target;

  @UiThread
  public CartAdapter$FooterViewHolder_ViewBinding(CartAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view is absent or of another type; the quoted field name appears in that
    // error.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.FooterViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
  }
}
