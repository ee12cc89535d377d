/*
 * Plain data holder for one allergen: a name to display, a tag for the icon and an id supplied
 * from outside.
 */
package com.almeren.aliment.details;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Filled from an allergens node through the no-arg constructor; its meals map is not kept. tag
 * picks the icon in AllergenIconFactory. The id is set afterwards from the node key.
 */
@IgnoreExtraProperties
final class Allergen {
  /**
   * Not a stored field; it stays null until setId is called.
   */
  private String id;
  private String name;
  private String tag;

  public Allergen() {}

  void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getTag() {
    return tag;
  }
}
