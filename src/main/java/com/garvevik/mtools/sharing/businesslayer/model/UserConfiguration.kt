package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType

/**
 * Contains the supported payment methods for a user
 */
data class UserConfiguration(
    val supportedPaymentMethods: List<PaymentMethodType>
)
