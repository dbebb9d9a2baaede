/*
 * Injector for BookingDetailsFragment; its Builder is the AndroidInjector.Factory that makes one
 * from the fragment instance being injected.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsFragment;

import dagger.android.AndroidInjector;

public interface BookingDetailsSubcomponent
        extends AndroidInjector<BookingDetailsFragment> {

    interface Builder extends AndroidInjector.Factory<BookingDetailsFragment> {
    }

}
