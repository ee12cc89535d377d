/*
 * Sets an order row's delivery date, meal container and total views from the row's root view, and
 * nulls them on unbind. Each lookup throws if the id is missing or the view has another type.
 */
package com.almeren.aliment.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public class OrdersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.ViewHolder target;

  @UiThread
  public OrdersAdapter$ViewHolder_ViewBinding(OrdersAdapter.ViewHolder target, View source) {
    this.target = target;

    target.deliveryDate = Utils.findRequiredViewAsType(source, R.id.tv_delivery_date, "field 'deliveryDate'", TextView.class);
    target.meals = Utils.findRequiredViewAsType(source, R.id.ll_meals, "field 'meals'", LinearLayout.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.ViewHolder target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliveryDate = null;
    target.meals = null;
    target.total = null;
  }
}
