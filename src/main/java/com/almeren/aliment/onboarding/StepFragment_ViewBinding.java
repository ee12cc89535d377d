/*
 * Connects a StepFragment to the view it inflates. The constructor looks up the icon and the three
 * text views by id and assigns them to the fragment's fields, failing if any is absent or of
 * another type. unbind nulls those fields once and throws if called again.
 */
package com.almeren.aliment.onboarding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class StepFragment_ViewBinding implements Unbinder {
  private StepFragment target;

  @UiThread
  public StepFragment_ViewBinding(StepFragment target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_step_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_step_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_step_despription, "field 'description'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.tv_step_note, "field 'note'", TextView.class);
  }

  @Override
  public void unbind() {
    StepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.description = null;
    target.note = null;
  }
}
