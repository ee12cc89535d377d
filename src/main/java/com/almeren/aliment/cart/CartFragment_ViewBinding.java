/*
 * Fills CartFragment's view fields from a layout by id and clears them on unbind; the fragment
 * keeps this Unbinder and calls it in onDestroyView.
 */
package com.almeren.aliment.cart;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;
import com.almeren.aliment.departments.DepartmentsPanel;
import com.almeren.aliment.phone.PhonePanel;

public final class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  @UiThread
  public CartFragment_ViewBinding(CartFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or its view has a different type, and the quoted
    // field name appears in the failure message.
    target.deliveryDayPanel = Utils.findRequiredViewAsType(source, R.id.pv_delivery_day, "field 'deliveryDayPanel'", DeliveryDayPanel.class);
    target.deliveryPlacePanel = Utils.findRequiredViewAsType(source, R.id.pv_delivery_place, "field 'deliveryPlacePanel'", DepartmentsPanel.class);
    target.phonePanel = Utils.findRequiredViewAsType(source, R.id.pv_phone_number, "field 'phonePanel'", PhonePanel.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.cart = Utils.findRequiredViewAsType(source, R.id.rv_cart, "field 'cart'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    // A second unbind throws, so unbind must be called exactly once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree after its view is
    // destroyed.
    target.deliveryDayPanel = null;
    target.deliveryPlacePanel = null;
    target.phonePanel = null;
    target.content = null;
    target.progressBar = null;
    target.cart = null;
  }
}
