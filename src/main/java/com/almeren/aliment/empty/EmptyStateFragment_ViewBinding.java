/*
 * ButterKnife binding for EmptyStateFragment: the constructor looks up the icon, title and
 * description views in the inflated layout and assigns them to the fragment's fields, and unbind
 * sets them back to null. ButterKnife.bind in the fragment returns this object as its Unbinder.
 */
package com.almeren.aliment.empty;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class EmptyStateFragment_ViewBinding implements Unbinder {
  private EmptyStateFragment target;

  @UiThread
  public EmptyStateFragment_ViewBinding(EmptyStateFragment target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_empty_state_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_empty_state_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_empty_state_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyStateFragment target = this.target;
    // unbind may run only once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.description = null;
  }
}
