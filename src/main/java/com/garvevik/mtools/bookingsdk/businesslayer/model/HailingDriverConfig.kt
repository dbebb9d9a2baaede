/*
 * Holds the driver-side scanToStart setting and parcels it by delegating to HailingConfigSetting.
 * Its parcel form is therefore just that setting's single int.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class HailingDriverConfig(
    private val scanToStart: HailingConfigSetting
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HailingDriverConfig> {

        override fun createFromParcel(parcel: Parcel): HailingDriverConfig {
            // Reads through the setting's CREATOR directly, matching the inline write, which
            // stores no class name or null marker.
            return HailingDriverConfig(HailingConfigSetting.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<HailingDriverConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        scanToStart.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
