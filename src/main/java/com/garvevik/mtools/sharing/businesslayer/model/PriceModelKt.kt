/*
 * Converts network vehicle price models into business ones, turning each network price item into a
 * PriceEntry through toPriceEntry.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.payment.businesslayer.model.PriceEntry
import com.garvevik.mtools.payment.datalayer.model.PriceItemNm
import com.garvevik.mtools.payment.extensions.getCurrencySymbol
import com.garvevik.mtools.sharing.data.network.model.SharingIntervalPriceCapNm
import com.garvevik.mtools.sharing.data.network.model.VehiclePriceNm

/**
 * The cap's maximum price goes through toPriceEntry, while durationMinutes is passed on unchanged.
 */
fun SharingIntervalPriceCapNm.toSharingIntervalPriceCap() =
        SharingIntervalPriceCap(maximumPrice.toPriceEntry(), durationMinutes)

/**
 * Each absent price stays null, but missing interval caps become an empty list rather than null.
 */
fun VehiclePriceNm.toVehiclePrice() = VehiclePrice(
        unlockPrice = unlock?.toPriceEntry(),
        travelledMinute = travelledMinute?.toPriceEntry(),
        parkedMinute = parkedMinute?.toPriceEntry(),
        intervalPriceCaps = intervalPriceCaps?.map { it.toSharingIntervalPriceCap() } ?: emptyList()
)

/**
 * amount is divided by 100, e.g. 1250 gives 12.5; gross and net get that same number.
 */
fun PriceItemNm.toPriceEntry() = PriceEntry(
        gross = amount / 100.0,
        net = amount / 100.0,
        currencySymbol = currency.getCurrencySymbol(),
        currencyIso4217Code = currency
)
