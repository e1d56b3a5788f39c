/*
 * Converts a dp spacing into pixels once and gives every cell the same inset on all four sides.
 */
package com.mivorio.dev518376.app501044;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid's cells: half the spacing on each side of a cell, so neighbours are one spacing
 * apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Example: 4 dp at density 2.0 is 8 px, giving 4 px per side; odd values round, so 3 dp at
        // density 1.0 gives round(1.5) = 2.
        this.halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cells at the grid's edges get the same half inset on their outer side.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
