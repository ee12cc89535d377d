/*
 * Adds one read-only text field to the period; isHolidayPeriod is inherited unchanged.
 */
package com.almeren.aliment.menu;

import com.almeren.aliment.cart.HolidayPeriod;

/**
 * The holiday node: the period (and its rule) from HolidayPeriod, plus the text shown to the user
 * during it.
 */
final class Holiday extends HolidayPeriod {
    /**
     * Null when the node has no text.
     */
    private String text;

    public Holiday() {}

    public String getText() {
        return text;
    }
}
