/*
 * Declares an AndroidInjector for EndBookingCheckFragment, with a nested Builder acting as the
 * factory that creates it from a fragment.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.bookingcheck.EndBookingCheckFragment;

import dagger.android.AndroidInjector;

public interface BookingCheckSubcomponent
        extends AndroidInjector<EndBookingCheckFragment> {

    interface Builder extends AndroidInjector.Factory<EndBookingCheckFragment> {
    }

}
