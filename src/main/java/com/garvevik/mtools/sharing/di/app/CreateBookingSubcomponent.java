/*
 * Declares the AndroidInjector for ScanCodeCreateBookingFragment; its Builder acts as the
 * AndroidInjector.Factory that creates it per fragment.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.createbooking.ScanCodeCreateBookingFragment;

import dagger.android.AndroidInjector;

public interface CreateBookingSubcomponent
        extends AndroidInjector<ScanCodeCreateBookingFragment> {

    interface Builder extends AndroidInjector.Factory<ScanCodeCreateBookingFragment> {
    }

}
