/*
 * Fills RegistrationFragment's three inputs, workplace button and progress bar from the root view,
 * attaches debouncing click listeners to three buttons, and undoes all of it in unbind. Each
 * lookup throws if the id is missing or the view has the wrong type, so the layout must contain
 * every one of them. The stored button views are kept only so unbind can remove their listeners.
 */
package com.almeren.aliment.registration;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

/**
 * Created by ButterKnife.bind in setupComponents. It sets the inputs, the workplace button and the
 * progress bar, and routes the three button clicks to the fragment.
 */
public final class RegistrationFragment_ViewBinding implements Unbinder {
  private RegistrationFragment target;

  private View view2131624120;

  private View view2131624121;

  private View view2131624122;

  @UiThread
  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The workplace button is both a field and a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_pick_workplace, "field 'btnPickWorkplace' and method 'showWorkplaces'");
    // castView throws if the view with this id is not a Button.
    target.btnPickWorkplace = Utils.castView(view, R.id.btn_pick_workplace, "field 'btnPickWorkplace'", Button.class);
    view2131624120 = view;
    // Clicks that arrive before the debounce resets are ignored, so a double tap opens the
    // workplace list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWorkplaces();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_registration_registered, "method 'alreadySignedUp'");
    view2131624121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alreadySignedUp();
      }
    });
    // The register button follows the same pattern: a fast double tap calls tryToRegister once,
    // not twice.
    view = Utils.findRequiredView(source, R.id.btn_registrate, "method 'tryToRegister'");
    view2131624122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryToRegister();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.btnPickWorkplace = null;
    target.progressBar = null;

    // The listener objects refer to the fragment; removing them keeps the views from holding it
    // after unbind.
    view2131624120.setOnClickListener(null);
    view2131624120 = null;
    view2131624121.setOnClickListener(null);
    view2131624121 = null;
    view2131624122.setOnClickListener(null);
    view2131624122 = null;
  }
}
