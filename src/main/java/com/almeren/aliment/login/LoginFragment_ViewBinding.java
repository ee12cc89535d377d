/*
 * Binds LoginFragment's two text fields and three buttons from the given root view. The
 * constructor finds each view, throwing if a required id is absent. It keeps each button so its
 * listener can be removed later, and attaches click listeners that call the fragment's methods.
 * unbind nulls the fragment's fields and removes the listeners, and it may run only once.
 */
package com.almeren.aliment.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

/**
 * Created by ButterKnife.bind in setupComponents. It sets both inputs and routes the three button
 * clicks to the fragment.
 */
public final class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept only so unbind can remove this button's listener.
   */
  private View view2131624110;

  private View view2131624111;

  private View view2131624112;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'tryToSignIn'");
    view2131624110 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls tryToSignIn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryToSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'showRegisterFragment'");
    view2131624111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRegisterFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'showPasswordResetFragment'");
    view2131624112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPasswordResetFragment();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment, so views that
    // outlive the binding no longer hold it.
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
    view2131624111.setOnClickListener(null);
    view2131624111 = null;
    view2131624112.setOnClickListener(null);
    view2131624112 = null;
  }
}
