/*
 * Creates SelectPaymentMethodViewModel instances for Dagger, each wrapping the PaymentRepository
 * from the provider.
 */
package com.garvevik.mtools.payment.screens.selectpaymentmethod;

import com.garvevik.mtools.payment.businesslayer.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectPaymentMethodFactory implements Factory<SelectPaymentMethodViewModel> {

    private final Provider<PaymentRepository> businessProvider;

    public SelectPaymentMethodFactory(Provider<PaymentRepository> businessProvider) {
        this.businessProvider = businessProvider;
    }

    public static SelectPaymentMethodFactory create (Provider<PaymentRepository> businessProvider) {
        return new SelectPaymentMethodFactory(businessProvider);
    }

    @Override
    public SelectPaymentMethodViewModel get() {
        // Builds a fresh view model on every call; the repository is fetched anew each time, so
        // sharing depends on the provider's scope.
        return new SelectPaymentMethodViewModel(businessProvider.get());
    }
}
