/*
 * Wraps a nullable Stripe client in a single value object.
 */
package com.garvevik.mtools.payment.businesslayer.model

import com.stripe.android.Stripe

data class StripeHolder(
  val stripe: Stripe?
)
