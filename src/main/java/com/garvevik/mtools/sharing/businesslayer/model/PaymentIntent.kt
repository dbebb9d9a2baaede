/*
 * Parcelable pair holding a payment intent's id and its client secret.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentIntent(
    val id: String,
    val clientSecret: String
): Parcelable
