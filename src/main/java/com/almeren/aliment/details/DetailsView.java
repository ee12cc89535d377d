/*
 * Display actions that a presenter drives: progress, meal amount, allergen list and error text.
 */
package com.almeren.aliment.details;

import java.util.List;

interface DetailsView {

    void showProgress();

    void hideProgress();

    void showMealAmount(int amount);

    void showAllergens(List<Allergen> data);

    void showError(String error);
}
