/*
 * Binds DetailsActivity's twelve view fields by id and sets them all back to null on unbind. Each
 * field is looked up with findRequiredView or findRequiredViewAsType, so an absent id, or a view
 * whose type does not match, fails the binding at construction instead of leaving a null field.
 * The single-argument constructor searches the window's decor view, so it has to run after the
 * content view is set. unbind clears the target reference first and throws if it is called a
 * second time.
 */
package com.almeren.aliment.details;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almeren.aliment.R;

public final class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    // The decor view holds the whole window hierarchy, so every id set by setContentView can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scene = Utils.findRequiredView(source, R.id.scene, "field 'scene'");
    target.mealImage = Utils.findRequiredViewAsType(source, R.id.sdv_meal_image, "field 'mealImage'", SimpleDraweeView.class);
    target.mealName = Utils.findRequiredViewAsType(source, R.id.tv_meal_name, "field 'mealName'", TextView.class);
    target.mealPrice = Utils.findRequiredViewAsType(source, R.id.tv_meal_price, "field 'mealPrice'", TextView.class);
    target.restaurant = Utils.findRequiredViewAsType(source, R.id.tv_restaurant, "field 'restaurant'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_meal_description, "field 'description'", TextView.class);
    target.allergens = Utils.findRequiredViewAsType(source, R.id.rv_allergens, "field 'allergens'", RecyclerView.class);
    target.numberPickerHolder = Utils.findRequiredView(source, R.id.cv_number_picker_holder, "field 'numberPickerHolder'");
    target.numberPicker = Utils.findRequiredViewAsType(source, R.id.npv_number_picker, "field 'numberPicker'", NumberPicker.class);
    target.bottomControl = Utils.findRequiredViewAsType(source, R.id.bcv_bottom_control, "field 'bottomControl'", BottomControl.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DetailsActivity target = this.target;
    // Guards against a second unbind, which would otherwise find an already-cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
    target.scene = null;
    target.mealImage = null;
    target.mealName = null;
    target.mealPrice = null;
    target.restaurant = null;
    target.description = null;
    target.allergens = null;
    target.numberPickerHolder = null;
    target.numberPicker = null;
    target.bottomControl = null;
    target.progressBar = null;
  }
}
