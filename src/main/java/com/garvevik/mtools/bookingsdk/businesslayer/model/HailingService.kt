/*
 * Plain data holder for a hailing service: its id, key, enabled flag, label and capability groups.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

data class HailingService (private var id: String,
                           private var key: String,
                           private var enabled: Boolean,
                           private var label: String,
                           private var capabilities: List<CapabilityGroup>) {
}
