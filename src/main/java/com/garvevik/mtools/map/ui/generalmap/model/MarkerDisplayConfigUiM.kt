/*
 * Sealed base for marker display settings: visibility and centring mode.
 */
package com.garvevik.mtools.map.ui.generalmap.model

sealed class MarkerDisplayConfigUiM(
    open val isVisible: Boolean,
    open val centerMode: CenterMode
) {
}
