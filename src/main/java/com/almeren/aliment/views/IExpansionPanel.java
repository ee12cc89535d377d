/*
 * Contract for a panel that can expand and collapse, with int constants for the two states and a
 * callback for its negative and positive buttons.
 */
package com.almeren.aliment.views;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares how ExpansionPanel should operate
 */

public interface IExpansionPanel {

    @ExpansionPanelStates
    void expand();

    @ExpansionPanelStates
    void collapse();

    @IntDef({ExpansionPanelStates.EXPANDED, ExpansionPanelStates.COLLAPSED})
    @Retention(RetentionPolicy.SOURCE)
    @interface ExpansionPanelStates {
        int EXPANDED = 0;
        int COLLAPSED = 1;
    }

    interface OnClickListener {
        void onNegativeButtonClicked();

        void onPositiveButtonClicked();
    }
}
