/*
 * Binds MenuFragment's progress bar and list from the inflated layout in the constructor and
 * clears both fields in unbind. MenuFragment keeps this Unbinder and calls unbind in
 * onDestroyView.
 */
package com.almeren.aliment.menu;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'menu'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.menu = null;
  }
}
