/*
 * Pairs a capability group with the chosen option key; both fields are reassignable.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

data class SelectedCapability (
    var capabilityGroup: CapabilityGroup,
    var selectedOptionKey: String,
)
