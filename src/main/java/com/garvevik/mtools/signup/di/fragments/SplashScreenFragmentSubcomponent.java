/*
 * Declares a Dagger-Android injector for SplashScreenFragment, whose nested Builder is the
 * AndroidInjector.Factory that creates that injector.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenFragment;

import dagger.android.AndroidInjector;

public interface SplashScreenFragmentSubcomponent extends AndroidInjector<SplashScreenFragment> {

    interface Builder extends AndroidInjector.Factory<SplashScreenFragment> {
    }
}
