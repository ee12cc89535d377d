/*
 * Holds a start and end pair and answers whether a given instant falls inside it.
 */
package com.almeren.aliment.cart;

/**
 * The holiday node's period: start and end in Unix seconds, both inclusive. Filled from the
 * database through the no-arg constructor. menu.Holiday extends it with the holiday text.
 */
public class HolidayPeriod {
    private Long start;
    private Long end;

    public HolidayPeriod() {}

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    /**
     * True when the Unix time in seconds lies within the period; a period missing either bound
     * holds no time.
     */
    public boolean isHolidayPeriod(long unixSeconds) {
        // Both ends count. With start 100 and end 200, inputs 100 and 200 give true and 201 gives
        // false. The null checks run first, so the Long bounds are never unboxed while null.
        return start != null && end != null && start <= unixSeconds && unixSeconds <= end;
    }
}
