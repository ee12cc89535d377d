/*
 * Implemented by the context that hosts MenuFragment, which receives a tapped meal's fields to
 * open its details.
 */
package com.almeren.aliment.menu;

public interface MenuFragmentInteractionListener {
    void showMealDetails(String id, String name, String image, Double price, String description, String restaurant);
}
