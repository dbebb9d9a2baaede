/*
 * Body listing the user's supported payment methods, and the list may be null.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

data class UserConfigurationBodyNm(
    val supportedPaymentMethods: List<PaymentMethodTypeNm>?
)
