/*
 * Has the same envelope shape as the status-change event, but its payload is a booking id
 * container.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import java.util.Date

internal data class HailingBookingClaimablePusherEventNm(
    val id: String,
    val timestamp: Date,
    val data: HailingBookingIdContainerNm
)
