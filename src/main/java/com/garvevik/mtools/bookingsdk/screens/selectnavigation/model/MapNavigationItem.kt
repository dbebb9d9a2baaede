/*
 * One selectable navigation provider entry, holding its title resource id, its provider type and a
 * selection flag.
 */
package com.garvevik.mtools.bookingsdk.screens.selectnavigation.model

import com.garvevik.mtools.core.businesslayer.navigation.NavigationProvider

data class MapNavigationItem(
    val titleResId: Int,
    val type: NavigationProvider,
    val isSelected: Boolean
)
