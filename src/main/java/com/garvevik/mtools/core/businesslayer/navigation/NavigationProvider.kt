/*
 * Lists the navigation app choices, each tied to a fixed string key.
 */
package com.garvevik.mtools.core.businesslayer.navigation

enum class NavigationProvider(val value: String) {
    GOOGLE_MAPS("nav_provider_google_maps"),
    WAZE("nav_provider_waze"),
    HERE_MAPS("nav_provider_here_maps"),
    NONE("nav_provider_none");

    companion object
}
