/*
 * Declares an AndroidInjector for ApplyBookingActionLoadingFragment, whose nested Builder is the
 * factory that creates it from a fragment instance.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.booking.ApplyBookingActionLoadingFragment;

import dagger.android.AndroidInjector;

public interface BookingSubcomponent
        extends AndroidInjector<ApplyBookingActionLoadingFragment> {

    interface Builder extends AndroidInjector.Factory<ApplyBookingActionLoadingFragment> {
    }

}
