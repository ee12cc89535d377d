/*
 * Holds one order after conversion from the API: its order and delivery dates, its total and its
 * meals, each meal with its own amount. The interactor builds and sorts these, and the fragment
 * hands them to its adapter.
 */
package com.almeren.aliment.orders;

import java.util.List;

final class Order {

    private double orderDate;
    private double deliveryDate;
    private double total;
    /**
     * The list passed in is kept as it is, with no copy.
     */
    private List<OrderItem> meals;

    Order(double orderDate, double deliveryDate, double total, List<OrderItem> meals) {
        this.orderDate = orderDate;
        this.deliveryDate = deliveryDate;
        this.total = total;
        this.meals = meals;
    }

    double getDeliveryDate() {
        return deliveryDate;
    }

    double getTotal() {
        return total;
    }

    public List<OrderItem> getMeals() {
        return meals;
    }

    @Override
    public String toString() {
        return "ApiOrder{" +
                "orderDate=" + orderDate +
                ", deliveryDate=" + deliveryDate +
                ", total=" + total +
                ", meals=" + meals +
                '}';
    }
}
