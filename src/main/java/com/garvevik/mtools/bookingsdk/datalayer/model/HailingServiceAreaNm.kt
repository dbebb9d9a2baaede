/*
 * Identifies a service area by id, name and a channel string.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingServiceAreaNm(
        private val id: String,
        private val name: String,
        private val channel: String
)
