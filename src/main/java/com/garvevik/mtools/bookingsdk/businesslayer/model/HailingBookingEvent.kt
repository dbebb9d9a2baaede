/*
 * Holds one booking event (a transition, the resulting status and a timestamp) as a value object
 * that can travel through an Android Parcel. writeToParcel and CREATOR.createFromParcel must keep
 * the same field order: transition name, status name, then the serialized Date.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

class HailingBookingEvent(
    private val name: HailingBookingTransition,
    private val status: HailingBookingStatus,
    private val timestamp: Date
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name.name)
        out.writeString(status.name)
        out.writeSerializable(timestamp)
    }

    companion object CREATOR : Parcelable.Creator<HailingBookingEvent> {
        /**
         * valueOf throws IllegalArgumentException when a stored name matches no constant, and the
         * !! throws if a null string was read.
         */
        override fun createFromParcel(parcel: Parcel) = HailingBookingEvent(
            HailingBookingTransition.valueOf(parcel.readString()!!),
            HailingBookingStatus.valueOf(parcel.readString()!!),
            parcel.readSerializable() as Date
        )

        override fun newArray(size: Int): Array<HailingBookingEvent?> = arrayOfNulls(size)
    }

    override fun toString(): String {
        return "HailingBookingEvent(name=$name, status=$status, timestamp=$timestamp)"
    }

    /**
     * Two events are equal only when transition, status and timestamp all match, and Date equality
     * compares milliseconds.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HailingBookingEvent) return false

        if (name != other.name) return false
        if (status != other.status) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}
