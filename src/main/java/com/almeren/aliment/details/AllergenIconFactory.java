/*
 * Maps an allergen tag string to its drawable icon. The tag constants are grouped in a nested
 * annotation type, and the factory's switch matches on those same constants.
 */
package com.almeren.aliment.details;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.almeren.aliment.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class AllergenIconFactory {

  /** Returns the icon for the given allergen tag, or null for an unknown tag. */
  static Drawable createDrawableForAllergen(Context context, String allergenTag) {
    // Stays null when no case matches, so callers must handle a missing icon. Each matched case
    // loads a new drawable from the context's resources.
    Drawable allergenIcon = null;
    // A switch on a String throws NullPointerException when the tag is null, so a null tag fails
    // before the null default can be returned.
    switch (allergenTag) {
      case AllergenTags.MOLLUSCS:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_molluscs);
        break;
      case AllergenTags.EGG:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_egg);
        break;
      case AllergenTags.FISH:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_fish);
        break;
      case AllergenTags.GLUTEN:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_gluten);
        break;
      case AllergenTags.LUPINE:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_lupine);
        break;
      case AllergenTags.MILK:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_milk);
        break;
      case AllergenTags.NUTS:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_nuts);
        break;
      case AllergenTags.PEANUT:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_peanut);
        break;
      case AllergenTags.CELERY:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_celery);
        break;
      case AllergenTags.MUSTARD:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_mustard);
        break;
      case AllergenTags.SESAME_SEEDS:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_sesame_seeds);
        break;
      case AllergenTags.SHELLFISH:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_shellfish);
        break;
      case AllergenTags.SOY:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_soy);
        break;
      case AllergenTags.SULFUR_SULPHITE:
        allergenIcon = ContextCompat.getDrawable(context, R.drawable.ic_sulfur_sulphite);
    }
    return allergenIcon;
  }

  /**
   * With SOURCE retention the annotation is not kept in class files. Its fields are compile-time
   * String constants, which is what lets them serve as case labels in the switch above; the values
   * must match the tags supplied to the factory exactly.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface AllergenTags {
    String MOLLUSCS = "molluscs";
    String EGG = "egg";
    String FISH = "fish";
    String GLUTEN = "gluten";
    String LUPINE = "lupine";
    String MILK = "milk";
    String NUTS = "nuts";
    String PEANUT = "peanut";
    String CELERY = "celery";
    String MUSTARD = "mustard";
    String SESAME_SEEDS = "sesame_seeds";
    String SHELLFISH = "shellfish";
    String SOY = "soy";
    String SULFUR_SULPHITE = "sulfur_sulphite";
  }
}
