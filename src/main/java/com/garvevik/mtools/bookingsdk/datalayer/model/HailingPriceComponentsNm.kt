/*
 * Holds overtime pricing: the overtime minutes, a per-extra-minute count and the price per extra
 * minute.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.payment.datalayer.model.PriceItemNm

data class HailingPriceComponentsNm(
        private val overtimeDurationMinutes: Int,
        private val perExtraMinute: Int,
        private val pricePerExtraMinute: PriceItemNm
)
