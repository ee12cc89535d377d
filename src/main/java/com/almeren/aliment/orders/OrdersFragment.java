/*
 * Shows the user's active or completed orders in a list, with a progress bar while a load runs.
 * onCreateView binds the views and adapter. After that, onViewCreated creates the presenter, asks
 * it for the delivering time and loads active orders. While the fragment is resumed, EventBus
 * events switch between the two lists. An empty result puts an empty-state child fragment on the
 * back stack, and every load pops it first.
 */
package com.almeren.aliment.orders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almeren.aliment.R;
import com.almeren.aliment.empty.EmptyStateFragment;
import com.almeren.aliment.events.ShowActiveOrdersEvent;
import com.almeren.aliment.events.ShowCompletedOrdersEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class OrdersFragment extends Fragment implements OrdersView {

    public static final String TAG = OrdersFragment.class.getSimpleName();

    @BindView(R.id.rv_orders) RecyclerView orders;
    @BindView(R.id.pb_progress) ProgressBar progressBar;
    private OrdersPresenter presenter;
    private OrdersAdapter adapter;
    private Unbinder unbinder;
    /**
     * True while undelivered orders are shown. An empty result passes this flag to the empty-state
     * fragment.
     */
    private boolean active;

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so show-orders events posted while the
        // fragment is paused are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onShowActiveOrdersEvent(ShowActiveOrdersEvent event) {
        loadActiveOrders();
    }

    @Subscribe
    public void onShowCompletedOrdersEvent(ShowCompletedOrdersEvent event) {
        loadCompletedOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views and adapter must be bound here. onViewCreated's first load calls showProgress
        // right away, and that uses the bound progress bar and list.
        return setupContent(inflater.inflate(R.layout.fragment_delivery, container, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, release stops the presenter from forwarding late async results to this
        // view, whose bound fields are now stale.
        unbinder.unbind();
        presenter.release();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before any load, because loadActiveOrders and the event
        // handlers call it. Its constructor also creates the interactor.
        presenter = new OrdersPresenterImpl(this);
        presenter.getDeliveringTime();
        loadActiveOrders();
    }

    private View setupContent(View view) {
        unbinder = ButterKnife.bind(this, view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Lets the list measure its own height from its items when it sits in a wrap-content
        // parent.
        layoutManager.setAutoMeasureEnabled(true);
        orders.setLayoutManager(layoutManager);

        adapter = new OrdersAdapter();
        orders.setAdapter(adapter);

        return view;
    }

    @Override
    public void updateDeliveringTime(long time) {
        adapter.setDeliveringTime(time);
    }

    @Override
    public void showOrders(List<Order> orders) {
        adapter.updateData(orders);
        // The adapter gets the empty list too, which clears any rows left from the previous load
        // before the empty state covers the container.
        if (orders.isEmpty()) {
            showEmptyStateFragment();
        }
    }

    private void showEmptyStateFragment() {
        // The back stack entry gives hideEmptyStateFragment something to pop before the next load.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, EmptyStateFragment.emptyOrderInstance(active))
                .addToBackStack(null)
                .commit();
    }

    private void hideEmptyStateFragment() {
        FragmentManager fm = getChildFragmentManager();
        // With no entry on the back stack there is no empty state to remove, so nothing is popped.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        orders.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        orders.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    private void loadActiveOrders() {
        // The flag is set before loading, so an empty result that arrives later builds its empty
        // state for this list.
        active = true;
        hideEmptyStateFragment();
        // false asks for orders that are not yet delivered.
        presenter.loadOrders(false);
    }

    private void loadCompletedOrders() {
        active = false;
        hideEmptyStateFragment();
        presenter.loadOrders(true);
    }
}
