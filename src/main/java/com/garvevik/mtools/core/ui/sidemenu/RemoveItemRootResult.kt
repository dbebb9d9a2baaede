/*
 * Holds an optional removed side menu item alongside a root item.
 */
package com.garvevik.mtools.core.ui.sidemenu

import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem

data class RemoveItemRootResult(
    val removedItem: SideMenuItem?,
    val root: SideMenuItem
)
