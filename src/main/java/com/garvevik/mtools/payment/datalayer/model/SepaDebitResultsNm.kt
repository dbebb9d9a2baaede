/*
 * Holds a nullable list of SEPA debit method details under sepaDebit.
 */
package com.garvevik.mtools.payment.datalayer.model

internal data class SepaDebitResultsNm(
    val sepaDebit: List<SepaDebitMethodDetailsNm>?,
)
