/*
 * Displays a list of orders in a RecyclerView. updateData copies the orders into the adapter's
 * list, and setDeliveringTime stores a time-of-day offset; both redraw every row. When a row
 * binds, ViewHolder.initWithOrder formats the delivery day through formatDeliveryDate, which reads
 * the adapter's current offset. It then rebuilds the meal lines and the total from string
 * patterns.
 */
package com.almeren.aliment.orders;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almeren.aliment.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One row per order: the delivery day with the delivering time, the ordered meals with their
 * amounts, and the order total.
 */
final class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

    /**
     * Shared by all rows. The names of days and months follow the device locale read when the
     * class loads.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
    /**
     * Prints the literal kl. before a 24-hour time.
     */
    private static final SimpleDateFormat DATE_PLUS_TIME_FORMAT = new SimpleDateFormat("EEE d MMM 'kl.' HH:mm", Locale.getDefault());

    /**
     * Owned by the adapter; updateData copies into it instead of keeping the caller's list.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Seconds after the delivery day's midnight; negative until setDeliveringTime is called.
     */
    private long deliveringTime = -1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.initWithOrder(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    void updateData(List<Order> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Zero or any positive value switches dates to the date-plus-time format; a negative value
     * goes back to the date alone.
     */
    void setDeliveringTime(long time) {
        deliveringTime = time;
        notifyDataSetChanged();
    }

    /**
     * The delivery day is in seconds; with a known delivering time the time of day is shown too.
     */
    private String formatDeliveryDate(double deliveryDay) {
        // The formatter's default time zone decides which day and hour are shown.
        Calendar c = Calendar.getInstance();
        if (deliveringTime < 0) {
            // Seconds times 1000 gives milliseconds; the cast drops any fraction.
            c.setTimeInMillis((long) (1000 * deliveryDay));
            return DATE_FORMAT.format(c.getTime());
        }
        // Example: deliveryDay 1000 and deliveringTime 45000 give 46000 seconds, so 46,000,000 ms
        // is formatted with its hour and minute.
        c.setTimeInMillis((long) (1000 * (deliveryDay + deliveringTime)));
        return DATE_PLUS_TIME_FORMAT.format(c.getTime());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_delivery_date)
        TextView deliveryDate;

        @BindView(R.id.ll_meals)
        LinearLayout meals;

        @BindView(R.id.tv_total)
        TextView total;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void initWithOrder(Order order) {
            Resources res = itemView.getResources();
            deliveryDate.setText(res.getString(R.string.order_delivery_pattern, formatDeliveryDate(order.getDeliveryDate())));
            // Rows are recycled, so the meal lines of a previous order are removed first.
            meals.removeAllViews();
            // A new plain TextView is made for each item on every bind; an empty meal list leaves
            // the block empty.
            for (OrderItem item : order.getMeals()) {
                TextView line = new TextView(itemView.getContext());
                line.setText(res.getString(R.string.order_item_pattern, item.getAmount(), item.getName()));
                meals.addView(line);
            }
            // The total is put into the pattern as the order returns it; no rounding happens here.
            total.setText(res.getString(R.string.order_total_pattern, order.getTotal()));
        }
    }
}
