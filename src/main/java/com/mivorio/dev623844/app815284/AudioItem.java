/*
 * Parcelable that carries no data: writeToParcel writes nothing and the creator reads nothing.
 */
package com.mivorio.dev623844.app815284;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcelIn) {
            // Each unparcel yields a fresh empty instance.
            return new AudioItem();
        }

        @Override
        public final Object[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel pl, int flags) {
    }
}
