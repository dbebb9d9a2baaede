/*
 * Holds one on/off feature flag and stores it in a Parcel as a single int.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class HailingConfigSetting(
    val enabled: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<HailingConfigSetting> {
        override fun createFromParcel(parcel: Parcel): HailingConfigSetting {
            // Any nonzero int reads as enabled, while the writer only ever emits 1 or 0.
            return HailingConfigSetting(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<HailingConfigSetting?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
