/*
 * Wires a MenuAdapter.ViewHolder to its row views. The constructor looks up the image, name, price
 * and restaurant views in the inflated row, stores them on the holder, and puts a debounced click
 * listener on the meal container that calls the holder's onMealClicked. unbind undoes this by
 * clearing the holder fields and removing that listener.
 */
package com.almeren.aliment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almeren.aliment.R;

public class MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the container view later.
   */
  private View view2131624160;

  @UiThread
  public MenuAdapter$ViewHolder_ViewBinding(final MenuAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mealImage = Utils.findRequiredViewAsType(source, R.id.sdv_meal_image, "field 'mealImage'", SimpleDraweeView.class);
    target.mealName = Utils.findRequiredViewAsType(source, R.id.tv_meal_name, "field 'mealName'", TextView.class);
    target.mealPrice = Utils.findRequiredViewAsType(source, R.id.tv_meal_price, "field 'mealPrice'", TextView.class);
    target.restaurantName = Utils.findRequiredViewAsType(source, R.id.tv_restaurant, "field 'restaurantName'", TextView.class);
    // findRequiredView throws if the row layout has no meal_container, so a layout without it
    // fails when the holder is built.
    view = Utils.findRequiredView(source, R.id.meal_container, "method 'onMealClicked'");
    view2131624160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMealClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mealImage = null;
    target.mealName = null;
    target.mealPrice = null;
    target.restaurantName = null;

    view2131624160.setOnClickListener(null);
    view2131624160 = null;
  }
}
