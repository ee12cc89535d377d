/*
 * Shows a list of strings in a single-choice alert dialog and reports a chosen position to the
 * fragment that set itself as this dialog's target. newInstance stores the array in the arguments,
 * and createDialog reads it back from there when the dialog is built. onAttach requires the target
 * fragment to implement OnChooseListener before any dialog is created. Tapping a list row only
 * records its position, and the OK button passes the last recorded position to the listener.
 */
package com.almeren.aliment.registration;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.almeren.aliment.R;

public final class PickerDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String ARG_DATA = "arg_data";

    /**
     * -1 until an item is tapped; OK then reports nothing.
     */
    private int selectedItemPosition = -1;
    private OnChooseListener listener;

    /**
     * The array goes into the arguments bundle, not a field, so the framework can restore it when
     * it recreates the fragment.
     */
    public static PickerDialog newInstance(String[] data) {
        Bundle args = new Bundle();
        args.putStringArray(ARG_DATA, data);

        PickerDialog fragment = new PickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is the target fragment, not the host activity, so callers must call
        // setTargetFragment before show, as RegistrationFragment does. Without a target, fragment
        // is null and this throws.
        Fragment fragment = getTargetFragment();
        if (!(fragment instanceof OnChooseListener)) {
            throw new RuntimeException(fragment + " must implement OnChooseListener!");
        }

        listener = (OnChooseListener) fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }

    private Dialog createDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        // Passing -1 as the checked item starts the list with no row selected, which matches the
        // field's initial value.
        adb.setSingleChoiceItems(getArguments().getStringArray(ARG_DATA), -1, this);
        adb.setPositiveButton(R.string.ok, this);
        adb.setNegativeButton(R.string.cancel, this);
        adb.setTitle(R.string.choose_workplace);

        return adb.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The which argument is a button constant for OK and Cancel and the row index for a list
        // tap, so row taps reach the default branch.
        switch (i) {
            case Dialog.BUTTON_POSITIVE:
                if (selectedItemPosition >= 0) {
                    listener.onItemPicked(selectedItemPosition);
                }
                break;

            case Dialog.BUTTON_NEGATIVE:
                dismiss();

            default:
                selectedItemPosition = i;
        }
    }

    //--------------------------------------------------------------------------------------------

    interface OnChooseListener {
        void onItemPicked(int itemPosition);
    }
}
