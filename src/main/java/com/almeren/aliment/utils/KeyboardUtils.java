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
                // Acts only once per opening, so later layout passes with the keyboard open
                // neither add padding again nor repeat the callback. Below Lollipop the padding
                // never changes, so the flag, not the padding, tells the keyboard is open.
                if (!mKeyboardShown) {
                    mKeyboardShown = true;
                    if (mListener != null) mListener.onKeyboardShown();
                    if (isLollipopOrHigher())
                        mContentView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom + diff);
                }
            } else {
                // The flag means the shown branch ran, so this restores the padding exactly once.
                if (mKeyboardShown) {
                    mKeyboardShown = false;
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
    private boolean mKeyboardShown;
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
        // Removed first (the constructor registered it), so it is registered once and disable
        // takes it off.
        mDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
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
