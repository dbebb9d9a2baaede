/*
 * Carries a driver's online flag and an optional string capability map across Android Parcels.
 * writeToParcel and createFromParcel must keep the same field order: online as an int, a presence
 * flag, then the size and alternating key and value strings.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

data class DriverStatus(val online: Boolean, val capabilities: Map<String, String>?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // The boolean travels as an int, and the reader takes any nonzero value as true.
            writeInt(if (online) 1 else 0)
            // A leading flag tells whether the capabilities map is present
            if (capabilities == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(capabilities.size)
                capabilities.forEach { (key, value) ->
                    writeString(key)
                    writeString(value)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DriverStatus> {
        override fun createFromParcel(parcel: Parcel): DriverStatus {
            return parcel.run {
                val tmpOnline = readInt() != 0
                val tmpCapabilities: MutableMap<String?, String?>?
                if (readInt() == 0) {
                    tmpCapabilities = null
                } else {
                    val size = readInt()
                    // The map is presized to the written count, and for size 2 it reads key1,
                    // value1, key2, value2 in insertion order.
                    tmpCapabilities = LinkedHashMap(size)
                    repeat(size) {
                        // The key is read before its value, matching the writer's order.
                        tmpCapabilities[readString()] = readString()
                    }
                }
                // readString yields nullable strings, so the map is cast to non-null types without
                // a check.
                @Suppress("UNCHECKED_CAST")
                DriverStatus(tmpOnline, tmpCapabilities as Map<String, String>?)
            }
        }

        override fun newArray(size: Int): Array<DriverStatus?> {
            return arrayOfNulls(size)
        }
    }
}
