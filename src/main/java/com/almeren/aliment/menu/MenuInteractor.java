/*
 * Two-step contract for loading the menu: checkWorkState reports a holiday or work period through
 * HolidayCallback, subscribe reports load start, meals or an error through MealsCallback, and
 * release stops listening.
 */
package com.almeren.aliment.menu;

import java.util.List;

interface MenuInteractor {
    void checkWorkState(HolidayCallback callback);
    void subscribe(MealsCallback callback);
    void release();

    interface HolidayCallback {
        void onHolidayPeriod(String text);
        void onWorkPeriod();
    }

    interface MealsCallback {
        void onLoadStarted();
        void onLoadSuccess(List<MenuItem> meals);
        void onLoadError(String error);
    }
}
