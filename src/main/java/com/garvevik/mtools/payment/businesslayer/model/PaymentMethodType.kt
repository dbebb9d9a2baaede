/*
 * Payment method types keyed by lowercase strings; fromValue returns null for null or unmatched
 * input and matches case-sensitively.
 */
package com.garvevik.mtools.payment.businesslayer.model

enum class PaymentMethodType(val value: String) {
    CREDIT_CARD("credit_card"),
    SEPA_DEBIT("sepa_debit"),
    CASH("cash"),
    JUICE_BY_MCB("juice_by_mcb"),
    INVOICE("invoice"),
    EC("ec"),
    PAYPAL("paypal"),
    ;

    companion object {
        fun fromValue(value: String?): PaymentMethodType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
