package com.almeren.aliment.details;

/**
 * Presenter operations for the meal details screen, plus release.
 */
interface DetailsPresenter {
  void loadAllergens(String mealId);

  void loadMealAmount(String mealId);

  void updateItemAmount(String mealId, int amount);

  void release();
}
