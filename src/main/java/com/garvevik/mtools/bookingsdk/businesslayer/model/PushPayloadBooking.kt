/*
 * Carries a booking id plus optional stop id, stop type, title and body, parcelable for bundles.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PushPayloadBooking(
    val id: String,
    val stopId: String?,
    val stopType: HailingBookingStopType?,
    val title: String?,
    val body: String?,
) : Parcelable
