/*
 * Injector for BookingPaidFragment; the nested Builder creates that injector from the fragment
 * instance through AndroidInjector.Factory.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.payment.bookingpaid.BookingPaidFragment;

import dagger.android.AndroidInjector;

public interface BookingPaidSubcomponent
        extends AndroidInjector<BookingPaidFragment> {

    interface Builder extends AndroidInjector.Factory<BookingPaidFragment> {
    }

}
