package com.android.viewerlib.grid;

import android.os.Parcel;
import android.os.Parcelable;

import com.etsy.android.grid.StaggeredGridView;

/**
 * Parcelable creator for StaggeredGridView.ListSavedState; both creator methods delegate to the helpers
 * below.
 */
final class ViewStateCreator implements Parcelable.Creator<StaggeredGridView.ListSavedState> {

  /**
   * The ListSavedState constructor reads the fields in the order its writeToParcel wrote them.
   */
  public StaggeredGridView.ListSavedState readState(Parcel in) {
	  return new StaggeredGridView.ListSavedState(in);
}

public StaggeredGridView.ListSavedState[] createArray(int size) {
    return new StaggeredGridView.ListSavedState[size];
  }

  @Override
  public StaggeredGridView.ListSavedState createFromParcel(Parcel in) {
    return readState(in);
  }

  @Override
  public StaggeredGridView.ListSavedState[] newArray(int size) {
    return createArray(size);
  }
}
