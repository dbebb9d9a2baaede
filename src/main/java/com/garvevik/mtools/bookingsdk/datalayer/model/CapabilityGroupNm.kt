/*
 * Describes one group of capability options with its label, layout, key and overview icon, plus
 * flags for enabling, details and overview display; only detailsHtmlUrl may be null.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class CapabilityGroupNm(
    val enabled: Boolean,
    val availableOptions: List<CapabilityOptionNm>,
    val details: Boolean,
    val detailsHtmlUrl: String?,
    val label: String,
    val layout: CapabilityLayoutNm,
    val key: String,
    val overviewIconUrl: String,
    val showInOverview: Boolean
)
