/*
 * Looks up the three text views of a cart row and wires the add and remove buttons to the holder's
 * increment and decrement through debouncing listeners. unbind reverses this: it nulls the
 * holder's fields and detaches both listeners. A binding can be unbound once; the target is
 * cleared at the start of unbind, so a second call throws.
 */
package com.almeren.aliment.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public class CartAdapter$GeneralViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.GeneralViewHolder target;

  /**
   * The button views are kept only so unbind can remove their listeners.
   */
  private View incrementView;
  private View decrementView;

  @UiThread
  public CartAdapter$GeneralViewHolder_ViewBinding(final CartAdapter.GeneralViewHolder target,
      View source) {
    this.target = target;

    target.mealName = Utils.findRequiredViewAsType(source, R.id.tv_meal_name, "field 'mealName'", TextView.class);
    target.mealNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mealNumber'", TextView.class);
    target.mealPrice = Utils.findRequiredViewAsType(source, R.id.tv_meal_price, "field 'mealPrice'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_add, "method 'increment'");
    incrementView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted, so a quick
    // double tap calls increment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increment();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_remove, "method 'decrement'");
    decrementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decrement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.GeneralViewHolder target = this.target;
    // Clearing target first makes any repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mealName = null;
    target.mealNumber = null;
    target.mealPrice = null;

    // Removing the listeners stops the buttons from holding the holder through the anonymous
    // classes.
    incrementView.setOnClickListener(null);
    incrementView = null;
    decrementView.setOnClickListener(null);
    decrementView = null;
  }
}
