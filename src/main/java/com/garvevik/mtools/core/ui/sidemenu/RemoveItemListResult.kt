/*
 * Holds an optional removed side menu item alongside a list of items.
 */
package com.garvevik.mtools.core.ui.sidemenu

import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem

data class RemoveItemListResult(
    val removedItem: SideMenuItem?,
    val list: List<SideMenuItem>
)
