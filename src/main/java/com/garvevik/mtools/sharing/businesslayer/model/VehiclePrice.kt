package com.garvevik.mtools.sharing.businesslayer.model

import android.os.Parcelable
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry
import kotlinx.parcelize.Parcelize

/**
 * Each price entry is nullable, but interval caps are always a non-null list.
 */
@Parcelize
data class VehiclePrice(
        val unlockPrice: PriceEntry?,
        val travelledMinute: PriceEntry?, // price per minute while ride on
        val parkedMinute: PriceEntry?, // price per minute while parked
        val intervalPriceCaps: List<SharingIntervalPriceCap>,
) : Parcelable
