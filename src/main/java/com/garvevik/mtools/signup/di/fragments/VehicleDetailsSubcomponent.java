package com.garvevik.mtools.signup.di.fragments;

import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsFragment;

import dagger.android.AndroidInjector;

/**
 * Member injector for VehicleDetailsFragment; Builder creates it from the fragment instance.
 */
public interface VehicleDetailsSubcomponent extends AndroidInjector<VehicleDetailsFragment> {

    interface Builder extends AndroidInjector.Factory<VehicleDetailsFragment> {
    }
}
