/*
 * Registration screen that collects a name, email, password and workplace and passes them to a
 * presenter, which reports back through RegistrationView. Tapping the workplace button asks the
 * presenter to load workplaces. The loaded list is kept in a field, its names are shown in a
 * PickerDialog targeted at this fragment, and the picked index is later used to label the button
 * and to look up the workplace id sent on registration. Loading shows an inline progress bar, and
 * registering shows a progress dialog the user cannot cancel. The host activity must implement
 * RegistrationFragmentInteractionListener, which is used to go back to the login screen.
 */
package com.almeren.aliment.registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almeren.aliment.R;
import com.almeren.aliment.workplaces.Workplace;

import java.util.List;

/**
 * Serves as the view for its presenter and as the target listener of the picker dialog it opens.
 */
public final class RegistrationFragment extends Fragment implements PickerDialog.OnChooseListener,
                                                                    RegistrationView {

    /**
     * Marks pickedWorkplacePosition before any pick; real positions are never negative.
     */
    public static final int WORKPLACE_UNSPECIFIED = -1;

    private Unbinder unbinder;
    /**
     * Created in onCreate and released in onDestroy, so the presenter drops results that arrive
     * after this fragment is destroyed.
     */
    private RegistrationPresenter presenter;
    private RegistrationFragmentInteractionListener listener;

    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.et_email) EditText etEmail;
    @BindView(R.id.et_password) EditText etPassword;
    @BindView(R.id.btn_pick_workplace) Button btnPickWorkplace;
    @BindView(R.id.pb_progress) ProgressBar progressBar;

    /**
     * Index into workplaces, not a workplace id. It only has meaning against the list that was
     * current when the dialog was opened.
     */
    private int pickedWorkplacePosition;
    /**
     * Null until the first successful load, and replaced by every load, which runs each time the
     * workplace button is tapped.
     */
    private List<Workplace> workplaces;
    /**
     * Created on the first blocking progress call and reused after that.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof RegistrationFragmentInteractionListener)) {
            throw new RuntimeException(context + " must " +
                    "implement RegistrationFragmentInteractionListener!");
        }

        listener = (RegistrationFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the detached fragment keeps no reference to the old activity. onAttach sets
        // it again when the fragment is reattached.
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on every creation, so a recreated fragment needs a new pick. A rotation keeps this
        // instance, with the loaded workplaces that an open picker dialog indexes.
        setRetainInstance(true);
        pickedWorkplacePosition = WORKPLACE_UNSPECIFIED;
        presenter = new RegistrationPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter, so callbacks that complete later do nothing
        // instead of touching a destroyed fragment.
        presenter.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupComponents(inflater.inflate(R.layout.fragment_register, container, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views must not be touched after unbinding. The progress dialog belongs to the
        // window that goes with the view.
        hideProgressDialog();
        unbinder.unbind();
    }

    public View setupComponents(View view) {
        // The returned Unbinder is kept for onDestroyView. The @BindView fields stay null until
        // this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    //region Interface listeners:

    //PickerDialog.OnChooseListener methods:

    @Override
    public void onItemPicked(int itemPosition) {
        pickedWorkplacePosition = itemPosition;
        // itemPosition indexes the same list whose names were given to the dialog. For example,
        // picking row 2 of workplaces named A, B and C labels the button C.
        btnPickWorkplace.setText(workplaces.get(itemPosition).getName());
    }

    //RegistrationView methods:

    @Override
    public void registered() {
        Toast.makeText(getContext(), R.string.success, Toast.LENGTH_LONG).show();
        listener.backToLoginScreen();
    }

    @Override
    public void showWorkplaces(List<Workplace> availableWorkplaces) {
        // The list is stored before the dialog opens, so onItemPicked and tryToRegister can map a
        // position back to its Workplace.
        workplaces = availableWorkplaces;
        openPickerDialog(getWorkplacesNames());
    }

    @Override
    public void showProgress(boolean isBlocking) {
        // Blocking progress uses the dialog, which cannot be cancelled, while loading workplaces
        // only shows the inline bar.
        if (isBlocking) {
            showProgressDialog("Behandling...");
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress(boolean isBlocking) {
        if (isBlocking) {
            hideProgressDialog();
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    //endregion

    //region OnClick annotated methods:

    @OnClick(R.id.btn_registration_registered)
    void alreadySignedUp() {
        listener.backToLoginScreen();
    }

    @OnClick(R.id.btn_pick_workplace)
    void showWorkplaces() {
        presenter.loadWorkplaces();
    }

    @OnClick(R.id.btn_registrate)
    void tryToRegister() {
        // Checked first, so the text fields are not validated until a workplace has been picked.
        if (pickedWorkplacePosition == WORKPLACE_UNSPECIFIED) {
            Toast.makeText(getContext(), "Arbeidsplassen er ikke spesifisert.",
                    Toast.LENGTH_LONG).show();
        } else {
            String name = getText(etName);
            String email = getText(etEmail);
            String password = getText(etPassword);

            if (isInputsValid(name, email, password)) {
                // The position is turned into the workplace id here, so the presenter never sees
                // the list.
                presenter.tryToRegister(name, email, password,
                        workplaces.get(pickedWorkplacePosition).getId());
            }
        }
    }

    //endregion

    private void openPickerDialog(String[] items) {
        DialogFragment dialog = PickerDialog.newInstance(items);
        // Makes this fragment the dialog's target, which PickerDialog.onAttach needs in order to
        // find its listener.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), dialog.getTag());
    }

    /**
     * Stops at the first blank field and marks only that field, so if name and email are both
     * empty, only the name field shows an error. A value made only of spaces is not empty and
     * passes.
     */
    private boolean isInputsValid(String name, String email, String password) {
        boolean isValid = false;

        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.error_must_not_be_blank));
        } else if (TextUtils.isEmpty(email)) {
            etEmail.setError(getString(R.string.error_must_not_be_blank));
        } else if (TextUtils.isEmpty(password)) {
            etPassword.setError(getString(R.string.error_must_not_be_blank));
        } else {
            isValid = true;
        }

        return isValid;
    }

    //region Utilities:

    private String[] getWorkplacesNames() {
        // Builds the names in list order, so a dialog row index equals the index in workplaces.
        String[] names = new String[workplaces.size()];

        for (int i = 0; i < workplaces.size(); ++i) {
            names[i] = workplaces.get(i).getName();
        }

        return names;
    }

    private String getText(EditText editText) {
        return editText.getEditableText().toString();
    }

    //region ProgressDialog utilities:

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());

        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot close it while registration runs; only
        // hideProgressDialog closes it.
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    private void showProgressDialog(String message) {
        // Reusing the existing dialog means repeated calls update its message instead of stacking
        // new dialogs.
        if (!dialogExist()) {
            progressDialog = createProgressDialog();
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Does nothing when no dialog exists yet or it is already hidden, so onDestroyView can
        // call this without checking first.
        if (dialogExist() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private boolean dialogExist() {
        return progressDialog != null;
    }

    //endregion

    //endregion
}
