/*
 * Records one booking event: its transition, resulting status and timestamp text.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingBookingEventNm(
    val name: HailingBookingTransitionNm?,
    val status: HailingBookingStatusNm?,
    val timestamp: String
)
