/*
 * Card list response; the cards list may be null as well as empty.
 */
package com.garvevik.mtools.payment.datalayer.model

data class ListCardsResponseNm(
    val cards: List<CardNm>?
)
