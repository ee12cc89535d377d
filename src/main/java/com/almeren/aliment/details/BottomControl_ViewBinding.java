/*
 * Binds BottomControl's five fields to their views by id and clears them all again on unbind.
 */
package com.almeren.aliment.details;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class BottomControl_ViewBinding implements Unbinder {
  private BottomControl target;

  @UiThread
  public BottomControl_ViewBinding(BottomControl target) {
    // The control is its own view source, so its ids are looked up among its own children.
    this(target, target);
  }

  @UiThread
  public BottomControl_ViewBinding(BottomControl target, View source) {
    this.target = target;

    target.contentContainer =
        Utils.findRequiredView(source, R.id.fl_content_container, "field 'contentContainer'");
    target.action = Utils.findRequiredView(source, R.id.rl_action_info, "field 'action'");
    // Along with finding the view, this checks that the tv_badge view can be cast to TextView.
    target.badge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'badge'", TextView.class);
    target.button = Utils.findRequiredView(source, R.id.rl_button, "field 'button'");
    target.progress = Utils.findRequiredView(source, R.id.pb_progress, "field 'progress'");
  }

  @Override public void unbind() {
    BottomControl target = this.target;
    // Unbinding twice throws. Clearing target first makes any second call take this branch.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.contentContainer = null;
    target.action = null;
    target.badge = null;
    target.button = null;
    target.progress = null;
  }
}
