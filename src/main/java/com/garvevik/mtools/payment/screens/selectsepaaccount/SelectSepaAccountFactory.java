/*
 * Creates SelectSepaDebitAccountViewModel instances for Dagger, each wrapping the
 * PaymentRepository from the provider.
 */
package com.garvevik.mtools.payment.screens.selectsepaaccount;

import com.garvevik.mtools.payment.businesslayer.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectSepaAccountFactory implements Factory<SelectSepaDebitAccountViewModel> {

    private final Provider<PaymentRepository> businessProvider;

    public SelectSepaAccountFactory(Provider<PaymentRepository> businessProvider) {
        this.businessProvider = businessProvider;
    }

    public static SelectSepaAccountFactory create(Provider<PaymentRepository> businessProvider) {
        return new SelectSepaAccountFactory(businessProvider);
    }

    @Override
    public SelectSepaDebitAccountViewModel get() {
        // Builds a new view model on every call; the repository is fetched each time, so sharing
        // depends on the provider's scope.
        return new SelectSepaDebitAccountViewModel(businessProvider.get());
    }
}
