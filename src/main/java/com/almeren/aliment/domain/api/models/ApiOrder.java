/*
 * Gson model of an order as read from the API: @SerializedName binds JSON keys such as deliver_to,
 * delivery_date and display_amount to fields, while meals is matched by its field name. Getters
 * expose the values as read, and getOrderedMealsMap turns the ApiOrderItem list into meal id to
 * amount.
 */
package com.almeren.aliment.domain.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiOrder {
    @SerializedName("deliver_to")
    private String departmentId;

    @SerializedName("delivery_date")
    private long deliveryDate;

    @SerializedName("display_amount")
    private double amount;

    private List<ApiOrderItem> meals;

    @SerializedName("order_date")
    private long orderDate;

    @SerializedName("is_delivered")
    private boolean delivered;

    public String getDepartmentId() {
        return departmentId;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public double getAmount() {
        return amount;
    }

    public Map<String, Integer> getOrderedMealsMap() {
        Map<String, Integer> map = new HashMap<>();
        // Later items with the same meal id replace earlier ones, e.g. (m1,2) then (m1,3) gives
        // {m1=3}; meals must not be null or the loop throws.
        for (ApiOrderItem meal : meals) {
            map.put(meal.getMealId(), meal.getAmount());
        }
        return map;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public boolean isDelivered() {
        return delivered;
    }

    @Override
    public String toString() {
        return "ApiOrder{" +
                "departmentId='" + departmentId + '\'' +
                ", deliveryDate=" + deliveryDate +
                ", amount=" + amount +
                ", meals=" + meals +
                ", orderDate=" + orderDate +
                ", delivered=" + delivered +
                '}';
    }
}
