/*
 * Looks up the icon, text and badge views under a source view and assigns them to the button's
 * fields, failing if any id is missing or has the wrong type. unbind nulls the fields, and a
 * second unbind throws IllegalStateException.
 */
package com.almeren.aliment.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class BottomNavigationButton_ViewBinding implements Unbinder {
  private BottomNavigationButton target;

  @UiThread
  public BottomNavigationButton_ViewBinding(BottomNavigationButton target) {
    // The button itself is the view searched.
    this(target, target);
  }

  @UiThread
  public BottomNavigationButton_ViewBinding(BottomNavigationButton target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_text, "field 'text'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_badge, "field 'badge'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomNavigationButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
    target.badge = null;
  }
}
