/*
 * Parcel creator for StaggeredGridView.StaggeredGridSavedState. createFromParcel goes through
 * readState to the state's Parcel constructor, which decides the read order. newArray goes through
 * createArray to allocate typed arrays.
 */
package com.android.viewerlib.grid;

import android.os.Parcel;
import android.os.Parcelable;

final class StaggeredGridStateCreator implements Parcelable.Creator<StaggeredGridView.StaggeredGridSavedState> {
  
  public StaggeredGridView.StaggeredGridSavedState readState(Parcel in) {
	  return new StaggeredGridView.StaggeredGridSavedState(in);
}

public StaggeredGridView.StaggeredGridSavedState[] createArray(int size) {
    return new StaggeredGridView.StaggeredGridSavedState[size];
  }

  @Override
  public StaggeredGridView.StaggeredGridSavedState createFromParcel(Parcel in) {
    return readState(in);
  }

  @Override
  public StaggeredGridView.StaggeredGridSavedState[] newArray(int size) {
    return createArray(size);
  }
}
