package com.garvevik.mtools.core.ui.sidemenu.model

/**
 * Holds the top-level side menu items
 */
data class RootSideMenuItemsSm(val rootItems: List<SideMenuItemSm>)
