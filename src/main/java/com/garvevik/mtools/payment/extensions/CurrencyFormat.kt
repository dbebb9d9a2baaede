/*
 * Maps an ISO currency code to a display symbol, and formats amounts with the default locale's
 * currency pattern but a chosen symbol.
 */
package com.garvevik.mtools.payment.extensions

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

internal fun String.getCurrencySymbol(): String {
    // Currency.getInstance throws IllegalArgumentException for a code it does not recognise, and
    // it runs before every branch below.
    val currency = Currency.getInstance(this)
    // Outside Locale.US, "usd" gives "US$"; with Locale.US as default it falls through to
    // getSymbol and yields "$".
    return if (equals("usd", ignoreCase=true) && Locale.getDefault() != Locale.US) {
        "US$"
    // Pay attention to the country code
    } else if (equals("uah", ignoreCase=true) && Locale.getDefault().country.equals("UA", ignoreCase=true)) {
        "₴"
    } else {
        currency.getSymbol(Locale.US)
    }
}

internal fun formatCurrency(amount: Double, currencySymbol: String): String {
    val currencyFormat: NumberFormat = NumberFormat.getCurrencyInstance()
    // The symbols getter returns a copy, so the edited copy has to be set back below before the
    // new symbol takes effect.
    val decimalFormatSymbol = (currencyFormat as DecimalFormat).decimalFormatSymbols
    decimalFormatSymbol.currencySymbol = currencySymbol
    currencyFormat.isDecimalSeparatorAlwaysShown = false
    currencyFormat.decimalFormatSymbols = decimalFormatSymbol
    return currencyFormat.format(amount)
}
