/*
 * Declares the Dagger-Android injector for DocumentVerificationFragment, with a nested Builder
 * acting as the factory that creates that injector.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment;

import dagger.android.AndroidInjector;

public interface DocumentVerificationFragmentSubcomponent
  extends AndroidInjector<DocumentVerificationFragment> {

  interface Builder extends AndroidInjector.Factory<DocumentVerificationFragment> {
  }
}
