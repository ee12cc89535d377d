/*
 * Shows one onboarding step: an icon, a title, a description and a note whose resource ids come
 * from the arguments bundle set by one of three factory methods. onCreateView binds the views and
 * fills them from the arguments, and onViewCreated then shrinks and hides the icon right away.
 * StepsAdapter later calls increaseIconSize when this step's page is selected and decreaseIconSize
 * when another page is selected. Bindings are released in onDestroyView.
 */
package com.almeren.aliment.onboarding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almeren.aliment.R;

public final class StepFragment extends Fragment {
  private static final String ARG_IMAGE_RES = "arg_image_res";
  private static final String ARG_TITLE_RES = "arg_title_res";
  private static final String ARG_DESCR_RES = "arg_descr_res";
  private static final String ARG_NOTE_RES = "arg_note_res";
  /**
   * Milliseconds, used only by increaseIconSize; decreaseIconSize sets no duration or interpolator
   * of its own.
   */
  private static final int ANIM_DURATION = 200;
  private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

  /**
   * Bound in setupContent and nulled by the unbinder in onDestroyView, so they are usable only
   * while the view exists.
   */
  @BindView(R.id.iv_step_icon) ImageView icon;
  @BindView(R.id.tv_step_title) TextView title;
  @BindView(R.id.tv_step_despription) TextView description;
  @BindView(R.id.tv_step_note) TextView note;

  private Unbinder unbinder;

  /**
   * The content lives in the arguments bundle, which the fragment keeps when it is recreated, so
   * the step's texts and icon come back without the adapter.
   */
  public static StepFragment firstStep() {
    StepFragment fragment = new StepFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_IMAGE_RES, R.drawable.ic_step_first);
    args.putInt(ARG_TITLE_RES, R.string.step_title_first);
    args.putInt(ARG_DESCR_RES, R.string.step_descr_first);
    args.putInt(ARG_NOTE_RES, R.string.step_note_first);
    fragment.setArguments(args);
    return fragment;
  }

  public static StepFragment secondStep() {
    StepFragment fragment = new StepFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_IMAGE_RES, R.drawable.ic_step_second);
    args.putInt(ARG_TITLE_RES, R.string.step_title_second);
    args.putInt(ARG_DESCR_RES, R.string.step_descr_second);
    args.putInt(ARG_NOTE_RES, R.string.step_note_second);
    fragment.setArguments(args);
    return fragment;
  }

  public static StepFragment thirdStep() {
    StepFragment fragment = new StepFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_IMAGE_RES, R.drawable.ic_step_third);
    args.putInt(ARG_TITLE_RES, R.string.step_title_third);
    args.putInt(ARG_DESCR_RES, R.string.step_descr_third);
    args.putInt(ARG_NOTE_RES, R.string.step_note_third);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    return setupContent(inflater.inflate(R.layout.fragment_step, container, false));
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Starts every step hidden at 80% size and alpha 0, so the icon appears only once the adapter
    // grows it for the selected page.
    decreaseIconSize();
  }

  private View setupContent(View view) {
    // The unbinder is kept so onDestroyView can clear the bound views.
    unbinder = ButterKnife.bind(this, view);
    // Each factory puts four ids, so the bundle is non-empty for fragments built through them; an
    // empty bundle leaves the layout's own content.
    if (!getArguments().isEmpty()) {
      setContent();
    }
    return view;
  }

  private void setContent() {
    icon.setImageResource(getResource(ARG_IMAGE_RES));
    title.setText(getResource(ARG_TITLE_RES));
    description.setText(getResource(ARG_DESCR_RES));
    note.setText(getResource(ARG_NOTE_RES));
  }

  private int getResource(String key) {
    // Bundle.getInt returns 0 for a missing key.
    return getArguments().getInt(key);
  }

  public void decreaseIconSize() {
    // Scale 0.8 with alpha 0 hides the icon while keeping it slightly smaller, ready to grow back.
    ViewCompat.animate(icon)
        .scaleX(0.8f)
        .scaleY(0.8f)
        .alpha(0f)
        .start();
  }

  /**
   * Restores full size and opacity over 200 ms, easing in and out.
   */
  public void increaseIconSize() {
    ViewCompat.animate(icon)
        .scaleX(1f)
        .scaleY(1f)
        .alpha(1f)
        .setInterpolator(INTERPOLATOR)
        .setDuration(ANIM_DURATION)
        .start();
  }
}
