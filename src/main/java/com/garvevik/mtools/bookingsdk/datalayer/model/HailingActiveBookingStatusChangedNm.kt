/*
 * Event envelope with an id, a java.util.Date timestamp and the status-change payload.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import java.util.Date

internal data class HailingActiveBookingStatusChangedNm(
    val id: String,
    val timestamp: Date,
    val data: HailingActiveBookingStatusChangedDataNm
)
