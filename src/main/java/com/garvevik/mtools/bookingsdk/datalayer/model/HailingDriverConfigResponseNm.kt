/*
 * Wraps the driver hailing configuration under a single hailing property.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingDriverConfigResponseNm(
        private val hailing: HailingDriverConfigNm
)
