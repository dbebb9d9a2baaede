/*
 * Callback contract for screen lifecycle events from create to destroy, where onCreate receives
 * the saved Bundle and onSaveState the Bundle to fill.
 */
package com.garvevik.mtools.core.ui.architecture;

import android.os.Bundle;

/**
 * Receives lifecycle callbacks of a screen.
 */
public interface ScreenLifecycle {
  public void onCreate(Bundle savedInstanceState);

  public void onStart();

  public void onResume();

  public void onPause();

  public void onStop();

  public void onLowMemory();

  public void onDestroy();

  public void onSaveState(Bundle outState);
}
