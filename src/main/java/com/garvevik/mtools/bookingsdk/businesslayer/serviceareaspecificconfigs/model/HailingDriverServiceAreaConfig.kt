/*
 * Holds a hailing driver's location, driver config, capability groups and an optional service
 * area, and writes them to an Android Parcel by hand. The write and read orders must match field
 * for field. The location goes through writeParcelable with its class name. The driver config and
 * the groups are written inline and rebuilt through their own CREATORs. The list carries a count
 * prefix, and the nullable area carries a 0/1 presence flag.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.serviceareaspecificconfigs.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.bookingsdk.businesslayer.model.CapabilityGroup
import com.garvevik.mtools.bookingsdk.businesslayer.model.HailingDriverConfig
import com.garvevik.mtools.bookingsdk.businesslayer.model.HailingServiceArea
import com.garvevik.mtools.map.businesslayer.model.Location

data class HailingDriverServiceAreaConfig(
    val location: Location,
    val driverConfig: HailingDriverConfig,
    val capabilitiesConfig: List<CapabilityGroup>,
    val serviceArea: HailingServiceArea?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written with its class name, so createFromParcel must read it back with readParcelable
        // and a class loader.
        parcel.writeParcelable(location, flags)
        driverConfig.writeToParcel(parcel, flags)
        // With three groups, this writes 3, followed by each group's fields inline.
        parcel.writeInt(capabilitiesConfig.size)
        for (group in capabilitiesConfig) {
            group.writeToParcel(parcel, flags)
        }
        // A 0 flag lets the reader return null without consuming any area fields.
        if (serviceArea == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            serviceArea.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HailingDriverServiceAreaConfig> {
            override fun createFromParcel(parcel: Parcel): HailingDriverServiceAreaConfig {
                // A null location throws NullPointerException here, since the constructor requires
                // a non-null Location.
                val location: Location =
                    parcel.readParcelable(HailingDriverServiceAreaConfig::class.java.classLoader)!!
                val driverConfig = HailingDriverConfig.CREATOR.createFromParcel(parcel)
                val capabilitiesSize = parcel.readInt()
                val capabilitiesConfig = ArrayList<CapabilityGroup>(capabilitiesSize)
                for (index in 0 until capabilitiesSize) {
                    capabilitiesConfig.add(CapabilityGroup.CREATOR.createFromParcel(parcel))
                }
                // The flag must be read even when the area is absent, to keep the parcel's read
                // position aligned.
                val serviceArea =
                    if (parcel.readInt() == 0) null else HailingServiceArea.CREATOR.createFromParcel(parcel)
                return HailingDriverServiceAreaConfig(location, driverConfig, capabilitiesConfig, serviceArea)
            }

            override fun newArray(size: Int): Array<HailingDriverServiceAreaConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
