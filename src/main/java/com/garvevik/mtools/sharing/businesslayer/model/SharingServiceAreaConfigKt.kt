/*
 * Converts the network service area config into the business config. It drops payment method
 * entries that are null or map to null, and it turns a missing list into an empty one.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.payment.businesslayer.model.toPaymentMethodType
import com.garvevik.mtools.sharing.data.network.model.SharingServiceAreaConfigNm

fun SharingServiceAreaConfigNm.toSharingServiceAreaConfig(): SharingServiceAreaConfig = SharingServiceAreaConfig(
    supportedPaymentMethods = supportedPaymentMethods?.mapNotNull { it?.toPaymentMethodType() } ?: emptyList(),
    hasProofImages = proofImages.enabled,
    hasVouchers = voucher.enabled
)
