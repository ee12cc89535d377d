/*
 * Firebase-backed data access for the details screen. The allergens reference exists from
 * construction. The cart reference is set only after prepareReference sees a signed-in user, so
 * loadItemAmount and updateItemAmount need isReferenceReady to be true first, or they dereference
 * null. Every read is a single-value listener that reports through the given callback. Writes are
 * fire-and-forget and report no result.
 */
package com.almeren.aliment.details;

import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

final class DetailsInteractorImpl implements DetailsInteractor {

  private DatabaseReference allergensReference;
  /**
   * Points to carts/<uid>/meals once prepared; it stays null until then.
   */
  private DatabaseReference cartItemsReference;

  DetailsInteractorImpl() {
    allergensReference = FirebaseDatabase.getInstance().getReference("allergens");
  }

  @Override public boolean isReferenceReady() {
    return cartItemsReference != null;
  }

  // Resolves the current user's cart once, then stops listening for auth changes.
  @Override public void prepareReference(final ReferenceReadyCallback callback) {
    FirebaseAuth.getInstance().addAuthStateListener(new FirebaseAuth.AuthStateListener() {
      @Override public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        final FirebaseUser user = firebaseAuth.getCurrentUser();
        // With no signed-in user the cart reference stays null and only the error callback runs.
        if (user != null) {
          cartItemsReference = FirebaseDatabase.getInstance()
              .getReference("carts")
              .child(user.getUid())
              .child("meals");
          callback.onReferenceReady();
        } else {
          callback.onReferenceError("Can not create cart reference!");
        }
        // Removing the listener after its first call means later sign-ins or sign-outs do not
        // change the cart reference or call back again.
        firebaseAuth.removeAuthStateListener(this);
      }
    });
  }

  @Override public void loadMealAllergens(String mealId, final AllergensCallback callback) {
    // Selects allergens whose meals/<mealId> child is true. For meal "m1", only allergen nodes
    // that have meals/m1 set to true are returned.
    allergensReference.orderByChild("meals/".concat(mealId))
        .equalTo(true)
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override public void onDataChange(DataSnapshot dataSnapshot) {
            callback.onLoadSuccess(extractAllergens(dataSnapshot));
          }

          @Override public void onCancelled(DatabaseError databaseError) {
            callback.onLoadError(databaseError.getMessage());
          }
        });
  }

  @Override public void loadItemAmount(String mealId, final Callback callback) {
    cartItemsReference.child(mealId).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot dataSnapshot) {
        // Firebase gives null here when the meal has no entry in the cart, so the callback can
        // receive null rather than 0.
        callback.onSuccess(dataSnapshot.getValue(Integer.class));
      }

      @Override public void onCancelled(DatabaseError databaseError) {
        callback.onError(databaseError.getMessage());
      }
    });
  }

  // A non-positive amount removes the meal from the cart.
  @Override public void updateItemAmount(String mealId, int amount) {
    // For example, amount 3 stores 3 under the meal id, while 0 or less writes null.
    cartItemsReference.child(mealId).setValue(amount > 0 ? amount : null);
  }

  private Allergen extractAllergen(DataSnapshot dataSnapshot) {
    Allergen allergen = dataSnapshot.getValue(Allergen.class);
    // The node's key becomes the allergen id, because the id is not read from the stored fields.
    allergen.setId(dataSnapshot.getKey());
    return allergen;
  }

  private List<Allergen> extractAllergens(DataSnapshot dataSnapshot) {
    List<Allergen> allergens = new ArrayList<>();
    for (DataSnapshot ds : dataSnapshot.getChildren()) {
      allergens.add(extractAllergen(ds));
    }
    return allergens;
  }
}
