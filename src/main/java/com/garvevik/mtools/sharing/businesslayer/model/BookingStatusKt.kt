/*
 * Converts booking status types between the network and domain layers by passing their string
 * values through each side's fromStatus. Unknown network statuses therefore become CANCELLED.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.sharing.data.network.model.BookingStatusNm
import com.garvevik.mtools.sharing.data.network.model.BookingStatusTransitionEventNm

fun BookingStatusNm.toBookingStatus(): BookingStatus {
    return BookingStatus.fromStatus(this.status)
}

fun BookingStatusTransitionEvent.toTransitionEventNm(): BookingStatusTransitionEventNm {
    return BookingStatusTransitionEventNm.fromStatus(this.status)
}
