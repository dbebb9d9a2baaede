/*
 * Holds one SEPA debit method's id and its last4 string.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class SepaDebitMethodDetailsNm(
    val id: String,
    val last4: String,
)
