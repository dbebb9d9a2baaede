/*
 * Builds masked payment labels, returning null when an input is missing, and reads the identifier
 * that a payment method carries.
 */
@file:JvmName("PaymentMethodDetailsKt")

package com.garvevik.mtools.payment.businesslayer.model

/**
 * for instance "VISA ···· 1234"
 */
fun formatMaskedId(vendor: String?, last4: String?): String? = if (vendor != null && last4 != null) {
    "$vendor \u00b7\u00b7\u00b7\u00b7 $last4"
} else {
    null
}

fun PaymentMethodDetails.Sepa?.formatSepaMasked(): String? = this?.last4?.let {
    "SEPA \u00b7\u00b7\u00b7\u00b7 $it"
}

/**
 * PayPal details use their token as the id; object variants and a null receiver give null.
 */
val PaymentMethodDetails?.id: String?
    get() = when (val paymentMethodDetails = this) {
        is PaymentMethodDetails.Card -> paymentMethodDetails.id
        is PaymentMethodDetails.Sepa -> paymentMethodDetails.id
        is PaymentMethodDetails.Paypal -> paymentMethodDetails.token
        PaymentMethodDetails.Cash -> null
        PaymentMethodDetails.JuiceByMcb -> null
        PaymentMethodDetails.Invoice -> null
        PaymentMethodDetails.Ec -> null
        null -> null
    }
