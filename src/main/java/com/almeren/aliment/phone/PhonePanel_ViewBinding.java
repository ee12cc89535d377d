/*
 * Assigns PhonePanel's phone input from the given view and clears it on unbind; it sets no
 * listeners.
 */
package com.almeren.aliment.phone;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class PhonePanel_ViewBinding implements Unbinder {
  private PhonePanel target;

  @UiThread
  public PhonePanel_ViewBinding(PhonePanel target, View source) {
    this.target = target;

    // source is the inflated view_enter_new_phone_number content, not the panel itself.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    PhonePanel target = this.target;
    // Unbinding a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the panel's etPhone stays null until a new binding is made.
    target.etPhone = null;
  }
}
