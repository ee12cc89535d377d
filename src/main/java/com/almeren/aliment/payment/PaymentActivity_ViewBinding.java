/*
 * Connects PaymentActivity's annotated fields and its complete handler to views in the activity's
 * layout. The constructor looks up each view by id, failing with the quoted field or method name
 * if one is missing, and wires btn_complete to complete through a debouncing listener. unbind
 * later clears those fields and the listener.
 */
package com.almeren.aliment.payment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  private View btnComplete;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    target.scene = Utils.findRequiredView(source, R.id.scene, "field 'scene'");
    target.deliveryPlace = Utils.findRequiredViewAsType(source, R.id.tv_delivery_place, "field 'deliveryPlace'", TextView.class);
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'deliveryTime'", TextView.class);
    target.progress = Utils.findRequiredView(source, R.id.pb_progress, "field 'progress'");
    target.paymentCompleteInfo = Utils.findRequiredView(source, R.id.payment_complete_info, "field 'paymentCompleteInfo'");
    target.icon = Utils.findRequiredView(source, R.id.iv_icon, "field 'icon'");
    target.title = Utils.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.authPending = Utils.findRequiredView(source, R.id.tv_auth_pending, "field 'authPending'");
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'complete'");
    btnComplete = view;
    // Debouncing drops extra taps that arrive right after the first, so one double tap does not
    // run complete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scene = null;
    target.deliveryPlace = null;
    target.deliveryTime = null;
    target.progress = null;
    target.paymentCompleteInfo = null;
    target.icon = null;
    target.title = null;
    target.authPending = null;

    // Clearing the listener also drops its reference to the activity.
    btnComplete.setOnClickListener(null);
    btnComplete = null;
  }
}
