/*
 * Wraps one service area in a response under the serviceArea property.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingServiceAreaResponseNm(private val serviceArea: HailingServiceAreaNm)
