/*
 * Injector for ReservedBookingFragment; the nested Builder creates that injector per fragment
 * through AndroidInjector.Factory.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.reservedbooking.ReservedBookingFragment;

import dagger.android.AndroidInjector;

public interface ReservedBookingSubcomponent
        extends AndroidInjector<ReservedBookingFragment> {

    interface Builder extends AndroidInjector.Factory<ReservedBookingFragment> {
    }

}
