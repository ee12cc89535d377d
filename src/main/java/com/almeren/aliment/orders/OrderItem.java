/*
 * A meal record read from the "meals" node of the Firebase Realtime Database, plus an amount that
 * is set for each order. Equality and hashing use only the id, so two items with the same id but
 * different amounts are equal.
 */
package com.almeren.aliment.orders;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Stored fields with no matching property on this class are skipped during mapping.
 */
@IgnoreExtraProperties
final class OrderItem {

    private String id;
    private String name;
    private Double price;
    private int amount;

    /**
     * Firebase's getValue mapping needs a no-argument constructor.
     */
    public OrderItem() {
    }

    // Copies a meal so that each order keeps its own amount.
    OrderItem(OrderItem other) {
        this.id = other.id;
        this.name = other.name;
        this.price = other.price;
        this.amount = other.amount;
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

    int getAmount() {
        return amount;
    }

    void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderItem)) return false;
        OrderItem that = (OrderItem) o;
        // Two items that both have a null id compare equal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
