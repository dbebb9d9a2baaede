/*
 * Holds the payment methods that the user's hailing configuration supports.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.google.gson.annotations.SerializedName
import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

/**
 * SerializedName binds this field to the snake_case JSON key supported_payment_methods.
 */
data class HailingUserConfigNm(
        @SerializedName("supported_payment_methods")
        private val supportedPaymentMethods: List<PaymentMethodTypeNm>
)
