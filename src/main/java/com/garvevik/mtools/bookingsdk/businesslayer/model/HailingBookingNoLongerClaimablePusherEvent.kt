/*
 * Describes a module-internal event saying a booking can no longer be claimed, carrying an event
 * id, a timestamp and the affected booking id. Equality and hashing cover all three fields by
 * value, and the nested id container is compared through its own equals.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import java.util.Date

internal class HailingBookingNoLongerClaimablePusherEvent(
    private var id: String,
    private var timestamp: Date,
    private var data: HailingBookingIdContainer
) {
    override fun toString(): String {
        return "HailingBookingNoLongerClaimablePusherEvent(id=$id, timestamp=$timestamp, data=$data)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HailingBookingNoLongerClaimablePusherEvent) return false

        if (id != other.id) return false
        if (timestamp != other.timestamp) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }
}
