/*
 * Creates SelectPaymentMethodCoordinator objects for Dagger, each wired to the InMemoryCache that
 * cacheProvider returns at the time of the call.
 */
package com.garvevik.mtools.payment.coordinator;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentCoordinatorFactory implements Factory<SelectPaymentMethodCoordinator> {
    private final Provider<InMemoryCache> cacheProvider;

    public PaymentCoordinatorFactory(Provider<InMemoryCache> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static PaymentCoordinatorFactory create(Provider<InMemoryCache> cacheProvider) {
        return new PaymentCoordinatorFactory(cacheProvider);
    }

    @Override
    public SelectPaymentMethodCoordinator get() {
        // Every get() yields a new coordinator, and the cache it receives is whatever instance the
        // provider hands out.
        return new SelectPaymentMethodCoordinator(cacheProvider.get());
    }
}
