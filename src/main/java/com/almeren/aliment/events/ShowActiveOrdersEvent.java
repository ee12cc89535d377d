/*
 * Marker event with no fields; only its type carries meaning to receivers.
 */
package com.almeren.aliment.events;

public class ShowActiveOrdersEvent {
}
