/*
 * Runs a three-page onboarding walkthrough. A ViewPager shows the adapter's step pages, a row of
 * non-clickable radio buttons mirrors the selected page, and the skip, next and done buttons move
 * through the pages or close the screen. Every page change, whether from a swipe, a button or the
 * delayed first selection in onResume, goes through onPageSelected. That method checks the
 * matching indicator, asks the adapter to animate the step icons and swaps the buttons on the last
 * page. The done button ends the screen with RESULT_OK.
 */
package com.almeren.aliment.onboarding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeren.aliment.R;

import static com.almeren.aliment.onboarding.Steps.FIRST_STEP;
import static com.almeren.aliment.onboarding.Steps.THIRD_STEP;

public final class OnboardingActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
  /**
   * Created in onCreate before setupContent, which hands it to the pager and reads its page count
   * for the indicators.
   */
  private StepsAdapter adapter;
  /**
   * Filled in by ButterKnife.bind in onCreate, so these views are null before it and need package
   * visibility for the binding class to assign them.
   */
  @BindView(R.id.vp_steps) ViewPager steps;
  @BindView(R.id.rg_page_indicators) RadioGroup pageIndicators;
  @BindView(R.id.btn_skip) View skip;
  @BindView(R.id.btn_next) View next;
  @BindView(R.id.btn_done) View done;

  //Selects the initial page after a short delay while no page indicator is checked yet.
  @Override protected void onResume() {
    super.onResume();
    // -1 means no indicator is checked, which holds until onPageSelected first runs; later resumes
    // leave the current page alone.
    if (pageIndicators.getCheckedRadioButtonId() == -1) {
      // The pager does not report its first page as selected when the adapter is set, so the first
      // indicator, icon animation and button state come from this call.
      steps.postDelayed(new Runnable() {
        @Override public void run() {
          onPageSelected(FIRST_STEP);
        }
      }, 200);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_onboarding);
    // Must precede setupContent, which uses steps and pageIndicators.
    ButterKnife.bind(this);
    adapter = new StepsAdapter(getSupportFragmentManager());
    setupContent();
  }

  @Override protected void onDestroy() {
    steps.removeOnPageChangeListener(this);
    super.onDestroy();
  }

  private void setupContent() {
    steps.setAdapter(adapter);
    steps.addOnPageChangeListener(this);
    addIndicators();
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // no-op
  }

  /**
   * Also called directly from onResume with FIRST_STEP; position 0 to 2 is both the pager position
   * and the indicator's child index.
   */
  @Override public void onPageSelected(@Steps int position) {
    selectPageIndicator(position);
    adapter.animateStepIcons(position);

    // Example: position 2 hides skip and next and shows done, while positions 0 and 1 do the
    // reverse.
    if (isLastStep(position)) {
      lastStep();
    } else {
      intermediateStep();
    }
  }

  @Override public void onPageScrollStateChanged(int state) {
    // no-op
  }

  private boolean isLastStep(@Steps int step) {
    return step == THIRD_STEP;
  }

  @SuppressLint("WrongConstant") //skip, next and done should have set states either visible or gone
  private void intermediateStep() {
    skip.setVisibility(View.VISIBLE);
    next.setVisibility(View.VISIBLE);
    done.setVisibility(View.GONE);
  }

  @SuppressLint("WrongConstant") //skip, next and done should have set states either visible or gone
  private void lastStep() {
    skip.setVisibility(View.GONE);
    next.setVisibility(View.GONE);
    done.setVisibility(View.VISIBLE);
  }

  /**
   * Works because addIndicators added one radio button per page in order; checking one button in
   * the RadioGroup unchecks the others.
   */
  private void selectPageIndicator(@Steps int page) {
    ((RadioButton) pageIndicators.getChildAt(page)).setChecked(true);
  }

  private void addIndicators() {
    // One indicator per adapter page, so three buttons for the three steps.
    for (int i = 0; i < adapter.getCount(); i++) {
      pageIndicators.addView(createIndicator());
    }
  }

  private View createIndicator() {
    RadioButton rb = new RadioButton(this);
    rb.setButtonDrawable(R.drawable.indicator_selector);
    // Padding is in pixels, 24 on each side.
    rb.setPadding(24, 0, 24, 0);
    rb.setClickable(false);
    return rb;
  }

  @OnClick(R.id.btn_skip) void skip() {
    // Smooth-scrolls straight to the last page; the pager then calls onPageSelected(THIRD_STEP),
    // which shows done.
    steps.setCurrentItem(THIRD_STEP, true);
  }

  @OnClick(R.id.btn_next) void next() {
    // Example: from page 1 this asks the pager for page 2.
    steps.setCurrentItem(steps.getCurrentItem() + 1, true);
  }

  @OnClick(R.id.btn_done) void done() {
    setResult(RESULT_OK);
    finish();
  }
}
