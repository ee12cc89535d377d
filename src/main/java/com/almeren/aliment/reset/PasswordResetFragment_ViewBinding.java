/*
 * Connects the fragment's email field and its two buttons to views found in the given root, and
 * undoes that on unbind. Each button forwards clicks to the matching fragment handler. unbind
 * clears the target, so it can run only once per binding.
 */
package com.almeren.aliment.reset;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class PasswordResetFragment_ViewBinding implements Unbinder {
  private PasswordResetFragment target;

  private View view2131624137;

  private View view2131624138;

  @UiThread
  public PasswordResetFragment_ViewBinding(final PasswordResetFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the root has no view with this id or it is not an EditText.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_email, "method 'tryToSendEmail'");
    view2131624137 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryToSendEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remember, "method 'rememberPassword'");
    view2131624138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rememberPassword();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordResetFragment target = this.target;
    // A null target marks bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;

    // Removing listeners stops the views from keeping a reference to the fragment.
    view2131624137.setOnClickListener(null);
    view2131624137 = null;
    view2131624138.setOnClickListener(null);
    view2131624138 = null;
  }
}
