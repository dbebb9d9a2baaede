/*
 * Dagger factory that builds a SharingCreateBookingCoordinator from a payment method coordinator
 * provider, the service area configs manager and the in-memory cache. On each get the configs
 * manager and cache are resolved, while the payment coordinator provider is forwarded unresolved,
 * so creating that coordinator is left to the booking coordinator.
 */
package com.garvevik.mtools.sharing.coordinators;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator;
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.SharingServiceAreaConfigsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartBookingCoordinatorFactory implements Factory<SharingCreateBookingCoordinator> {
    private final Provider<SelectPaymentMethodCoordinator> paymentCoordinatorProvider;

    /**
     * Resolved on every get, so each booking coordinator receives whatever configs manager this
     * provider yields at that moment.
     */
    private final Provider<SharingServiceAreaConfigsManager> serviceAreaConfigProvider;

    private final Provider<InMemoryCache> cacheProvider;

    public StartBookingCoordinatorFactory(Provider<SelectPaymentMethodCoordinator> paymentCoordinatorProvider,
            Provider<SharingServiceAreaConfigsManager> serviceAreaConfigProvider,
            Provider<InMemoryCache> cacheProvider) {
        this.paymentCoordinatorProvider = paymentCoordinatorProvider;
        this.serviceAreaConfigProvider = serviceAreaConfigProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Static counterpart of the constructor; it only stores the three providers in the same order
     * without resolving any of them.
     */
    public static StartBookingCoordinatorFactory create(
            Provider<SelectPaymentMethodCoordinator> paymentCoordinatorProvider,
            Provider<SharingServiceAreaConfigsManager> serviceAreaConfigProvider,
            Provider<InMemoryCache> cacheProvider) {
        return new StartBookingCoordinatorFactory(paymentCoordinatorProvider, serviceAreaConfigProvider, cacheProvider);
    }

    @Override
    public SharingCreateBookingCoordinator get() {
        // The payment coordinator is handed over as a provider and resolved lazily
        return new SharingCreateBookingCoordinator(paymentCoordinatorProvider, serviceAreaConfigProvider.get(), cacheProvider.get());
    }
}
