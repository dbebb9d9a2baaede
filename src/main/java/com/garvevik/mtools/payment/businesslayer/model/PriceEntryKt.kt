package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.payment.datalayer.model.PriceItemNm
import com.garvevik.mtools.payment.extensions.formatCurrency
import com.garvevik.mtools.payment.extensions.getCurrencySymbol

/**
 * Format the gross price as a currency string with the entry's currency symbol.
 */
fun PriceEntry.formatPrice(): String {
    return formatCurrency(gross, currencySymbol)
}

/**
 * Amounts arrive in minor units, so 1999 becomes 19.99. The currency code is kept alongside its
 * symbol.
 */
fun PriceItemNm.toPriceEntry(): PriceEntry {
    return PriceEntry(
        gross = gross.toDouble() / 100,
        net = net.toDouble() / 100,
        currencySymbol = currency.getCurrencySymbol(),
        currencyIso4217Code = currency,
    )
}
