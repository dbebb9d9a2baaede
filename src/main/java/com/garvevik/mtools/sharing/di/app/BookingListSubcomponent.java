/*
 * Declares the AndroidInjector for BookingFragment, and a Builder that serves as its
 * AndroidInjector.Factory for each fragment.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.booking.list.BookingFragment;

import dagger.android.AndroidInjector;

public interface BookingListSubcomponent
        extends AndroidInjector<BookingFragment> {

    interface Builder extends AndroidInjector.Factory<BookingFragment> {
    }

}
