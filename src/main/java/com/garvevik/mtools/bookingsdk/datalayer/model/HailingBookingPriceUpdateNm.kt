/*
 * Wraps price update data under a single price property.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingBookingPriceUpdateNm(
    val price: PriceUpdateDataNm
)
