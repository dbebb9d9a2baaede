/*
 * Internal stop entry for a booking request; only lat and lng are required, while the stop type,
 * address parts, contact details, the arrival and departure times held as strings, and the images
 * may all be null.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

internal data class CreateBookingV2StopNm(
    val type: HailingBookingStopTypeNm?,
    val lat: Double,
    val lng: Double,
    val additionalInformation: String?,
    val additionalLine: String?,
    val city: String?,
    val country: String?,
    val email: String?,
    val expectedArrivalAt: String?,
    val expectedDepartureAt: String?,

    val firstName: String?,
    val lastName: String?,
    val locationName: String?,
    val number: String?,
    val orderImages: List<ImageNm>?,
    val phoneNumber: String?,
    val street: String?,
    val zipCode: String?
)
