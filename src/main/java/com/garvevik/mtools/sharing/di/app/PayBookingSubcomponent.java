/*
 * Injector for PayBookingFragment; its nested Builder is the AndroidInjector.Factory that creates
 * one from the fragment instance.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingFragment;

import dagger.android.AndroidInjector;

public interface PayBookingSubcomponent
        extends AndroidInjector<PayBookingFragment> {

    interface Builder extends AndroidInjector.Factory<PayBookingFragment> {
    }

}
