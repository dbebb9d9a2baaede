/*
 * Pairs one page of sharing zones with its pagination data.
 */
package com.garvevik.mtools.sharing.businesslayer.model

import com.garvevik.mtools.core.businesslayer.repository.model.Pagination

data class SharingZonesResult(
    val results: List<SharingZone>,
    val pagination: Pagination
)
