/*
 * Data holder for one restaurant: a display name and an open flag.
 */
package com.almeren.aliment.menu;

/**
 * Filled from a restaurants node through the no-arg constructor; the field names are the stored
 * keys. The id is set afterwards from the node key.
 */
final class Restaurant {
    private String id;
    private String name;
    /**
     * Defaults to false when the node has no such key.
     */
    private boolean is_open;

    public Restaurant() {}

    /**
     * The id is not a stored field; it stays null until this is called.
     */
    void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isIs_open() {
        return is_open;
    }
}
