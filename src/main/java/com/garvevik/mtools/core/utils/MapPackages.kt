/*
 * Returns fixed map app package names as extensions on ProviderPackageNames.
 */
package com.garvevik.mtools.core.utils

fun ProviderPackageNames.getGoogleMapsPackage(): String {
  return "com.google.android.apps.maps"
}

fun ProviderPackageNames.getWazePackage(): String {
  return "com.waze"
}

fun ProviderPackageNames.getHereMapsPackage(): String {
  return "com.here.app.maps"
}
