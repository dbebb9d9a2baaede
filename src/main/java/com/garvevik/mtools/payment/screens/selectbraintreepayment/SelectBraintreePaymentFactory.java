/*
 * Creates BraintreePaymentMethodViewModel instances for Dagger, each built around the
 * PaymentRepository that the provider supplies.
 */
package com.garvevik.mtools.payment.screens.selectbraintreepayment;

import com.garvevik.mtools.payment.businesslayer.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectBraintreePaymentFactory implements Factory<BraintreePaymentMethodViewModel> {

    private final Provider<PaymentRepository> businessProvider;

    public SelectBraintreePaymentFactory(Provider<PaymentRepository> businessProvider) {
        this.businessProvider = businessProvider;
    }

    public static SelectBraintreePaymentFactory create(Provider<PaymentRepository> businessProvider) {
        return new SelectBraintreePaymentFactory(businessProvider);
    }

    @Override
    public BraintreePaymentMethodViewModel get() {
        // A new view model on every call; the repository is fetched each time, so whether
        // instances share one depends on how the provider is scoped.
        return new BraintreePaymentMethodViewModel(businessProvider.get());
    }

}
