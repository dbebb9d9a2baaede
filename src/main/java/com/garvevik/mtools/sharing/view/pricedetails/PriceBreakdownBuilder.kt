/*
 * Turns a VehiclePrice into the ordered rows of a price breakdown list, with resolved labels and
 * formatted prices. One row is made for each PriceDetailType entry, in enum order, and entries the
 * price has no value for are skipped. A price cap header and one row per interval cap are then
 * inserted before the last row. The rounding notice row is always produced, so the list is never
 * empty when those inserts use index size - 1. All text comes from the passed Resources, so the
 * result follows that configuration's locale and plural rules.
 */
package com.garvevik.mtools.sharing.view.pricedetails

import android.content.res.Resources
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.payment.businesslayer.model.formatPrice
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.SharingStyleIds
import com.garvevik.mtools.sharing.businesslayer.model.VehiclePrice
import java.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.toKotlinDuration

class PriceBreakdownBuilder : BaseViewModel() {

    /**
     * Returns a new list on each call and keeps no state between calls.
     */
    @OptIn(ExperimentalTime::class)
    @Suppress("MagicNumber")
    fun buildPriceBreakdown(
        vehiclePrice: VehiclePrice,
        resources: Resources
    ): List<PriceBreakdownListDataItem> {
        val breakdown =
            PriceDetailType.values().mapNotNull { priceDetailType ->
                when (priceDetailType) {
                    PriceDetailType.UNLOCK_FEE -> {
                        vehiclePrice.unlockPrice?.let {
                            PriceBreakdownListDataItem(
                                resources.getString(SharingResources.unlockFeeLabel),
                                null,
                                it.formatPrice()
                            )
                        }
                    }
                    PriceDetailType.MINUTE_OF_RIDING -> {
                        vehiclePrice.travelledMinute?.let {
                            PriceBreakdownListDataItem(
                                resources.getString(SharingResources.minuteOfRidingLabel),
                                null,
                                it.formatPrice()
                            )
                        }
                    }
                    PriceDetailType.MINUTE_OF_PARKING -> {
                        vehiclePrice.parkedMinute?.let {
                            PriceBreakdownListDataItem(
                                resources.getString(SharingResources.minuteOfParkingLabel),
                                null,
                                it.formatPrice()
                            )
                        }
                    }
                    // No row is mapped here; the cap header is added below only when
                    // intervalPriceCaps is non-empty.
                    PriceDetailType.PRICE_CAP_INFO -> null
                    // This entry has no price and is the one case that never maps to null, so the
                    // list always has at least one row for the inserts below.
                    PriceDetailType.DURATION_ROUNDING_NOTICE -> {
                        PriceBreakdownListDataItem(
                            null,
                            resources.getString(SharingResources.durationRoundingNotice),
                            null
                        )
                    }
                }
            }.toMutableList()

        // Price cap entries are inserted before the trailing rounding notice
        if (vehiclePrice.intervalPriceCaps.isNotEmpty()) {
            breakdown.add(
                breakdown.size - 1,
                PriceBreakdownListDataItem(
                    resources.getString(SharingResources.priceCapTitle),
                    resources.getString(SharingResources.priceCapDescription),
                    null
                )
            )
        }

        // Each cap goes in at size - 1, so caps follow the header in their own list order:
        // [unlock, last] becomes [unlock, header, cap1, cap2, last].
        vehiclePrice.intervalPriceCaps.forEach {
            // The minutes are split into days, hours and minutes; seconds are always zero here and
            // are not used.
            val duration = Duration.ofMinutes(it.durationMinutes.toLong()).toKotlinDuration()
            // Each non-zero part adds its number, a plural label chosen for that number and a
            // trailing comma; zero parts are skipped.
            val title =
                with(duration.toComponents { days, hours, minutes, seconds, _ -> DurationParts(days.toInt(), hours, minutes, seconds) }) {
                    val stringBuilder = StringBuilder()
                    if (days > 0) {
                        stringBuilder.append("$days ")
                        stringBuilder.append(
                            resources.getQuantityString(
                                SharingStyleIds.dayPlural,
                                days
                            )
                        )
                        stringBuilder.append(", ")
                    }
                    if (hours > 0) {
                        stringBuilder.append("$hours ")
                        stringBuilder.append(
                            resources.getQuantityString(
                                SharingStyleIds.hourPlural,
                                hours
                            )
                        )
                        stringBuilder.append(", ")
                    }
                    if (minutes > 0) {
                        stringBuilder.append("$minutes ")
                        stringBuilder.append(
                            resources.getQuantityString(
                                SharingStyleIds.minutePlural,
                                minutes
                            )
                        )
                        stringBuilder.append(", ")
                    }

                    // Example: 1500 minutes is 1 day, 1 hour and 0 minutes, which builds "1 <day>,
                    // 1 <hour>, "; trim and removeSuffix reduce it to "1 <day>, 1 <hour>". A cap
                    // of zero minutes yields an empty title.
                    stringBuilder.toString().trim().removeSuffix(",")
                }
            // The cap's maximum price fills the price column, like the fare rows above.
            val price = it.maximumPrice.formatPrice()
            breakdown.add(
                breakdown.size - 1,
                PriceBreakdownListDataItem(title, null, price)
            )
        }

        return breakdown
    }
}
