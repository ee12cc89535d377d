/*
 * A tab strip with three custom-view tabs (menu, cart and orders) is added in that order, so each
 * tab's position equals its button constant. Selection and reselection both go through one
 * handler. That handler turns the position into a call on the ButtonsClickListener, if one is set.
 * The public click methods select tabs by the same positions, so they reach the listener too. The
 * cart tab's BadgeUpdater is kept while its view is built, and updateBadge writes to it.
 */
package com.almeren.aliment.main;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class BottomNavigation extends TabLayout {

    @SuppressWarnings("unused")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BottomNavigationButtons.MENU_BUTTON,
            BottomNavigationButtons.CART_BUTTON,
            BottomNavigationButtons.ORDERS_BUTTON})
    private @interface BottomNavigationButtons {
        // These values double as tab positions: addTabs adds the tabs in this order, and getTabAt
        // and getPosition are read against them.
        int MENU_BUTTON = 0;
        int CART_BUTTON = 1;
        int ORDERS_BUTTON = 2;
    }

    public interface ButtonsClickListener {
        void onMenuButtonPressed();

        void onCartButtonPressed();

        void onDeliveryButtonPressed();
    }

    /**
     * Null until setButtonsClickListener is called; while null, selections change the tab but
     * notify nobody.
     */
    private ButtonsClickListener buttonsClickListener;
    /**
     * Set while the cart tab's view is built during construction, so it is non-null before any
     * public method can run.
     */
    private BottomNavigationButton.BadgeUpdater badgeUpdater;

    public BottomNavigation(Context context) {
        super(context);
        init();
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTabs();

        // TabLayout selects the first tab added to it before this listener exists, so the first
        // clickMenuButton arrives as a reselect. Handling reselect like select is what lets that
        // call, or a second press on the current tab, reach the listener.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (buttonsClickListenerSpecified())
                    handleBottomNavigationTabSelection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                if (buttonsClickListenerSpecified())
                    handleBottomNavigationTabSelection(tab.getPosition());
            }
        });
    }

    // Create tabs manually, populate with custom views
    private void addTabs() {
        addTab(createTabForButton(BottomNavigationButtons.MENU_BUTTON));
        addTab(createTabForButton(BottomNavigationButtons.CART_BUTTON));
        addTab(createTabForButton(BottomNavigationButtons.ORDERS_BUTTON));
    }

    private Tab createTabForButton(@BottomNavigationButtons int button) {
        Tab tab = newTab();
        tab.setCustomView(createViewForButton(button));
        return tab;
    }

    private View createViewForButton(@BottomNavigationButtons int buttonType) {
        BottomNavigationButton button;
        switch (buttonType) {
            case BottomNavigationButtons.MENU_BUTTON:
                button = BottomNavigationButton.menuButton(getContext());
                break;

            case BottomNavigationButtons.CART_BUTTON:
                button = BottomNavigationButton.cartButton(getContext());
                badgeUpdater = button.getBadgeUpdater();
                break;

            // Covers ORDERS_BUTTON and any other value, so an unknown constant yields an orders
            // button instead of failing.
            default:
                button = BottomNavigationButton.ordersButton(getContext());
                break;
        }
        return button;
    }

    private void handleBottomNavigationTabSelection(int position) {
        // Positions outside 0..2 fall through without calling the listener.
        switch (position) {
            case BottomNavigationButtons.MENU_BUTTON:
                buttonsClickListener.onMenuButtonPressed();
                break;

            case BottomNavigationButtons.CART_BUTTON:
                buttonsClickListener.onCartButtonPressed();
                break;

            case BottomNavigationButtons.ORDERS_BUTTON:
                buttonsClickListener.onDeliveryButtonPressed();
                break;
        }
    }

    public void clickMenuButton() {
        clickButton(BottomNavigationButtons.MENU_BUTTON);
    }

    public void clickCartButton() {
        clickButton(BottomNavigationButtons.CART_BUTTON);
    }

    public void clickOrdersButton() {
        clickButton(BottomNavigationButtons.ORDERS_BUTTON);
    }

    /**
     * getTabAt gives null for a position with no tab, which becomes an exception here. select()
     * then fires onTabSelected or onTabReselected above.
     */
    private void clickButton(@BottomNavigationButtons int button) {
        Tab tab = getTabAt(button);
        if (tab == null) {
            throw new IllegalArgumentException("There is no tab for " + button + " button!");
        }
        tab.select();
    }

    public void setButtonsClickListener(ButtonsClickListener listener) {
        this.buttonsClickListener = listener;
    }

    private boolean buttonsClickListenerSpecified() {
        return buttonsClickListener != null;
    }

    /**
     * The text is written even for zero or negative sizes, before hiding. Example: 3 writes "3"
     * and shows the badge. With 0, "0" is written; if the cart tab is selected,
     * onCartButtonPressed runs again so the cart screen is rebuilt, and then the badge is hidden.
     */
    public void updateBadge(int newSize) {
        badgeUpdater.update(String.valueOf(newSize));

        if (newSize > 0)
            showBadge();
        else {
            if (cartButtonSelected() && buttonsClickListenerSpecified())
                buttonsClickListener.onCartButtonPressed();
            hideBadge();
        }
    }

    private boolean cartButtonSelected() {
        return (getSelectedTabPosition() == BottomNavigationButtons.CART_BUTTON);
    }

    private void hideBadge() {
        badgeUpdater.hide();
    }

    private void showBadge() {
        badgeUpdater.show();
    }
}
