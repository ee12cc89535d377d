/*
 * Hosts the menu screen and serves as the presenter's view. It binds the progress bar and list and
 * sets up the list with its adapter, then creates a MenuPresenterImpl once the view exists and
 * asks it to check the work state. The presenter answers through the MenuView methods, which
 * toggle progress, fill the list, show errors as toasts, or swap holiday and empty-menu states
 * into a child container using the child fragment manager's back stack. A meal tap goes from the
 * adapter to this fragment and on to the hosting context, which must implement
 * MenuFragmentInteractionListener.
 */
package com.almeren.aliment.menu;

import android.content.Context;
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
import com.almeren.aliment.views.VerticalSpaceDecoration;

import java.util.List;

public final class MenuFragment extends Fragment implements MenuAdapter.ItemClickedListener, MenuView {
    public static final String TAG = MenuFragment.class.getSimpleName();

    @BindView(R.id.pb_progress) ProgressBar progressBar;
    @BindView(R.id.rv_menu) RecyclerView menu;

    private Unbinder unbinder;
    private MenuAdapter adapter;
    private MenuFragmentInteractionListener listener;
    private MenuPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so onItemClicked can call listener without a type check; listener
        // is null again after onDetach.
        if (!(context instanceof MenuFragmentInteractionListener)) {
            throw new RuntimeException(context + " must implement MenuFragmentInteractionListener!");
        }
        listener = (MenuFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupContent binds the views before the view is returned, so progressBar, menu and
        // adapter are set by the time onViewCreated runs.
        return setupContent(inflater.inflate(R.layout.fragment_menu, container, false));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new presenter is made for each view, because onDestroyView releases the old one
        // together with the bindings it would update.
        presenter = new MenuPresenterImpl(this);
        presenter.checkWorkState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Releasing clears the presenter's view, so Firebase answers that arrive after this are
        // ignored rather than reaching the now-null bound views.
        presenter.release();
    }

    private View setupContent(View view) {
        unbinder = ButterKnife.bind(this, view);

        setUpMenu();
        return view;
    }

    private void setUpMenu() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(menu.getContext());
        menu.setLayoutManager(layoutManager);
        // The decoration gets the items_offset dimension already converted to pixels.
        menu.addItemDecoration(new VerticalSpaceDecoration(
                getResources().getDimensionPixelOffset(R.dimen.items_offset)));
        adapter = new MenuAdapter(this);
        menu.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(MenuItem meal) {
        listener.showMealDetails(meal.getId(), meal.getName(), meal.getImage(), meal.getPrice(),
                meal.getDescription(), meal.getRestaurantName());
    }

    @Override
    public void showMeals(List<MenuItem> meals) {
        // An empty result pushes the empty-state fragment, and a non-empty one pops all states.
        // The adapter is updated in both cases so old rows are cleared.
        if (meals.isEmpty()) {
            showEmptyStateFragment();
        } else {
            hideEmptyStateFragment();
        }
        adapter.updateMeals(meals);
    }

    @Override
    public void showHolidayState(String text) {
        showHolidayFragment(text);
    }

    private void showHolidayFragment(String text) {
        // The holiday state replaces whatever is in fragment_container and goes on the child back
        // stack, so hideEmptyStateFragment, run for example by showProgress, pops it too.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, EmptyStateFragment.holidayInstance(text))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void showProgress() {
        // Clears any empty or holiday state fragment before a new load shows progress.
        hideEmptyStateFragment();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // Errors only show a toast; the current list and any state fragment stay as they are.
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    private void showEmptyStateFragment() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, EmptyStateFragment.emptyMenuInstance())
                .addToBackStack(null)
                .commit();
    }

    private void hideEmptyStateFragment() {
        FragmentManager fm = getChildFragmentManager();
        // Pops every state entry (two empty results in a row push two) and does nothing when the
        // back stack is empty.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
