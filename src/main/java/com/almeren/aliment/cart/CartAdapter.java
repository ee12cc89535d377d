/*
 * Shows cart items as rows followed by one footer row with the total price. updateData replaces
 * the whole list; row buttons change an item's count in place and report the meal ID and the new
 * count to the listener. At zero an item is dropped from the list and its row removed. The footer
 * total is computed from the current items each time the footer is bound.
 */
package com.almeren.aliment.cart;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeren.aliment.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

final class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = CartAdapter.class.getSimpleName();

    /**
     * The adapter owns this list, but the CartItem objects are shared with the list passed to
     * updateData, so count changes made here are visible there too.
     */
    private List<CartItem> items = new ArrayList<>();
    private CartItemUpdateListener listener;

    /**
     * Reached only through this(); the listener can still be null, which is why each use checks
     * it.
     */
    private CartAdapter() {
    }

    CartAdapter(CartItemUpdateListener listener) {
        this();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(viewType, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class, and the class comes from getItemViewType.
        if (holder instanceof GeneralViewHolder) {
            CartItem item = items.get(position);
            GeneralViewHolder viewHolder = (GeneralViewHolder) holder;

            viewHolder.initWithItem(item);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;

            // Sums all items at bind time with calcAmount.
            viewHolder.tvTotal.setText(holder.itemView.getResources().getString(R.string.price_pattern, calcAmount()));
        }
    }

    @Override
    public int getItemCount() {
        // An empty cart still has one row, the footer.
        return items.size() + 1; // + footer.
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 items give a count of 4, so position 3 is the footer and positions 0 to 2 are
        // items.
        return footerPosition(position) ? TYPES.TYPE_FOOTER : TYPES.TYPE_GENERAL;
    }

    private boolean footerPosition(int position) {
        return position == getItemCount() - 1;
    }

    void updateData(List<CartItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    double calcAmount() {
        // Example: counts 2 at 4.5 and 1 at 3.0 give 9.0 + 3.0 = 12.0.
        double amount = 0;
        for (CartItem item : items) {
            amount += (item.getNumber() * item.getPrice());
        }
        return amount;
    }

    private RecyclerView.ViewHolder createViewHolderForType(int type, ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        switch (type) {
            case TYPES.TYPE_GENERAL:
                holder = new GeneralViewHolder(inflateView(R.layout.item_cart_item, parent));
                break;
            // Any type other than TYPE_GENERAL gets a footer holder.
            default:
                holder = new FooterViewHolder(inflateView(R.layout.item_cost_footer, parent));
        }
        return holder;
    }

    private View inflateView(int res, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    /**
     * Holder will head for {@link TYPES#TYPE_GENERAL} viewType.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_meal_name)
        TextView mealName;

        @BindView(R.id.tv_number)
        TextView mealNumber;

        @BindView(R.id.tv_meal_price)
        TextView mealPrice;

        /**
         * Set by initWithItem; the click handlers use it, so the row must be bound before a click.
         */
        private CartItem item;

        private GeneralViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void initWithItem(CartItem item) {
            this.item = item;
            this.mealName.setText(item.getName());
            this.mealNumber.setText(String.valueOf(item.getNumber()));
            // The row shows the line total, e.g. price 4.5 and count 2 give 9.0.
            this.mealPrice.setText(itemView.getResources().getString(R.string.price_pattern, item.getPrice() * item.getNumber()));
        }

        @OnClick(R.id.ib_add)
        void increment() {
            item.setNumber(item.getNumber() + 1);
            // Only the count text changes here; the row price and the footer are recomputed on
            // their next bind.
            mealNumber.setText(String.valueOf(item.getNumber()));

            if (listener != null) {
                listener.onItemAmountUpdated(item.getId(), item.getNumber());
            }
        }

        @OnClick(R.id.ib_remove)
        void decrement() {
            // The listener gets the new count, 0 included, before the item is removed.
            item.setNumber(item.getNumber() - 1);
            mealNumber.setText(String.valueOf(item.getNumber()));

            if (listener != null) {
                listener.onItemAmountUpdated(item.getId(), item.getNumber());
            }

            // At zero the item leaves items and its row is announced as removed; updateData
            // replaces the list once the write is reloaded.
            if (item.getNumber() < 1) {
                items.remove(item);
                // Item rows come before the footer, so the holder's adapter position matches the
                // item's former index.
                notifyItemRemoved(getAdapterPosition());
            }
        }
    }

    /**
     * Holder will head for {@link TYPES#TYPE_FOOTER} viewType.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_total)
        TextView tvTotal;

        private FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Contains all available types for adapter.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TYPES {
        /**
         * The values only tell the two types apart; any two distinct ints work with
         * createViewHolderForType.
         */
        int TYPE_GENERAL = 16;
        int TYPE_FOOTER = 32;
    }

    /**
     * Receives changes of cart item amounts made in this adapter.
     */
    interface CartItemUpdateListener {
        /**
         * Called when item amount changed.
         *
         * @param mealId Meal ID for update.
         * @param amount A new amount for this product.
         */
        void onItemAmountUpdated(String mealId, int amount);
    }
}
