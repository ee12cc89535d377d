/*
 * Binds ProfileFragment's annotated fields to views in a layout, wires the logout button to its
 * logout method, and clears all of that on unbind. Every lookup is required, so a missing id or a
 * wrong view type fails during construction with the field name in the message.
 */
package com.almeren.aliment.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeren.aliment.R;
import com.almeren.aliment.departments.DepartmentsPanel;
import com.almeren.aliment.phone.PhonePanel;
import com.almeren.aliment.views.ExpansionPanel;
import com.almeren.aliment.workplaces.WorkplacesPanel;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View logoutView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    target.workplacesPanel = Utils.findRequiredViewAsType(source, R.id.pv_workplace, "field 'workplacesPanel'", WorkplacesPanel.class);
    target.deliveryPlacePanel = Utils.findRequiredViewAsType(source, R.id.pv_delivery_place, "field 'deliveryPlacePanel'", DepartmentsPanel.class);
    target.phoneNumberPanel = Utils.findRequiredViewAsType(source, R.id.pv_phone_number, "field 'phoneNumberPanel'", PhonePanel.class);
    target.namePanel = Utils.findRequiredViewAsType(source, R.id.pv_name, "field 'namePanel'", ExpansionPanel.class);
    target.emailPanel = Utils.findRequiredViewAsType(source, R.id.pv_email, "field 'emailPanel'", ExpansionPanel.class);
    target.privacyPanel = Utils.findRequiredViewAsType(source, R.id.pv_privacy, "field 'privacyPanel'", ExpansionPanel.class);
    target.termsAndConditionsPanel = Utils.findRequiredViewAsType(source, R.id.pv_terms_and_cond, "field 'termsAndConditionsPanel'", ExpansionPanel.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    logoutView = view;
    // The debouncing listener ignores a rapid repeat tap, so one quick double press does not
    // trigger logout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the destroyed view tree;
    // onDestroyView runs this after the panels are released.
    target.workplacesPanel = null;
    target.deliveryPlacePanel = null;
    target.phoneNumberPanel = null;
    target.namePanel = null;
    target.emailPanel = null;
    target.privacyPanel = null;
    target.termsAndConditionsPanel = null;
    target.content = null;

    // Removing the click listener stops the button from holding a reference back to the fragment.
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
