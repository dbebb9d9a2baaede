/*
 * Data holder for one sockets event: its id, timestamp, resource type, event type and its data as
 * a single string.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import java.util.Date

data class MToolsSocketsEvent(private var id: String,
                              private var timestamp: Date,
                              private var resourceType: MToolsSocketsEventResourceType,
                              private var event: MToolsSocketsEventEventType,
                              private var data: String) {
}
