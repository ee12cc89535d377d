/*
 * The data operations the details screen needs: loading a meal's allergens, reading and writing
 * its cart amount, and preparing the cart reference those cart calls use. Results arrive through
 * the nested callback interfaces.
 */
package com.almeren.aliment.details;

import java.util.List;

interface DetailsInteractor {

  boolean isReferenceReady();

  void prepareReference(ReferenceReadyCallback callback);

  void loadMealAllergens(String mealId, AllergensCallback callback);

  void loadItemAmount(String mealId, Callback callback);

  void updateItemAmount(String mealId, int amount);

  interface AllergensCallback {
    void onLoadSuccess(List<Allergen> allergens);

    void onLoadError(String error);
  }

  interface Callback {
    /**
     * The value is boxed, so an implementation can pass null when no amount is stored.
     */
    void onSuccess(Integer data);

    void onError(String error);
  }

  interface ReferenceReadyCallback {
    void onReferenceReady();

    void onReferenceError(String error);
  }
}
