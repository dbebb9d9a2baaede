/*
 * Generic list response that pairs private results with their metadata.
 */
package com.garvevik.mtools.core.network.model

data class ResponseModelListWithMetaNm<T>(
    private var results: List<T>,
    private var meta: ResponseMetaNm
)
