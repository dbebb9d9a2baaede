/*
 * Internal request body for creating a booking: a service id, capability selections keyed by
 * string, ordered stops, a string schedule time, images, an optional voucher, an optional payment
 * method and an integer version.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

internal data class CreateBookingRequestBodyNm(
    val serviceId: String,
    val requestedCapabilities: Map<String, String>,
    val stops: List<CreateBookingV2StopNm>,
    val scheduledAt: String,
    val additionalInformation: String,
    val orderImages: List<String>,
    val voucher: String?,
    val paymentMethod: PaymentMethodTypeNm?,
    val version: Int
)
