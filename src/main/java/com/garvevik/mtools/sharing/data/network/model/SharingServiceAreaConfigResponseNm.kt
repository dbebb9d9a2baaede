/*
 * Response wrapper whose sharing field holds the service area's sharing config.
 */
package com.garvevik.mtools.sharing.data.network.model

data class SharingServiceAreaConfigResponseNm (
    val sharing: SharingServiceAreaConfigNm
)
