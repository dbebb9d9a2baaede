/*
 * Assigns a fragment DispatchingAndroidInjector to a SignupIntegration by writing directly into
 * its dispatchingAndroidInjector field, the way Dagger member injection does.
 */
package com.garvevik.mtools.signup.di.integration;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class SignupFragmentInjection {

  public static void setFragmentInjector(SignupIntegration signupIntegration,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    signupIntegration.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
