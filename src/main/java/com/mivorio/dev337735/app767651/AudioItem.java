/*
 * A Parcelable with no fields: writeToParcel writes nothing, and CREATOR builds a fresh instance
 * without reading the parcel, so every unparceled copy is alike.
 */
package com.mivorio.dev337735.app767651;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item an audio service was playing when it paused. It carries no fields.
 */
public class AudioItem implements Parcelable {

  public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
    @Override
    public AudioItem createFromParcel(final Parcel source) {
      return new AudioItem();
    }

    @Override
    public AudioItem[] newArray(final int size) {
      return new AudioItem[size];
    }
  };

  @Override
  public int describeContents() {
    // The parcel holds no file descriptors, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
  }

}
