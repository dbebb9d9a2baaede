/*
 * Maps the data-layer price display mode to the business-layer one, GROSS to GROSS and NET to NET.
 */
package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.payment.datalayer.model.PriceDisplayModeNm

fun PriceDisplayModeNm.toPriceDisplayMode(): PriceDisplayMode = when (this) {
    PriceDisplayModeNm.GROSS -> PriceDisplayMode.GROSS
    PriceDisplayModeNm.NET -> PriceDisplayMode.NET
}
