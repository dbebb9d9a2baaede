/*
 * Builds a new AddSepaDebitAccountViewModel on each get() call, giving it the InMemoryCache that
 * the provider returns at that moment.
 */
package com.garvevik.mtools.payment.screens.addsepadebitaccount;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddSepaDebitAccountFactory implements Factory<AddSepaDebitAccountViewModel> {

    private final Provider<InMemoryCache> cacheProvider;

    public AddSepaDebitAccountFactory(Provider<InMemoryCache> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    @Override
    public AddSepaDebitAccountViewModel get() {
        // No view model is kept; two calls give two instances, which share one cache only if the
        // provider returns the same one.
        return new AddSepaDebitAccountViewModel(cacheProvider.get());
    }

    public static AddSepaDebitAccountFactory create(Provider<InMemoryCache> cacheProvider) {
        return new AddSepaDebitAccountFactory(cacheProvider);
    }
}
