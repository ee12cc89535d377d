/*
 * Shows a list of allergens as icons in a RecyclerView. updateList copies the given list into the
 * adapter's own list and redraws every row. onBindViewHolder then builds the icon drawable from
 * the tag and sets the name as the content description.
 */
package com.almeren.aliment.details;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almeren.aliment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One icon per allergen, named by the allergen's name for accessibility. An unknown tag shows no
 * icon.
 */
final class AllergensAdapter extends RecyclerView.Adapter<AllergensAdapter.ViewHolder> {

  /**
   * Owned by the adapter. Callers' lists are copied in, so later changes to them don't show until
   * the next updateList.
   */
  private final List<Allergen> allergens = new ArrayList<>();

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_allergen, parent, false));
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    Allergen allergen = allergens.get(position);
    // A missing tag would throw in the factory's String switch.
    holder.icon.setImageDrawable(allergen.getTag() == null ? null
        : AllergenIconFactory.createDrawableForAllergen(holder.icon.getContext(), allergen.getTag()));
    // A null name leaves the icon without a description.
    holder.icon.setContentDescription(allergen.getName());
  }

  @Override public int getItemCount() {
    return allergens.size();
  }

  /**
   * Replaces all items.
   */
  void updateList(List<Allergen> list) {
    // The list is cleared first, so old items never mix with new ones; an empty list leaves no
    // rows.
    allergens.clear();
    allergens.addAll(list);
    notifyDataSetChanged();
  }

  static final class ViewHolder extends RecyclerView.ViewHolder {
    final ImageView icon;

    ViewHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.iv_allergen_icon);
    }
  }
}
