/*
 * Dagger Android injector for SelectBraintreePaymentMethodFragment; its nested Builder extends the
 * injector factory for that fragment.
 */
package com.garvevik.mtools.payment.di;

import com.garvevik.mtools.payment.screens.selectbraintreepayment.SelectBraintreePaymentMethodFragment;

import dagger.android.AndroidInjector;

public interface SelectBraintreePaymentSubcomponent extends AndroidInjector<SelectBraintreePaymentMethodFragment> {
    interface Builder extends AndroidInjector.Factory<SelectBraintreePaymentMethodFragment> {
    }
}
