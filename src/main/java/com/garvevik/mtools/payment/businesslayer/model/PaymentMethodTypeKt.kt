/*
 * Converts payment method types both ways between the data-layer and business-layer enums, each
 * constant to its same-named counterpart. Neither when has an else branch, so a constant added to
 * either enum fails compilation until it is mapped here.
 */
package com.garvevik.mtools.payment.businesslayer.model

import com.garvevik.mtools.payment.datalayer.model.PaymentMethodTypeNm

fun PaymentMethodTypeNm.toPaymentMethodType(): PaymentMethodType = when (this) {
    PaymentMethodTypeNm.CREDIT_CARD -> PaymentMethodType.CREDIT_CARD
    PaymentMethodTypeNm.SEPA_DEBIT -> PaymentMethodType.SEPA_DEBIT
    PaymentMethodTypeNm.CASH -> PaymentMethodType.CASH
    PaymentMethodTypeNm.JUICE_BY_MCB -> PaymentMethodType.JUICE_BY_MCB
    PaymentMethodTypeNm.INVOICE -> PaymentMethodType.INVOICE
    PaymentMethodTypeNm.EC -> PaymentMethodType.EC
    PaymentMethodTypeNm.PAYPAL -> PaymentMethodType.PAYPAL
}

fun PaymentMethodType.toPaymentMethodTypeNm(): PaymentMethodTypeNm = when (this) {
    PaymentMethodType.CREDIT_CARD -> PaymentMethodTypeNm.CREDIT_CARD
    PaymentMethodType.SEPA_DEBIT -> PaymentMethodTypeNm.SEPA_DEBIT
    PaymentMethodType.CASH -> PaymentMethodTypeNm.CASH
    PaymentMethodType.JUICE_BY_MCB -> PaymentMethodTypeNm.JUICE_BY_MCB
    PaymentMethodType.INVOICE -> PaymentMethodTypeNm.INVOICE
    PaymentMethodType.EC -> PaymentMethodTypeNm.EC
    PaymentMethodType.PAYPAL -> PaymentMethodTypeNm.PAYPAL
}
