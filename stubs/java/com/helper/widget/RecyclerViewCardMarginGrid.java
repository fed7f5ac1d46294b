// Stand-in for the helper library's grid decoration (the maker's library, not to be had): spaces a
// grid's cards by spacingDp, with the outer edges too when includeEdge is set.
package com.helper.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewCardMarginGrid extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacingDp;
    private final boolean includeEdge;

    public RecyclerViewCardMarginGrid(int spanCount, int spacingDp, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacingDp = spacingDp;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = Math.round(spacingDp * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            outRect.set(spacing - column * spacing / spanCount, position < spanCount ? spacing : 0,
                    (column + 1) * spacing / spanCount, spacing);
        } else {
            outRect.set(column * spacing / spanCount, position >= spanCount ? spacing : 0,
                    spacing - (column + 1) * spacing / spanCount, 0);
        }
    }
}
