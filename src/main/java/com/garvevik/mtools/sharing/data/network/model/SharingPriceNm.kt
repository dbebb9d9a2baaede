/*
 * Booking price given as initial and discounted amounts, with a VAT rate and display mode. Of
 * these fields, only the voucher is nullable.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.garvevik.mtools.payment.datalayer.model.PriceDisplayModeNm
import com.garvevik.mtools.payment.datalayer.model.PriceItemNm
import com.garvevik.mtools.payment.datalayer.model.VoucherCodeNm

data class SharingPriceNm(
    var initial: PriceItemNm,
    var discounted: PriceItemNm,
    var voucher: VoucherCodeNm?,
    var vatRate: Double,
    var displayMode: PriceDisplayModeNm
)
