/*
 * Event carrying an expansion panel's new state as a plain int.
 */
package com.almeren.aliment.events;

public class ExpansionPanelStateChangeEvent {
    public int newState;

    public ExpansionPanelStateChangeEvent(int newState) {
        this.newState = newState;
    }
}
