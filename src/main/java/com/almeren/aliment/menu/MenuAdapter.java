/*
 * Shows the menu as a RecyclerView list. updateMeals replaces the meals the adapter holds and asks
 * for a full redraw, and onBindViewHolder fills each row's image, name, price and restaurant from
 * the MenuItem at its position. A tap goes from the holder to the listener given at construction,
 * with the meal found at the holder's current adapter position.
 */
package com.almeren.aliment.menu;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almeren.aliment.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    public static final String TAG = MenuAdapter.class.getSimpleName();

    /**
     * Owned by the adapter: updateMeals copies into it, so later changes to the caller's list
     * don't reach the rows.
     */
    private ArrayList<MenuItem> meals = new ArrayList<>();
    private ItemClickedListener mListener;

    MenuAdapter(ItemClickedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal, parent, false),
                mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MenuItem meal = meals.get(position);
        holder.mealImage.setImageURI(Uri.parse(meal.getImage()));
        holder.mealName.setText(meal.getName());
        // The price is rounded to whole units with no decimals, using half-up rounding, e.g. 89.5
        // gives "kr 90" and 89.4 gives "kr 89".
        holder.mealPrice.setText(String.format(Locale.getDefault(), "kr %.0f", meal.getPrice()));
        holder.restaurantName.setText(meal.getRestaurantName());
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    void updateMeals(List<MenuItem> meals) {
        this.meals.clear();
        this.meals.addAll(meals);
        // After a full data set change, positions are unknown until the next layout pass, which is
        // the NO_POSITION case in onMealClicked.
        notifyDataSetChanged();
    }

    private MenuItem getMeal(int index) {
        return meals.get(index);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_meal_image) SimpleDraweeView mealImage;
        @BindView(R.id.tv_meal_name) TextView mealName;
        @BindView(R.id.tv_meal_price) TextView mealPrice;
        @BindView(R.id.tv_restaurant) TextView restaurantName;

        private ItemClickedListener listener;

        /**
         * Each holder gets the adapter's listener, so a click reaches the fragment without the
         * holder knowing about it.
         */
        private ViewHolder(View itemView, ItemClickedListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        @OnClick(R.id.meal_container)
        void onMealClicked() {
            // NO_POSITION while the data set change is not laid out yet: the tap is dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(getMeal(position));
            }
        }
    }


    interface ItemClickedListener {
        void onItemClicked(MenuItem meal);
    }
}
