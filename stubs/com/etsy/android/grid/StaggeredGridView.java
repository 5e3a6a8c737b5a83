// Stand-in for com.etsy.android.grid.StaggeredGridView (Etsy AndroidStaggeredGrid 1.0.5, not served):
// lays the items out as an even grid with the column count set for the current orientation.
package com.etsy.android.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.util.AttributeSet;
import android.widget.GridView;

public class StaggeredGridView extends GridView {

    private int columnCountPortrait = 2;
    private int columnCountLandscape = 3;

    public StaggeredGridView(Context context) {
        super(context);
        applyColumnCount();
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColumnCount();
    }

    public void setColumnCountPortrait(int columnCount) {
        columnCountPortrait = columnCount;
        applyColumnCount();
    }

    public void setColumnCountLandscape(int columnCount) {
        columnCountLandscape = columnCount;
        applyColumnCount();
    }

    // Used only by the unused copies of the library's internals in com.android.viewerlib.grid:
    // press state of the list and the saved states of the list, the grid and one grid item.
    public boolean dataChanged;
    public int touchMode;

    public class CheckForPressRunnable implements Runnable {
        @Override
        public void run() {
            setPressed(true);
        }
    }

    public static class ListSavedState extends BaseSavedState {
        public ListSavedState(Parcel in) {
            super(in);
        }
    }

    public static class StaggeredGridSavedState extends ListSavedState {
        public StaggeredGridSavedState(Parcel in) {
            super(in);
        }
    }

    public static class StaggeredGridItemState {
        public StaggeredGridItemState(Parcel in) {
        }
    }

    private void applyColumnCount() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setNumColumns(landscape ? columnCountLandscape : columnCountPortrait);
    }
}
