/*
 * Groups the settings for one hailing service area and writes them to an Android Parcel by hand: a
 * service id, a hailing config, stop locations, an optional time-slot schedule and capability
 * groups. writeToParcel and CREATOR.createFromParcel must visit the fields in exactly the same
 * order. Lists go out as a count followed by their items. The nullable schedule goes out as a 0/1
 * flag followed by its fields when present. Any change to one side must be mirrored on the other,
 * or later fields will be read from the wrong offsets.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.serviceareaspecificconfigs.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.garvevik.mtools.bookingsdk.businesslayer.model.CapabilityGroup
import com.garvevik.mtools.bookingsdk.businesslayer.model.HailingConfig
import com.garvevik.mtools.bookingsdk.businesslayer.model.TimeSlotsSchedulingConfig
import com.garvevik.mtools.map.businesslayer.model.Location

data class HailingCustomerServiceAreaConfig(
    val currentServiceId: String,
    val hailingConfig: HailingConfig,
    val stops: List<Location>,
    val timeSlotsConfig: TimeSlotsSchedulingConfig?,
    val capabilitiesConfig: List<CapabilityGroup>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentServiceId)
        // The nested config writes its fields inline with no class-name header, so the reader must
        // call HailingConfig.CREATOR directly rather than readParcelable.
        hailingConfig.writeToParcel(parcel, flags)
        // The count prefix drives the reader's loop; for example, two stops write 2 followed by
        // two Location entries.
        parcel.writeInt(stops.size)
        for (stop in stops) {
            // writeParcelable also records the class name, which is why the reader uses
            // readParcelable with a class loader.
            parcel.writeParcelable(stop, flags)
        }
        // A flag of 0 marks an absent schedule; a flag of 1 is followed by the schedule's fields.
        if (timeSlotsConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            timeSlotsConfig.writeToParcel(parcel, flags)
        }
        parcel.writeInt(capabilitiesConfig.size)
        for (group in capabilitiesConfig) {
            group.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HailingCustomerServiceAreaConfig> {
            override fun createFromParcel(parcel: Parcel): HailingCustomerServiceAreaConfig {
                // A null id in the parcel throws NullPointerException here, because the
                // constructor needs a non-null id.
                val currentServiceId = parcel.readString()!!
                val hailingConfig = HailingConfig.CREATOR.createFromParcel(parcel)
                val stopsSize = parcel.readInt()
                val stops = ArrayList<Location>(stopsSize)
                for (index in 0 until stopsSize) {
                    // The class loader is used to resolve the Location class name that
                    // writeParcelable stored.
                    stops.add(parcel.readParcelable(HailingCustomerServiceAreaConfig::class.java.classLoader))
                }
                // parcelableCreator gets the CREATOR of TimeSlotsSchedulingConfig; a flag of 0
                // skips the read and yields null.
                val timeSlotsConfig =
                    if (parcel.readInt() == 0) null else parcelableCreator<TimeSlotsSchedulingConfig>().createFromParcel(parcel)
                val capabilitiesSize = parcel.readInt()
                val capabilitiesConfig = ArrayList<CapabilityGroup>(capabilitiesSize)
                for (index in 0 until capabilitiesSize) {
                    capabilitiesConfig.add(CapabilityGroup.CREATOR.createFromParcel(parcel))
                }
                return HailingCustomerServiceAreaConfig(
                    currentServiceId,
                    hailingConfig,
                    stops,
                    timeSlotsConfig,
                    capabilitiesConfig
                )
            }

            override fun newArray(size: Int): Array<HailingCustomerServiceAreaConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
