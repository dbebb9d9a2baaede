/*
 * Dagger Android injector for SelectPaymentMethodFragment, with a nested Builder that is the
 * factory type for it.
 */
package com.garvevik.mtools.payment.di;

import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodFragment;

import dagger.android.AndroidInjector;

public interface SelectPaymentMethodSubcomponent extends AndroidInjector<SelectPaymentMethodFragment> {
    interface Builder extends AndroidInjector.Factory<SelectPaymentMethodFragment> {
    }
}
