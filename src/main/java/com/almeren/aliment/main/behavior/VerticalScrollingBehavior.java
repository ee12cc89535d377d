/*
 * Base CoordinatorLayout behavior that accepts only vertical nested scrolls. It passes scroll,
 * pre-scroll and fling events to subclasses with the direction already worked out. Pre-scrolls and
 * flings share one remembered direction. Over-scrolls keep their own direction and a running sum
 * of unconsumed distance, which restarts whenever that direction flips. Both directions start at
 * SCROLL_NONE and stay there until the first non-zero step.
 */
package com.almeren.aliment.main.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Takes vertical nested scrolls only and turns them into a ScrollDirection: a positive dy (or
 * velocity) is SCROLL_DIRECTION_UP, a negative one SCROLL_DIRECTION_DOWN; a zero step keeps the
 * last direction. Subclasses react through the three abstract callbacks.
 */
public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Unconsumed distance summed since the over-scroll direction last changed.
     */
    private int totalDyUnconsumed = 0;
    /**
     * Direction of the last non-zero unconsumed step. It is kept apart from scrollDirection so
     * over-scrolling at the end of a list is tracked on its own.
     */
    private int overScrollDirection = ScrollDirection.SCROLL_NONE;
    /**
     * Shared by pre-scroll and fling, so a fling with zero vertical velocity keeps the direction
     * of the drag before it.
     */
    private int scrollDirection = ScrollDirection.SCROLL_NONE;

    public VerticalScrollingBehavior() {
        super();
    }

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void onNestedVerticalOverScroll(CoordinatorLayout coordinatorLayout, V child,
                                                    int direction, int currentOverScroll, int totalOverScroll);

    public abstract void onDirectionNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target,
                                                    int dx, int dy, int[] consumed, int scrollDirection);

    protected abstract boolean onNestedDirectionFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                                      float velocityX, float velocityY, int scrollDirection);

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // Returning false for a horizontal scroll means the other nested callbacks never reach
        // this behavior for it.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Example: unconsumed steps of 5, 7 and then -3 make the total 5, then 12, then reset it
        // and make it -3 as the direction turns DOWN. A zero step keeps the direction and adds
        // nothing.
        int direction = directionOf(dyUnconsumed, overScrollDirection);
        if (direction != overScrollDirection) {
            overScrollDirection = direction;
            totalDyUnconsumed = 0;
        }
        totalDyUnconsumed += dyUnconsumed;
        // The fourth argument is this step's consumed distance; the fifth is the running
        // unconsumed total.
        onNestedVerticalOverScroll(coordinatorLayout, child, overScrollDirection, dyConsumed, totalDyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                  int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Updated before the callback, so the subclass sees the direction of this very step.
        scrollDirection = directionOf(dy, scrollDirection);
        onDirectionNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, scrollDirection);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX,
                                 float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // Only the sign of velocityY matters here; the velocities themselves are passed on to the
        // subclass unchanged.
        scrollDirection = directionOf(Math.signum(velocityY), scrollDirection);
        // The subclass's answer is returned as whether the fling was consumed; the result of super
        // is discarded.
        return onNestedDirectionFling(coordinatorLayout, child, target, velocityX, velocityY, scrollDirection);
    }

    /**
     * Takes a float so both int deltas and velocity signs fit. Exactly zero returns previous.
     */
    private static int directionOf(float delta, int previous) {
        if (delta > 0) {
            return ScrollDirection.SCROLL_DIRECTION_UP;
        } else if (delta < 0) {
            return ScrollDirection.SCROLL_DIRECTION_DOWN;
        }
        return previous;
    }
}
