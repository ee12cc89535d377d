/*
 * The meal details screen. It reads a meal from the launching intent's extras, fills in its views,
 * and asks a presenter to load the meal's allergens and the amount in the cart. The presenter
 * answers through the DetailsView methods. Changes in the number picker update the bottom
 * control's badge and visibility and are sent to the presenter to be stored. On entry the scene
 * scales in and the picker pops in. Leaving by back, toolbar, or the bottom button first slides
 * the scene down and then finishes without a window transition.
 */
package com.almeren.aliment.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almeren.aliment.R;
import com.almeren.aliment.utils.NavigationUtil;

import java.util.List;

public final class DetailsActivity extends AppCompatActivity
    implements View.OnClickListener, DetailsView, NumberPicker.NumberChangedListener {

  public static final String TAG = DetailsActivity.class.getSimpleName();

  @BindView(R.id.scene) View scene;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.cv_number_picker_holder) View numberPickerHolder;
  @BindView(R.id.sdv_meal_image) SimpleDraweeView mealImage;

  @BindView(R.id.tv_meal_name) TextView mealName;
  @BindView(R.id.tv_meal_price) TextView mealPrice;
  @BindView(R.id.tv_restaurant) TextView restaurant;
  @BindView(R.id.tv_meal_description) TextView description;
  @BindView(R.id.rv_allergens) RecyclerView allergens;
  @BindView(R.id.npv_number_picker) NumberPicker numberPicker;

  @BindView(R.id.bcv_bottom_control) BottomControl bottomControl;

  @BindView(R.id.pb_progress) ProgressBar progressBar;

  private Meal meal;
  private DetailsPresenter presenter;
  private AllergensAdapter adapter;

  private static final int ANIM_DURATION = 200;
  private static final Interpolator decelerator = new DecelerateInterpolator();
  private static final Interpolator accelerator = new AccelerateInterpolator();

  /**
   * The two load requests are sent before initComponents creates the allergens adapter; results
   * come back through showAllergens and showMealAmount.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_meal_details);
    ButterKnife.bind(this);
    meal = extractMeal(getIntent());
    presenter = new DetailsPresenterImpl(this);
    presenter.loadAllergens(meal.getId());
    presenter.loadMealAmount(meal.getId());
    initComponents();
    setUpSceneEnterAnimation();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Lets the presenter drop its link to this view when the activity goes away.
    presenter.release();
  }

  @Override public void finish() {
    super.finish();
    // Passing 0 for both animations turns off the system transition, because runExitAnimation has
    // already moved the scene off screen.
    overridePendingTransition(0, 0);
  }

  @Override public void onBackPressed() {
    // finish runs only as the slide-down's end action, so back presses always wait for the 300 ms
    // exit animation.
    runExitAnimation(new Runnable() {
      @Override public void run() {
        finish();
      }
    });
  }

  // Waits for the first layout pass so the scene has its size before animating.
  private void setUpSceneEnterAnimation() {
    scene.getViewTreeObserver()
        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override public boolean onPreDraw() {
            // The listener removes itself so the enter animation runs only on the first draw.
            // Returning true lets that frame draw.
            scene.getViewTreeObserver().removeOnPreDrawListener(this);
            runEnterAnimation();
            return true;
          }
        });
  }

  /**
   * Grows the scene vertically from zero to full height over 300 ms. Only when that ends does the
   * number picker holder pop in from zero scale with an overshoot.
   */
  private void runEnterAnimation() {
    prepareSceneForEnterAnimation();
    ViewCompat.animate(scene)
        .setDuration(300)
        .scaleY(1f)
        .setInterpolator(decelerator)
        .withEndAction(new Runnable() {
          @Override public void run() {
            ViewCompat.animate(numberPickerHolder)
                .scaleX(1)
                .scaleY(1)
                .setDuration(ANIM_DURATION)
                .setInterpolator(new OvershootInterpolator())
                .start();
          }
        })
        .start();
  }

  private void prepareSceneForEnterAnimation() {
    numberPickerHolder.setScaleX(0);
    numberPickerHolder.setScaleY(0);
    scene.setScaleY(0);
  }

  /**
   * Slides the scene down by its own height with accelerating speed, then runs endAction.
   */
  public void runExitAnimation(final Runnable endAction) {
    ViewCompat.animate(scene)
        .setDuration(300)
        .translationY(scene.getHeight())
        .setInterpolator(accelerator)
        .withEndAction(endAction)
        .start();
  }

  private void initComponents() {
    setupToolbar();
    initInstanceViews();
    initLocalViews();
  }

  private void initLocalViews() {
    // Lays out allergen icons five per row.
    allergens.setLayoutManager(new GridLayoutManager(this, 5));
    adapter = new AllergensAdapter();
    allergens.setAdapter(adapter);

    mealImage.setImageURI(Uri.parse(meal.getImage()));
    mealName.setText(meal.getName());
    // Formats the price double into the price_pattern string resource.
    mealPrice.setText(getString(R.string.price_pattern, meal.getPrice()));
    description.setText(meal.getDescription());
    restaurant.setText(meal.getRestaurant());

    setUpBottomControl();
  }

  private void setUpBottomControl() {
    consumeBottomControlInsets();
    // With an on-screen navigation bar, the bottom control's content is padded by the navigation
    // bar height so it sits above that bar.
    if (NavigationUtil.hasSoftwareNavigation(this)) {
      addBottomPadding(bottomControl.getContentView());
    }
  }

  private void addBottomPadding(View contentView) {
    int navigationHeight = contentView.getResources()
        .getDimensionPixelSize(R.dimen.navigation_bar_height);
    contentView.setPadding(0, 0, 0, navigationHeight);
  }

  private void consumeBottomControlInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(bottomControl, new OnApplyWindowInsetsListener() {
      @Override public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Returns the insets with system window insets consumed, so the bottom control's children
        // do not receive them.
        return insets.consumeSystemWindowInsets();
      }
    });
  }

  private void initInstanceViews() {
    numberPicker.setListener(this);
    bottomControl.setButtonClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Marks the result OK before leaving, so the caller can tell the user confirmed from the
        // bottom button.
        setResult(RESULT_OK);
        onBackPressed();
      }
    });
    // Starts hidden with no animation; it slides in only once the picker reports a positive
    // number.
    bottomControl.slideOut(false);
  }

  private void setupToolbar() {
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(this);
    showBackArrow();
  }

  private void showBackArrow() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    } else {
      // Stops the activity from running without the support action bar that setSupportActionBar
      // should have installed.
      throw new RuntimeException("Cant get action!!!");
    }
  }

  /**
   * Registered only as the toolbar navigation listener, so the up arrow behaves like back.
   */
  @Override public void onClick(View v) {
    onBackPressed();
  }

  @Override public void showAllergens(List<Allergen> allergensList) {
    adapter.updateList(allergensList);
  }

  @Override public void showMealAmount(int amount) {
    numberPicker.setNumber(amount);
  }

  @Override public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override public void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  @Override public void showError(String error) {
    Toast.makeText(this, error, Toast.LENGTH_LONG).show();
  }

  @Override public void onNumberChanged(int newNumber) {
    // A positive count, for example 2, shows badge "2" and slides the bar in. Zero or less slides
    // it out. In both cases the presenter receives the new number.
    if (newNumber > 0) {
      bottomControl.setBadgeText(String.valueOf(newNumber));
      bottomControl.slideIn(true);
    } else {
      bottomControl.slideOut(true);
    }
    presenter.updateItemAmount(meal.getId(), newNumber);
  }

  private Meal extractMeal(Intent intent) {
    // Missing string extras become null, and a missing price becomes 0.
    return new Meal(intent.getStringExtra("ARG_MEAL_ID"),
        intent.getStringExtra("ARG_MEAL_NAME"),
        intent.getStringExtra("ARG_MEAL_IMAGE"),
        intent.getDoubleExtra("ARG_MEAL_PRICE", 0),
        intent.getStringExtra("ARG_MEAL_DESCRIPTION"),
        intent.getStringExtra("ARG_MEAL_RESTAURANT"));
  }
}
