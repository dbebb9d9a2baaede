package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.payment.businesslayer.model.PriceEntry
import com.garvevik.mtools.payment.datalayer.model.PriceItemNm
import com.garvevik.mtools.payment.extensions.getCurrencySymbol
import com.garvevik.mtools.sharing.data.network.model.SharingIntervalPriceCapNm
import com.garvevik.mtools.sharing.data.network.model.VehiclePriceNm

fun SharingIntervalPriceCapNm.toSharingIntervalPriceCap() =
        SharingIntervalPriceCap(maximumPrice.toPriceEntry(), durationMinutes)

/**
 * Missing price parts stay null, but a missing cap list becomes empty, so intervalPriceCaps is
 * never null.
 */
fun VehiclePriceNm.toVehiclePrice() = VehiclePrice(
        unlock = unlock?.toPriceEntry(),
        travelledMinute = travelledMinute?.toPriceEntry(),
        parkedMinute = parkedMinute?.toPriceEntry(),
        intervalPriceCaps = intervalPriceCaps?.map { it.toSharingIntervalPriceCap() } ?: emptyList()
)

/**
 * amount is divided by 100, e.g. 1250 gives 12.5; value and ratioValue get that same number.
 */
fun PriceItemNm.toPriceEntry() = PriceEntry(
        value = amount / 100.0,
        ratioValue = amount / 100.0,
        symbol = getCurrencySymbol(currency),
        currency
)
