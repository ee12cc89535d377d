/*
 * Puts a fixed gap of offset pixels under every RecyclerView item by setting only the bottom edge.
 * The other edges stay zero, and the last item gets the gap too.
 */
package com.almeren.aliment.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves offset pixels of space below every item of a vertical list.
 */
public final class VerticalSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public VerticalSpaceDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = offset;
    }
}
