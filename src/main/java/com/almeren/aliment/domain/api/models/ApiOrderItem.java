/*
 * One line of an order as Gson reads it: a meal id and how many of it.
 */
package com.almeren.aliment.domain.api.models;

public class ApiOrderItem {
    private String mealId;

    private int amount;

    public String getMealId() {
        return mealId;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "ApiOrderItem{" +
                "mealId='" + mealId + '\'' +
                ", amount=" + amount +
                '}';
    }
}
