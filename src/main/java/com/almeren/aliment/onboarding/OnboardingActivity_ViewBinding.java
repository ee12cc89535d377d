/*
 * Connects an OnboardingActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and wires the three buttons to the activity's skip, next and
 * done methods. It keeps the button views so unbind can detach their listeners. unbind clears
 * every field it set and may run only once per binding.
 */
package com.almeren.aliment.onboarding;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeren.aliment.R;

public final class OnboardingActivity_ViewBinding implements Unbinder {
  private OnboardingActivity target;

  /**
   * Held only so unbind can remove this button's click listener; the two fields below do the same
   * for next and done.
   */
  private View view2131624090;

  private View view2131624092;

  private View view2131624093;

  @UiThread
  public OnboardingActivity_ViewBinding(OnboardingActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set;
    // OnboardingActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingActivity_ViewBinding(final OnboardingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is absent from the layout or the view has
    // another type.
    target.steps = Utils.findRequiredViewAsType(source, R.id.vp_steps, "field 'steps'", ViewPager.class);
    target.pageIndicators = Utils.findRequiredViewAsType(source, R.id.rg_page_indicators, "field 'pageIndicators'", RadioGroup.class);
    // The same view serves as the field and the click target, so one lookup covers both.
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'skip' and method 'skip'");
    target.skip = view;
    view2131624090 = view;
    // The debouncing listener drops a second click posted before the first is handled, so quick
    // taps do not run skip twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'next' and method 'next'");
    target.next = view;
    view2131624092 = view;
    // Each click calls back into the target captured when binding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'done' and method 'done'");
    target.done = view;
    view2131624093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    OnboardingActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.steps = null;
    target.pageIndicators = null;
    target.skip = null;
    target.next = null;
    target.done = null;

    // Removing the listeners drops the anonymous listeners that hold the activity as target.
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
    view2131624092.setOnClickListener(null);
    view2131624092 = null;
    view2131624093.setOnClickListener(null);
    view2131624093 = null;
  }
}
