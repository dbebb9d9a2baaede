/*
 * Full network view of a sharing booking, combining vehicle, customer, location, pricing and
 * payment sub-models. Only id, status, vehicle, creation time and customer are declared non-null.
 * Timing, distance, locations, price and payment details are nullable.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm
import com.garvevik.mtools.sharing.sockets.model.payment.SharingPaymentStatusNm

import java.util.Date

/**
 * All properties are var, so an instance can be changed after parsing. The supported payment
 * methods list may be null.
 */
data class SharingBookingNm(
    var id: String,
    var bookingStatus: BookingStatusNm,
    var vehicle: VehicleNm,
    var createdAt: Date,
    var startedAt: Date?,
    var endedAt: Date?,
    var distanceInMeters: Int?,
    var pickupLocation: LocationNm?,
    var dropoffLocation: LocationNm?,
    var reservationExpiresAt: Date?,
    var price: SharingPriceNm?,
    var stripePaymentMethodId: String?,
    var customer: CustomerNm,
    var paymentMethod: PaymentMethodTypeNm?,
    var paymentStatus: SharingPaymentStatusNm?,
    var paymentIntent: PaymentIntentNm?,
    var supportedPaymentMethods: List<PaymentMethodTypeNm>?
)
