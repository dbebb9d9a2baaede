/*
 * Holds a card's id, brand and label strings, listed by ListCardsResponseNm.
 */
package com.garvevik.mtools.payment.datalayer.model

data class CardNm(
    val id: String,
    val brand: String,
    val label: String
)
