/*
 * Assigns OrdersFragment's list and progress bar from the given root view and sets them back to
 * null on unbind; it adds no listeners.
 */
package com.almeren.aliment.orders;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

/**
 * Binds the orders list and progress bar. Each required lookup throws if the layout lacks that id.
 */
public final class OrdersFragment_ViewBinding implements Unbinder {
  private OrdersFragment target;

  @UiThread
  public OrdersFragment_ViewBinding(OrdersFragment target, View source) {
    this.target = target;

    target.orders = Utils.findRequiredViewAsType(source, R.id.rv_orders, "field 'orders'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OrdersFragment target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means this binding no longer holds the fragment after unbind.
    this.target = null;

    target.orders = null;
    target.progressBar = null;
  }
}
