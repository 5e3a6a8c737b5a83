/*
 * Parcel creator for StaggeredGridView.StaggeredGridItemState. createFromParcel delegates to
 * readState, which builds the item state through its Parcel constructor, so field order is
 * whatever that constructor reads. newArray delegates to createArray for typed arrays.
 */
package com.android.viewerlib.grid;

import android.os.Parcel;
import android.os.Parcelable;

final class StaggeredGridItemStateCreator implements
		Parcelable.Creator<StaggeredGridView.StaggeredGridItemState> {

	  public StaggeredGridView.StaggeredGridItemState readState(Parcel in) {
		  return new StaggeredGridView.StaggeredGridItemState(in);
	}

	public StaggeredGridView.StaggeredGridItemState[] createArray(int size) {
	    return new StaggeredGridView.StaggeredGridItemState[size];
	  }

	  @Override
	  public StaggeredGridView.StaggeredGridItemState createFromParcel(Parcel in) {
	    return readState(in);
	  }

	  @Override
	  public StaggeredGridView.StaggeredGridItemState[] newArray(int size) {
	    return createArray(size);
	  }
}
