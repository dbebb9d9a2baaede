/*
 * Dagger Android injector for SelectStripeCardFragment; the nested Builder is its injector factory
 * type.
 */
package com.garvevik.mtools.payment.di;

import com.garvevik.mtools.payment.screens.selectstripecard.SelectStripeCardFragment;

import dagger.android.AndroidInjector;

public interface SelectStripeCardSubcomponent extends AndroidInjector<SelectStripeCardFragment> {
    interface Builder extends AndroidInjector.Factory<SelectStripeCardFragment> {
    }
}
