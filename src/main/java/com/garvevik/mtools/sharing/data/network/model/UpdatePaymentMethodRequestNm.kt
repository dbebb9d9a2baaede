/*
 * Request that wraps the payment-method payload under a booking field.
 */
package com.garvevik.mtools.sharing.data.network.model

data class UpdatePaymentMethodRequestNm(
    val booking: UpdatePaymentMethodBookingPayloadNm
)
