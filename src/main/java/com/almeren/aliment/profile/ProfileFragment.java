/*
 * Profile screen that shows the signed-in user's name and email and hosts panels for workplace,
 * delivery place, phone number, privacy and terms. On view creation it binds its views, configures
 * the static panels and starts a presenter load. When the profile arrives, the user id is handed
 * to the workplace, phone and delivery panels so each loads its own data. A workplace change
 * triggers a reload of the delivery panel. The hosting activity must implement LogoutListener,
 * which is told about the logout button press after sign-out has been requested.
 */
package com.almeren.aliment.profile;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almeren.aliment.R;
import com.almeren.aliment.departments.DepartmentsPanel;
import com.almeren.aliment.phone.PhonePanel;
import com.almeren.aliment.views.ExpansionPanel;
import com.almeren.aliment.workplaces.WorkplacesPanel;

public class ProfileFragment extends Fragment implements ProfileView, WorkplacesPanel.OnWorkplaceChangeListener {

    public static final String TAG = ProfileFragment.class.getSimpleName();
    private Unbinder unbinder;
    private LogoutListener listener;

    @BindView(R.id.pv_workplace) WorkplacesPanel workplacesPanel;
    @BindView(R.id.pv_delivery_place) DepartmentsPanel deliveryPlacePanel;
    @BindView(R.id.pv_phone_number) PhonePanel phoneNumberPanel;
    @BindView(R.id.pv_name) ExpansionPanel namePanel;
    @BindView(R.id.pv_email) ExpansionPanel emailPanel;
    @BindView(R.id.pv_privacy) ExpansionPanel privacyPanel;
    @BindView(R.id.pv_terms_and_cond) ExpansionPanel termsAndConditionsPanel;
    @BindView(R.id.content) ViewGroup content;

    private ProfilePresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means a host without LogoutListener is caught before logout can
        // ever be pressed.
        if (context instanceof LogoutListener) {
            listener = (LogoutListener) context;
        } else {
            throw new RuntimeException(context + " must implement LogoutListener!");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The workplace listener is only registered while resumed, so workplace changes during a
        // pause do not reload the delivery panel.
        workplacesPanel.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        workplacesPanel.removeListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupContent(inflater.inflate(R.layout.fragment_profile_info, container, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each panel's presenter is released before the views are unbound, so asynchronous results
        // that arrive later are discarded rather than touching cleared fields.
        workplacesPanel.release();
        phoneNumberPanel.release();
        deliveryPlacePanel.release();
        presenter.release();
        unbinder.unbind();
    }

    private View setupContent(View view) {
        unbinder = ButterKnife.bind(this, view);
        namePanel.setTitle(R.string.name);
        emailPanel.setTitle(R.string.email);
        // Hides the soft keyboard opened for phone editing whenever the phone panel collapses.
        phoneNumberPanel.setOnCollapseAction(new Runnable() {
            @Override
            public void run() {
                closeKeyboard(getContext());
            }
        });
        initPrivacyView(privacyPanel);
        initTermsAndConditionsView(termsAndConditionsPanel);
        enableAnimationForLayoutChanges();
        // The presenter is created only after binding, because its results write into the bound
        // panels.
        presenter = new ProfilePresenterImpl(this);
        presenter.loadUserProfileInfo();
        return view;
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        // Sign-out is requested first, so the interactor knows a sign-out is underway before the
        // host reacts.
        presenter.signOut();
        listener.onLogoutButtonPressed();
    }

    @Override
    public void showProfile(UserProfile profile) {
        namePanel.setSubtitle(profile.getName());
        emailPanel.setSubtitle(profile.getEmail());
        workplacesPanel.setupForUser(profile.getId());
        phoneNumberPanel.setupForUser(profile.getId());
        deliveryPlacePanel.setupForUser(profile.getId());
    }

    @Override
    public void showProgress() {
        namePanel.displayProgress(true);
        emailPanel.displayProgress(true);
    }

    @Override
    public void hideProgress() {
        namePanel.displayProgress(false);
        emailPanel.displayProgress(false);
        // Once loading finishes, the name and email panels are disabled, which leaves them
        // display-only.
        namePanel.setEnabled(false);
        emailPanel.setEnabled(false);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWorkplaceChanged() {
        deliveryPlacePanel.reload();
    }

    private void enableAnimationForLayoutChanges() {
        // Animates size changes of children inside content, such as panels expanding; this
        // requires the layout to already have a LayoutTransition.
        content.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    private void closeKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getView();
        if (view != null) {
            // The root view's window token lets the keyboard be hidden whichever child holds
            // focus, and nothing happens if the view is already gone.
            imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
        }
    }

    private void initPrivacyView(ExpansionPanel view) {
        view.setTitle(R.string.privacy);
        view.hideSubTitle();
        view.setContentView(getContentView("file:///android_res/raw/privacy.html"));
        view.setNegativeButton(R.string.close);
    }

    private void initTermsAndConditionsView(ExpansionPanel view) {
        view.setTitle(R.string.terms_of_use);
        view.hideSubTitle();
        view.setContentView(getContentView("file:///android_res/raw/terms_of_use.html"));
        view.setNegativeButton(R.string.close);
    }

    /**
     * Builds a new web view that loads a bundled raw HTML page to serve as a panel's content.
     */
    private WebView getContentView(String uri) {
        WebView view = new WebView(getContext());
        view.loadUrl(uri);
        return view;
    }

    public interface LogoutListener {
        void onLogoutButtonPressed();
    }
}
