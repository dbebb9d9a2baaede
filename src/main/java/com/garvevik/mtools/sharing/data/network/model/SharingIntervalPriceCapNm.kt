/*
 * Caps the price at maximumPrice for an interval of durationMinutes minutes.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.garvevik.mtools.payment.datalayer.model.PriceItemNm

data class SharingIntervalPriceCapNm(
    var maximumPrice: PriceItemNm,
    var durationMinutes: Int
)
