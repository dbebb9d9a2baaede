/*
 * Holds the list of payment method types the user config allows.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType

data class HailingUserConfig(private var supportedPaymentMethods: List<PaymentMethodType>)
