/*
 * Holds one meal as read from the database. The no-argument constructor and public getters let
 * Firebase map a "meals" child onto it, while id and restaurantName are set afterwards from the
 * child's key and the cached restaurant.
 */
package com.almeren.aliment.menu;

final class MenuItem {
    private String name;
    private String description;
    private String image;
    private Double price;
    private Integer priority;
    private String restaurant;
    private String id;
    private String restaurantName;

    public MenuItem() {}

    public String getName() {
        return name;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public Double getPrice() {
        return price;
    }

    public String getRestaurant() {
        return restaurant;
    }

    String getId() {
        return id;
    }

    void setId(String id) {
        this.id = id;
    }

    String getRestaurantName() {
        return restaurantName;
    }

    void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }
}
