/*
 * Describes a hailing price with initial and discounted amounts, optional components and voucher,
 * a VAT rate and a display mode.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.garvevik.mtools.payment.datalayer.model.PriceDisplayModeNm
import com.garvevik.mtools.payment.datalayer.model.PriceItemNm
import com.garvevik.mtools.payment.datalayer.model.VoucherCodeNm

/**
 * components and voucher are nullable, so a price may have no overtime detail and no voucher.
 */
data class HailingPriceNm(
        private val initial: PriceItemNm,
        private val discounted: PriceItemNm,
        private val components: HailingPriceComponentsNm?,
        private val voucher: VoucherCodeNm?,
        private val vatRate: Double,
        private val displayMode: PriceDisplayModeNm
)
