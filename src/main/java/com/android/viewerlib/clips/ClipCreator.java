/*
 * Parcelable creator that rebuilds Clip objects through Clip's Parcel constructor and allocates
 * Clip arrays. Both overrides delegate to the typed helpers.
 */
package com.android.viewerlib.clips;

import android.os.Parcel;
import android.os.Parcelable;

final class ClipCreator implements Parcelable.Creator {
    public Clip createClip(Parcel in) {
          return new Clip(in);
    }

    public Clip[] newClipArray(int size) {
          return new Clip[size];
    }

    @Override
    public Object createFromParcel(Parcel in) {
          return createClip(in);
    }

    @Override
    public Object[] newArray(int size) {
          return newClipArray(size);
    }
}
