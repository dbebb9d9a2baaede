/*
 * Response wrapper holding a single sharing booking in its booking field.
 */
package com.garvevik.mtools.sharing.data.network.model

data class SingleSharingBookingResponseNm(
    val booking: SharingBookingNm
)
