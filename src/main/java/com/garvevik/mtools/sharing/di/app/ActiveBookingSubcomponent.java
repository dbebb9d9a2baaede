/*
 * Injector for SharingActiveBookingMapFragment; the nested Builder is the AndroidInjector.Factory
 * that creates an injector for each fragment instance.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.activebooking.SharingActiveBookingMapFragment;

import dagger.android.AndroidInjector;

public interface ActiveBookingSubcomponent
        extends AndroidInjector<SharingActiveBookingMapFragment> {

    interface Builder extends AndroidInjector.Factory<SharingActiveBookingMapFragment> {
    }

}
