/*
 * Builds payment dependencies: a Retrofit-backed PaymentService, and a StripeHolder whose Stripe
 * client exists only when a non-blank key is configured.
 */
package com.garvevik.mtools.payment.di

import android.content.Context
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder
import com.garvevik.mtools.payment.datalayer.PaymentService
import com.stripe.android.Stripe
import retrofit2.Retrofit

internal class PaymentModule {

    fun createPaymentService(retrofit: Retrofit): PaymentService = retrofit.create(PaymentService::class.java)

    fun createStripeHolder(context: Context, keyHolder: StripeKeyHolder): StripeHolder {
        val key = keyHolder.stripeKey
        // A null, empty or whitespace-only key such as "  " yields stripe = null; the SEPA screen
        // rejects that null in onCreate.
        val stripe =
            if (key == null || key.isBlank()) {
                null
            } else {
                Stripe(context, key)
            }
        return StripeHolder(stripe = stripe)
    }
}
