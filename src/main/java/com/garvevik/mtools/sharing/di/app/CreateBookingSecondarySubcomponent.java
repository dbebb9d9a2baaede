/*
 * Injector for SwipeGestureCreateBookingFragment; the nested Builder is the
 * AndroidInjector.Factory that builds one for each fragment instance passed in.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.createbooking.SwipeGestureCreateBookingFragment;

import dagger.android.AndroidInjector;

public interface CreateBookingSecondarySubcomponent
        extends AndroidInjector<SwipeGestureCreateBookingFragment> {

    interface Builder extends AndroidInjector.Factory<SwipeGestureCreateBookingFragment> {
    }

}
