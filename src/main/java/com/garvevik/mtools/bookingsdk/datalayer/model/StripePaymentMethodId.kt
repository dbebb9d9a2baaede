/*
 * Holds one Stripe payment method id string as its only field.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class StripePaymentMethodId(
  val stripePaymentMethodId: String,
)
