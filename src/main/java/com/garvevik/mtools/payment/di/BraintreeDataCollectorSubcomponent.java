/*
 * Dagger Android injector for BraintreeDataCollectorFragment; the empty nested Builder is the
 * factory type that creates it.
 */
package com.garvevik.mtools.payment.di;

import com.garvevik.mtools.payment.screens.braintreedatacollector.BraintreeDataCollectorFragment;

import dagger.android.AndroidInjector;

public interface BraintreeDataCollectorSubcomponent extends AndroidInjector<BraintreeDataCollectorFragment> {

  interface Builder extends AndroidInjector.Factory<BraintreeDataCollectorFragment> {

  }
}
