/*
 * Converts opt-in models between the network form and MToolsOptIn.
 */
package com.garvevik.mtools.core.config.model

internal fun OptInNm.toMToolsOptIn(): MToolsOptIn = MToolsOptIn(
    enabled = isEnabled,
    required = isRequired,
    type = type.toMToolsOptInType(),
    status = isStatus
)

// A missing or unmapped type becomes UNKNOWN
internal fun OptInTypeNm?.toMToolsOptInType(): MToolsOptInType = when (this) {
    OptInTypeNm.MARKETING -> MToolsOptInType.MARKETING
    OptInTypeNm.TRACKING -> MToolsOptInType.TRACKING
    else -> MToolsOptInType.UNKNOWN
}

/**
 * Only MARKETING and TRACKING map back; UNKNOWN and every other constant become null.
 */
internal fun MToolsOptInType.toOptInTypeNm(): OptInTypeNm? = when(this) {
    MToolsOptInType.MARKETING -> OptInTypeNm.MARKETING
    MToolsOptInType.TRACKING -> OptInTypeNm.TRACKING
    else -> null
}
