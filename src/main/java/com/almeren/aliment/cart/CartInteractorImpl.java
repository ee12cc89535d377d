/*
 * Reads and writes the cart in Firebase Realtime Database: a shared meals catalogue, per-user meal
 * counts under carts/<uid>/meals, a holiday node and the user's workplace. prepareReference must
 * succeed first, because loadCart, updateAmount and cleanCart all use the per-user reference it
 * builds. A cart load reads the catalogue into the items map, then reads the user's counts and
 * joins them onto those catalogue items. Each read or write runs once and reports to the caller's
 * callback.
 */
package com.almeren.aliment.cart;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CartInteractorImpl implements CartInteractor {
    private static final String MEALS_REFERENCE = "meals";
    private static final String HOLIDAY_REFERENCE = "holiday";
    private static final String CARTS_REFERENCE = "carts";
    private static final String USERS_REFERENCE = "users";
    private static final String USER_WORKPLACE_REFERENCE = "workplace";
    private static final String WORKPLACES_REFERENCE = "workplaces";
    private static final String WORKPLACE_NAME_REFERENCE = "name";

    /**
     * Root of the catalogue, fixed at construction.
     */
    private DatabaseReference mealsReference;
    /**
     * Null until prepareReference finds a signed-in user.
     */
    private DatabaseReference cartReference;
    /**
     * Catalogue cache keyed by meal key; each loadCart replaces its contents before the cart read.
     */
    private Map<String, CartItem> items;

    CartInteractorImpl() {
        mealsReference = FirebaseDatabase.getInstance().getReference(MEALS_REFERENCE);
        items = new HashMap<>();
    }

    @Override
    public boolean isReferenceReady() {
        return cartReference != null;
    }

    @Override
    public void loadHolidayPeriod(final HolidayPeriodCallback callback) {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference holidayReference = firebaseDatabase.getReference(HOLIDAY_REFERENCE);
        holidayReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue gives null when the holiday node is absent, and that null is passed on.
                callback.onHolidayPeriodLoaded(dataSnapshot.getValue(HolidayPeriod.class));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                callback.onError(databaseError.getMessage());
            }
        });
    }

    @Override
    public void prepareReference(final ReferenceReadyCallback callback) {
        // The listener is called with the current auth state when it is added and removes itself
        // after that first call, so each prepareReference yields exactly one result.
        FirebaseAuth.getInstance().addAuthStateListener(new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                if (firebaseUser == null) {
                    // With no signed-in user, cartReference stays null.
                    callback.onReferenceError("Can not get cart reference.");
                } else {
                    cartReference = FirebaseDatabase.getInstance()
                            .getReference(CARTS_REFERENCE).child(firebaseUser.getUid());
                    callback.onReferenceReady(firebaseUser.getUid());
                }
                firebaseAuth.removeAuthStateListener(this);
            }
        });
    }

    @Override
    public void loadCart(final CartCallback callback) {
        // The catalogue is read first, because the cart read only yields meal keys and counts.
        loadMeals(new MealsCallback() {
            @Override
            public void onLoadSuccess(Map<String, CartItem> data) {
                items.clear();
                items.putAll(data);
                // The cart read starts only after the catalogue has arrived, and cartReference
                // must already be set at this point.
                cartReference.child(MEALS_REFERENCE)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // For a catalogue {a, b} and cart counts {a: 2, c: 1}, the result
                                // is [a with number 2]; c has no catalogue entry and is dropped.
                                callback.onLoadSuccess(prepareData(dataSnapshot));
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

    /**
     * Builds the list in the snapshot's child order; cart keys missing from the catalogue are
     * skipped. The count is set on the catalogue object itself, so the returned items are the
     * ones held in items.
     */
    private List<CartItem> prepareData(DataSnapshot dataSnapshot) {
        List<CartItem> data = new ArrayList<>();
        CartItem item;
        for (DataSnapshot ds : dataSnapshot.getChildren()) {
            item = items.get(ds.getKey());
            if (item == null) {
                continue;
            }
            item.setNumber(ds.getValue(Integer.class));
            data.add(item);
        }
        return data;
    }

    @Override
    public void updateAmount(String mealUid, int number, final CompletionCallback callback) {
        cartReference.child(MEALS_REFERENCE)
                .child(mealUid)
                .setValue(number > 0 ? number : null)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            callback.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    @Override
    public void cleanCart(final CompletionCallback callback) {
        // Writing null to the meals node removes every count at once.
        cartReference.child(MEALS_REFERENCE)
                .setValue(null)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            callback.onSuccess();
                        } else {
                            callback.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    @Override
    public void loadWorkplace(String uid, final WorkplaceCallback callback) {
        // Two chained reads: users/<uid>/workplace gives a workplace id, then workplaces/<id>/name
        // gives its name. A failure in either read, or no stored id, goes to onWorkplaceLoadError.
        FirebaseDatabase.getInstance()
                .getReference(USERS_REFERENCE)
                .child(uid)
                .child(USER_WORKPLACE_REFERENCE)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String workplaceId = dataSnapshot.getValue(String.class);
                        if (workplaceId == null) {
                            callback.onWorkplaceLoadError("The user has no workplace.");
                            return;
                        }
                        FirebaseDatabase.getInstance()
                                .getReference(WORKPLACES_REFERENCE)
                                .child(workplaceId)
                                .child(WORKPLACE_NAME_REFERENCE)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // A missing name arrives as null and is still reported as
                                        // success.
                                        callback.onWorkplaceLoadSuccess(dataSnapshot.getValue(String.class));
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        callback.onWorkplaceLoadError(databaseError.getMessage());
                                    }
                                });

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        callback.onWorkplaceLoadError(databaseError.getMessage());
                    }
                });
    }

    private void loadMeals(final MealsCallback callback) {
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

    private Map<String, CartItem> extractMeals(DataSnapshot dataSnapshot) {
        Map<String, CartItem> meals = new HashMap<>();
        for(DataSnapshot ds : dataSnapshot.getChildren()) {
            // Every child is mapped, and its key serves as both the map key and the item's id.
            meals.put(ds.getKey(), extractMeal(ds));
        }
        return meals;
    }

    private CartItem extractMeal(DataSnapshot ds) {
        // The count stays 0 here until prepareData sets it from the cart.
        CartItem item = ds.getValue(CartItem.class);
        // Equality compares ids, so setting the id from the key makes items match by their
        // catalogue key.
        item.setId(ds.getKey());
        return item;
    }

    private String getErrorMessage(Throwable t) {
        return t.getLocalizedMessage();
    }

    /**
     * Carries the keyed catalogue from loadMeals to loadCart before the cart join.
     */
    private interface MealsCallback {
        void onLoadSuccess(Map<String, CartItem> meals);

        void onLoadError(String error);
    }
}
