/*
 * Declares a Dagger-Android injector for BottomSheetAuthFragment, whose nested Builder is the
 * factory that creates that injector.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth.BottomSheetAuthFragment;

import dagger.android.AndroidInjector;

public interface BottomSheetAuthSubcomponent
    extends AndroidInjector<BottomSheetAuthFragment> {

  interface Builder extends AndroidInjector.Factory<BottomSheetAuthFragment> {
  }
}
