/*
 * Wraps the hailing configuration under a single hailing property.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingConfigResponseNm(
        private val hailing: HailingConfigNm
)
