package com.android.viewerlib.grid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base saved state for grid views; keeps the saved state of the parent view.
 */
public abstract class GridSavedState implements Parcelable {

  /**
   * Shared sentinel that stands for "no parent state"; parceled as a null superState and read back
   * as this same instance.
   */
  public static final GridSavedState EMPTY_STATE = new EmptyGridSavedState();

  public static final Parcelable.Creator<GridSavedState> CREATOR = new GridSavedStateCreator();

  /**
   * The initializer runs before any constructor body, so each constructor below decides the final
   * value.
   */
  private Parcelable superState = EMPTY_STATE;

  private ClassLoader classLoader;

  GridSavedState() {
    this.superState = null;
    this.classLoader = null;
  }

  protected GridSavedState(Parcel in) {
    // classLoader is always null here because field initializers do not assign it, so the default
    // loader is used.
    Parcelable superState = in.readParcelable(classLoader);
    this.superState = superState != null ? superState : EMPTY_STATE;
  }

  /**
   * Constructor called by derived classes when creating the parcelable instance.
   * 
   * @param superState The restored superState.
   */
  protected GridSavedState(Parcelable superState, ClassLoader classLoader) {
    this.classLoader = classLoader;

    if (superState == null) {
      throw new IllegalArgumentException("superState must not be null");
    }
    // Passing EMPTY_STATE stores null, so getSuperState returns null when nothing was saved.
    this.superState = superState != EMPTY_STATE ? superState : null;
  }

  /**
   * Get the saved state of the parent view.
   * 
   * @return {@code null} if nothing was saved, the saved state otherwise.
   */
  public final Parcelable getSuperState() {
    return superState;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(superState, flags);
  }
}
