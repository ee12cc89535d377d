/*
 * A two-tab strip that turns tab choices into EventBus events for active or completed orders. Tabs
 * are inserted at indexes equal to the OrderStates values, so a tab's position is its state. The
 * listener maps that position to a ShowActiveOrdersEvent or a ShowCompletedOrdersEvent.
 * Reselecting a tab posts its event again, and reset selects the active tab.
 */
package com.almeren.aliment.main;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.almeren.aliment.R;
import com.almeren.aliment.events.ShowActiveOrdersEvent;
import com.almeren.aliment.events.ShowCompletedOrdersEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

public final class OrdersStateSwitcher extends TabLayout {

    /**
     * Source-only constants that double as tab indexes; addTabs, reset and handleOrdersStateChange
     * rely on them matching the insertion order.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface OrderStates {
        int STATE_ACTIVE = 0;
        int STATE_COMPLETED = 1;
    }

    private static final int TITLE_ACTIVE_ORDERS = R.string.active_orders;
    private static final int TITLE_PREVIOUS_ORDERS = R.string.previous_orders;

    public OrdersStateSwitcher(Context context) {
        super(context);
        init();
    }

    public OrdersStateSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrdersStateSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // init tabs
    private void init() {
        addTabs();
        // Field initializers run before the constructor body, so tabSelectedListener is already
        // set here; attaching it after addTabs keeps any selection made while adding tabs from
        // posting events.
        addOnTabSelectedListener(tabSelectedListener);
    }

    // add tabs to the UI
    private void addTabs() {
        addTab(createTab(TITLE_ACTIVE_ORDERS), OrderStates.STATE_ACTIVE);
        addTab(createTab(TITLE_PREVIOUS_ORDERS), OrderStates.STATE_COMPLETED);
    }

    // create common tab
    private Tab createTab(int titleRes) {
        Tab tab = newTab();
        tab.setText(titleRes);
        return tab;
    }

    // reset tabs to the first
    public void reset() {
        // When the active tab is already selected, select() goes through onTabReselected, so the
        // active-orders event is posted either way.
        Tab tab = getTabAt(OrderStates.STATE_ACTIVE);
        if (tab == null) {
            throw new IllegalArgumentException("There is no tab for active orders state!");
        }
        tab.select();
    }

    // handle tab changes, sending corresponding events to EventBus
    private void handleOrdersStateChange(@OrderStates int orderState) {
        // Any position other than STATE_COMPLETED falls back to active orders.
        switch (orderState) {
            case OrderStates.STATE_COMPLETED:
                showCompletedOrders();
                break;
            case OrderStates.STATE_ACTIVE:
            default:
                showActiveOrders();
        }
    }

    // show current view
    public void show() {
        setVisibility(VISIBLE);
    }

    // hide current view
    public void hide() {
        // GONE also frees the layout space, unlike INVISIBLE.
        setVisibility(GONE);
    }

    // tab listener
    private OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(Tab tab) {
            int position = tab.getPosition();
            handleOrdersStateChange(position);
        }

        @Override
        public void onTabUnselected(Tab tab) { }

        // Handled like a selection, so tapping the current tab or calling reset posts its event
        // again.
        @Override
        public void onTabReselected(Tab tab) {
            int position = tab.getPosition();
            handleOrdersStateChange(position);
        }
    };

    // send event to show active orders
    private void showActiveOrders() {
        EventBus.getDefault().post(new ShowActiveOrdersEvent());
    }

    // send event to show completed orders
    private void showCompletedOrders() {
        EventBus.getDefault().post(new ShowCompletedOrdersEvent());
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

}
