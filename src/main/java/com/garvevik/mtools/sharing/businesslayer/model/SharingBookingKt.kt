/*
 * Converts network models into the Parcelable domain classes and compares bookings.
 * toSharingBooking hands each nested piece to its own converter, and uses ?. on optional parts so
 * that absent network values stay null in the domain object.
 */
@file:JvmName("SharingBookingKt")

package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.payment.businesslayer.model.toPaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.toPriceDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.toPriceEntry
import com.garvevik.mtools.sharing.data.network.model.PaymentIntentNm
import com.garvevik.mtools.sharing.data.network.model.SharingBookingNm
import com.garvevik.mtools.sharing.data.network.model.SharingPriceNm
import com.garvevik.mtools.sharing.data.network.model.toCustomer
import com.garvevik.mtools.sharing.sockets.domain.payment.toDomainStatus

/** True when [other] is missing or differs in id or status. */
fun SharingBooking.isDifferentFrom(other: SharingBooking?): Boolean {
    // Vehicle, price, payment and other fields are not compared, so two bookings with the same id
    // and status count as equal here even if those differ.
    return other == null || id != other.id || status != other.status
}

fun PaymentIntentNm.toPaymentIntent() = PaymentIntent(
        id = id,
        clientSecret = clientSecret
)

/**
 * A null supportedPaymentMethods becomes an empty list. Null entries, and any that convert to
 * null, are dropped, so [A, null] becomes [A].
 */
fun SharingBookingNm.toSharingBooking(): SharingBooking {
    return SharingBooking(
            id = id,
            status = bookingStatus.toBookingStatus(),
            vehicle = vehicle.toVehicle(),
            createdAt = createdAt,
            startedAt = startedAt,
            endedAt = endedAt,
            distanceInMeters = distanceInMeters,
            reservationExpiresAt = reservationExpiresAt,
            customer = customer.toCustomer(),
            price = price?.toSharingPriceContainer(),
            stripePaymentMethodId = stripePaymentMethodId,
            pickupLocation = pickupLocation?.toLocation(),
            dropoffLocation = dropoffLocation?.toLocation(),
            paymentStatus = paymentStatus?.toDomainStatus(),
            paymentMethod = paymentMethod?.toPaymentMethodType(),
            paymentIntent = paymentIntent?.toPaymentIntent(),
            supportedPaymentMethods = supportedPaymentMethods?.mapNotNull { it?.toPaymentMethodType() }
                    ?: listOf()
    )
}

/**
 * Only the voucher's code is kept, and it is null when there is no voucher. initial, discounted
 * and displayMode are converted without null checks.
 */
fun SharingPriceNm.toSharingPriceContainer() = SharingPriceContainer(
        initial = initial.toPriceEntry(),
        discounted = discounted.toPriceEntry(),
        voucherCode = voucher?.code,
        vatRate = vatRate,
        displayMode = displayMode.toPriceDisplayMode()
)
