/*
 * Dagger factory that assembles a PayBookingCoordinator from a payment transition tracker, the
 * sharing repository, a payment method coordinator and the in-memory cache. The repository and
 * cache are resolved on each get call, while the tracker and payment coordinator providers are
 * passed through unresolved, so the coordinator itself decides when to obtain them.
 */
package com.garvevik.mtools.sharing.coordinators;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;
import com.garvevik.mtools.sharing.sockets.SharingPaymentTransitionTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookingFlowCoordinatorFactory implements Factory<PayBookingCoordinator> {
    /**
     * Provider of the payment transition tracker; this factory never calls it, it only forwards
     * it.
     */
    private final Provider<SharingPaymentTransitionTracker> socketsProvider;

    private final Provider<SharingRepository> repositoryProvider;

    /**
     * Forwarded as-is, so get itself never calls this provider; any payment method coordinator is
     * obtained later by PayBookingCoordinator.
     */
    private final Provider<SelectPaymentMethodCoordinator> paymentCoordinatorProvider;

    /**
     * Resolved on every get call, so each new coordinator receives the cache instance the provider
     * yields at that time.
     */
    private final Provider<InMemoryCache> cacheProvider;

    public BookingFlowCoordinatorFactory(Provider<SharingPaymentTransitionTracker> socketsProvider,
            Provider<SharingRepository> repositoryProvider,
            Provider<SelectPaymentMethodCoordinator> paymentCoordinatorProvider,
            Provider<InMemoryCache> cacheProvider) {
        this.socketsProvider = socketsProvider;
        this.repositoryProvider = repositoryProvider;
        this.paymentCoordinatorProvider = paymentCoordinatorProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Static counterpart of the constructor; arguments are stored in the same order and no
     * provider is resolved here.
     */
    public static BookingFlowCoordinatorFactory create(
            Provider<SharingPaymentTransitionTracker> socketsProvider,
            Provider<SharingRepository> repositoryProvider,
            Provider<SelectPaymentMethodCoordinator> paymentCoordinatorProvider,
            Provider<InMemoryCache> cacheProvider) {
        return new BookingFlowCoordinatorFactory(socketsProvider, repositoryProvider,
                paymentCoordinatorProvider, cacheProvider);
    }

    @Override
    public PayBookingCoordinator get() {
        // The tracker and payment coordinator are handed over as providers and resolved lazily
        return new PayBookingCoordinator(socketsProvider, repositoryProvider.get(), paymentCoordinatorProvider, cacheProvider.get());
    }
}
