/*
 * Groups six hailing feature settings with the supported payment methods, the supported VAT rates
 * as floats and the pricing information in one immutable value.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

/**
 * Every property is private, so no caller can read one directly, while equals, hashCode and
 * toString still cover all nine fields.
 */
data class HailingConfigNm(
        private val additionalInformation: HailingConfigSettingNm,
        private val orderImages: HailingConfigSettingNm,
        private val priceEstimate: HailingConfigSettingNm,
        private val proofImages: HailingConfigSettingNm,
        private val stopContactDetails: HailingConfigSettingNm,
        private val voucher: HailingConfigSettingNm,
        private val supportedPaymentMethods: List<PaymentMethodTypeNm>,
        private val supportedVatRates: List<Float>,
        private val pricing: HailingConfigPricingInfoNm
)
