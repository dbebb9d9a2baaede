/*
 * Describes one stop of a booking: coordinates, status, type, allowed transitions, contact and
 * address details, timing strings and order images.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

/**
 * Only id, lat and lng are non-null; arrival, departure and completion times stay as unparsed
 * strings.
 */
data class HailingBookingStopNm(
    val id: String,
    val status: HailingBookingStopStatusNm?,
    val type: HailingBookingStopTypeNm?,
    val lat: Double,
    val lng: Double,
    val availableTransitions: List<HailingBookingStopTransitionNm>?,
    val additionalInformation: String?,
    val additionalLine: String?,
    val arrivedAt: String?,
    val city: String?,
    val completedAt: String?,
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
