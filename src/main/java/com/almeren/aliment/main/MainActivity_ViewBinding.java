/*
 * Fills MainActivity's view fields from a root view and nulls them on unbind. No click listeners
 * are set, so clearing the fields is all unbind has to do. Each lookup throws an exception naming
 * the field if the id is missing or the view has another type.
 */
package com.almeren.aliment.main;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

/**
 * Binds MainActivity's views from the window's decor view; unbind clears them.
 */
public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // This form uses the decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomNavigationHolder = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_holder, "field 'bottomNavigationHolder'", CardView.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigation.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'container'", ViewGroup.class);
    target.ordersStateSwitcher = Utils.findRequiredViewAsType(source, R.id.orders_state_switcher, "field 'ordersStateSwitcher'", OrdersStateSwitcher.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.btnPay = Utils.findRequiredView(source, R.id.button_pay, "field 'btnPay'");
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_button_badge, "field 'tvBadge'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against unbinding twice; by then the fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding counts as used even if a later step
    // fails.
    this.target = null;

    target.toolbar = null;
    target.bottomNavigationHolder = null;
    target.bottomNavigation = null;
    target.coordinatorLayout = null;
    target.container = null;
    target.ordersStateSwitcher = null;
    target.appBarLayout = null;
    target.btnPay = null;
    target.tvBadge = null;
    target.tvOrderPrice = null;
  }
}
