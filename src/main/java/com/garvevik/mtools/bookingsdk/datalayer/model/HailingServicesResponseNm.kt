package com.garvevik.mtools.bookingsdk.datalayer.model

/**
 * Wrapper that holds the list of hailing services.
 */
data class HailingServicesResponseNm(private val services: List<HailingServiceNm>)
