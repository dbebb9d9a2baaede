/*
 * Pairs an event id and Date timestamp with the affected booking id.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import java.util.Date

data class HailingBookingNoLongerClaimablePusherEventNm(
    val id: String,
    val timestamp: Date,
    val data: HailingBookingIdContainerNm
)
