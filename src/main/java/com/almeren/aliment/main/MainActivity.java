/*
 * Hosts the menu, cart and orders screens, swapping a fresh fragment into the container each time
 * the bottom navigation reports a tab press. For each screen it adjusts the toolbar profile
 * button, the pay button and the orders switcher. Cart size arrives from the presenter through the
 * MainView callbacks and drives both the pay button badge and the navigation badge. While resumed,
 * it listens on the EventBus for expansion panel changes and on KeyboardUtils for the keyboard,
 * and both gate the bottom navigation behavior. Payment, meal details and profile screens are
 * started for a result, and the result picks the tab or the auth screen shown next.
 */
package com.almeren.aliment.main;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almeren.aliment.R;
import com.almeren.aliment.cart.CartFragment;
import com.almeren.aliment.cart.CartFragmentInteractionListener;
import com.almeren.aliment.events.ExpansionPanelStateChangeEvent;
import com.almeren.aliment.events.PerformPaymentEvent;
import com.almeren.aliment.main.behavior.BottomNavigationBehavior;
import com.almeren.aliment.menu.MenuFragment;
import com.almeren.aliment.menu.MenuFragmentInteractionListener;
import com.almeren.aliment.orders.OrdersFragment;
import com.almeren.aliment.router.ActivityRouter;
import com.almeren.aliment.router.RouterCallback;
import com.almeren.aliment.utils.KeyboardUtils;
import com.almeren.aliment.utils.NavigationUtil;
import com.almeren.aliment.views.IExpansionPanel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainActivity extends AppCompatActivity
        implements View.OnClickListener,
        KeyboardUtils.KeyboardListener,
        BottomNavigation.ButtonsClickListener,
        MainView,
        CartFragmentInteractionListener, MenuFragmentInteractionListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Badge pop-in length in milliseconds. The overshoot interpolator lets the scale pass 1.0
     * briefly before settling.
     */
    private static final int ANIM_DURATION = 200;
    private static final Interpolator INTERPOLATOR = new OvershootInterpolator();

    /**
     * Request codes tie each activity started for a result to its branch in onActivityResult.
     */
    private static final int REQUEST_PAYMENT = 512;
    private static final int REQUEST_ADD_MEAL = 513;
    private static final int REQUEST_LOGOUT = 514;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_navigation_holder)
    CardView bottomNavigationHolder;
    @BindView(R.id.bottom_navigation)
    BottomNavigation bottomNavigation;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.fragment_container)
    ViewGroup container;
    @BindView(R.id.orders_state_switcher)
    OrdersStateSwitcher ordersStateSwitcher;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.button_pay)
    View btnPay;
    @BindView(R.id.tv_button_badge)
    TextView tvBadge;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;

    /**
     * Built from the navigation holder in setUpBottomNavigationHolder. It is disabled while the
     * keyboard is up or any panel is expanded.
     */
    private BottomNavigationBehavior bottomNavigationBehavior;
    private KeyboardUtils keyboardUtils;

    /**
     * Holds one entry per expanded panel; the behavior is re-enabled only when it is empty.
     */
    private Stack<Integer> statesStack;
    private int cartSize;

    private MainPresenter presenter;

    @Override
    protected void onResume() {
        super.onResume();
        // Events and keyboard callbacks arrive only between onResume and onPause, matching the
        // unregister calls there.
        EventBus.getDefault().register(this);
        keyboardUtils.enable(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        keyboardUtils.disable();
    }

    /**
     * Delivered on the main thread because handling it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnExpansionPanelStateChanged(ExpansionPanelStateChangeEvent event) {
        handleNewState(event.newState);
    }

    /**
     * The stack counts open expansion panels. EXPANDED pushes and disables the bottom navigation
     * behavior, and any other state pops; a pop on an empty stack does nothing.
     */
    private void handleNewState(int newState) {
        if (newState == IExpansionPanel.ExpansionPanelStates.EXPANDED) {
            statesStack.push(newState);
            bottomNavigationBehavior.disable();
        } else {
            statesStack.pop();
        }

        if (statesStack.empty()) {
            bottomNavigationBehavior.enable();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initComponents, which uses the bound views.
        ButterKnife.bind(this);

        // initComponents ends by selecting the menu tab, so the menu fragment is set here, before
        // the presenter exists. keyboardUtils and statesStack are first read in onResume and later
        // callbacks, after onCreate finishes.
        initComponents();
        keyboardUtils = new KeyboardUtils(this, container);
        statesStack = new Stack<>();
        presenter = new MainPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clean_cart, menu);
        // The clean-cart item is inflated but kept hidden on this screen.
        menu.findItem(R.id.mi_clean).setVisible(false);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the pay button has this activity as its click listener, so any click here is a
        // payment request. It is posted as an event for whichever subscriber handles it.
        tryToPay();
    }

    @Override
    public void onKeyboardShown() {
        bottomNavigationBehavior.disable();
    }

    @Override
    public void onKeyboardHidden() {
        // Panels and the keyboard share the behavior switch: hiding the keyboard must not
        // re-enable it while a panel is still expanded.
        if (statesStack.empty())
            bottomNavigationBehavior.enable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK matters here. A successful payment jumps to the orders tab, an added meal
        // to the cart tab, and a profile result to the auth screen; any other combination is
        // ignored.
        if (requestCode == REQUEST_PAYMENT && resultCode == RESULT_OK) {
            bottomNavigation.clickOrdersButton();
        } else if (requestCode == REQUEST_ADD_MEAL && resultCode == RESULT_OK) {
            bottomNavigation.clickCartButton();
        } else if (requestCode == REQUEST_LOGOUT && resultCode == RESULT_OK) {
            startAuthActivity();
        }
    }

    @Override
    public void onMenuButtonPressed() {
        ordersStateSwitcher.hide();
        displayPayButton(false);
        displayProfileButton(true);
        setFragment(new MenuFragment());
    }

    /**
     * The pay button is left as it is; its visibility follows onOrderAmountChanged and
     * updateCartSize.
     */
    @Override
    public void onCartButtonPressed() {
        ordersStateSwitcher.hide();
        displayProfileButton(false);
        setFragment(new CartFragment());
    }

    @Override
    public void onDeliveryButtonPressed() {
        // Reset comes before show so the switcher opens from its initial state each time orders is
        // entered.
        ordersStateSwitcher.reset();
        ordersStateSwitcher.show();
        displayPayButton(false);
        displayProfileButton(false);
        setFragment(new OrdersFragment());
    }

    @Override
    public void updateCartSize(int size) {
        // Example: size 2 sets both badges to 2 and leaves the pay button alone. Size 0 shows 0 on
        // the pay badge, hides the navigation badge (reloading the cart if its tab is open) and
        // hides the pay button.
        cartSize = size;
        updatePayButtonBadge(cartSize);
        bottomNavigation.updateBadge(cartSize);

        if (cartSize < 1)
            displayPayButton(false);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onPaymentParametersReady(final String workplaceName,
                                         final String deliveryPlaceName,
                                         final String deliveryPlaceId,
                                         final double deliveryDay) {
        // The four payment values travel as intent extras. A successful payment returns under
        // REQUEST_PAYMENT and switches to the orders tab.
        ActivityRouter.requestPaymentActivityIntent(this, new RouterCallback() {
            @Override
            public void onIntentReady(@NonNull Intent intent) {
                intent.putExtra("ARG_WORKPLACE_NAME", workplaceName);
                intent.putExtra("ARG_DELIVERY_PLACE_NAME", deliveryPlaceName);
                intent.putExtra("ARG_DELIVERY_PLACE_ID", deliveryPlaceId);
                intent.putExtra("ARG_DELIVERY_DAY", deliveryDay);
                startActivityForResult(intent, REQUEST_PAYMENT);
            }
        });
    }

    @Override
    public void onOrderAmountChanged(double amount) {
        // Example: 0 hides the pay button; 12.5 shows it, with 12.5 formatted through the price
        // pattern.
        displayPayButton(amount > 0);
        updatePayButtonText(amount);
    }

    /*************
     * INIT
     ***********/

    private void initComponents() {
        initToolbar();
        setUpContainerDimensions();
        initPayButton();

        setUpBottomNavigationHolder();
        initBottomNavigation();
    }

    private void setUpContainerDimensions() {
        setContainerPadding(container);
        consumeViewWindowInsets(container);
        setContainerHeight(container);
    }

    private void setContainerPadding(View container) {
        // Reserves bottom padding inside the container equal to the action bar height dimension.
        container.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.action_bar_height));
    }

    private void setContainerHeight(final View container) {
        // The listener removes itself on the first pre-draw, so the height is set once, after
        // layout. It becomes the display height minus the status bar dimension; for example, 1920
        // px minus 72 px gives 1848 px.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                container.getLayoutParams().height = computeContainerHeight();
                return true;
            }
        });
    }

    private int computeContainerHeight() {
        DisplayMetrics dp = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dp);
        return dp.heightPixels - getResources().getDimensionPixelSize(R.dimen.status_bar_height);
    }

    private void initPayButton() {
        btnPay.setClickable(true);
        btnPay.setOnClickListener(this);
        // Hidden at start; the pay button appears only once a positive order amount is reported.
        displayPayButton(false);
    }

    private void setUpBottomNavigationHolder() {
        consumeViewWindowInsets(bottomNavigationHolder);
        initBottomNavigationBehavior(bottomNavigationHolder);

        // Only devices with on-screen navigation get the extra padding of the navigation bar
        // height.
        if (NavigationUtil.hasSoftwareNavigation(this))
            addBottomPadding(bottomNavigationHolder);

        LayoutTransition lt = new LayoutTransition();
        bottomNavigationHolder.setLayoutTransition(lt);
        // Do not animate appearing children nor layout changes caused by disappearing ones
        lt.disableTransitionType(LayoutTransition.APPEARING);
        lt.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
    }

    private void addBottomPadding(View view) {
        int bottomPadding = view.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
        // setPadding on a CardView does not move its content, so content padding is used instead.
        if (view instanceof CardView) {
            ((CardView) view).setContentPadding(0, 0, 0, bottomPadding);
        } else {
            view.setPadding(0, 0, 0, bottomPadding);
        }
    }

    private void initBottomNavigation() {
        // The listener must be set before the click; otherwise the initial selection reaches
        // nobody and no fragment is shown.
        bottomNavigation.setButtonsClickListener(this);
        bottomNavigation.clickMenuButton();
    }

    @SuppressWarnings("ConstantConditions")
    private void consumeViewWindowInsets(View view) {
        // The listener replaces the view's default inset handling, so the view adds no padding for
        // system bars and reports the insets as consumed.
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, final WindowInsetsCompat insets) {
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    private void initBottomNavigationBehavior(View view) {
        bottomNavigationBehavior = BottomNavigationBehavior.from(view);
    }

    private void setFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets tab switches from onActivityResult or other late callbacks
        // commit after state was saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private void initToolbar() {
        // The toolbar's navigation icon acts as the profile button. displayProfileButton shows or
        // hides it through setDisplayHomeAsUpEnabled.
        toolbar.setNavigationIcon(R.drawable.ic_profile);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfileActivity();
            }
        });

        // The transition tweaks apply only from API 16, where enableTransitionType and
        // disableTransitionType exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            coordinatorLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            LayoutTransition lt = appBarLayout.getLayoutTransition();
            lt.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            lt.disableTransitionType(LayoutTransition.APPEARING);
        }
    }

    private void openProfileActivity() {
        ActivityRouter.requestProfileActivityIntent(this, new RouterCallback() {
            @Override
            public void onIntentReady(@NonNull Intent intent) {
                // RESULT_OK from the profile screen is treated as a logout in onActivityResult.
                startActivityForResult(intent, REQUEST_LOGOUT);
            }
        });
    }

    private void displayPayButton(boolean display) {
        btnPay.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    private void updatePayButtonBadge(int number) {
        tvBadge.setText(String.valueOf(number));

        animateBadge();
    }

    private void updatePayButtonText(double total) {
        tvOrderPrice.setText(getString(R.string.pay_button_price_pattern, total));
    }

    private void animateBadge() {
        // Starting from zero scale and alpha on every update makes each change pop in again.
        tvBadge.setScaleX(0);
        tvBadge.setScaleY(0);
        tvBadge.setAlpha(0.0f);


        ViewCompat.animate(tvBadge)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1.0f)
                .setDuration(ANIM_DURATION)
                .setInterpolator(INTERPOLATOR)
                .start();
    }

    private void tryToPay() {
        EventBus.getDefault().post(new PerformPaymentEvent());
    }

    private void startAuthActivity() {
        ActivityRouter.requestAuthActivityIntent(this, new RouterCallback() {
            @Override
            public void onIntentReady(@NonNull Intent intent) {
                startActivity(intent);
                // finish removes this activity so that back does not return to it.
                finish();
            }
        });
    }

    private void displayProfileButton(boolean display) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(display);
        }
    }

    @Override
    public void showMealDetails(final String id,
                                final String name,
                                final String image,
                                final Double price,
                                final String description,
                                final String restaurant) {
        ActivityRouter.requestMealDetailsActivityIntent(this, new RouterCallback() {
            @Override
            public void onIntentReady(@NonNull Intent intent) {
                intent.putExtra("ARG_MEAL_ID", id);
                intent.putExtra("ARG_MEAL_NAME", name);
                intent.putExtra("ARG_MEAL_IMAGE", image);
                // price is a boxed Double, so it is stored through the Serializable overload of
                // putExtra rather than the double one.
                intent.putExtra("ARG_MEAL_PRICE", price);
                intent.putExtra("ARG_MEAL_DESCRIPTION", description);
                intent.putExtra("ARG_MEAL_RESTAURANT", restaurant);

                startActivityForResult(intent, REQUEST_ADD_MEAL);
                // Turns off the window transition animation for the meal details screen.
                overridePendingTransition(0, 0);
            }
        });
    }
}
