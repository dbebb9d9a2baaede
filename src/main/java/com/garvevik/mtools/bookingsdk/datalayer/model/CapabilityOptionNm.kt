/*
 * Describes one selectable capability option; only detailsHtmlUrl and subtitle may be null.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class CapabilityOptionNm(
    val enabled: Boolean,
    val details: Boolean,
    val detailsHtmlUrl: String?,
    val imageUrl: String,
    val key: String,
    val label: String,
    val subtitle: String?
)
