/*
 * Connects a NumberPicker's label and button fields to views in a source view. It wires clicks on
 * the add and remove buttons to increment and decrement through debouncing listeners. unbind
 * reverses this by clearing the fields and the listeners, and may be called only once.
 */
package com.almeren.aliment.details;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class NumberPicker_ViewBinding implements Unbinder {
  private NumberPicker target;

  private View view2131624156;

  private View view2131624154;

  @UiThread
  public NumberPicker_ViewBinding(NumberPicker target) {
    // Uses the picker itself as the source for the view lookups.
    this(target, target);
  }

  @UiThread
  public NumberPicker_ViewBinding(final NumberPicker target, View source) {
    this.target = target;

    View view;
    // These required lookups fail if the id is missing from the source view.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_add, "field 'ibAdd' and method 'increment'");
    target.ibAdd = view;
    view2131624156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increment();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_remove, "field 'ibRemove' and method 'decrement'");
    target.ibRemove = view;
    view2131624154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decrement();
      }
    });
  }

  @Override
  public void unbind() {
    NumberPicker target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.ibAdd = null;
    target.ibRemove = null;

    // Removing the click listeners stops the buttons from calling into a detached picker.
    view2131624156.setOnClickListener(null);
    view2131624156 = null;
    view2131624154.setOnClickListener(null);
    view2131624154 = null;
  }
}
