/*
 * Wraps a nullable string-to-string capabilities map, so a null map stays distinct from an empty
 * one.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

internal data class CapabilitiesWrapperNm(
    val capabilities: Map<String, String>?
)
