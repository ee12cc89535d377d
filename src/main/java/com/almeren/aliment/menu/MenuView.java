/*
 * Screen operations the presenter drives: progress, the meal list, holiday text and errors.
 */
package com.almeren.aliment.menu;

import java.util.List;

interface MenuView {
    void showMeals(List<MenuItem> meals);
    void showHolidayState(String text);
    void showProgress();
    void hideProgress();
    void showError(String error);
}
