/*
 * Vehicle pricing made of unlock, travelled-minute and parked-minute price items plus interval
 * price caps, and each of them may be null.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.garvevik.mtools.payment.datalayer.model.PriceItemNm

data class VehiclePriceNm(
    val unlock: PriceItemNm?,
    val travelledMinute: PriceItemNm?,
    val parkedMinute: PriceItemNm?,
    val intervalPriceCaps: List<SharingIntervalPriceCapNm>?
)
