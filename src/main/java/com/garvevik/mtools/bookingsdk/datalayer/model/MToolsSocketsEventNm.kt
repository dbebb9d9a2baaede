/*
 * Generic socket event whose data stays a raw String, tagged with a resource type and an event
 * type.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import java.util.Date

data class MToolsSocketsEventNm(
        private val id: String,
        private val timestamp: Date,
        private val resourceType: SocketsEventResourceTypeNm,
        private val event: SocketsEventEventTypeNm,
        private val data: String
)
