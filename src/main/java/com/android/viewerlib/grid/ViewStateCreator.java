/*
 * Parcel creator for GridListView.ListSavedState. createFromParcel calls readState, which
 * delegates parsing to the state's Parcel constructor. newArray calls createArray for typed
 * arrays.
 */
package com.android.viewerlib.grid;

import android.os.Parcel;
import android.os.Parcelable;

final class ViewStateCreator implements Parcelable.Creator<GridListView.ListSavedState> {

  public GridListView.ListSavedState readState(Parcel in) {
	  return new GridListView.ListSavedState(in);
}

public GridListView.ListSavedState[] createArray(int size) {
    return new GridListView.ListSavedState[size];
  }

  @Override
  public GridListView.ListSavedState createFromParcel(Parcel in) {
    return readState(in);
  }

  @Override
  public GridListView.ListSavedState[] newArray(int size) {
    return createArray(size);
  }
}
