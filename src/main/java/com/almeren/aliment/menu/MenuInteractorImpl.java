/*
 * Reads the menu from Firebase Realtime Database. checkWorkState reads the "holiday" node once and
 * chooses a holiday or work period. subscribe first listens on "restaurants" and caches them by
 * key, then on each restaurant update reads "meals" once and returns the meals whose restaurant is
 * open, tagged with the restaurant name and sorted by priority. The restaurant map is state shared
 * between loading and meal extraction, so meals are extracted only after it is filled. release
 * removes the restaurants listener, and signing out calls it.
 */
package com.almeren.aliment.menu;

import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MenuInteractorImpl implements MenuInteractor {

    /**
     * The only listener release removes; the holiday and meals reads are single-value reads that
     * end on their own.
     */
    private ValueEventListener listener;
    private DatabaseReference mealsReference;

    private DatabaseReference restaurantsReference;
    private Map<String, Restaurant> restaurants;

    MenuInteractorImpl() {
        FirebaseAuth.getInstance().addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // On sign-out this stops the restaurant listener, and the auth listener
                // unregisters itself so this runs once.
                if (firebaseAuth.getCurrentUser() == null) {
                    release();
                    firebaseAuth.removeAuthStateListener(this);
                }
            }
        });

        mealsReference = FirebaseDatabase.getInstance().getReference("meals");
        restaurantsReference = FirebaseDatabase.getInstance().getReference("restaurants");
        restaurants = new HashMap<>();
    }

    @Override
    public void checkWorkState(final HolidayCallback callback) {
        FirebaseDatabase.getInstance().getReference("holiday").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Holiday holiday = dataSnapshot.getValue(Holiday.class);
                if (holiday != null) {
                    // The time is passed in seconds, e.g. 1500000000123 ms becomes 1500000000
                    // after the integer division.
                    if (holiday.isHolidayPeriod(Calendar.getInstance().getTimeInMillis() / 1000L)) {
                        callback.onHolidayPeriod(holiday.getText());
                    } else {
                        callback.onWorkPeriod();
                    }
                } else {
                    // A missing holiday node counts as a work period.
                    callback.onWorkPeriod();
                }
            }

            // A failed or denied read also falls back to a work period, so the menu still loads.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onWorkPeriod();
            }
        });
    }

    @Override
    public void subscribe(final MealsCallback callback) {
        // Fired before any network work starts, so progress shows right away.
        callback.onLoadStarted();
        loadRestaurants(new RestaurantsCallback() {
            @Override
            public void onLoadSuccess(Map<String, Restaurant> loadedRestaurants) {
                // Clearing before putAll means restaurants removed from the database stop counting
                // as open on the next update.
                restaurants.clear();
                restaurants.putAll(loadedRestaurants);
                // Runs on every restaurants change, because loadRestaurants keeps a lasting
                // listener, so each change re-reads the meals and calls onLoadSuccess again.
                mealsReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        callback.onLoadSuccess(extractMeals(dataSnapshot));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onLoadError(databaseError.getMessage());
                    }
                });
            }

            @Override
            public void onLoadError(String error) {
                callback.onLoadError(error);
            }
        });
    }

    @Override
    public void release() {
        if (listener != null) {
            restaurantsReference.removeEventListener(listener);
            listener = null;
        }
    }

    private void loadRestaurants(final RestaurantsCallback callback) {
        // addValueEventListener stays registered, fires first with the current data and then on
        // each change; the returned listener is kept for release.
        listener = restaurantsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                callback.onLoadSuccess(extractRestaurants(dataSnapshot));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onLoadError(databaseError.getMessage());
            }
        });
    }

    private Map<String, Restaurant> extractRestaurants(DataSnapshot dataSnapshot) {
        Map<String, Restaurant> nodes = new HashMap<>();
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            nodes.put(ds.getKey(), extractRestaurant(ds));
        }
        return nodes;
    }

    private Restaurant extractRestaurant(DataSnapshot ds) {
        Restaurant restaurant = ds.getValue(Restaurant.class);
        restaurant.setId(ds.getKey());
        return restaurant;
    }

    private List<MenuItem> extractMeals(DataSnapshot dataSnapshot) {
        List<MenuItem> meals = new ArrayList<>();
        // extractMeal returns null for meals whose restaurant is missing or closed, and those are
        // skipped; e.g. three meals, one of them at a closed restaurant, give two rows.
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            MenuItem meal = extractMeal(ds);
            if (meal != null) {
                meals.add(meal);
            }
        }

        Collections.sort(meals, new Comparator<MenuItem>() {
            @Override
            public int compare(MenuItem m1, MenuItem m2) {
                // Ascending priority, so priority 1 sorts before 5; Collections.sort is stable, so
                // equal priorities keep snapshot order.
                return m1.getPriority() - m2.getPriority();
            }
        });

        return meals;
    }

    private MenuItem extractMeal(DataSnapshot dataSnapshot) {
        MenuItem meal = dataSnapshot.getValue(MenuItem.class);
        meal.setId(dataSnapshot.getKey());
        // Needs restaurants to be filled first; the open check also ensures getRestaurantName
        // finds an entry.
        if (isRestaurantOpened(meal.getRestaurant())) {
            meal.setRestaurantName(getRestaurantName(meal.getRestaurant()));
        } else {
            meal = null;
        }
        return meal;
    }

    private boolean isRestaurantOpened(String restaurantId) {
        Restaurant node = restaurants.get(restaurantId);
        // An unknown restaurant id counts as closed.
        return node != null && node.isIs_open();
    }

    private String getRestaurantName(String restaurantId) {
        return restaurants.get(restaurantId).getName();
    }

    private interface RestaurantsCallback {
        void onLoadSuccess(Map<String, Restaurant> restaurants);
        void onLoadError(String error);
    }
}
