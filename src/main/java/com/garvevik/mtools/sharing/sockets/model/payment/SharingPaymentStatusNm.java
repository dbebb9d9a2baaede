/*
 * Wire form of the payment states. Gson reads and writes each constant as the lowercase string in
 * its SerializedName annotation, so PAID travels as paid.
 */
package com.garvevik.mtools.sharing.sockets.model.payment;

import com.google.gson.annotations.SerializedName;

public enum SharingPaymentStatusNm {
    @SerializedName("waiting_for_price") WAITING_FOR_PRICE,
    @SerializedName("preparing") PREPARING,
    @SerializedName("stripe_capturing") STRIPE_CAPTURING,
    @SerializedName("braintree_settling") BRAINTREE_SETTLING,
    @SerializedName("paid") PAID
}
