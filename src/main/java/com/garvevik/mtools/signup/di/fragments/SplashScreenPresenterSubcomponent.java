/*
 * Declares the injector for SplashScreenAltFragment, despite the presenter name; the nested
 * Builder is the factory that creates it.
 */
package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenAltFragment;

import dagger.android.AndroidInjector;

public interface SplashScreenPresenterSubcomponent extends AndroidInjector<SplashScreenAltFragment> {

    interface Builder extends AndroidInjector.Factory<SplashScreenAltFragment> {
    }
}
