/*
 * Parcel creator for GridSavedState. Reading accepts only a null parent state and always yields
 * the shared EMPTY_STATE; a non-null one throws. The Parcelable entry points delegate to readState
 * and createArray.
 */
package com.android.viewerlib.grid;

import android.os.Parcel;
import android.os.Parcelable;

final class GridSavedStateCreator implements Parcelable.Creator<GridSavedState> {

  public GridSavedState readState(Parcel in) {
    Parcelable superState = in.readParcelable(null);
    if (superState != null) {
      throw new IllegalStateException("superState must be null");
    }
    return GridSavedState.EMPTY_STATE;
  }

  public GridSavedState[] createArray(int size) {
    return new GridSavedState[size];
  }

  @Override
  public GridSavedState createFromParcel(Parcel in) {
    return readState(in);
  }

  @Override
  public GridSavedState[] newArray(int size) {
    return createArray(size);
  }

}
