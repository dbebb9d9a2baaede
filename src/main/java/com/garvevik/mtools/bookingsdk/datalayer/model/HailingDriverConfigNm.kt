/*
 * Holds the driver's hailing settings, which consist only of the scanToStart setting.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingDriverConfigNm(
        private val scanToStart: HailingConfigSettingNm
)
