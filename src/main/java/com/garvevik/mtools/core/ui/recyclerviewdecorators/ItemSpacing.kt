package com.garvevik.mtools.core.ui.recyclerviewdecorators

/**
 * Offsets in pixels around one list item.
 */
data class ItemSpacing(val left: Int, val top: Int, val right: Int, val bottom: Int)
