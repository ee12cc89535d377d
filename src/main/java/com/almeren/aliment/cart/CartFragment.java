/*
 * Shows the user's cart and collects a delivery place, a day and a phone number, then hands them
 * to the host activity when a payment event arrives. setupContent binds the panels and the list.
 * onViewCreated creates a presenter that loads the items and the holiday period, and the presenter
 * answers through the CartView methods to toggle progress, fill the adapter and store the
 * workplace name and holiday period. Amount edits from the adapter go to the presenter, and a
 * successful write makes the fragment reload the cart without the progress bar. onDestroyView
 * releases the presenter before unbinding the views, so async results that arrive late are
 * dropped.
 */
package com.almeren.aliment.cart;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.almeren.aliment.R;
import com.almeren.aliment.departments.DepartmentsPanel;
import com.almeren.aliment.empty.EmptyStateFragment;
import com.almeren.aliment.events.PerformPaymentEvent;
import com.almeren.aliment.phone.PhonePanel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CartFragment extends Fragment implements DeliveryDayPanel.Callback,
        CartView,
        CartAdapter.CartItemUpdateListener {
    @BindView(R.id.pv_delivery_day)
    DeliveryDayPanel deliveryDayPanel;
    @BindView(R.id.pv_delivery_place)
    DepartmentsPanel deliveryPlacePanel;
    @BindView(R.id.pv_phone_number)
    PhonePanel phonePanel;
    @BindView(R.id.content)
    ViewGroup content;
    @BindView(R.id.pb_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.rv_cart)
    RecyclerView cart;
    /**
     * A new presenter is created each time the view is created and is released in onDestroyView.
     */
    private CartPresenter presenter;
    private CartAdapter adapter;
    private Unbinder unbinder;
    private CartFragmentInteractionListener listener;
    /**
     * Set by the presenter once the workplace read succeeds. It stays null until then and is
     * passed to the host as it is.
     */
    private String workplaceName;
    /**
     * Null until the holiday read returns; while it is null, the payment check skips the holiday
     * test.
     */
    private HolidayPeriod holidayPeriod;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host makes attach fail with a
        // RuntimeException.
        if (context instanceof CartFragmentInteractionListener) {
            listener = (CartFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement CartFragmentInteractionListener!");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only between start and stop, so payment events posted while
        // it is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPerformPaymentEvent(PerformPaymentEvent event) {
        // The checks run in this order and stop at the first failure: place, day, phone, then
        // holiday. Each failure shows a toast and passes the red colour resource to that panel's
        // title.
        if (deliveryPlacePanel.isEmpty()) {
            Toast.makeText(getContext(), R.string.set_delivery_place, Toast.LENGTH_LONG).show();
            deliveryPlacePanel.setTitleTextColor(R.color.colorRed87);
        } else if (deliveryDayPanel.isEmpty()) {
            Toast.makeText(getContext(), R.string.set_delivery_day, Toast.LENGTH_LONG).show();
            deliveryDayPanel.setTitleTextColor(R.color.colorRed87);
        } else if (phonePanel.isEmpty()) {
            Toast.makeText(getContext(), R.string.set_phone_number, Toast.LENGTH_LONG).show();
            phonePanel.setTitleTextColor(R.color.colorRed87);
        } else if (holidayPeriod != null &&
                holidayPeriod.isHolidayPeriod((long) deliveryDayPanel.getDeliveryDayTimeStamp())
                ) {
            Toast.makeText(getContext(), R.string.holiday_alert, Toast.LENGTH_LONG).show();
            deliveryDayPanel.setTitleTextColor(R.color.colorRed87);
            // A day inside the holiday period is cleared from the panel, so the user has to pick
            // again.
            deliveryDayPanel.reset();
        } else {
            // Reached only when every check passes; deliveryDay is the panel's timestamp as a
            // double.
            listener.onPaymentParametersReady(workplaceName,
                    deliveryPlacePanel.getActiveDepartmentName(),
                    deliveryPlacePanel.getActiveDepartmentId(),
                    deliveryDayPanel.getDeliveryDayTimeStamp());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment would not get onPrepareOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu must already hold mi_clean, because findItem returns null for an id it lacks.
        showMenuCleanButton(menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mi_clean) {
            // Cleaning runs asynchronously, and the list refreshes only after the presenter
            // reports success through cartUpdated.
            tryToCleanCart();
        }
        // The result of super is returned even when the clean item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupContent(inflater.inflate(R.layout.fragment_cart, container, false));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter builds its own interactor, so the cart reference is prepared again after
        // the view is recreated.
        presenter = new CartPresenterImpl(this);
        // true shows the progress bar first; cartUpdated passes false to reload without it.
        presenter.loadItems(true);
        presenter.loadHolidayPeriod();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release must come before unbind: once the presenter's view is null it drops every
        // callback, so no result touches the cleared bindings.
        presenter.release();
        deliveryPlacePanel.release();
        phonePanel.release();
        unbinder.unbind();
    }

    private View setupContent(View view) {
        // Binding must happen before any view field is used below; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        enableAnimationForLayoutChanges();
        adapter = new CartAdapter(this);
        cart.addItemDecoration(new CartItemsDecoration(getContext()));
        cart.setLayoutManager(new LinearLayoutManager(getContext()));
        cart.setAdapter(adapter);
        // Content stays hidden until hideProgress or hideEmptyStateFragment makes it visible.
        content.setVisibility(View.INVISIBLE);
        deliveryDayPanel.setCallback(this);

        // Collapsing the phone panel hides the soft keyboard.
        phonePanel.setOnCollapseAction(new Runnable() {
            @Override
            public void run() {
                closeKeyboard(getContext());
            }
        });
        return view;
    }

    @Override
    public void onItemAmountUpdated(String mealId, int amount) {
        // The server write is async. The total is reported at once from the adapter's current
        // data, and again from the reloaded list after the write succeeds.
        presenter.updateAmount(mealId, amount);
        listener.onOrderAmountChanged(adapter.calcAmount());
    }

    @Override
    public void showProgress() {
        // Any empty-state fragment is removed so that the spinner shows on its own.
        hideEmptyStateFragment();
        content.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        content.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleUserId(String uid) {
        // Both panels receive the uid only after the cart reference is ready.
        deliveryPlacePanel.setupForUser(uid);
        phonePanel.setupForUser(uid);
    }

    @Override
    public void showCartItems(List<CartItem> items) {
        adapter.updateData(items);
        // The host's total is refreshed on every load, including an empty one.
        listener.onOrderAmountChanged(adapter.calcAmount());
        if (items.isEmpty()) {
            showEmptyStateFragment();
        } else {
            hideEmptyStateFragment();
        }
    }

    @Override
    public void saveWorkplaceName(String workplaceName) {
        this.workplaceName = workplaceName;
    }

    @Override
    public void setHolidayPeriod(HolidayPeriod holidayPeriod) {
        this.holidayPeriod = holidayPeriod;
    }

    @Override
    public void cartUpdated() {
        // Runs after a successful amount change or clean; false keeps the progress bar hidden
        // during the reload.
        presenter.loadItems(false);
    }

    @TargetApi(VERSION_CODES.JELLY_BEAN)
    private void enableAnimationForLayoutChanges() {
        // Relies on content having a LayoutTransition from its layout, since getLayoutTransition
        // returns null otherwise.
        content.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    private void showMenuCleanButton(Menu menu) {
        menu.findItem(R.id.mi_clean).setVisible(true);
    }

    private void tryToCleanCart() {
        presenter.clean();
    }

    @Override
    public void showDialog(DatePickerDialog dialog, String tag) {
        // The dialog is shown through the activity's platform FragmentManager, not through the
        // support or child manager.
        dialog.show(getActivity().getFragmentManager(), tag);
    }

    @Override
    public void showAlert(AlertDialog dialog) {
        dialog.show();
    }

    private void showEmptyStateFragment() {
        content.setVisibility(View.GONE);
        // Each call pushes one back-stack entry. commitAllowingStateLoss keeps the commit from
        // throwing when a load finishes after the state has been saved.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, EmptyStateFragment.emptyCartInstance())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void hideEmptyStateFragment() {
        content.setVisibility(View.VISIBLE);
        FragmentManager fm = getChildFragmentManager();

        // Popping only when an entry exists makes this call harmless when no empty state is shown,
        // e.g. from showProgress. Every entry goes, since each empty load pushed one.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void closeKeyboard(Context context) {
        // Uses the root view's window token; if the fragment's view is already gone, nothing is
        // hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getView();
        if(view != null) {
            imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
        }
    }
}
