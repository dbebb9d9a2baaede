/*
 * Shared log tag plus a helper that derives an analytics opt-out flag from the configured opt-in
 * list.
 */
package com.garvevik.mtools.core.analytics

import com.garvevik.mtools.core.config.model.MToolsOptIn
import com.garvevik.mtools.core.config.model.MToolsOptInType
import timber.log.Timber

val TAG = AnalyticsInitializer::class.java.simpleName

fun List<MToolsOptIn>.isOptedOutFromAnalytics(): Boolean {
    val trackingItem = firstOrNull { optIn -> optIn.type == MToolsOptInType.TRACKING }
    // Opted out only when the TRACKING item is enabled and its status is false; for example,
    // enabled true with status false gives true, and a missing item gives false.
    val result = trackingItem?.let { trackingOptIn -> trackingOptIn.enabled && !trackingOptIn.status } ?: false
    val list: String = joinToString(prefix = "{ ", postfix = " }")
    Timber.tag(TAG).d("List<MToolsOptIn>.isOptedOutFromAnalytics result: $result, trackingItem:$trackingItem, list: $list")
    return result
}
