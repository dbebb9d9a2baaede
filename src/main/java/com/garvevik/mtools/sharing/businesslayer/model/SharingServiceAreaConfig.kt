package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType

/**
 * All data for the individual sharing service area. Includes the payment method supported
 * restrictions, if proof images are enabled, and vouchers are supported.
 */
data class SharingServiceAreaConfig(
    val supportedPaymentMethods: List<PaymentMethodType>,
    val hasProofImages: Boolean,
    val hasVouchers: Boolean
) {
    /**
     * Compares the two sharing service area config objects
     */
    fun matches(config: SharingServiceAreaConfig?): Boolean {
        // A null config never matches, because every field is then compared against null. The list
        // comparison depends on order, so the same payment methods in a different order do not
        // match.
        return supportedPaymentMethods == config?.supportedPaymentMethods
                && hasProofImages == config?.hasProofImages
                && hasVouchers == config?.hasVouchers
    }
}
