package com.almeren.aliment.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtils {

    public static final String TAG = KeyboardUtils.class.getSimpleName();
    /**
     * Treats any gap between the screen height and the bottom of the visible frame as the keyboard
     * being open. For example, heightPixels 1920 with r.bottom 1120 gives diff 800, so bottom
     * padding becomes the original value plus 800.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(r);
            int height = mDecorView.getContext().getResources().getDisplayMetrics().heightPixels;
            int diff = height - r.bottom;
            if (diff != 0) {
                // Acts only while padding still equals the captured value, so later layout passes
                // with the keyboard open neither add padding again nor repeat the callback.
                if (mContentView.getPaddingBottom() == mPaddingBottom) {
                    if (mListener != null) mListener.onKeyboardShown();
                    if (isLollipopOrHigher())
                        mContentView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom + diff);
                }
            } else {
                // Padding above the original means the shown branch ran, so this restores it
                // exactly once.
                if (mContentView.getPaddingBottom() > mPaddingBottom) {
                    if (mListener != null) mListener.onKeyboardHidden();
                    if (isLollipopOrHigher())
                        mContentView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
                }
            }
        }
    };
    private View mContentView;
    private View mDecorView;
    private KeyboardListener mListener;
    private int mPaddingTop;
    private int mPaddingBottom;
    private int mPaddingLeft;
    private int mPaddingRight;

    /**
     * Captures the content view's current padding as the baseline for every later adjustment. This
     * constructor already registers the layout listener.
     */
    public KeyboardUtils(Activity act, View contentView) {
        mDecorView = act.getWindow().getDecorView();
        mContentView = contentView;
        mPaddingTop = contentView.getPaddingTop();
        mPaddingBottom = contentView.getPaddingBottom();
        mPaddingLeft = contentView.getPaddingLeft();
        mPaddingRight = contentView.getPaddingRight();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void enable() {
        enable(null);
    }

    public void enable(KeyboardListener listener) {
        mListener = listener;
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void disable() {
        mListener = null;
        // removeOnGlobalLayoutListener exists from API 16 only. Below that the listener stays
        // registered and only the callback is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    private boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

}
