/*
 * Wire form of the payment events. Gson maps each constant to and from the lowercase string in its
 * SerializedName annotation, so STRIPE_SUCCEEDED travels as stripe_succeeded. The constants have
 * the same names, in the same order, as PaymentTransitionEvent.
 */
package com.garvevik.mtools.sharing.sockets.model.payment;

import com.google.gson.annotations.SerializedName;

public enum SharingPaymentTransitionEventNm {
    @SerializedName("system_submitted_price") SYSTEM_SUBMITTED_PRICE,
    @SerializedName("stripe_preauthorization_too_low") STRIPE_PREAUTHORIZATION_TOO_LOW,
    @SerializedName("stripe_succeeded") STRIPE_SUCCEEDED,
    @SerializedName("braintree_preauthorization_too_low") BRAINTREE_PREAUTHORIZATION_TOO_LOW,
    @SerializedName("braintree_succeeded") BRAINTREE_SUCCEEDED
}
