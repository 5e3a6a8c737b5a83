/*
 * Adds the same spacing to the left, right and bottom of each RecyclerView item, and to the top
 * only for the item at position 0. The first item therefore gets a top gap, and the others rely on
 * the bottom spacing of the item above.
 */
package com.ralvotor.whitelabel.config;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressWarnings("ALL")
public class SpacingDecoration extends RecyclerView.ItemDecoration{
    private int spacing;

    public SpacingDecoration(int spacing){
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if(parent.getChildPosition(view) == 0)
            outRect.top = spacing;
    }
}
