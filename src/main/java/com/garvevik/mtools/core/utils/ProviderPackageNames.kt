/*
 * Maps a NavigationProvider to the package name of its map app.
 */
package com.garvevik.mtools.core.utils

import com.garvevik.mtools.core.businesslayer.navigation.NavigationProvider

object ProviderPackageNames {

  fun getMapPackage(type: NavigationProvider): String? {
    // As an expression over the enum, this when must cover every constant, so adding a provider
    // fails to compile until it is mapped here.
    return when (type) {
      NavigationProvider.GOOGLE_MAPS -> getGoogleMapsPackage()
      NavigationProvider.WAZE -> getWazePackage()
      NavigationProvider.HERE_MAPS -> getHereMapsPackage()
      // NONE has no app, so callers must handle a null package.
      NavigationProvider.NONE -> null
    }
  }
}
