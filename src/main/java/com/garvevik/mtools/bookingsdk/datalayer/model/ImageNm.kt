package com.garvevik.mtools.bookingsdk.datalayer.model

/**
 * An uploaded image as the backend lists it on bookings and stops: the link it is served under.
 */
data class ImageNm(
    val link: String
)
