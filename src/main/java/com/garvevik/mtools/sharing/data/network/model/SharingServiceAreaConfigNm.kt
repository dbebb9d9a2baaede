/*
 * Service area sharing config: a nullable list of supported payment methods, plus proof-image and
 * voucher feature flags.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

data class SharingServiceAreaConfigNm (
    val supportedPaymentMethods: List<PaymentMethodTypeNm>?,
    val proofImages: FeatureEnabled,
    val voucher: FeatureEnabled
)
