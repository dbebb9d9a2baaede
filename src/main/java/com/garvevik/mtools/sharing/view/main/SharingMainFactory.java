/*
 * Builds MToolsSharingMainViewModel instances for dependency injection from nineteen stored
 * providers. The constructor and create() only keep the providers, and nothing is resolved until
 * get(). Each get() call resolves the first nine providers into instances: cache, user and sharing
 * repositories, payment repository, session manager, preferences helper, prefs repository, error
 * interceptor and sockets manager. It then hands the remaining ten coordinator and UI providers to
 * the view model unresolved, so the view model can obtain them later. The argument order in get()
 * must match the view model constructor position by position.
 */
package com.garvevik.mtools.sharing.view.main;

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.network.ErrorResponseInterceptor;
import com.garvevik.mtools.core.session.AuthSessionManager;
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;
import com.garvevik.mtools.core.sockets.SocketsManager;
import com.garvevik.mtools.core.ui.architecture.AppLockCoordinator;
import com.garvevik.mtools.core.ui.sidemenu.SideMenuController;
import com.garvevik.mtools.payment.businesslayer.PaymentRepository;
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator;
import com.garvevik.mtools.sharing.businesslayer.repository.PrefsRepository;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;
import com.garvevik.mtools.sharing.coordinators.BookingHistoryCoordinator;
import com.garvevik.mtools.sharing.coordinators.DocumentVerificationCoordinator;
import com.garvevik.mtools.sharing.coordinators.EndBookingCoordinator;
import com.garvevik.mtools.sharing.coordinators.PayBookingCoordinator;
import com.garvevik.mtools.sharing.coordinators.ReservedBookingCoordinator;
import com.garvevik.mtools.sharing.coordinators.SharingCreateBookingCoordinator;
import com.garvevik.mtools.sharing.coordinators.TutorialCoordinator;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one provider per view model dependency. The fields are final and set once, so a single
 * factory can be reused for any number of view models.
 */
public final class SharingMainFactory implements Factory<MToolsSharingMainViewModel> {
    /**
     * The nine fields from here through socketClient are resolved with get() each time a view
     * model is created. When editing, match each field by the type it provides rather than by its
     * name.
     */
    private final Provider<InMemoryCache> cache;
    private final Provider<MToolsUserRepository> signUpRepository;
    private final Provider<SharingRepository> sharingRepository;
    private final Provider<PaymentRepository> paymentService;
    private final Provider<AuthSessionManager> sessionManager;
    private final Provider<SharedPrefsHelper> sharedPreferences;
    private final Provider<PrefsRepository> sharingDataRepository;
    private final Provider<ErrorResponseInterceptor> networkClient;
    private final Provider<SocketsManager> socketClient;
    /**
     * The ten fields from here through mainCoordinator are passed to the view model as Provider
     * objects. Creating a view model therefore does not instantiate any coordinator, the side menu
     * controller or the app lock coordinator.
     */
    private final Provider<SharingCreateBookingCoordinator> routerCoordinator;
    private final Provider<ReservedBookingCoordinator> profileCoordinator;
    private final Provider<EndBookingCoordinator> bookingCoordinator;
    private final Provider<SelectPaymentMethodCoordinator> paymentCoordinator;
    private final Provider<PayBookingCoordinator> tripCoordinator;
    private final Provider<AppLockCoordinator> uiArchitecture;
    private final Provider<SideMenuController> sideMenu;
    private final Provider<TutorialCoordinator> settingsCoordinator;
    private final Provider<BookingHistoryCoordinator> homeCoordinator;
    private final Provider<DocumentVerificationCoordinator> mainCoordinator;

    /**
     * Stores each provider without null checks. A null provider among the first nine only surfaces
     * as a NullPointerException when get() calls it.
     */
    public SharingMainFactory(Provider<InMemoryCache> cache,
                              Provider<MToolsUserRepository> signUpRepository,
                              Provider<SharingRepository> sharingRepository,
                              Provider<PaymentRepository> paymentService,
                              Provider<AuthSessionManager> sessionManager,
                              Provider<SharedPrefsHelper> sharedPreferences,
                              Provider<PrefsRepository> sharingDataRepository,
                              Provider<ErrorResponseInterceptor> networkClient,
                              Provider<SocketsManager> socketClient,
                              Provider<SharingCreateBookingCoordinator> routerCoordinator,
                              Provider<ReservedBookingCoordinator> profileCoordinator,
                              Provider<EndBookingCoordinator> bookingCoordinator,
                              Provider<SelectPaymentMethodCoordinator> paymentCoordinator,
                              Provider<PayBookingCoordinator> tripCoordinator,
                              Provider<AppLockCoordinator> uiArchitecture,
                              Provider<SideMenuController> sideMenu,
                              Provider<TutorialCoordinator> settingsCoordinator,
                              Provider<BookingHistoryCoordinator> homeCoordinator,
                              Provider<DocumentVerificationCoordinator> mainCoordinator) {
        // Every field must be assigned here, because the fields are final and get() reads all
        // nineteen.
        this.cache = cache;
        this.signUpRepository = signUpRepository;
        this.sharingRepository = sharingRepository;
        this.paymentService = paymentService;
        this.sessionManager = sessionManager;
        this.sharedPreferences = sharedPreferences;
        this.sharingDataRepository = sharingDataRepository;
        this.networkClient = networkClient;
        this.socketClient = socketClient;
        this.routerCoordinator = routerCoordinator;
        this.profileCoordinator = profileCoordinator;
        this.bookingCoordinator = bookingCoordinator;
        this.paymentCoordinator = paymentCoordinator;
        this.tripCoordinator = tripCoordinator;
        this.uiArchitecture = uiArchitecture;
        this.sideMenu = sideMenu;
        this.settingsCoordinator = settingsCoordinator;
        this.homeCoordinator = homeCoordinator;
        this.mainCoordinator = mainCoordinator;
    }

    /**
     * Forwards all nineteen providers to the constructor in the same order and adds no caching, so
     * each call yields a separate factory.
     */
    public static SharingMainFactory create(Provider<InMemoryCache> cache,
                                            Provider<MToolsUserRepository> signUpRepository,
                                            Provider<SharingRepository> sharingRepository,
                                            Provider<PaymentRepository> paymentService,
                                            Provider<AuthSessionManager> sessionManager,
                                            Provider<SharedPrefsHelper> sharedPreferences,
                                            Provider<PrefsRepository> sharingDataRepository,
                                            Provider<ErrorResponseInterceptor> networkClient,
                                            Provider<SocketsManager> socketClient,
                                            Provider<SharingCreateBookingCoordinator> routerCoordinator,
                                            Provider<ReservedBookingCoordinator> profileCoordinator,
                                            Provider<EndBookingCoordinator> bookingCoordinator,
                                            Provider<SelectPaymentMethodCoordinator> paymentCoordinator,
                                            Provider<PayBookingCoordinator> tripCoordinator,
                                            Provider<AppLockCoordinator> uiArchitecture,
                                            Provider<SideMenuController> sideMenu,
                                            Provider<TutorialCoordinator> settingsCoordinator,
                                            Provider<BookingHistoryCoordinator> homeCoordinator,
                                            Provider<DocumentVerificationCoordinator> mainCoordinator) {
        // Argument order mirrors the constructor signature exactly. Every parameter has a distinct
        // Provider type, so swapping any two would fail to compile rather than wire the wrong
        // dependency.
        return new SharingMainFactory(cache,
                signUpRepository,
                sharingRepository,
                paymentService,
                sessionManager,
                sharedPreferences,
                sharingDataRepository,
                networkClient,
                socketClient,
                routerCoordinator,
                profileCoordinator,
                bookingCoordinator,
                paymentCoordinator,
                tripCoordinator,
                uiArchitecture,
                sideMenu,
                settingsCoordinator,
                homeCoordinator,
                mainCoordinator);
    }

    /**
     * Returns a new view model on each call. For example, two calls invoke cache.get() twice and
     * sessionManager.get() twice, while the ten coordinator providers are never called here.
     * Whether the resolved instances repeat between calls depends on the providers' own bindings.
     * Arguments are evaluated left to right, so if one of the first nine get() calls throws, no
     * view model is built.
     */
    @Override
    public MToolsSharingMainViewModel get() {
        // Coordinators and UI helpers are handed over as providers, not instances.
        return new MToolsSharingMainViewModel(cache.get(),
                signUpRepository.get(),
                sharingRepository.get(),
                paymentService.get(),
                sessionManager.get(),
                sharedPreferences.get(),
                sharingDataRepository.get(),
                networkClient.get(),
                socketClient.get(),
                routerCoordinator,
                profileCoordinator,
                bookingCoordinator,
                paymentCoordinator,
                tripCoordinator,
                uiArchitecture,
                sideMenu,
                settingsCoordinator,
                homeCoordinator,
                mainCoordinator);
    }
}
