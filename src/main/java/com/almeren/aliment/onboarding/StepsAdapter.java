/*
 * Supplies the three onboarding pages to a ViewPager and remembers each fragment it creates in a
 * sparse array keyed by position. animateStepIcons uses that array to grow the selected step's
 * icon and shrink the previous one. currentStepPosition starts at -1, meaning no step has been
 * shown yet.
 */
package com.almeren.aliment.onboarding;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import static com.almeren.aliment.onboarding.StepFragment.firstStep;
import static com.almeren.aliment.onboarding.StepFragment.secondStep;
import static com.almeren.aliment.onboarding.StepFragment.thirdStep;
import static com.almeren.aliment.onboarding.Steps.SECOND_STEP;
import static com.almeren.aliment.onboarding.Steps.THIRD_STEP;

final class StepsAdapter extends FragmentPagerAdapter {
  private static final int STEPS_COUNT = 3;
  private static final int INITIAL_STATE = -1;

  private int currentStepPosition = INITIAL_STATE;
  private SparseArrayCompat<Fragment> fragments = new SparseArrayCompat<>();

  StepsAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override public Fragment getItem(int position) {
    Fragment fragment = getStepFragment(position);
    // append suits keys added in increasing order; a later call for the same position replaces the
    // stored fragment.
    fragments.append(position, fragment);
    return fragments.get(position);
  }

  @Override public int getCount() {
    return STEPS_COUNT;
  }

  private Fragment getStepFragment(int step) {
    // Any position other than 1 or 2 falls through to the first step.
    return step == SECOND_STEP ? secondStep() :
        step == THIRD_STEP ? thirdStep() : firstStep();
  }

  private void updateCurrentStepPosition(int position) {
    currentStepPosition = position;
  }

  void animateStepIcons(int position) {
    Fragment fragment = fragments.get(position);
    if (fragment instanceof StepFragment) {
      increaseIconSize((StepFragment) fragment);
    }
    // Runs before the position update, so it shrinks the step recorded by the previous call rather
    // than the new one.
    animatePreviousStepIcon();
    updateCurrentStepPosition(position);
  }

  private void increaseIconSize(StepFragment step) {
    step.increaseIconSize();
  }

  private void animatePreviousStepIcon() {
    // On the first call the position is -1, so get returns null, instanceof fails and nothing
    // shrinks.
    Fragment fragment = fragments.get(currentStepPosition);
    if (fragment instanceof StepFragment) {
      decreaseIconSize((StepFragment) fragment);
    }
  }

  private void decreaseIconSize(StepFragment step) {
    step.decreaseIconSize();
  }
}
