package com.garvevik.mtools.core;

/**
 * Gives the injector of the screens of one host; supportFragmentInjector hands out androidInjector.
 */
public interface FragmentInjectorBuilder extends dagger.android.support.HasSupportFragmentInjector {
  dagger.android.AndroidInjector<androidx.fragment.app.Fragment> androidInjector();

  @Override
  default dagger.android.AndroidInjector<androidx.fragment.app.Fragment> supportFragmentInjector() {
    return androidInjector();
  }
}
