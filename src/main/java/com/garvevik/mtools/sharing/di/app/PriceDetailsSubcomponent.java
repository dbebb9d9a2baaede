/*
 * Declares the AndroidInjector for PriceDetailsFragment, with a Builder acting as its factory for
 * each fragment instance.
 */
package com.garvevik.mtools.sharing.di.app;

import com.garvevik.mtools.sharing.view.pricedetails.PriceDetailsFragment;

import dagger.android.AndroidInjector;

public interface PriceDetailsSubcomponent
        extends AndroidInjector<PriceDetailsFragment> {

    interface Builder extends AndroidInjector.Factory<PriceDetailsFragment> {
    }

}
