package com.garvevik.mtools.core.ui.navigation;

import android.os.Parcelable;

/**
 * Marker for Parcelables used in navigation.
 */
public interface NavigationParcelable extends Parcelable {
  // Marker interface
}
