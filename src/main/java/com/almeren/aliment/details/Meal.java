/*
 * Immutable value holding id, name, image, price, description and restaurant. All are set once in
 * the constructor and read through package-level getters.
 */
package com.almeren.aliment.details;

/**
 * The meal shown on the details screen, built from the intent extras.
 */
final class Meal {
  private final String id;
  private final String name;
  private final String image;
  /**
   * Stored as given; no currency or range is checked here.
   */
  private final double price;
  private final String description;
  private final String restaurant;

  /**
   * Values are kept exactly as passed, nulls included.
   */
  Meal(String id, String name, String image, double price, String description, String restaurant) {
    this.id = id;
    this.name = name;
    this.image = image;
    this.price = price;
    this.description = description;
    this.restaurant = restaurant;
  }

  String getId() {
    return id;
  }

  String getName() {
    return name;
  }

  String getImage() {
    return image;
  }

  double getPrice() {
    return price;
  }

  String getDescription() {
    return description;
  }

  String getRestaurant() {
    return restaurant;
  }
}
