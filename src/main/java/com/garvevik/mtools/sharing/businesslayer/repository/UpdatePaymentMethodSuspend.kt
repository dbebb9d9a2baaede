/*
 * Assigns a payment method to a booking through the repository's apiService.
 */
package com.garvevik.mtools.sharing.businesslayer.repository

import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.toPaymentMethodTypeNm
import com.garvevik.mtools.sharing.data.network.model.UpdatePaymentMethodBookingPayloadNm
import com.garvevik.mtools.sharing.data.network.model.UpdatePaymentMethodRequestNm

suspend fun SharingRepository.updatePaymentMethod(bookingId: String, paymentMethodId: String, paymentMethodType: PaymentMethodType) {
    // The type is converted to its network form and both values are nested in the booking payload
    // wrapper; the call's return value is discarded.
    apiService.updatePaymentMethodForBooking(
        bookingId,
        UpdatePaymentMethodRequestNm(
            UpdatePaymentMethodBookingPayloadNm(
                paymentMethodId,
                paymentMethodType.toPaymentMethodTypeNm()
            )
        )
    )
}
