/*
 * Describes one hailing service by id, key, label and enabled flag, together with its list of
 * capability groups.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

data class HailingServiceNm(private val id: String,
                            private val key: String,
                            private val enabled: Boolean,
                            private val label: String,
                            private val capabilities: List<CapabilityGroupNm>)
