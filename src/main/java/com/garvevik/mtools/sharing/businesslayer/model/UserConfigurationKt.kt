/*
 * Pulls the supported payment methods out of the network user configuration. Null entries and
 * entries that map to null are dropped, and a missing list becomes an empty one.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.payment.businesslayer.model.toPaymentMethodType
import com.garvevik.mtools.sharing.data.network.model.UserConfigurationNm

fun UserConfigurationNm.toUserConfiguration(): UserConfiguration = UserConfiguration(
    supportedPaymentMethods = configuration.supportedPaymentMethods?.mapNotNull { it?.toPaymentMethodType() } ?: emptyList()
)
