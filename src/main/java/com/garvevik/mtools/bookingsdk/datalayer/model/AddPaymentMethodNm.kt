/*
 * Internal data holder whose single field, booking, holds a StripePaymentMethodId value.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

internal data class AddPaymentMethodNm(
    val booking: StripePaymentMethodId
)
