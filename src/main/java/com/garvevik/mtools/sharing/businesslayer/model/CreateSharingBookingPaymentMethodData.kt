/*
 * Models the payment data for creating a sharing booking: either a Stripe payment method used
 * after authorisation, or a pre-authorisation made by card or by PayPal.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import kotlinx.parcelize.Parcelize

/**
 * Every subtype overrides paymentMethod and passes it up to this constructor, so callers can read
 * the method type without matching on the subtype.
 */
sealed class CreateSharingBookingPaymentMethodData(open val paymentMethod: PaymentMethodType): Parcelable {
    @Parcelize
    data class PostAuthPaymentMethod(
        val stripePaymentMethodId: String,
        override val paymentMethod: PaymentMethodType
    ): CreateSharingBookingPaymentMethodData(paymentMethod)
    sealed class PrePaymentAuth(override val paymentMethod: PaymentMethodType): CreateSharingBookingPaymentMethodData(paymentMethod) {
        @Parcelize
        data class Card(
            val stripePreAuthorizationId: String,
            override val paymentMethod: PaymentMethodType
        ): PrePaymentAuth(paymentMethod)
        @Parcelize
        data class Paypal(
            val braintreePreAuthorizationId: String,
            override val paymentMethod: PaymentMethodType
        ): PrePaymentAuth(paymentMethod)
    }
}
