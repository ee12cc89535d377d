/*
 * CoordinatorLayout behavior that slides a bottom container, holding the bottom_navigation and
 * button_pay views, down on upward scrolls and flings and back on downward ones. onLayoutChild
 * caches the container and both subviews, and handleDirection and the show and hide paths rely on
 * them, so those paths need a finished layout first. The hidden flag stops repeated scroll events
 * from restarting animations. Each stopped nested scroll schedules a delayed show. enable and
 * disable switch the whole mechanism and force a full show or hide on the way.
 */
package com.almeren.aliment.main.behavior;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.almeren.aliment.R;
import com.almeren.aliment.utils.NavigationUtil;

/**
 * For manage bottom navigation with Behavior and animate view on scroll up and down
 */
public final class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {

    /**
     * Milliseconds to wait after a nested scroll stops before showing the container again.
     */
    private static final int SHOW_DELAY = 1500;
    public static final String TAG = BottomNavigationBehavior.class.getSimpleName();
    private static final Interpolator INTERPOLATOR = new LinearOutSlowInInterpolator();
    /**
     * Created once for the first child passed and then reused; later animations cancel it rather
     * than build a new one.
     */
    private ViewPropertyAnimatorCompat mTranslationAnimator;

    private boolean hidden = false;
    private boolean isEnabled = true;
    /**
     * Bound to the Looper of the thread that constructs the behavior; runnableShow is posted on
     * it.
     */
    private Handler handler = new Handler();
    private View child;
    private View bottomNavigation;
    private View payButton;

    public BottomNavigationBehavior() {
        super();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        boolean layoutChild = super.onLayoutChild(parent, child, layoutDirection);
        if (child != null) {
            this.child = child;
            bottomNavigation = child.findViewById(R.id.bottom_navigation);
            payButton = child.findViewById(R.id.button_pay);
        }
        return layoutChild;
    }

    @Override
    public void onNestedVerticalOverScroll(CoordinatorLayout coordinatorLayout, V child,
                                           int direction, int currentOverScroll, int totalOverScroll) {
    }

    @Override
    public void onDirectionNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target,
                                           int dx, int dy, int[] consumed, int scrollDirection) {
        if (isEnabled)
            handleDirection(child, scrollDirection, false);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // Each stopped scroll posts a show, and show() does nothing unless the behavior is enabled
        // and hidden.
        handler.postDelayed(runnableShow, SHOW_DELAY);
    }

    private Runnable runnableShow = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    /**
     * Only down while hidden or up while shown acts; SCROLL_NONE and repeated directions fall
     * through. Example: child height 200, bottom_navigation height 56, pay button visible, not
     * fullSize: offset = 200 − 56 = 144. With a software navigation bar on Lollipop or later and a
     * navigation_bar_height of 48, it becomes 96. With the pay button hidden nothing is
     * subtracted, so the offset is 200.
     */
    private <V extends View> void handleDirection(V child, int scrollDirection, boolean fullSize) {
        boolean isPayButtonHidden = payButton.getVisibility() != View.VISIBLE;
        if (scrollDirection == ScrollDirection.SCROLL_DIRECTION_DOWN && hidden) {
            hidden = false;
            animateOffset(child, 0, fullSize);
        } else if (scrollDirection == ScrollDirection.SCROLL_DIRECTION_UP && !hidden) {
            hidden = true;
            int offset = child.getHeight();
            if (!fullSize) {
                offset -= isPayButtonHidden ? 0 : bottomNavigation.getHeight();
            }
            if (!isPayButtonHidden && lollipopOrHigher() && NavigationUtil.hasSoftwareNavigation(child.getContext())) {
                offset -= child.getResources().getDimensionPixelOffset(R.dimen.navigation_bar_height);
            }
            animateOffset(child, offset, fullSize);
        }
    }

    private boolean lollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected boolean onNestedDirectionFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                             float velocityX, float velocityY, int scrollDirection) {
        if (isEnabled)
            handleDirection(child, scrollDirection, false);
        return true;
    }

    /**
     * Cancels any running translation before starting the new target, so the latest direction
     * wins; fullsize also fades the whole container, and bottom_navigation fades in every case.
     */
    private <V extends View> void animateOffset(final V child, final int offset, boolean fullsize) {
        ensureOrCancelAnimator(child);
        mTranslationAnimator.translationY(offset)
                .start();
        if (fullsize)
            animateHolder(offset);
        animateBottomNavigationView(offset);
    }

    private void animateHolder(final int offset) {
        if (child != null) {
            // Any positive offset fades to transparent, while an offset of zero fades back to
            // opaque.
            final int alpha = offset > 0 ? 0 : 1;
            ViewCompat.animate(child)
                    .alpha(alpha)
                    .setDuration(200)
                    .start();
        }
    }

    private void animateBottomNavigationView(final int offset) {
        if (bottomNavigation != null) {
            final int alpha = offset > 0 ? 0 : 1;
            ViewCompat.animate(bottomNavigation)
                    .alpha(alpha)
                    .setDuration(200)
                    .start();
        }
    }

    private <V extends View> void ensureOrCancelAnimator(V child) {
        if (mTranslationAnimator == null) {
            mTranslationAnimator = ViewCompat.animate(child);
            mTranslationAnimator.setDuration(100);
            mTranslationAnimator.setInterpolator(INTERPOLATOR);
        } else {
            mTranslationAnimator.cancel();
        }
    }

    /**
     * Reaches the behavior through the view's CoordinatorLayout params and throws
     * IllegalArgumentException when the view is not in a CoordinatorLayout or has another
     * behavior.
     */
    public static <V extends View> BottomNavigationBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomNavigationBehavior)) {
            throw new IllegalArgumentException(
                    "The view is not associated with bottomNavigationBehavior");
        }
        //noinspection unchecked
        return (BottomNavigationBehavior<V>) behavior;
    }

    public void enable() {
        // The flag is set before show() because show() acts only while enabled.
        isEnabled = true;
        show();
    }

    public void disable() {
        // hide() runs before the flag is cleared, because it does nothing once disabled.
        hide();
        isEnabled = false;
    }

    private void hide() {
        if (isEnabled && !hidden)
            handleDirection(child, ScrollDirection.SCROLL_DIRECTION_UP, true);
    }

    private void show() {
        if (isEnabled && hidden)
            handleDirection(child, ScrollDirection.SCROLL_DIRECTION_DOWN, true);
    }

}
