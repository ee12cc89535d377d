/*
 * A counter widget with add and remove buttons and a number label. It shrinks to just the add
 * button while the count is below one and expands when the count rises to one. Each click changes
 * the count, rewrites the label and notifies the optional listener. The full width is captured on
 * the first pre-draw pass, and then the widget collapses at once. Expanding animates the width
 * back, fades and slides the remove button and label in, and later resets the width to wrap
 * content. The collapsed flag guards both transitions, so repeated calls do not restart them.
 */
package com.almeren.aliment.details;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almeren.aliment.R;

import java.util.Locale;

public final class NumberPicker extends LinearLayout implements View.OnClickListener {

    /**
     * Duration in milliseconds for the width, fade and slide animations.
     */
    private final static int ANIM_DURATION = 200;
    /**
     * Longer than the 200 ms animation, so the width is reset only after the resize has finished.
     */
    private final static int RESTORE_WRAP_CONTENT_DELAY = 300;

    @BindView(R.id.tv_number) TextView tvNumber;
    @BindView(R.id.ib_add) View ibAdd;
    @BindView(R.id.ib_remove) View ibRemove;

    private Unbinder unbinder;

    private NumberChangedListener listener;

    private int number;
    /**
     * The expanded width, measured before the first draw. It is the target when expanding and the
     * basis for the remove button's slide offset.
     */
    private int width;
    /**
     * Starts false so that the first pre-draw collapse actually runs.
     */
    private boolean collapsed;

    public NumberPicker(Context context) {
        super(context);
        init(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen after inflation so that tvNumber exists before updateDisplayedNumber
        // writes to it.
        unbinder = ButterKnife.bind(this);
        updateDisplayedNumber();
    }

    private void init(Context context) {
        number = 0;
        inflate(context, R.layout.view_number_picker, this);
        if (isInEditMode()) {
            // The layout editor preview shows 4 instead of 0.
            number = 4;
        }
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the width is captured and the instant collapse
                // happens only once.
                getViewTreeObserver().removeOnPreDrawListener(this);
                width = getMeasuredWidth();
                animateCollapse(false);
                return true;
            }
        });
    }

    private boolean listenerSpecified() {
        return listener != null;
    }

    private void updateDisplayedNumber() {
        // The number is formatted with the device's default locale.
        tvNumber.setText(String.format(Locale.getDefault(), "%d", number));
        if (listenerSpecified()) {
            // Called on every display update, including after setNumber.
            listener.onNumberChanged(number);
        }
    }

    public void setNumber(int number) {
        this.number = number;
        // Positive values expand the picker; animateExpand does nothing if it is already expanded.
        if (number > 0) {
            animateExpand(true);
        }
        updateDisplayedNumber();
    }

    public int getNumber() {
        return number;
    }

    public void setListener(NumberChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Sends the remove and add button ids to decrement and increment; any other id is ignored.
        switch (v.getId()) {
            case R.id.ib_remove:
                decrement();
                break;
            case R.id.ib_add:
                increment();
                break;
        }
    }

    @OnClick(R.id.ib_add)
    void increment() {
        // Expands only when the count crosses from 0 to 1; going from 1 to 2 changes only the
        // label.
        if(++number == 1) {
            animateExpand(true);
        }
        updateDisplayedNumber();
    }

    @OnClick(R.id.ib_remove)
    void decrement() {
        // For example, going from 1 to 0 collapses the picker, and the collapsed guard stops
        // further decrements from animating again.
        if(--number < 1) {
            animateCollapse(true);
        }
        updateDisplayedNumber();
    }

    private void animateCollapse(boolean showAnimation) {
        if (!collapsed) {
            animateWidthResizing(false, showAnimation);
            animateRemoveButton(false, showAnimation);
            animateNumberTextView(false, showAnimation);
        }
    }

    private void animateExpand(boolean showAnimation) {
        if (collapsed) {
            // The width change always animates, even when showAnimation is false; only the remove
            // button and the label follow the flag.
            animateWidthResizing(true, true);
            animateRemoveButton(true, showAnimation);
            animateNumberTextView(true, showAnimation);
            // The resize leaves a fixed pixel width. Going back to wrap content lets the view grow
            // when the label widens, for example from 9 to 10.
            restoreWrapContentWidth();
        }
    }

    private void restoreWrapContentWidth() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }, RESTORE_WRAP_CONTENT_DELAY);
    }

    private void animateWidthResizing(boolean expand, boolean needAnimation) {
        // The target width is the stored full width when expanding and the add button's width when
        // collapsing.
        Animation anim = new ResizeWidthAnimation(this, expand ? this.width : this.ibAdd.getMeasuredWidth());
        anim.setDuration(needAnimation ? ANIM_DURATION : 0);
        this.startAnimation(anim);
        // The flag is set when the animation starts, not when it ends, so the guards work during
        // the animation.
        collapsed = !expand;
    }

    private void animateRemoveButton(boolean expand, boolean showAnimation) {
        // The remove button slides left by the full width minus the add button's width; for
        // example, 300 and 100 give -200.
        ViewCompat.animate(ibRemove)
                .alpha(expand ? 1 : 0)
                .translationX(expand ? 0 : -width + ibAdd.getMeasuredWidth())
                .setDuration(showAnimation ? ANIM_DURATION : 0)
                .start();
        // A collapsed remove button cannot take clicks.
        ibRemove.setClickable(expand);
    }

    private void animateNumberTextView(boolean expand, boolean showAnimation) {
        // The label slides left by its own measured width while fading out.
        ViewCompat.animate(tvNumber)
                .alpha(expand ? 1 : 0)
                .translationX(expand ? 0 : -tvNumber.getMeasuredWidth())
                .setDuration(showAnimation ? ANIM_DURATION : 0)
                .start();
    }

    public interface NumberChangedListener {
        void onNumberChanged(int number);
    }

    /**
     * On each frame, sets the view's width by linear interpolation from the width it had when
     * created to the target. For example, from 300 to 100 at time 0.5 it sets 200, then requests a
     * new layout.
     */
    private class ResizeWidthAnimation extends Animation {
        private int mWidth;
        private int mStartWidth;
        private View mView;

        private ResizeWidthAnimation(View view, int width) {
            mView = view;
            mWidth = width;
            mStartWidth = view.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newWidth = mStartWidth + (int) ((mWidth - mStartWidth) * interpolatedTime);
            mView.getLayoutParams().width = newWidth;
            mView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Reports that the animation changes the view's bounds.
            return true;
        }
    }
}
