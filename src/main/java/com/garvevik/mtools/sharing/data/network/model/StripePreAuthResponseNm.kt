/*
 * Wraps one pre-authorization, which Gson reads from the stripe_preauthorization JSON key.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.google.gson.annotations.SerializedName

data class StripePreAuthResponseNm (
    @SerializedName("stripe_preauthorization")
    val stripePreAuthorization: StripePreAuthNm
)
