/*
 * A vertical button shows an icon, a label and a count badge, inflated from a layout whose child
 * views ButterKnife binds. The static factories store an icon resource and a label resource, which
 * are pushed into the views only when the button is attached to a window. Badge changes go through
 * a per-button BadgeUpdater, whose methods read the bound badge view at call time.
 */
package com.almeren.aliment.main;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almeren.aliment.R;

public final class BottomNavigationButton extends LinearLayout {

    public interface BadgeUpdater {
        void update(String badgeValue);

        void hide();

        void show();
    }

    /**
     * Created in init before binding; this works because its methods read the badge field only
     * when called, after bind has run.
     */
    private BadgeUpdater badgeUpdater;

    @BindView(R.id.bottom_navigation_icon)
    ImageView icon;
    @BindView(R.id.bottom_navigation_text)
    TextView text;
    @BindView(R.id.bottom_navigation_badge)
    TextView badge;

    /**
     * Zero until setIcon or setText is called. The factories set both before the button can be
     * attached, and onAttachedToWindow applies them.
     */
    @DrawableRes
    private int drawableRes;
    @StringRes
    private int textRes;

    public BottomNavigationButton(Context context) {
        super(context);
        init();
    }

    public BottomNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomNavigationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static BottomNavigationButton menuButton(Context context) {
        BottomNavigationButton button = new BottomNavigationButton(context);
        button.setIcon(R.drawable.ic_1_selector);
        button.setText(R.string.title_menu);
        return button;
    }

    public static BottomNavigationButton cartButton(Context context) {
        BottomNavigationButton button = new BottomNavigationButton(context);
        button.setIcon(R.drawable.ic_2_selector);
        button.setText(R.string.title_cart);
        return button;
    }

    public static BottomNavigationButton ordersButton(Context context) {
        BottomNavigationButton button = new BottomNavigationButton(context);
        button.setIcon(R.drawable.ic_3_selector);
        button.setText(R.string.title_orders);
        return button;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applied on every attach, so a detached and reattached button gets the same icon and
        // label again.
        icon.setImageResource(drawableRes);
        text.setText(textRes);
    }

    private void init() {
        // Inflating with this as root adds the layout's views as children. ButterKnife.bind at the
        // end needs them present to find the three ids.
        inflate(getContext(), R.layout.bottom_navigation_button, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Minimum width and padding come from dimension resources that getDimension converts to
        // whole pixels.
        setMinimumWidth(getDimension(R.dimen.bottom_navigation_button_min_width));
        int verticalPadding = getDimension(R.dimen.bottom_navigation_button_vertical_padding);
        int horizontalPadding = getDimension(R.dimen.bottom_navigation_button_horizontal_padding);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        badgeUpdater = createUpdater();
        ButterKnife.bind(this);
    }

    private int getDimension(@DimenRes int dimRes) {
        return getResources().getDimensionPixelSize(dimRes);
    }

    private BadgeUpdater createUpdater() {
        return new BadgeUpdater() {
            @Override
            public void update(String text) {
                badge.setText(text);
            }

            @Override
            public void hide() {
                // INVISIBLE keeps the badge's space in the layout, so hiding it does not shift the
                // icon or label.
                badge.setVisibility(INVISIBLE);
            }

            @Override
            public void show() {
                badge.setVisibility(VISIBLE);
            }
        };
    }

    private void setIcon(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
    }

    private void setText(@StringRes int textRes) {
        this.textRes = textRes;
    }

    /**
     * Returns the same instance on each call; BottomNavigation keeps the one from the cart button.
     */
    public BadgeUpdater getBadgeUpdater() {
        return badgeUpdater;
    }
}
