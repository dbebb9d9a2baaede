/*
 * Declares the member injector for DocumentVerificationContentFragment; the nested Builder, an
 * AndroidInjector.Factory, creates one injector from a fragment instance.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.documentverification.content.DocumentVerificationContentFragment;

import dagger.android.AndroidInjector;

public interface DocumentVerificationContentSubcomponent
    extends AndroidInjector<DocumentVerificationContentFragment> {
  interface Builder extends AndroidInjector.Factory<DocumentVerificationContentFragment> {}
}
