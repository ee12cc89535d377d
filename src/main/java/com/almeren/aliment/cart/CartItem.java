/*
 * One catalogue meal as read from the database, plus its id and its count in the user's cart;
 * equality and hashing use only the id.
 */
package com.almeren.aliment.cart;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Stored properties with no matching field are ignored when mapping.
 */
@IgnoreExtraProperties
final class CartItem {
    private String id;
    private String name;
    /**
     * A Double rather than a double, so a meal stored without a price reads as null.
     */
    private Double price;
    private int number;

    /**
     * The empty constructor lets the database mapper create instances; name and price are filled
     * from the stored fields.
     */
    public CartItem() {
    }

    void setId(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    int getNumber() {
        return number;
    }

    void setNumber(int number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (this != o) {
            if (!(o instanceof CartItem)) {
                result = false;
            } else {
                CartItem that = (CartItem) o;

                // Two items with null ids are equal, and a null id never equals a non-null one.
                if (this.id != null) {
                    result = this.id.equals(that.id);
                } else if (that.id != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.id != null ? this.id.hashCode() : 0;
    }
}
