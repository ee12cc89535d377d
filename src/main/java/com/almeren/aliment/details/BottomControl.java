/*
 * A bottom bar card that shows either an action-info panel with a count badge or a continue
 * button, and slides in and out of view. Each badge update cross-fades to the action info and
 * restarts a two-second timer; when the timer finishes, the bar fades back to the button. The
 * timer is created in the constructor, views are bound in onFinishInflate and again on attach, and
 * on detach the views are unbound and the timer is cancelled. The progress state disables the
 * button while it is shown.
 */
package com.almeren.aliment.details;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almeren.aliment.R;

public final class BottomControl extends CardView {
  private Unbinder unbinder;

  /**
   * Shared by every instance; it gives the badge pop-in its slight overshoot past full size.
   */
  private static final Interpolator INTERPOLATOR = new OvershootInterpolator();
  private static final int ANIM_DURATION = 200;

  private static final int SWITCH_TO_CONTINUE_DELAY = 2000;

  @BindView(R.id.fl_content_container) View contentContainer;
  @BindView(R.id.rl_action_info) View action;
  @BindView(R.id.tv_badge) TextView badge;
  @BindView(R.id.rl_button) View button;
  @BindView(R.id.pb_progress) View progress;

  /**
   * True while the action info is showing. It lets setBadgeText skip the cross-fade when that
   * panel is already visible.
   */
  private boolean isInActionInfoState;
  private CountDownTimer switchTimer;

  /**
   * Used as the slide-out end action, so the bar turns invisible only after it has moved off
   * screen.
   */
  private Runnable hideBottomControl = new Runnable() {
    @Override public void run() {
      setVisibility(View.INVISIBLE);
    }
  };

  /**
   * Used as the slide-in start action, so the bar becomes visible before it starts moving up.
   */
  private Runnable showBottomControl = new Runnable() {
    @Override public void run() {
      setVisibility(View.VISIBLE);
    }
  };

  public BottomControl(Context context) {
    super(context);
    init(context);
  }

  public BottomControl(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BottomControl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Detaching unbinds the views, so each attach binds them again.
    unbinder = ButterKnife.bind(this);
    switchToActionInfo();
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unbinder.unbind();
    // Stops a pending switch so its onFinish cannot animate views that have just been unbound.
    switchTimer.cancel();
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    unbinder = ButterKnife.bind(this);
    // Starts with the progress indicator hidden and the button enabled.
    hideProgress();
    if (isInEditMode()) {
      setBadgeText("1");
    }
  }

  private void init(Context context) {
    // Inflates the layout with this card as parent. The timer is also created here, so switchTimer
    // exists before any badge update or detach uses it.
    inflate(context, R.layout.view_bottom_control, this);
    setRadius(0);
    initTimer();
  }

  // Switches from the action info back to the continue button once the delay has passed.
  private void initTimer() {
    // The interval is half the delay (1000 ms), but onTick does nothing; only onFinish matters.
    switchTimer = new CountDownTimer(SWITCH_TO_CONTINUE_DELAY, SWITCH_TO_CONTINUE_DELAY / 2) {
      @Override public void onTick(long millisUntilFinished) {

      }

      @Override public void onFinish() {
        switchToContinueButton();
      }
    };
  }

  public View getContentView() {
    return contentContainer;
  }

  public void slideOut(boolean useAnimation) {
    // Moves the bar down by its measured width. A duration of 0 jumps there at once, and the end
    // action then hides the bar.
    ViewCompat.animate(this)
        .translationY(getMeasuredWidth())
        .setDuration(useAnimation ? ANIM_DURATION : 0)
        .withEndAction(hideBottomControl)
        .start();
  }

  public void slideIn(boolean useAnimation) {
    // Skips when already visible and in place, so repeated number changes do not restart the
    // slide. A running slide-out is cancelled first, so its end action no longer hides the bar.
    ViewCompat.animate(this).cancel();
    if (getVisibility() != VISIBLE || getTranslationY() != 0) {
      ViewCompat.animate(this)
          .translationY(0)
          .setDuration(useAnimation ? ANIM_DURATION : 0)
          .withStartAction(showBottomControl)
          .start();
    }
  }

  /**
   * The cancel-then-start pair restarts the two-second countdown. With rapid updates, for example
   * at 0 s and 1.5 s, the button returns at 3.5 s, not at 2 s.
   */
  public void setBadgeText(String text) {
    badge.setText(text);
    animateBadge();
    if (!isInActionInfoState) {
      switchToActionInfo();
    }
    switchTimer.cancel();
    switchTimer.start();
  }

  private void animateBadge() {
    // Resets scale and alpha to 0 so each update replays the full pop-in, even if a previous one
    // is still running.
    badge.setScaleX(0f);
    badge.setScaleY(0f);
    badge.setAlpha(0f);

    ViewCompat.animate(badge)
        .scaleX(1f)
        .scaleY(1f)
        .alpha(1f)
        .setDuration(ANIM_DURATION)
        .setInterpolator(INTERPOLATOR)
        .start();
  }

  private void switchToContinueButton() {
    isInActionInfoState = false;
    ViewCompat.animate(action).alpha(0).setDuration(ANIM_DURATION).start();
    ViewCompat.animate(button).alpha(1).setDuration(ANIM_DURATION).start();
    // The button takes clicks only in this state; switchToActionInfo makes it non-clickable while
    // it is faded out.
    button.setClickable(true);
  }

  private void switchToActionInfo() {
    isInActionInfoState = true;
    ViewCompat.animate(action).alpha(1).setDuration(ANIM_DURATION).start();
    ViewCompat.animate(button).alpha(0).setDuration(ANIM_DURATION).start();
    button.setClickable(false);
  }

  public void showProgress() {
    progress.setVisibility(VISIBLE);
    // Disabling the button blocks clicks while progress shows; hideProgress enables it again.
    button.setEnabled(false);
  }

  public void hideProgress() {
    progress.setVisibility(INVISIBLE);
    button.setEnabled(true);
  }

  public void setButtonClickListener(OnClickListener clickListener) {
    button.setOnClickListener(clickListener);
  }
}
