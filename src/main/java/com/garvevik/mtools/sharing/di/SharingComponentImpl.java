/*
 * Builds the sharing app's object graph and injects its app, push service, main activity and
 * fragments. SharingComponentBuilder collects fourteen inputs, and build() checks each one and
 * passes them with six new modules to the constructor. initialize then assigns every provider
 * field in dependency order, wrapping shared objects such as the cache, preference helpers, HTTP
 * clients, Retrofit, session and sockets in DoubleCheck so each is made once per component.
 * Activities and fragments are found by exact class in maps of subcomponent builder providers: a
 * seven-entry root map and the main activity's 27-entry map. Most injections set a new
 * ViewModelFactory over a 26-entry map.
 */
package com.garvevik.mtools.sharing.di;

import android.app.Activity;
import android.content.Context;
import android.location.Geocoder;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.garvevik.mtools.core.businesslayer.cache.DataCache;
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.businesslayer.common.ActivityClassHolder;
import com.garvevik.mtools.core.businesslayer.common.ClientNameHolder;
import com.garvevik.mtools.core.config.model.MToolsEnvironment;
import com.garvevik.mtools.core.businesslayer.repository.MediaRepository;
import com.garvevik.mtools.core.businesslayer.repository.RepositoryFactory;
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager;
import com.garvevik.mtools.core.config.TenantClientNameManager;
import com.garvevik.mtools.core.di.ViewModelFactory;
import com.garvevik.mtools.core.di.coremodules.AppConfigFactory;
import com.garvevik.mtools.core.di.coremodules.TenantLinksFactory;
import com.garvevik.mtools.core.di.coremodules.NetworkModule;
import com.garvevik.mtools.core.di.coremodules.BaseApiClientFactory;
import com.garvevik.mtools.core.di.coremodules.RetrofitFactory;
import com.garvevik.mtools.core.di.coremodules.ChuckFactory;
import com.garvevik.mtools.core.di.coremodules.RequestConfigFactory;
import com.garvevik.mtools.core.di.coremodules.SocketClientFactory;
import com.garvevik.mtools.core.di.coremodules.GsonFactory;
import com.garvevik.mtools.core.di.coremodules.LocationProviderFactory;
import com.garvevik.mtools.core.di.coremodules.OkHttpClientFactory;
import com.garvevik.mtools.core.di.coremodules.ApiClientFactory;
import com.garvevik.mtools.core.di.coremodules.MToolsRetrofitFactory;
import com.garvevik.mtools.core.di.coremodules.CryptoManagerFactory;
import com.garvevik.mtools.core.di.coremodules.LoggingOkHttpClientFactory;
import com.garvevik.mtools.core.di.coremodules.StorageModule;
import com.garvevik.mtools.core.di.coremodules.CacheStoreFactory;
import com.garvevik.mtools.core.di.coremodules.TenantCacheFactory;
import com.garvevik.mtools.core.di.coremodules.SecureSharedPrefsFactory;
import com.garvevik.mtools.core.di.coremodules.SharedPrefsFactory;
import com.garvevik.mtools.core.di.sidemenu.SideMenuFragmentInjector;
import com.garvevik.mtools.core.location.LocationProvider;
import com.garvevik.mtools.core.network.HeadersInterceptor;
import com.garvevik.mtools.core.network.CompressorContextProvider;
import com.garvevik.mtools.core.network.ErrorResponseInterceptor;
import com.garvevik.mtools.core.network.TokenAuthenticator;
import com.garvevik.mtools.core.network.NetworkServiceFactory;
import com.garvevik.mtools.core.network.services.MediaService;
import com.garvevik.mtools.core.session.AuthSessionManager;
import com.garvevik.mtools.core.session.SessionManagerFactory;
import com.garvevik.mtools.core.session.crypto.CryptoManager;
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper;
import com.garvevik.mtools.core.sockets.SocketsManager;
import com.garvevik.mtools.core.sockets.config.MToolsPusherService;
import com.garvevik.mtools.core.sockets.config.PusherConfigRepository;
import com.garvevik.mtools.core.ui.architecture.ArchitectureFactory;
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment;
import com.garvevik.mtools.core.ui.architecture.ViewModelInjector;
import com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings.ScheduledRequestSettingsFragment;
import com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings.ScheduledRequestSettingsViewModel;
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.SelectMapNavigationViewModel;
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.SelectNavigationFragment;
import com.garvevik.mtools.core.ui.sidemenu.SideMenuController;
import com.garvevik.mtools.core.ui.sidemenu.SideMenuViewModelFactory;
import com.garvevik.mtools.map.businesslayer.address.AddressDataSource;
import com.garvevik.mtools.map.businesslayer.repository.AddressRepository;
import com.garvevik.mtools.map.businesslayer.repository.AddressRepositoryFactory;
import com.garvevik.mtools.map.businesslayer.route.RouteRepository;
import com.garvevik.mtools.map.datalayer.MToolsMapModuleService;
import com.garvevik.mtools.map.di.module.MapModule;
import com.garvevik.mtools.map.di.module.AddressFactory;
import com.garvevik.mtools.map.di.module.MapModuleServiceFactory;
import com.garvevik.mtools.map.di.module.RouteFactory;
import com.garvevik.mtools.map.ui.generalmap.GeneralMapViewModel;
import com.garvevik.mtools.map.ui.generalmap.GeneralMapPresenterFactory;
import com.garvevik.mtools.payment.businesslayer.PaymentRepository;
import com.garvevik.mtools.payment.businesslayer.PaymentManagerFactory;
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder;
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder;
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator;
import com.garvevik.mtools.payment.coordinator.PaymentCoordinatorFactory;
import com.garvevik.mtools.payment.datalayer.PaymentService;
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider;
import com.garvevik.mtools.payment.di.AddSepaDebitAccountSubcomponent;
import com.garvevik.mtools.payment.di.BraintreeDataCollectorSubcomponent;
import com.garvevik.mtools.payment.di.PaymentModule;
import com.garvevik.mtools.payment.di.PaymentServiceFactory;
import com.garvevik.mtools.payment.di.StripeHolderFactory;
import com.garvevik.mtools.payment.di.SelectBraintreePaymentSubcomponent;
import com.garvevik.mtools.payment.di.SelectPaymentMethodSubcomponent;
import com.garvevik.mtools.payment.di.SelectSepaAccountSubcomponent;
import com.garvevik.mtools.payment.di.SelectStripeCardSubcomponent;
import com.garvevik.mtools.payment.screens.addsepadebitaccount.AddSepaDebitAccountFragment;
import com.garvevik.mtools.payment.screens.addsepadebitaccount.AddSepaDebitAccountInjectors;
import com.garvevik.mtools.payment.screens.addsepadebitaccount.AddSepaDebitAccountViewModel;
import com.garvevik.mtools.payment.screens.addsepadebitaccount.AddSepaDebitAccountFactory;
import com.garvevik.mtools.payment.screens.braintreedatacollector.BraintreeDataCollectorFragment;
import com.garvevik.mtools.payment.screens.selectbraintreepayment.BraintreePaymentMethodViewModel;
import com.garvevik.mtools.payment.screens.selectbraintreepayment.SelectBraintreePaymentFactory;
import com.garvevik.mtools.payment.screens.selectbraintreepayment.SelectBraintreePaymentMethodFragment;
import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodFragment;
import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodViewModel;
import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodFactory;
import com.garvevik.mtools.payment.screens.selectsepaaccount.SelectSepaAccountFragment;
import com.garvevik.mtools.payment.screens.selectsepaaccount.SelectSepaDebitAccountViewModel;
import com.garvevik.mtools.payment.screens.selectsepaaccount.SelectSepaAccountFactory;
import com.garvevik.mtools.payment.screens.selectstripecard.SelectStripeCardFragment;
import com.garvevik.mtools.payment.screens.selectstripecard.SelectStripeCardInjectors;
import com.garvevik.mtools.payment.screens.selectstripecard.SelectStripeCardViewModel;
import com.garvevik.mtools.payment.screens.selectstripecard.SelectStripeCardViewModelFactory;
import com.garvevik.mtools.sharing.MToolsSharingApp;
import com.garvevik.mtools.sharing.MToolsSharingAppInjectors;
import com.garvevik.mtools.sharing.businesslayer.repository.PrefsRepository;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository;
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepositoryFactory;
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.SharingServiceAreaConfigsManager;
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.ServiceAreaSpecificConfigsFactory;
import com.garvevik.mtools.sharing.coordinators.SelectVehicleCoordinatorFactory;
import com.garvevik.mtools.sharing.coordinators.BookingHistoryCoordinator;
import com.garvevik.mtools.sharing.coordinators.SharingCoordinatorFactory;
import com.garvevik.mtools.sharing.coordinators.VehicleCoordinatorFactory;
import com.garvevik.mtools.sharing.coordinators.EndBookingCoordinator;
import com.garvevik.mtools.sharing.coordinators.EndBookingCoordinatorFactory;
import com.garvevik.mtools.sharing.coordinators.PayBookingCoordinator;
import com.garvevik.mtools.sharing.coordinators.BookingFlowCoordinatorFactory;
import com.garvevik.mtools.sharing.coordinators.SharingCreateBookingCoordinator;
import com.garvevik.mtools.sharing.coordinators.StartBookingCoordinatorFactory;
import com.garvevik.mtools.sharing.coordinators.ReportDamageCoordinatorFactory;
import com.garvevik.mtools.sharing.data.network.SharingApiService;
import com.garvevik.mtools.sharing.di.app.ActiveBookingSubcomponent;
import com.garvevik.mtools.sharing.di.app.BookingCheckSubcomponent;
import com.garvevik.mtools.sharing.di.app.BookingDetailsSubcomponent;
import com.garvevik.mtools.sharing.di.app.BookingSubcomponent;
import com.garvevik.mtools.sharing.di.app.BookingPaidSubcomponent;
import com.garvevik.mtools.sharing.di.app.BookingListSubcomponent;
import com.garvevik.mtools.sharing.di.app.CreateBookingSecondarySubcomponent;
import com.garvevik.mtools.sharing.di.app.CreateBookingSubcomponent;
import com.garvevik.mtools.sharing.di.app.DamageCheckSubcomponent;
import com.garvevik.mtools.sharing.di.app.DamageCheckListSubcomponent;
import com.garvevik.mtools.sharing.di.app.DamageReportSubcomponent;
import com.garvevik.mtools.sharing.di.app.GenericActionsSubcomponent;
import com.garvevik.mtools.sharing.di.app.ImageCaptureSubcomponent;
import com.garvevik.mtools.sharing.di.app.MainActivitySubcomponent;
import com.garvevik.mtools.sharing.di.app.PayBookingSubcomponent;
import com.garvevik.mtools.sharing.di.app.PriceDetailsSubcomponent;
import com.garvevik.mtools.sharing.di.app.ReservedBookingSubcomponent;
import com.garvevik.mtools.sharing.di.app.SharingAppModule;
import com.garvevik.mtools.sharing.di.app.NetworkClientFactory;
import com.garvevik.mtools.sharing.di.app.SharingApiServiceFactory;
import com.garvevik.mtools.sharing.di.app.MediaServiceFactory;
import com.garvevik.mtools.sharing.di.app.TutorialSubcomponent;
import com.garvevik.mtools.sharing.di.app.ZoneInfoSubcomponent;
import com.garvevik.mtools.sharing.di.mtools.MToolsIntegrationModule;
import com.garvevik.mtools.sharing.di.mtools.SignupComponentFactory;
import com.garvevik.mtools.sharing.di.mtools.SignupIntegrationProviderFactory;
import com.garvevik.mtools.sharing.di.mtools.UserSdkServiceFactory;
import com.garvevik.mtools.sharing.di.mtools.SignupIntegrationFactory;
import com.garvevik.mtools.sharing.di.mtools.SideMenuComponentFactory;
import com.garvevik.mtools.sharing.di.mtools.SignupModule;
import com.garvevik.mtools.sharing.notification.firebase.MToolsSharingPushNotificationService;
import com.garvevik.mtools.sharing.notification.firebase.PushNotificationServiceMembersInjector;
import com.garvevik.mtools.sharing.sockets.SharingPaymentTransitionTracker;
import com.garvevik.mtools.sharing.sockets.SharingSocketServiceFactory;
import com.garvevik.mtools.sharing.view.activebooking.SharingActiveBookingMapFragment;
import com.garvevik.mtools.sharing.view.activebooking.SharingActiveBookingMapViewModel;
import com.garvevik.mtools.sharing.view.activebooking.ActiveBookingPresenterFactory;
import com.garvevik.mtools.sharing.view.booking.list.BookingFragment;
import com.garvevik.mtools.sharing.view.booking.ApplyActionLoadingViewModel;
import com.garvevik.mtools.sharing.view.booking.ApplyBookingActionLoadingFragment;
import com.garvevik.mtools.sharing.view.booking.BookingPresenterFactory;
import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsFragment;
import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsViewModel;
import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsPresenterFactory;
import com.garvevik.mtools.sharing.view.booking.list.BookingsListViewModel;
import com.garvevik.mtools.sharing.view.booking.list.BookingListPresenterFactory;
import com.garvevik.mtools.sharing.view.bookingcheck.EndBookingCheckFragment;
import com.garvevik.mtools.sharing.view.bookingcheck.EndBookingCheckViewModel;
import com.garvevik.mtools.sharing.view.bookingcheck.BookingCheckPresenterFactory;
import com.garvevik.mtools.sharing.view.createbooking.SwipeGestureCreateBookingFragment;
import com.garvevik.mtools.sharing.view.createbooking.CreateBookingFragmentMembersInjector;
import com.garvevik.mtools.sharing.view.createbooking.ScanCodeCreateBookingFragment;
import com.garvevik.mtools.sharing.view.createbooking.CreateBookingViewMembersInjector;
import com.garvevik.mtools.sharing.view.createbooking.CreateBookingViewModel;
import com.garvevik.mtools.sharing.view.createbooking.CreateBookingPresenterFactory;
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment;
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckViewModel;
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragmentFactory;
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListFragment;
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListViewModel;
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListPresenterFactory;
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragment;
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportViewModel;
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragmentFactory;
import com.garvevik.mtools.sharing.view.genericactions.InfoWithActionsFragment;
import com.garvevik.mtools.sharing.view.genericactions.GenericActionsScreen;
import com.garvevik.mtools.sharing.view.genericactions.GenericActionsFactory;
import com.garvevik.mtools.sharing.view.imagecapture.ImageCaptureFragment;
import com.garvevik.mtools.sharing.view.imagecapture.ImageProofViewModel;
import com.garvevik.mtools.sharing.view.imagecapture.ImageCaptureFactory;
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainActivity;
import com.garvevik.mtools.sharing.view.main.MainActivityMembersInjector;
import com.garvevik.mtools.sharing.view.main.MToolsSharingMainViewModel;
import com.garvevik.mtools.sharing.view.main.SharingMainFactory;
import com.garvevik.mtools.sharing.view.payment.bookingpaid.BookingPaidFragment;
import com.garvevik.mtools.sharing.view.payment.bookingpaid.BookingPaidScreen;
import com.garvevik.mtools.sharing.view.payment.bookingpaid.BookingPaidFactory;
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingFragment;
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingMembersInjector;
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingViewModel;
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingFactory;
import com.garvevik.mtools.sharing.view.pricedetails.PriceDetailsFragment;
import com.garvevik.mtools.sharing.view.pricedetails.PriceBreakdownBuilder;
import com.garvevik.mtools.sharing.view.pricedetails.PriceDetailsFactory;
import com.garvevik.mtools.sharing.view.reservedbooking.ReservedBookingFragment;
import com.garvevik.mtools.sharing.view.reservedbooking.ReservedBookingViewModel;
import com.garvevik.mtools.sharing.view.reservedbooking.ReservedBookingFactory;
import com.garvevik.mtools.sharing.view.tutorial.TutorialFragment;
import com.garvevik.mtools.sharing.view.tutorial.TutorialScreen;
import com.garvevik.mtools.sharing.view.tutorial.TutorialFactory;
import com.garvevik.mtools.sharing.view.zoneinfo.ZoneInfoFragment;
import com.garvevik.mtools.sharing.view.zoneinfo.ZoneInfoViewModel;
import com.garvevik.mtools.sharing.view.zoneinfo.ZoneInfoFactory;
import com.garvevik.mtools.signup.SignupFeature;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;
import com.garvevik.mtools.signup.businesslayer.repository.UserRepositoryFactory;
import com.garvevik.mtools.signup.datalayer.UserSdkService;
import com.garvevik.mtools.signup.di.ActivityInjector;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;
import com.garvevik.mtools.signup.di.integration.SignupIntegration;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Each build() returns a separate instance of this class, and every DoubleCheck provider below
 * holds its singleton for as long as that instance lives. Two components built side by side share
 * no cache, session, client or socket manager.
 */
public final class SharingComponentImpl implements SharingComponent {
  /**
   * Scoped InMemoryCache and the most widely shared object here. It goes to remote config, the
   * coordinators, several view models, the main activity, the app and the push service, and
   * getCache() returns it. All of them see one instance per component.
   */
  private Provider<InMemoryCache> cacheManagerProvider;

  /**
   * Wraps the Context passed to context(), and every get() returns that same object. Preference
   * helpers, the chuck interceptor, the crypto manager, the location provider, the media context
   * provider and the Stripe holder are all built from it.
   */
  private Provider<Context> contextProvider;

  private Provider<SharedPrefsHelper> sharedPrefsProvider;

  private Provider<SharedPrefsHelper> provideUserSharedPrefsProvider;

  /**
   * One Gson per component. Both Retrofit instances, the tenant cache store, SharingRepository,
   * the payment transition tracker and the push service read it, so a serializer setting changed
   * in GsonFactory reaches all of them.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Built from both preference helpers and Gson. Its only reader in this class is
   * TenantLinksManager.
   */
  private Provider<DataCache> cacheStoreProvider;

  /**
   * Holds the ClientNameHolder given to clientNameHolder(). Both HeadersInterceptor bindings and
   * remote config read it.
   */
  private Provider<ClientNameHolder<String>> stringProvider;

  /**
   * Holds the string given to apiKey(). Only the two HeadersInterceptor factories read it.
   */
  private Provider<String> configStringProvider;

  /**
   * Holds the value given to standalone(). Of the providers here, only ApiClientFactory takes it.
   */
  private Provider<Boolean> enableFlagProvider;

  /**
   * REST-side HeadersInterceptor. It goes into the main OkHttpClient, remote config and
   * AuthSessionManager.
   */
  private Provider<HeadersInterceptor> apiClientProvider;

  /**
   * Auth-side HeadersInterceptor. It goes into the logging OkHttpClient behind the auth Retrofit,
   * and into remote config.
   */
  private Provider<HeadersInterceptor> authApiClientProvider;

  /**
   * Read only by getRemoteConfig(). No other binding here takes it, so DoubleCheck creates it on
   * the first call to that getter.
   */
  private Provider<TenantClientNameManager> remoteConfigProvider;

  /**
   * Read by getTenantLinks() and by every SideMenuController, so both see the same
   * TenantLinksManager.
   */
  private Provider<TenantLinksManager> tenantLinksProvider;

  /**
   * Holds the string passed to apiUrl(). Both Retrofit factories read it.
   */
  private Provider<String> tenantIdProvider;

  /**
   * One ErrorResponseInterceptor, placed in the main OkHttpClient and also handed to
   * MToolsSharingMainViewModel and returned by getNetwork(). The auth client does not take it.
   */
  private Provider<ErrorResponseInterceptor> errorResponseInterceptorProvider;

  /**
   * One ChuckInterceptor shared by both OkHttpClient factories.
   */
  private Provider<ChuckInterceptor> chuckInterceptorProvider;

  /**
   * True only when environment() received STAGING, false for any other environment value. Both
   * OkHttpClient factories read it.
   */
  private Provider<Boolean> useStagingFlagProvider;

  /**
   * Client for the auth Retrofit, built from the auth headers, chuck and the staging flag, without
   * TokenAuthenticator or ErrorResponseInterceptor. Only provideAuthRetrofitProvider uses it.
   */
  private Provider<OkHttpClient> authOkHttpClientProvider;

  /**
   * Auth Retrofit. Its only consumer is TokenAuthenticator, and no API service in this class is
   * created from it.
   */
  private Provider<Retrofit> provideAuthRetrofitProvider;

  /**
   * CryptoManager used only to build AuthSessionManager.
   */
  private Provider<CryptoManager> sessionCryptoProvider;

  private Provider<AuthSessionManager> authSessionManagerProvider;

  /**
   * Not scoped. It is built from the auth Retrofit and the session manager, and its only reader is
   * the scoped main OkHttpClient.
   */
  private Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  /**
   * Main client chain: REST headers, error response interceptor, chuck, token authenticator and
   * staging flag. Only the main Retrofit uses it.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Main Retrofit and the source of the user SDK, sharing, payment, pusher, media and map services
   * and of RouteRepository. getRetrofit() also returns it.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Key MToolsSharingMainActivity in both injector maps. Every get() returns a new
   * MainActivitySubcomponentFactory.
   */
  private Provider<MainActivitySubcomponent.Builder> mainActivitySubcomponentFactoryProvider;

  /**
   * Keyed to SelectPaymentMethodFragment in both injector maps.
   */
  private Provider<SelectPaymentMethodSubcomponent.Builder> builderProvider;

  /**
   * Keyed to SelectSepaAccountFragment in both injector maps.
   */
  private Provider<SelectSepaAccountSubcomponent.Builder> builderProvider2;

  /**
   * Keyed to AddSepaDebitAccountFragment in both injector maps.
   */
  private Provider<AddSepaDebitAccountSubcomponent.Builder> builderProvider3;

  /**
   * Keyed to SelectStripeCardFragment in both injector maps. Match these builder providers to
   * fragments by their type, not by the number in the name.
   */
  private Provider<SelectStripeCardSubcomponent.Builder> builderProvider5;

  /**
   * Keyed to SelectBraintreePaymentMethodFragment in both injector maps.
   */
  private Provider<SelectBraintreePaymentSubcomponent.Builder> builderProvider4;

  /**
   * Keyed to BraintreeDataCollectorFragment in both injector maps.
   */
  private Provider<BraintreeDataCollectorSubcomponent.Builder> builderProvider6;

  /**
   * The app given to application(). Only the signup integration provider reads it.
   */
  private Provider<MToolsSharingApp> mToolsSharingAppProvider;

  /**
   * One SignupDependencies per component, shared by the signup ActivityInjector and by the
   * SignupIntegration each main activity subcomponent builds.
   */
  private Provider<SignupDependencies> provideSignupIntegrationProvider;

  /**
   * Injected into the app by injectApp. Nothing else here takes it.
   */
  private Provider<ActivityInjector> signupComponentProvider;

  /**
   * Scoped, so every MToolsUserRepository in this class wraps one UserSdkService. That covers
   * those from getMToolsUserRepository and the one made through UserRepositoryFactory.
   */
  private Provider<UserSdkService> userSdkServiceProvider;

  /**
   * Scoped sharing API service created from the main Retrofit.
   */
  private Provider<SharingApiService> sharingApiServiceProvider;

  /**
   * Not wrapped in DoubleCheck, so this component caches no SharingRepository, and every get()
   * goes back to the factory. Most view models, the service area configs manager and
   * PayBookingCoordinator take this provider.
   */
  private Provider<SharingRepository> sharingRepositoryProvider;

  /**
   * Like the other view model providers in this class, not scoped. This component never builds a
   * view model once and keeps it.
   */
  private Provider<BookingsListViewModel> bookingsListViewModelProvider;

  /**
   * Feeds only MToolsSharingMainViewModel. The app and the push service get their repository from
   * getMToolsUserRepository instead.
   */
  private Provider<MToolsUserRepository> mToolsUserRepositoryProvider;

  /**
   * Provider path to the payment service, used by paymentRepositoryProvider. getPaymentService
   * reaches the same module method by a direct call.
   */
  private Provider<PaymentService> provideApiServiceProvider;

  /**
   * Unscoped PaymentRepository for the main, create booking, apply action, pay booking, payment
   * method, SEPA account and Braintree view models. The payment fragments get theirs from
   * getPaymentRepository instead.
   */
  private Provider<PaymentRepository> paymentRepositoryProvider;

  /**
   * Scoped PrefsRepository over the user preference helper. Only MToolsSharingMainViewModel takes
   * it.
   */
  private Provider<PrefsRepository> prefsRepositoryProvider;

  /**
   * Scoped pusher service from the main Retrofit.
   */
  private Provider<MToolsPusherService> mtoolsPusherServiceProvider;

  /**
   * Unscoped. Its only reader is the scoped SocketsManager.
   */
  private Provider<PusherConfigRepository> pusherConfigRepositoryProvider;

  private Provider<SocketsManager> socketsManagerProvider;

  private Provider<SelectPaymentMethodCoordinator> selectPaymentMethodCoordinatorProvider;

  /**
   * Scoped and built from the cache and SharingRepository. Every SharingCreateBookingCoordinator
   * receives this same instance.
   */
  private Provider<SharingServiceAreaConfigsManager> sharingServiceAreaConfigsManagerProvider;

  /**
   * Unscoped. Each get() takes a fresh SelectPaymentMethodCoordinator along with the shared
   * configs manager and cache.
   */
  private Provider<SharingCreateBookingCoordinator> sharingCreateBookingCoordinatorProvider;

  /**
   * Built from the cache alone. Only MToolsSharingMainViewModel takes it.
   */
  private Provider<EndBookingCoordinator> endBookingCoordinatorProvider;

  /**
   * Unscoped tracker over the scoped SocketsManager, cache and Gson. Only PayBookingCoordinator
   * consumes it.
   */
  private Provider<SharingPaymentTransitionTracker> sharingPaymentTransitionTrackerProvider;

  /**
   * Combines a tracker, SharingRepository, a SelectPaymentMethodCoordinator and the cache. Only
   * MToolsSharingMainViewModel takes it.
   */
  private Provider<PayBookingCoordinator> payBookingCoordinatorProvider;

  /**
   * Built from TenantLinksManager and the cache. Only MToolsSharingMainViewModel takes it.
   */
  private Provider<SideMenuController> sideMenuControllerProvider;

  /**
   * Built from the cache alone. Only MToolsSharingMainViewModel takes it.
   */
  private Provider<BookingHistoryCoordinator> bookingHistoryCoordinatorProvider;

  private Provider<MToolsSharingMainViewModel> sharingMainViewModelProvider;

  private Provider<PlacesClient> placesClientProvider;

  private Provider<Geocoder> geocoderProvider;

  private Provider<AddressDataSource> addressDataSourceProvider;

  /**
   * AddressRepository over the unscoped AddressDataSource. Only BookingDetailsViewModel uses it.
   */
  private Provider<AddressRepository> mapRepositoryProvider;

  private Provider<BookingDetailsViewModel> bookingDetailsViewModelProvider;

  /**
   * Scoped LocationProvider shared by the create booking, reserved booking and active booking map
   * view models.
   */
  private Provider<LocationProvider> locationProvider;

  private Provider<CreateBookingViewModel> createBookingViewModelProvider;

  private Provider<ReservedBookingViewModel> reservedBookingViewModelProvider;

  private Provider<CompressorContextProvider> headersInterceptorProvider;

  /**
   * Scoped media service from the main Retrofit.
   */
  private Provider<MediaService> mediaServiceProvider;

  /**
   * Unscoped MediaRepository. ApplyActionLoadingViewModel and ImageProofViewModel take it.
   */
  private Provider<MediaRepository> coreRepositoryProvider;

  /**
   * ApplyActionLoadingViewModel, built from the sharing, payment and media repositories.
   */
  private Provider<ApplyActionLoadingViewModel> bookingViewModelProvider;

  private Provider<SharingActiveBookingMapViewModel> activeBookingMapViewModelProvider;

  private Provider<EndBookingCheckViewModel> endBookingCheckViewModelProvider;

  /**
   * A second handle on the StripeKeyHolder the constructor also stores in the stripeKeyHolder
   * field. Both name the same object.
   */
  private Provider<StripeKeyHolder> provideStripeKeyFromSessionProvider;

  /**
   * Unscoped StripeHolder, read only by PayBookingViewModel. Fragments get their StripeHolder from
   * getStripeHolder instead.
   */
  private Provider<StripeHolder> provideStripePaymentProvider;

  private Provider<PayBookingViewModel> payBookingViewModelProvider;

  private Provider<DamageListViewModel> damageListViewModelProvider;

  private Provider<ImageProofViewModel> imageProofViewModelProvider;

  /**
   * Scoped map module service from the main Retrofit.
   */
  private Provider<MToolsMapModuleService> mapServiceProvider;

  /**
   * Scoped RouteRepository. It takes both the main Retrofit and the map service and feeds only
   * GeneralMapViewModel.
   */
  private Provider<RouteRepository> routeRepositoryProvider;

  private Provider<GeneralMapViewModel> generalMapViewModelProvider;

  private Provider<SelectPaymentMethodViewModel> selectPaymentMethodViewModelProvider;

  private Provider<AddSepaDebitAccountViewModel> addSepaDebitAccountViewModelProvider;

  private Provider<SelectSepaDebitAccountViewModel> selectSepaDebitAccountViewModelProvider;

  private Provider<BraintreePaymentMethodViewModel> braintreePaymentMethodViewModelProvider;

  /**
   * Set by mainActivityClassHolder() and returned unchanged by getCommonBusinessServices().
   */
  private final ActivityClassHolder commonBusinessServices;

  /**
   * Set by entryActivityClassHolder() and returned unchanged by getCommonBusinessLayer().
   */
  private final ActivityClassHolder commonBusinessLayer;

  /**
   * Set by customerLoginCompleteHandler() and returned unchanged by getSignupFeature().
   */
  private final SignupFeature signupFeature;

  private final Boolean enableFlag;

  /**
   * Kept after construction because getPaymentService and getStripeHolder call its provider
   * methods on demand.
   */
  private final PaymentModule paymentModule;

  /**
   * Kept for getStripeHolder, which builds Stripe objects outside the provider graph.
   */
  private final Context context;

  /**
   * Passed straight into the SEPA, Stripe card, pay booking and create booking fragments, and into
   * getStripeHolder.
   */
  private final StripeKeyHolder stripeKeyHolder;

  /**
   * Private, so SharingComponentBuilder.build() is the only way in, and it runs only after all
   * fourteen inputs have passed their null checks.
   */
  private SharingComponentImpl(SharingAppModule sharingAppModuleParam, MapModule mapModuleParam,
      PaymentModule paymentModuleParam, MToolsIntegrationModule mToolsIntegrationModuleParam,
      NetworkModule networkModuleParam, StorageModule storageModuleParam, Context contextParam,
      MToolsSharingApp appParam, StripeKeyHolder stripeKeyHolderParam,
      String authenticationTokenParam, ActivityClassHolder commonBusinessServicesParam,
      ActivityClassHolder commonBusinessLayerParam, SignupFeature signupFeatureParam,
      String tenantIdParam, ClientNameHolder<String> stringSourceParam, String configStringParam,
      Boolean useStagingParam, PlacesClient placesClientParam, Geocoder geocoderParam,
      Boolean enableFlagParam) {
    // Stores the inputs that the getters and direct-construction helpers need later. initialize
    // reads only its own parameters and the provider fields it assigns.
    this.commonBusinessServices = commonBusinessServicesParam;
    this.commonBusinessLayer = commonBusinessLayerParam;
    this.signupFeature = signupFeatureParam;
    this.enableFlag = enableFlagParam;
    this.paymentModule = paymentModuleParam;
    this.context = contextParam;
    this.stripeKeyHolder = stripeKeyHolderParam;
    // Assigns every provider field. Public methods and injectors rely on those fields being set,
    // so they must not be reached before this returns.
    initialize(sharingAppModuleParam, mapModuleParam, paymentModuleParam, mToolsIntegrationModuleParam, networkModuleParam, storageModuleParam, contextParam, appParam, stripeKeyHolderParam, authenticationTokenParam, commonBusinessServicesParam, commonBusinessLayerParam, signupFeatureParam, tenantIdParam, stringSourceParam, configStringParam, useStagingParam, placesClientParam, geocoderParam, enableFlagParam);
  }

  /**
   * Each call returns a new, empty builder, and every setter must be called before build()
   * succeeds.
   */
  public static SharingComponent.Builder builder() {
    return new SharingComponentBuilder();
  }

  /**
   * A new DispatchingAndroidInjector over the seven-entry root map and an empty string-keyed map.
   * In dagger.android, injecting an Activity whose exact class is not a key throws
   * IllegalArgumentException. injectApp is the only caller, so the app keeps the injector built
   * for it.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.of());
  }

  /**
   * Not cached. Each call wraps the scoped UserSdkService in a new MToolsUserRepository, so the
   * app and the push service each hold their own repository over one service.
   */
  private MToolsUserRepository getMToolsUserRepository() {
    return new MToolsUserRepository(userSdkServiceProvider.get());
  }

  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFactoryOf() {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(7)
        .put(MToolsSharingMainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
        .put(SelectPaymentMethodFragment.class, (Provider) builderProvider)
        .put(SelectSepaAccountFragment.class, (Provider) builderProvider2)
        .put(AddSepaDebitAccountFragment.class, (Provider) builderProvider3)
        .put(SelectStripeCardFragment.class, (Provider) builderProvider5)
        .put(SelectBraintreePaymentMethodFragment.class, (Provider) builderProvider4)
        .put(BraintreeDataCollectorFragment.class, (Provider) builderProvider6).build();
  }

  /**
   * Key set handed to ViewModelFactory: one entry per ViewModel class, 26 in all. Lookup is by
   * exact class key.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
    // The map is rebuilt on every call. Seven entries call a static create() each time, and two
    // wrap no-argument constructors, so for example SelectMapNavigationViewModel::new yields a new
    // view model on every get().
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(26)
        .put(BookingsListViewModel.class, (Provider) bookingsListViewModelProvider)
        .put(MToolsSharingMainViewModel.class, (Provider) sharingMainViewModelProvider)
        .put(BookingDetailsViewModel.class, (Provider) bookingDetailsViewModelProvider)
        .put(CreateBookingViewModel.class, (Provider) createBookingViewModelProvider)
        .put(ReservedBookingViewModel.class, (Provider) reservedBookingViewModelProvider)
        .put(GenericActionsScreen.class, (Provider) GenericActionsFactory.create())
        .put(ApplyActionLoadingViewModel.class, (Provider) bookingViewModelProvider)
        .put(SharingActiveBookingMapViewModel.class, (Provider) activeBookingMapViewModelProvider)
        .put(EndBookingCheckViewModel.class, (Provider) endBookingCheckViewModelProvider)
        .put(DamageCheckViewModel.class, (Provider) DamageCheckFragmentFactory.create())
        .put(PayBookingViewModel.class, (Provider) payBookingViewModelProvider)
        .put(TutorialScreen.class, (Provider) TutorialFactory.create())
        .put(BookingPaidScreen.class, (Provider) BookingPaidFactory.create())
        .put(DamageListViewModel.class, (Provider) damageListViewModelProvider)
        .put(DamageReportViewModel.class, (Provider) DamageReportFragmentFactory.create())
        .put(PriceBreakdownBuilder.class, (Provider) PriceDetailsFactory.create())
        .put(ImageProofViewModel.class, (Provider) imageProofViewModelProvider)
        .put(ZoneInfoViewModel.class, (Provider) ZoneInfoFactory.create())
        .put(GeneralMapViewModel.class, (Provider) generalMapViewModelProvider)
        .put(SelectPaymentMethodViewModel.class, (Provider) selectPaymentMethodViewModelProvider)
        .put(AddSepaDebitAccountViewModel.class, (Provider) addSepaDebitAccountViewModelProvider)
        .put(SelectSepaDebitAccountViewModel.class, (Provider) selectSepaDebitAccountViewModelProvider)
        .put(SelectStripeCardViewModel.class, (Provider) SelectStripeCardViewModelFactory.create())
        .put(BraintreePaymentMethodViewModel.class, (Provider) braintreePaymentMethodViewModelProvider)
        .put(SelectMapNavigationViewModel.class, (Provider<ViewModel>) SelectMapNavigationViewModel::new)
        .put(ScheduledRequestSettingsViewModel.class, (Provider<ViewModel>) ScheduledRequestSettingsViewModel::new).build();
  }

  /**
   * Builds a new PaymentRepository per call from getPaymentService and the scoped helper in
   * sharedPrefsProvider. Each StripeEphemeralKeyProvider made below therefore has its own
   * repository.
   */
  private PaymentRepository getPaymentRepository() {
    return new PaymentRepository(getPaymentService(), sharedPrefsProvider.get());
  }

  /**
   * Calls the PaymentModule provider method directly on every call. Nothing wraps it, so this
   * class reuses no instance from here.
   */
  private PaymentService getPaymentService() {
    return PaymentServiceFactory.providePaymentService(paymentModule, provideRetrofitProvider.get());
  }

  /**
   * Uses the stored module, Context and StripeKeyHolder rather than provideStripePaymentProvider,
   * and calls the module method again on every call.
   */
  private StripeHolder getStripeHolder() {
    return StripeHolderFactory.provideStripeHolder(paymentModule, context, stripeKeyHolder);
  }

  /**
   * A new ViewModelFactory and map per call. The view model providers inside are the shared
   * fields, so two factories resolve a given class through the same provider.
   */
  private ViewModelFactory getViewModelFactory() {
    return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Order matters: each factory captures the provider fields passed to it at that moment, so a
   * field must be assigned before any factory that takes it is created, or that factory would hold
   * null. For example, okHttpClientProvider comes only after the header, error, chuck,
   * authenticator and staging providers it takes.
   */
  private void initialize(final SharingAppModule sharingAppModuleParam,
      final MapModule mapModuleParam, final PaymentModule paymentModuleParam,
      final MToolsIntegrationModule mToolsIntegrationModuleParam,
      final NetworkModule networkModuleParam, final StorageModule storageModuleParam,
      final Context contextParam, final MToolsSharingApp appParam,
      final StripeKeyHolder stripeKeyHolderParam, final String authenticationTokenParam,
      final ActivityClassHolder commonBusinessServicesParam,
      final ActivityClassHolder commonBusinessLayerParam,
      final SignupFeature signupFeatureParam, final String tenantIdParam,
      final ClientNameHolder<String> stringSourceParam, final String configStringParam,
      final Boolean useStagingParam, final PlacesClient placesClientParam,
      final Geocoder geocoderParam, final Boolean enableFlagParam) {
    // First, because remote config, the coordinators, several view models and the injectors all
    // take the cache.
    this.cacheManagerProvider = DoubleCheck.provider(CacheStoreFactory.create(storageModuleParam));
    // InstanceFactory rejects a null instance. The builder has already checked the Context, so
    // this cannot fail here.
    this.contextProvider = InstanceFactory.create(contextParam);
    // Two distinct SharedPrefsHelper bindings are built from the same Context. sharedPrefsProvider
    // feeds payments, MToolsSharingMainViewModel and getSharedPrefs(). provideUserSharedPrefsProvider
    // feeds the cache store, remote config and PrefsRepository. Swapping them changes which
    // preferences those readers see.
    this.sharedPrefsProvider = DoubleCheck.provider(SharedPrefsFactory.create(storageModuleParam, contextProvider));
    this.provideUserSharedPrefsProvider = DoubleCheck.provider(SecureSharedPrefsFactory.create(storageModuleParam, contextProvider));
    // Assigned before the cache store, which takes Gson.
    this.provideGsonProvider = DoubleCheck.provider(GsonFactory.create(networkModuleParam));
    // Needs both preference helpers and Gson, so it follows them.
    this.cacheStoreProvider = DoubleCheck.provider(TenantCacheFactory.create(storageModuleParam, sharedPrefsProvider, provideUserSharedPrefsProvider, provideGsonProvider));
    this.stringProvider = InstanceFactory.create(stringSourceParam);
    this.configStringProvider = InstanceFactory.create(configStringParam);
    this.enableFlagProvider = InstanceFactory.create(enableFlagParam);
    // The REST and auth HeadersInterceptor are separate singletons built from the same string source and
    // config string. Only the REST one also takes enableFlag.
    this.apiClientProvider = DoubleCheck.provider(ApiClientFactory.create(networkModuleParam, stringProvider, configStringProvider, enableFlagProvider));
    this.authApiClientProvider = DoubleCheck.provider(BaseApiClientFactory.create(networkModuleParam, stringProvider, configStringProvider));
    // Depends on both HeadersInterceptor providers and the cache, so it must follow all three.
    this.remoteConfigProvider = DoubleCheck.provider(AppConfigFactory.create(storageModuleParam, stringProvider, provideUserSharedPrefsProvider, cacheManagerProvider, apiClientProvider, authApiClientProvider));
    // Needs the tenant cache store. SideMenuController takes this provider later.
    this.tenantLinksProvider = DoubleCheck.provider(TenantLinksFactory.create(storageModuleParam, cacheStoreProvider));
    this.tenantIdProvider = InstanceFactory.create(tenantIdParam);
    // Only the main OkHttpClient takes this interceptor; the auth client below does not.
    this.errorResponseInterceptorProvider = DoubleCheck.provider(RequestConfigFactory.create(networkModuleParam));
    this.chuckInterceptorProvider = DoubleCheck.provider(ChuckFactory.create(networkModuleParam, contextProvider));
    this.useStagingFlagProvider = InstanceFactory.create(useStagingParam);
    // Auth client chain, built before the auth Retrofit that captures it.
    this.authOkHttpClientProvider = DoubleCheck.provider(LoggingOkHttpClientFactory.create(networkModuleParam, authApiClientProvider, chuckInterceptorProvider, useStagingFlagProvider));
    // Auth Retrofit, using the apiUrl() string and the shared Gson.
    this.provideAuthRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModuleParam, tenantIdProvider, authOkHttpClientProvider, provideGsonProvider));
    // Must come before AuthSessionManager, whose factory takes it.
    this.sessionCryptoProvider = DoubleCheck.provider(CryptoManagerFactory.create(networkModuleParam, contextProvider));
    // Scoped, so the token authenticator, MToolsSharingMainViewModel and getSession() all see the same
    // AuthSessionManager.
    this.authSessionManagerProvider = DoubleCheck.provider(SessionManagerFactory.create(sessionCryptoProvider, apiClientProvider));
    // Unscoped, but its only reader is the scoped main client on the next line.
    this.tokenAuthenticatorProvider = NetworkServiceFactory.create(provideAuthRetrofitProvider, authSessionManagerProvider);
    // Built after the authenticator because its factory captures tokenAuthenticatorProvider.
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModuleParam, apiClientProvider, errorResponseInterceptorProvider, chuckInterceptorProvider, tokenAuthenticatorProvider, useStagingFlagProvider));
    // Main Retrofit, from the same apiUrl() string and Gson as the auth one but over the main
    // client. Every API service below comes from it.
    this.provideRetrofitProvider = DoubleCheck.provider(MToolsRetrofitFactory.create(networkModuleParam, tenantIdProvider, okHttpClientProvider, provideGsonProvider));
    // The subcomponent builder providers below create nothing until an injector map entry is used,
    // and each get() then makes a new builder.
    this.mainActivitySubcomponentFactoryProvider = new Provider<MainActivitySubcomponent.Builder>() {
      @Override
      public MainActivitySubcomponent.Builder get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    // Used for SelectPaymentMethodFragment in the root map and the activity's fragment map alike.
    this.builderProvider = new Provider<SelectPaymentMethodSubcomponent.Builder>() {
      @Override
      public SelectPaymentMethodSubcomponent.Builder get() {
        return new SelectPaymentMethodSubcomponentBuilder();
      }
    };
    this.builderProvider2 = new Provider<SelectSepaAccountSubcomponent.Builder>() {
      @Override
      public SelectSepaAccountSubcomponent.Builder get() {
        return new SelectSepaAccountSubcomponentBuilder();
      }
    };
    this.builderProvider3 = new Provider<AddSepaDebitAccountSubcomponent.Builder>() {
      @Override
      public AddSepaDebitAccountSubcomponent.Builder get() {
        return new AddSepaDebitAccountSubcomponentBuilder();
      }
    };
    // Stripe card builder; stored in builderProvider5 and keyed by SelectStripeCardFragment.
    this.builderProvider5 = new Provider<SelectStripeCardSubcomponent.Builder>() {
      @Override
      public SelectStripeCardSubcomponent.Builder get() {
        return new SelectStripeCardSubcomponentBuilder();
      }
    };
    // Braintree builder; stored in builderProvider4 and keyed by
    // SelectBraintreePaymentMethodFragment.
    this.builderProvider4 = new Provider<SelectBraintreePaymentSubcomponent.Builder>() {
      @Override
      public SelectBraintreePaymentSubcomponent.Builder get() {
        return new SelectBraintreePaymentMethodSubcomponentBuilder();
      }
    };
    this.builderProvider6 = new Provider<BraintreeDataCollectorSubcomponent.Builder>() {
      @Override
      public BraintreeDataCollectorSubcomponent.Builder get() {
        return new BraintreeDataCollectorSubcomponentBuilder();
      }
    };
    // The app instance, needed before the signup integration provider that takes it.
    this.mToolsSharingAppProvider = InstanceFactory.create(appParam);
    // A local SignupModule shared by the three signup providers. It is not kept in a field and
    // does not come from the builder.
    final SignupModule signupModule = new SignupModule();
    // Scoped, so the signup component and each activity's SignupIntegration build on one
    // SignupDependencies.
    this.provideSignupIntegrationProvider = DoubleCheck.provider(SignupIntegrationProviderFactory.create(signupModule, mToolsSharingAppProvider));
    this.signupComponentProvider = DoubleCheck.provider(SignupComponentFactory.create(signupModule, provideSignupIntegrationProvider));
    // Scoped user SDK service from the main Retrofit. It has to exist before any
    // MToolsUserRepository is requested.
    this.userSdkServiceProvider = DoubleCheck.provider(UserSdkServiceFactory.create(signupModule, provideRetrofitProvider));
    // Needs provideRetrofitProvider, so it follows the whole network chain.
    this.sharingApiServiceProvider = DoubleCheck.provider(SharingApiServiceFactory.create(sharingAppModuleParam, provideRetrofitProvider));
    // Left unscoped. The many view models and coordinators below capture this provider, not an
    // instance.
    this.sharingRepositoryProvider = SharingRepositoryFactory.create(sharingApiServiceProvider, provideGsonProvider);
    this.bookingsListViewModelProvider = BookingListPresenterFactory.create(sharingRepositoryProvider);
    // Same UserSdkService as getMToolsUserRepository, reached through a factory for the main view
    // model.
    this.mToolsUserRepositoryProvider = UserRepositoryFactory.create(userSdkServiceProvider);
    // Same module method as getPaymentService, reached through a factory.
    // paymentRepositoryProvider uses this path.
    this.provideApiServiceProvider = PaymentServiceFactory.create(paymentModuleParam, provideRetrofitProvider);
    this.paymentRepositoryProvider = PaymentManagerFactory.create(provideApiServiceProvider, sharedPrefsProvider);
    // Fully qualified because the imported SharingRepositoryFactory is a different class. This one
    // yields the scoped PrefsRepository from the user preference helper.
    this.prefsRepositoryProvider = DoubleCheck.provider(com.garvevik.mtools.sharing.di.app.SharingRepositoryFactory.create(sharingAppModuleParam, provideUserSharedPrefsProvider));
    // There are two PusherServiceFactory classes. The core.di one makes the scoped
    // MToolsPusherService from Retrofit, and the sockets.config one on the next line wraps it as
    // PusherConfigRepository.
    this.mtoolsPusherServiceProvider = DoubleCheck.provider(com.garvevik.mtools.core.di.coremodules.PusherServiceFactory.create(networkModuleParam, provideRetrofitProvider));
    this.pusherConfigRepositoryProvider = com.garvevik.mtools.core.sockets.config.PusherServiceFactory.create(mtoolsPusherServiceProvider);
    // Scoped, so MToolsSharingMainViewModel and every SharingPaymentTransitionTracker share one
    // SocketsManager.
    this.socketsManagerProvider = DoubleCheck.provider(SocketClientFactory.create(networkModuleParam, pusherConfigRepositoryProvider));
    // Unscoped. SharingCreateBookingCoordinator, PayBookingCoordinator and MToolsSharingMainViewModel
    // each receive a separate SelectPaymentMethodCoordinator. The one object they all share is the
    // InMemoryCache each is built with.
    this.selectPaymentMethodCoordinatorProvider = PaymentCoordinatorFactory.create(cacheManagerProvider);
    // Scoped configs manager. It needs the cache and SharingRepository, so it follows both.
    this.sharingServiceAreaConfigsManagerProvider = DoubleCheck.provider(ServiceAreaSpecificConfigsFactory.create(cacheManagerProvider, sharingRepositoryProvider));
    // Takes the unscoped SelectPaymentMethodCoordinator provider, so each get() pairs a new
    // payment coordinator with the shared configs manager.
    this.sharingCreateBookingCoordinatorProvider = StartBookingCoordinatorFactory.create(selectPaymentMethodCoordinatorProvider, sharingServiceAreaConfigsManagerProvider, cacheManagerProvider);
    this.endBookingCoordinatorProvider = EndBookingCoordinatorFactory.create(cacheManagerProvider);
    // The tracker's SocketsManager is the scoped one, the same instance MToolsSharingMainViewModel
    // gets.
    this.sharingPaymentTransitionTrackerProvider = SharingSocketServiceFactory.create(socketsManagerProvider, cacheManagerProvider, provideGsonProvider);
    // Needs the tracker, so it comes after it.
    this.payBookingCoordinatorProvider = BookingFlowCoordinatorFactory.create(sharingPaymentTransitionTrackerProvider, sharingRepositoryProvider, selectPaymentMethodCoordinatorProvider, cacheManagerProvider);
    // Needs TenantLinksManager, assigned near the top, and the cache.
    this.sideMenuControllerProvider = SideMenuViewModelFactory.create(tenantLinksProvider, cacheManagerProvider);
    this.bookingHistoryCoordinatorProvider = SharingCoordinatorFactory.create(cacheManagerProvider);
    // ActiveBookingCoordinator, BaseCoordinator, TutorialCoordinator and DamageCheckCoordinator
    // come from no-argument factories. The other coordinators here are unscoped too, so every new
    // MToolsSharingMainViewModel gets a fresh set of coordinators. It still shares the cache, session,
    // sockets and preference singletons.
    this.sharingMainViewModelProvider = SharingMainFactory.create(cacheManagerProvider, mToolsUserRepositoryProvider, sharingRepositoryProvider, paymentRepositoryProvider, authSessionManagerProvider, sharedPrefsProvider, prefsRepositoryProvider, errorResponseInterceptorProvider, socketsManagerProvider, sharingCreateBookingCoordinatorProvider, SelectVehicleCoordinatorFactory.getInstance(), endBookingCoordinatorProvider, selectPaymentMethodCoordinatorProvider, payBookingCoordinatorProvider, ArchitectureFactory.getInstance(), sideMenuControllerProvider, ReportDamageCoordinatorFactory.getInstance(), bookingHistoryCoordinatorProvider, VehicleCoordinatorFactory.getInstance());
    // PlacesClient and Geocoder are bound as given. addressDataSourceProvider is unscoped, so each
    // AddressRepository gets a new AddressDataSource over these same two objects.
    this.placesClientProvider = InstanceFactory.create(placesClientParam);
    this.geocoderProvider = InstanceFactory.create(geocoderParam);
    // Needs the PlacesClient and Geocoder providers assigned just above.
    this.addressDataSourceProvider = AddressFactory.create(mapModuleParam, placesClientProvider, geocoderProvider);
    this.mapRepositoryProvider = AddressRepositoryFactory.create(addressDataSourceProvider);
    // The first view model here to take an address repository.
    this.bookingDetailsViewModelProvider = BookingDetailsPresenterFactory.create(sharingRepositoryProvider, mapRepositoryProvider);
    // Scoped, so the three location-aware view models below share one LocationProvider.
    this.locationProvider = DoubleCheck.provider(LocationProviderFactory.create(networkModuleParam, contextProvider));
    // Create booking view model: repository, location, payment repository and cache.
    this.createBookingViewModelProvider = CreateBookingPresenterFactory.create(sharingRepositoryProvider, locationProvider, paymentRepositoryProvider, cacheManagerProvider);
    // Reserved booking view model: repository, location and cache, with no payment repository.
    this.reservedBookingViewModelProvider = ReservedBookingFactory.create(sharingRepositoryProvider, locationProvider, cacheManagerProvider);
    // Scoped context provider built from the Context. MediaRepository receives it together with
    // the scoped media service.
    this.headersInterceptorProvider = DoubleCheck.provider(NetworkClientFactory.create(sharingAppModuleParam, contextProvider));
    // Scoped media service; MediaRepository takes it along with the scoped context provider.
    this.mediaServiceProvider = DoubleCheck.provider(MediaServiceFactory.create(sharingAppModuleParam, provideRetrofitProvider));
    // Unscoped MediaRepository, built after both scoped inputs exist.
    this.coreRepositoryProvider = RepositoryFactory.create(headersInterceptorProvider, mediaServiceProvider);
    // Apply action view model, built from the sharing, payment and media repositories.
    this.bookingViewModelProvider = BookingPresenterFactory.create(sharingRepositoryProvider, paymentRepositoryProvider, coreRepositoryProvider);
    // Active booking map view model: repository, location and cache.
    this.activeBookingMapViewModelProvider = ActiveBookingPresenterFactory.create(sharingRepositoryProvider, locationProvider, cacheManagerProvider);
    // End booking check view model, built from SharingRepository alone.
    this.endBookingCheckViewModelProvider = BookingCheckPresenterFactory.create(sharingRepositoryProvider);
    // A second provider over the same StripeKeyHolder the constructor stored in stripeKeyHolder.
    this.provideStripeKeyFromSessionProvider = InstanceFactory.create(stripeKeyHolderParam);
    // Unscoped StripeHolder from the module, Context and key holder.
    this.provideStripePaymentProvider = StripeHolderFactory.create(paymentModuleParam, contextProvider, provideStripeKeyFromSessionProvider);
    // The only view model here that takes a StripeHolder.
    this.payBookingViewModelProvider = PayBookingFactory.create(paymentRepositoryProvider, sharingRepositoryProvider, provideStripePaymentProvider);
    // Damage list view model, built from SharingRepository alone.
    this.damageListViewModelProvider = DamageListPresenterFactory.create(sharingRepositoryProvider);
    // Image proof view model, built from the sharing and media repositories.
    this.imageProofViewModelProvider = ImageCaptureFactory.create(sharingRepositoryProvider, coreRepositoryProvider);
    // Scoped map service, which RouteRepository on the next line needs.
    this.mapServiceProvider = DoubleCheck.provider(MapModuleServiceFactory.create(mapModuleParam, provideRetrofitProvider));
    // Takes both Retrofit and the map service, so it follows them.
    this.routeRepositoryProvider = DoubleCheck.provider(RouteFactory.create(mapModuleParam, provideRetrofitProvider, mapServiceProvider));
    // General map view model, built from the scoped RouteRepository alone.
    this.generalMapViewModelProvider = GeneralMapPresenterFactory.create(routeRepositoryProvider);
    // The three payment method view models here each take only PaymentRepository.
    this.selectPaymentMethodViewModelProvider = SelectPaymentMethodFactory.create(paymentRepositoryProvider);
    // Built from the cache alone, not from PaymentRepository.
    this.addSepaDebitAccountViewModelProvider = AddSepaDebitAccountFactory.create(cacheManagerProvider);
    this.selectSepaDebitAccountViewModelProvider = SelectSepaAccountFactory.create(paymentRepositoryProvider);
    this.braintreePaymentMethodViewModelProvider = SelectBraintreePaymentFactory.create(paymentRepositoryProvider);
  }

  /**
   * Each call builds a new DispatchingAndroidInjector and a new MToolsUserRepository, while the
   * signup component and cache are the scoped singletons. Calling injectApp twice therefore
   * replaces the first two but not the last two.
   */
  private MToolsSharingApp injectMToolsSharingApp(MToolsSharingApp instance) {
    MToolsSharingAppInjectors.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    MToolsSharingAppInjectors.injectSignupComponent(instance, signupComponentProvider.get());
    MToolsSharingAppInjectors.injectSignupRepository(instance, getMToolsUserRepository());
    MToolsSharingAppInjectors.injectCache(instance, cacheManagerProvider.get());
    return instance;
  }

  /**
   * The push service gets the shared Gson, its own MToolsUserRepository, and the same
   * InMemoryCache the app and main activity hold.
   */
  private MToolsSharingPushNotificationService injectMToolsSharingPushNotificationService(
      MToolsSharingPushNotificationService instance) {
    PushNotificationServiceMembersInjector.injectGson(instance, provideGsonProvider.get());
    PushNotificationServiceMembersInjector.injectSignupRepository(instance, getMToolsUserRepository());
    PushNotificationServiceMembersInjector.injectCacheStore(instance, cacheManagerProvider.get());
    return instance;
  }

  @Override
  public ActivityClassHolder getCommonBusinessLayer() {
    return commonBusinessLayer;
  }

  @Override
  public TenantLinksManager getTenantLinks() {
    // Same TenantLinksManager that each SideMenuController receives.
    return tenantLinksProvider.get();
  }

  @Override
  public SignupFeature getSignupFeature() {
    return signupFeature;
  }

  @Override
  public void injectPushNotificationService(MToolsSharingPushNotificationService arg0) {
    // Delegates so the public method and the injection body stay separate.
    injectMToolsSharingPushNotificationService(arg0);
  }

  @Override
  public InMemoryCache getCache() {
    // The instance the app, push service, main activity and coordinators share.
    return cacheManagerProvider.get();
  }

  @Override
  public void injectApp(MToolsSharingApp arg0) {
    // Delegates to injectMToolsSharingApp.
    injectMToolsSharingApp(arg0);
  }

  @Override
  public SharedPrefsHelper getSharedPrefs() {
    // The helper built by SharedPrefsFactory, not the secure one in
    // provideUserSharedPrefsProvider.
    return sharedPrefsProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    // The main Retrofit, with the token authenticator in its client chain, not the auth Retrofit.
    return provideRetrofitProvider.get();
  }

  /**
   * The same instance the token authenticator and MToolsSharingMainViewModel use.
   */
  @Override
  public AuthSessionManager getSession() {
    return authSessionManagerProvider.get();
  }

  @Override
  public ErrorResponseInterceptor getNetwork() {
    // The instance the main OkHttpClient uses.
    return errorResponseInterceptorProvider.get();
  }

  @Override
  public ActivityClassHolder getCommonBusinessServices() {
    return commonBusinessServices;
  }

  @Override
  public TenantClientNameManager getRemoteConfig() {
    // DoubleCheck builds it on first call. No other binding reads it, so this getter alone decides
    // when remote config comes into being.
    return remoteConfigProvider.get();
  }

  /**
   * Ignores the fragment passed to the constructor. Injection needs only the component's view
   * model factory.
   */
  private final class BraintreeDataCollectorSubcomponentImpl implements BraintreeDataCollectorSubcomponent {
    private BraintreeDataCollectorSubcomponentImpl(BraintreeDataCollectorFragment arg0) {
    }

    private BraintreeDataCollectorFragment injectBraintreeDataCollectorFragment(
        BraintreeDataCollectorFragment instance) {
      // A new ViewModelFactory per injection. The providers inside it are the component's shared
      // fields.
      ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(BraintreeDataCollectorFragment arg0) {
      injectBraintreeDataCollectorFragment(arg0);
    }
  }

  /**
   * Rejects a null fragment with NullPointerException before any subcomponent exists.
   */
  private final class BraintreeDataCollectorSubcomponentBuilder implements BraintreeDataCollectorSubcomponent.Builder {
    @Override
    public BraintreeDataCollectorSubcomponent create(BraintreeDataCollectorFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new BraintreeDataCollectorSubcomponentImpl(arg0);
    }
  }

  /**
   * Sets only the view model factory, like the SEPA account and payment method screens.
   */
  private final class SelectBraintreePaymentMethodSubcomponentImpl implements SelectBraintreePaymentSubcomponent {
    private SelectBraintreePaymentMethodSubcomponentImpl(SelectBraintreePaymentMethodFragment arg0) {
    }

    private SelectBraintreePaymentMethodFragment injectSelectBraintreePaymentMethodFragment(
        SelectBraintreePaymentMethodFragment instance) {
      // A new ViewModelFactory per injection.
      ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(SelectBraintreePaymentMethodFragment arg0) {
      injectSelectBraintreePaymentMethodFragment(arg0);
    }
  }

  /**
   * Rejects a null fragment before building the subcomponent.
   */
  private final class SelectBraintreePaymentMethodSubcomponentBuilder implements SelectBraintreePaymentSubcomponent.Builder {
    @Override
    public SelectBraintreePaymentSubcomponent create(SelectBraintreePaymentMethodFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SelectBraintreePaymentMethodSubcomponentImpl(arg0);
    }
  }

  /**
   * Besides the view model factory, receives a StripeEphemeralKeyProvider over a fresh
   * PaymentRepository and the component's StripeKeyHolder. Unlike AddSepaDebitAccountFragment, it
   * receives no StripeHolder.
   */
  private final class SelectStripeCardSubcomponentImpl implements SelectStripeCardSubcomponent {
    /**
     * New provider and repository per injection, so two SelectStripeCardFragment instances never
     * share one.
     */
    private StripeEphemeralKeyProvider getPaymentDataSource() {
      return new StripeEphemeralKeyProvider(SharingComponentImpl.this.getPaymentRepository());
    }

    private SelectStripeCardFragment injectSelectStripeCardFragment(
        SelectStripeCardFragment instance) {
      // The view model factory is set first; the two Stripe members follow.
      ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
      SelectStripeCardInjectors.injectDataLayerService(instance, getPaymentDataSource());
      // The one object shared with the other payment screens, since it is the constructor's stored
      // field.
      SelectStripeCardInjectors.injectStripeKeyHolder(instance, SharingComponentImpl.this.stripeKeyHolder);
      return instance;
    }

    @Override
    public void inject(SelectStripeCardFragment arg0) {
      injectSelectStripeCardFragment(arg0);
    }

    private SelectStripeCardSubcomponentImpl(SelectStripeCardFragment arg0) {
    }
  }

  /**
   * Rejects a null fragment before building the subcomponent.
   */
  private final class SelectStripeCardSubcomponentBuilder implements SelectStripeCardSubcomponent.Builder {
    @Override
    public SelectStripeCardSubcomponent create(SelectStripeCardFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SelectStripeCardSubcomponentImpl(arg0);
    }
  }

  /**
   * Sets the view model factory, then the key holder, a StripeHolder from getStripeHolder, and a
   * new data layer service, in that order.
   */
  private final class AddSepaDebitAccountSubcomponentImpl implements AddSepaDebitAccountSubcomponent {
    /**
     * New provider and repository per injection.
     */
    private StripeEphemeralKeyProvider getPaymentDataSource() {
      return new StripeEphemeralKeyProvider(SharingComponentImpl.this.getPaymentRepository());
    }

    private AddSepaDebitAccountFragment injectAddSepaDebitAccountFragment(
        AddSepaDebitAccountFragment instance) {
      ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
      AddSepaDebitAccountInjectors.injectStripeKeyHolder(instance, SharingComponentImpl.this.stripeKeyHolder);
      // Calls the module method again, so this StripeHolder is separate from the one any other
      // screen or PayBookingViewModel holds.
      AddSepaDebitAccountInjectors.injectStripeHolder(instance, SharingComponentImpl.this.getStripeHolder());
      AddSepaDebitAccountInjectors.injectDataLayerService(instance, getPaymentDataSource());
      return instance;
    }

    @Override
    public void inject(AddSepaDebitAccountFragment arg0) {
      injectAddSepaDebitAccountFragment(arg0);
    }

    private AddSepaDebitAccountSubcomponentImpl(AddSepaDebitAccountFragment arg0) {
    }
  }

  /**
   * Rejects a null fragment before building the subcomponent.
   */
  private final class AddSepaDebitAccountSubcomponentBuilder implements AddSepaDebitAccountSubcomponent.Builder {
    @Override
    public AddSepaDebitAccountSubcomponent create(AddSepaDebitAccountFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new AddSepaDebitAccountSubcomponentImpl(arg0);
    }
  }

  /**
   * Sets only the view model factory.
   */
  private final class SelectSepaAccountSubcomponentImpl implements SelectSepaAccountSubcomponent {
    private SelectSepaAccountFragment injectSelectSepaAccountFragment(
        SelectSepaAccountFragment instance) {
      ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(SelectSepaAccountFragment arg0) {
      injectSelectSepaAccountFragment(arg0);
    }

    private SelectSepaAccountSubcomponentImpl(SelectSepaAccountFragment arg0) {
    }
  }

  /**
   * Rejects a null fragment before building the subcomponent.
   */
  private final class SelectSepaAccountSubcomponentBuilder implements SelectSepaAccountSubcomponent.Builder {
    @Override
    public SelectSepaAccountSubcomponent create(SelectSepaAccountFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SelectSepaAccountSubcomponentImpl(arg0);
    }
  }

  /**
   * Sets only the view model factory.
   */
  private final class SelectPaymentMethodSubcomponentImpl implements SelectPaymentMethodSubcomponent {
    private SelectPaymentMethodFragment injectSelectPaymentMethodFragment(
        SelectPaymentMethodFragment instance) {
      ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(SelectPaymentMethodFragment arg0) {
      injectSelectPaymentMethodFragment(arg0);
    }

    private SelectPaymentMethodSubcomponentImpl(SelectPaymentMethodFragment arg0) {
    }
  }

  /**
   * Rejects a null fragment before building the subcomponent.
   */
  private final class SelectPaymentMethodSubcomponentBuilder implements SelectPaymentMethodSubcomponent.Builder {
    @Override
    public SelectPaymentMethodSubcomponent create(SelectPaymentMethodFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SelectPaymentMethodSubcomponentImpl(arg0);
    }
  }

  // Graph of the main activity and the sharing fragments it hosts.
  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    /**
     * This and the seventeen providers after it return a new subcomponent factory per get(). They
     * are assigned in initialize and read only by getFragmentInjectorFactories.
     */
    private Provider<BookingListSubcomponent.Builder> bookingsListFragmentFactoryProvider;

    private Provider<PriceDetailsSubcomponent.Builder> priceDetailsFragmentFactoryProvider;

    private Provider<TutorialSubcomponent.Builder> tutorialFragmentFactoryProvider;

    private Provider<BookingDetailsSubcomponent.Builder> bookingDetailsFragmentFactoryProvider;

    private Provider<CreateBookingSubcomponent.Builder> createBookingFragmentFactoryProvider;

    private Provider<CreateBookingSecondarySubcomponent.Builder> createBookingFormFactoryProvider;

    private Provider<ReservedBookingSubcomponent.Builder> reservedBookingFragmentFactoryProvider;

    private Provider<GenericActionsSubcomponent.Builder> genericActionsFragmentFactoryProvider;

    private Provider<BookingSubcomponent.Builder> bookingFragmentFactoryProvider;

    private Provider<ActiveBookingSubcomponent.Builder> activeBookingFragmentFactoryProvider;

    private Provider<BookingCheckSubcomponent.Builder> bookingCheckFragmentFactoryProvider;

    private Provider<DamageCheckSubcomponent.Builder> damageCheckFragmentFactoryProvider;

    private Provider<PayBookingSubcomponent.Builder> payBookingFragmentFactoryProvider;

    private Provider<BookingPaidSubcomponent.Builder> bookingPaidFragmentFactoryProvider;

    private Provider<DamageCheckListSubcomponent.Builder> damageListFragmentFactoryProvider;

    private Provider<DamageReportSubcomponent.Builder> damageReportFragmentFactoryProvider;

    private Provider<ImageCaptureSubcomponent.Builder> imageCaptureFragmentFactoryProvider;

    private Provider<ZoneInfoSubcomponent.Builder> zoneInfoFragmentFactoryProvider;

    /**
     * Scoped to this activity subcomponent: one SignupIntegration per activity, built from the
     * component-wide SignupDependencies.
     */
    private Provider<SignupIntegration> mainActivityHelperProvider;

    /**
     * One SideMenuFragmentInjector per activity subcomponent, from the per-activity module.
     */
    private Provider<SideMenuFragmentInjector> sideMenuConfigurationProvider;

    /**
     * The bookingsdk screens the side menu opens (navigation app, scheduled requests) take only the
     * view model factory.
     */
    private final Provider<AndroidInjector.Factory<ViewModelFragment<?, ?>>> bookingSdkFragmentFactoryProvider =
        () -> fragment -> instance -> ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());

    /**
     * A new fragment injector over the 27-entry map. Injecting a fragment whose exact class is not
     * a key throws in dagger.android, so a subclass of a listed fragment is not covered.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newInstance(getFragmentInjectorFactories(), ImmutableMap.of());
    }

    /**
     * 27 entries: the seven from the root map, eighteen sharing and two bookingsdk fragment types. A repeated key
     * would make build() throw.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getFragmentInjectorFactories() {
      // The first seven entries reuse the root providers, so a payment fragment resolves to the
      // same builder type whether the root or this activity dispatches it.
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(27)
          .put(MToolsSharingMainActivity.class, (Provider) SharingComponentImpl.this.mainActivitySubcomponentFactoryProvider)
          .put(SelectPaymentMethodFragment.class, (Provider) SharingComponentImpl.this.builderProvider)
          .put(SelectSepaAccountFragment.class, (Provider) SharingComponentImpl.this.builderProvider2)
          .put(AddSepaDebitAccountFragment.class, (Provider) SharingComponentImpl.this.builderProvider3)
          .put(SelectStripeCardFragment.class, (Provider) SharingComponentImpl.this.builderProvider5)
          .put(SelectBraintreePaymentMethodFragment.class, (Provider) SharingComponentImpl.this.builderProvider4)
          .put(BraintreeDataCollectorFragment.class, (Provider) SharingComponentImpl.this.builderProvider6)
          .put(BookingFragment.class, (Provider) bookingsListFragmentFactoryProvider)
          .put(PriceDetailsFragment.class, (Provider) priceDetailsFragmentFactoryProvider)
          .put(TutorialFragment.class, (Provider) tutorialFragmentFactoryProvider)
          .put(BookingDetailsFragment.class, (Provider) bookingDetailsFragmentFactoryProvider)
          .put(ScanCodeCreateBookingFragment.class, (Provider) createBookingFragmentFactoryProvider)
          .put(SwipeGestureCreateBookingFragment.class, (Provider) createBookingFormFactoryProvider)
          .put(ReservedBookingFragment.class, (Provider) reservedBookingFragmentFactoryProvider)
          .put(InfoWithActionsFragment.class, (Provider) genericActionsFragmentFactoryProvider)
          .put(ApplyBookingActionLoadingFragment.class, (Provider) bookingFragmentFactoryProvider)
          .put(SharingActiveBookingMapFragment.class, (Provider) activeBookingFragmentFactoryProvider)
          .put(EndBookingCheckFragment.class, (Provider) bookingCheckFragmentFactoryProvider)
          .put(DamageCheckFragment.class, (Provider) damageCheckFragmentFactoryProvider)
          .put(PayBookingFragment.class, (Provider) payBookingFragmentFactoryProvider)
          .put(BookingPaidFragment.class, (Provider) bookingPaidFragmentFactoryProvider)
          .put(DamageListFragment.class, (Provider) damageListFragmentFactoryProvider)
          .put(DamageReportFragment.class, (Provider) damageReportFragmentFactoryProvider)
          .put(ImageCaptureFragment.class, (Provider) imageCaptureFragmentFactoryProvider)
          .put(ZoneInfoFragment.class, (Provider) zoneInfoFragmentFactoryProvider)
          .put(SelectNavigationFragment.class, (Provider) bookingSdkFragmentFactoryProvider)
          .put(ScheduledRequestSettingsFragment.class, (Provider) bookingSdkFragmentFactoryProvider).build();
    }

    /**
     * Builds the eighteen fragment builder providers first, then the two activity-scoped providers
     * from the module.
     */
    private void initialize(MToolsIntegrationModule mainActivityModuleParam,
        MToolsSharingMainActivity activity) {
      // Each get() yields a new factory for BookingFragment, whose create() rejects null.
      this.bookingsListFragmentFactoryProvider = new Provider<BookingListSubcomponent.Builder>() {
        @Override
        public BookingListSubcomponent.Builder get() {
          return new BookingsListFragmentSubcomponentFactory();
        }
      };
      this.priceDetailsFragmentFactoryProvider = new Provider<PriceDetailsSubcomponent.Builder>() {
        @Override
        public PriceDetailsSubcomponent.Builder get() {
          return new PriceDetailsFragmentSubcomponentFactory();
        }
      };
      this.tutorialFragmentFactoryProvider = new Provider<TutorialSubcomponent.Builder>() {
        @Override
        public TutorialSubcomponent.Builder get() {
          return new TutorialFragmentSubcomponentFactory();
        }
      };
      this.bookingDetailsFragmentFactoryProvider = new Provider<BookingDetailsSubcomponent.Builder>() {
        @Override
        public BookingDetailsSubcomponent.Builder get() {
          return new BookingDetailsFragmentSubcomponentFactory();
        }
      };
      this.createBookingFragmentFactoryProvider = new Provider<CreateBookingSubcomponent.Builder>() {
        @Override
        public CreateBookingSubcomponent.Builder get() {
          return new CreateBookingFragmentSubcomponentFactory();
        }
      };
      this.createBookingFormFactoryProvider = new Provider<CreateBookingSecondarySubcomponent.Builder>() {
        @Override
        public CreateBookingSecondarySubcomponent.Builder get() {
          return new CreateBookingFormSubcomponentFactory();
        }
      };
      this.reservedBookingFragmentFactoryProvider = new Provider<ReservedBookingSubcomponent.Builder>() {
        @Override
        public ReservedBookingSubcomponent.Builder get() {
          return new ReservedBookingFragmentSubcomponentFactory();
        }
      };
      this.genericActionsFragmentFactoryProvider = new Provider<GenericActionsSubcomponent.Builder>() {
        @Override
        public GenericActionsSubcomponent.Builder get() {
          return new GenericActionsFragmentSubcomponentFactory();
        }
      };
      this.bookingFragmentFactoryProvider = new Provider<BookingSubcomponent.Builder>() {
        @Override
        public BookingSubcomponent.Builder get() {
          return new BookingFragmentSubcomponentFactory();
        }
      };
      this.activeBookingFragmentFactoryProvider = new Provider<ActiveBookingSubcomponent.Builder>() {
        @Override
        public ActiveBookingSubcomponent.Builder get() {
          return new ActiveBookingFragmentSubcomponentFactory();
        }
      };
      this.bookingCheckFragmentFactoryProvider = new Provider<BookingCheckSubcomponent.Builder>() {
        @Override
        public BookingCheckSubcomponent.Builder get() {
          return new BookingCheckFragmentSubcomponentFactory();
        }
      };
      this.damageCheckFragmentFactoryProvider = new Provider<DamageCheckSubcomponent.Builder>() {
        @Override
        public DamageCheckSubcomponent.Builder get() {
          return new DamageCheckFragmentSubcomponentFactory();
        }
      };
      this.payBookingFragmentFactoryProvider = new Provider<PayBookingSubcomponent.Builder>() {
        @Override
        public PayBookingSubcomponent.Builder get() {
          return new PayBookingFragmentSubcomponentFactory();
        }
      };
      this.bookingPaidFragmentFactoryProvider = new Provider<BookingPaidSubcomponent.Builder>() {
        @Override
        public BookingPaidSubcomponent.Builder get() {
          return new BookingPaidFragmentSubcomponentFactory();
        }
      };
      this.damageListFragmentFactoryProvider = new Provider<DamageCheckListSubcomponent.Builder>() {
        @Override
        public DamageCheckListSubcomponent.Builder get() {
          return new DamageListFragmentSubcomponentFactory();
        }
      };
      this.damageReportFragmentFactoryProvider = new Provider<DamageReportSubcomponent.Builder>() {
        @Override
        public DamageReportSubcomponent.Builder get() {
          return new DamageReportFragmentSubcomponentFactory();
        }
      };
      this.imageCaptureFragmentFactoryProvider = new Provider<ImageCaptureSubcomponent.Builder>() {
        @Override
        public ImageCaptureSubcomponent.Builder get() {
          return new ImageCaptureFragmentSubcomponentFactory();
        }
      };
      this.zoneInfoFragmentFactoryProvider = new Provider<ZoneInfoSubcomponent.Builder>() {
        @Override
        public ZoneInfoSubcomponent.Builder get() {
          return new ZoneInfoFragmentSubcomponentFactory();
        }
      };
      // Takes the component's scoped SignupDependencies provider, so every activity's
      // SignupIntegration builds on the same dependencies.
      this.mainActivityHelperProvider = DoubleCheck.provider(SignupIntegrationFactory.create(mainActivityModuleParam, SharingComponentImpl.this.provideSignupIntegrationProvider));
      // Scoped within this subcomponent, so a single activity always sees one side menu injector.
      this.sideMenuConfigurationProvider = DoubleCheck.provider(SideMenuComponentFactory.create(mainActivityModuleParam));
    }

    /**
     * The fragment injector and view model factory are new per activity. The cache is
     * component-wide, while SignupIntegration and the side menu come from this subcomponent's
     * scoped providers.
     */
    private MToolsSharingMainActivity injectMToolsSharingMainActivity(
        MToolsSharingMainActivity instance) {
      // Set first, so the activity holds its fragment injector before the other members.
      MainActivityMembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      MainActivityMembersInjector.injectCache(instance, SharingComponentImpl.this.cacheManagerProvider.get());
      MainActivityMembersInjector.injectSignUpIntegration(instance, mainActivityHelperProvider.get());
      MainActivityMembersInjector.injectSideMenu(instance, sideMenuConfigurationProvider.get());
      MainActivityMembersInjector.injectViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
      return instance;
    }

    @Override
    public void inject(MToolsSharingMainActivity arg0) {
      injectMToolsSharingMainActivity(arg0);
    }

    /**
     * The MToolsIntegrationModule comes fresh from MainActivitySubcomponentFactory for each activity.
     */
    private MainActivitySubcomponentImpl(MToolsIntegrationModule mainActivityModuleParam,
        MToolsSharingMainActivity activity) {
      // Assigns all providers before inject() can run.
      initialize(mainActivityModuleParam, activity);
    }

    /**
     * Sets only the view model factory.
     */
    private final class ZoneInfoFragmentSubcomponentImpl implements ZoneInfoSubcomponent {
      private ZoneInfoFragment injectZoneInfoFragment(ZoneInfoFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(ZoneInfoFragment arg0) {
        injectZoneInfoFragment(arg0);
      }

      private ZoneInfoFragmentSubcomponentImpl(ZoneInfoFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class ZoneInfoFragmentSubcomponentFactory implements ZoneInfoSubcomponent.Builder {
      @Override
      public ZoneInfoSubcomponent create(ZoneInfoFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ZoneInfoFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class ImageCaptureFragmentSubcomponentImpl implements ImageCaptureSubcomponent {
      private ImageCaptureFragment injectImageCaptureFragment(ImageCaptureFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(ImageCaptureFragment arg0) {
        injectImageCaptureFragment(arg0);
      }

      private ImageCaptureFragmentSubcomponentImpl(ImageCaptureFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class ImageCaptureFragmentSubcomponentFactory implements ImageCaptureSubcomponent.Builder {
      @Override
      public ImageCaptureSubcomponent create(ImageCaptureFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ImageCaptureFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class DamageReportFragmentSubcomponentImpl implements DamageReportSubcomponent {
      private DamageReportFragment injectDamageReportFragment(DamageReportFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(DamageReportFragment arg0) {
        injectDamageReportFragment(arg0);
      }

      private DamageReportFragmentSubcomponentImpl(DamageReportFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class DamageReportFragmentSubcomponentFactory implements DamageReportSubcomponent.Builder {
      @Override
      public DamageReportSubcomponent create(DamageReportFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new DamageReportFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class DamageListFragmentSubcomponentImpl implements DamageCheckListSubcomponent {
      private DamageListFragment injectDamageListFragment(DamageListFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(DamageListFragment arg0) {
        injectDamageListFragment(arg0);
      }

      private DamageListFragmentSubcomponentImpl(DamageListFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class DamageListFragmentSubcomponentFactory implements DamageCheckListSubcomponent.Builder {
      @Override
      public DamageCheckListSubcomponent create(DamageListFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new DamageListFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class BookingPaidFragmentSubcomponentImpl implements BookingPaidSubcomponent {
      private BookingPaidFragment injectBookingPaidFragment(BookingPaidFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(BookingPaidFragment arg0) {
        injectBookingPaidFragment(arg0);
      }

      private BookingPaidFragmentSubcomponentImpl(BookingPaidFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class BookingPaidFragmentSubcomponentFactory implements BookingPaidSubcomponent.Builder {
      @Override
      public BookingPaidSubcomponent create(BookingPaidFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new BookingPaidFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * After the view model factory, sets a payment data source, a StripeHolder and the key holder.
     * PayBookingViewModel also gets a StripeHolder, through provideStripePaymentProvider, which is
     * a separate call from the one here.
     */
    private final class PayBookingFragmentSubcomponentImpl implements PayBookingSubcomponent {
      /**
       * New provider and repository per injection.
       */
      private StripeEphemeralKeyProvider getPaymentDataSource() {
        return new StripeEphemeralKeyProvider(SharingComponentImpl.this.getPaymentRepository());
      }

      private PayBookingFragment injectPayBookingFragment(PayBookingFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        PayBookingMembersInjector.injectPaymentDataSource(instance, getPaymentDataSource());
        // A separate StripeHolder from the view model's, since getStripeHolder calls the module
        // method afresh.
        PayBookingMembersInjector.injectStripeHolder(instance, SharingComponentImpl.this.getStripeHolder());
        PayBookingMembersInjector.injectStripeKeyHolder(instance, SharingComponentImpl.this.stripeKeyHolder);
        return instance;
      }

      @Override
      public void inject(PayBookingFragment arg0) {
        injectPayBookingFragment(arg0);
      }

      private PayBookingFragmentSubcomponentImpl(PayBookingFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class PayBookingFragmentSubcomponentFactory implements PayBookingSubcomponent.Builder {
      @Override
      public PayBookingSubcomponent create(PayBookingFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new PayBookingFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class DamageCheckFragmentSubcomponentImpl implements DamageCheckSubcomponent {
      private DamageCheckFragment injectDamageCheckFragment(DamageCheckFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(DamageCheckFragment arg0) {
        injectDamageCheckFragment(arg0);
      }

      private DamageCheckFragmentSubcomponentImpl(DamageCheckFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class DamageCheckFragmentSubcomponentFactory implements DamageCheckSubcomponent.Builder {
      @Override
      public DamageCheckSubcomponent create(DamageCheckFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new DamageCheckFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Serves EndBookingCheckFragment and sets only the view model factory.
     */
    private final class BookingCheckFragmentSubcomponentImpl implements BookingCheckSubcomponent {
      private EndBookingCheckFragment injectBookingCheckFragment(EndBookingCheckFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(EndBookingCheckFragment arg0) {
        injectBookingCheckFragment(arg0);
      }

      private BookingCheckFragmentSubcomponentImpl(EndBookingCheckFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class BookingCheckFragmentSubcomponentFactory implements BookingCheckSubcomponent.Builder {
      @Override
      public BookingCheckSubcomponent create(EndBookingCheckFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new BookingCheckFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Serves SharingActiveBookingMapFragment and sets only the view model factory.
     */
    private final class ActiveBookingFragmentSubcomponentImpl implements ActiveBookingSubcomponent {
      private SharingActiveBookingMapFragment injectActiveBookingFragment(SharingActiveBookingMapFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(SharingActiveBookingMapFragment arg0) {
        injectActiveBookingFragment(arg0);
      }

      private ActiveBookingFragmentSubcomponentImpl(SharingActiveBookingMapFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class ActiveBookingFragmentSubcomponentFactory implements ActiveBookingSubcomponent.Builder {
      @Override
      public ActiveBookingSubcomponent create(SharingActiveBookingMapFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ActiveBookingFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Serves ApplyBookingActionLoadingFragment and sets only the view model factory.
     */
    private final class BookingFragmentSubcomponentImpl implements BookingSubcomponent {
      private ApplyBookingActionLoadingFragment injectBookingFragment(ApplyBookingActionLoadingFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(ApplyBookingActionLoadingFragment arg0) {
        injectBookingFragment(arg0);
      }

      private BookingFragmentSubcomponentImpl(ApplyBookingActionLoadingFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class BookingFragmentSubcomponentFactory implements BookingSubcomponent.Builder {
      @Override
      public BookingSubcomponent create(ApplyBookingActionLoadingFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new BookingFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Serves InfoWithActionsFragment and sets only the view model factory.
     */
    private final class GenericActionsFragmentSubcomponentImpl implements GenericActionsSubcomponent {
      private InfoWithActionsFragment injectGenericActionsFragment(InfoWithActionsFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(InfoWithActionsFragment arg0) {
        injectGenericActionsFragment(arg0);
      }

      private GenericActionsFragmentSubcomponentImpl(InfoWithActionsFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class GenericActionsFragmentSubcomponentFactory implements GenericActionsSubcomponent.Builder {
      @Override
      public GenericActionsSubcomponent create(InfoWithActionsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new GenericActionsFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class ReservedBookingFragmentSubcomponentImpl implements ReservedBookingSubcomponent {
      private ReservedBookingFragment injectReservedBookingFragment(ReservedBookingFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(ReservedBookingFragment arg0) {
        injectReservedBookingFragment(arg0);
      }

      private ReservedBookingFragmentSubcomponentImpl(ReservedBookingFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class ReservedBookingFragmentSubcomponentFactory implements ReservedBookingSubcomponent.Builder {
      @Override
      public ReservedBookingSubcomponent create(ReservedBookingFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ReservedBookingFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Serves SwipeGestureCreateBookingFragment. It receives the same three payment members as
     * ScanCodeCreateBookingFragment, set through CreateBookingFragmentMembersInjector rather than
     * CreateBookingViewMembersInjector.
     */
    private final class CreateBookingFormSubcomponentImpl implements CreateBookingSecondarySubcomponent {
      /**
       * New provider and repository per injection.
       */
      private StripeEphemeralKeyProvider getPaymentDataSource() {
        return new StripeEphemeralKeyProvider(SharingComponentImpl.this.getPaymentRepository());
      }

      private SwipeGestureCreateBookingFragment injectCreateBookingForm(SwipeGestureCreateBookingFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        CreateBookingFragmentMembersInjector.injectPaymentDataStore(instance, getPaymentDataSource());
        CreateBookingFragmentMembersInjector.injectStripeHolder(instance, SharingComponentImpl.this.getStripeHolder());
        CreateBookingFragmentMembersInjector.injectStripeKeyHolder(instance, SharingComponentImpl.this.stripeKeyHolder);
        return instance;
      }

      @Override
      public void inject(SwipeGestureCreateBookingFragment arg0) {
        injectCreateBookingForm(arg0);
      }

      private CreateBookingFormSubcomponentImpl(SwipeGestureCreateBookingFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class CreateBookingFormSubcomponentFactory implements CreateBookingSecondarySubcomponent.Builder {
      @Override
      public CreateBookingSecondarySubcomponent create(SwipeGestureCreateBookingFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new CreateBookingFormSubcomponentImpl(arg0);
      }
    }

    /**
     * Same payment inputs as SwipeGestureCreateBookingFragment, each one new per injection except the
     * StripeKeyHolder.
     */
    private final class CreateBookingFragmentSubcomponentImpl implements CreateBookingSubcomponent {
      /**
       * New provider and repository per injection.
       */
      private StripeEphemeralKeyProvider getPaymentDataSource() {
        return new StripeEphemeralKeyProvider(SharingComponentImpl.this.getPaymentRepository());
      }

      /**
       * Order: view model factory, payment data store, StripeHolder, key holder.
       */
      private ScanCodeCreateBookingFragment injectCreateBookingFragment(ScanCodeCreateBookingFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        CreateBookingViewMembersInjector.injectPaymentDataStore(instance, getPaymentDataSource());
        CreateBookingViewMembersInjector.injectStripeHolder(instance, SharingComponentImpl.this.getStripeHolder());
        CreateBookingViewMembersInjector.injectStripeKeyHolder(instance, SharingComponentImpl.this.stripeKeyHolder);
        return instance;
      }

      @Override
      public void inject(ScanCodeCreateBookingFragment arg0) {
        injectCreateBookingFragment(arg0);
      }

      private CreateBookingFragmentSubcomponentImpl(ScanCodeCreateBookingFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class CreateBookingFragmentSubcomponentFactory implements CreateBookingSubcomponent.Builder {
      @Override
      public CreateBookingSubcomponent create(ScanCodeCreateBookingFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new CreateBookingFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class BookingDetailsFragmentSubcomponentImpl implements BookingDetailsSubcomponent {
      private BookingDetailsFragment injectBookingDetailsFragment(BookingDetailsFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(BookingDetailsFragment arg0) {
        injectBookingDetailsFragment(arg0);
      }

      private BookingDetailsFragmentSubcomponentImpl(BookingDetailsFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class BookingDetailsFragmentSubcomponentFactory implements BookingDetailsSubcomponent.Builder {
      @Override
      public BookingDetailsSubcomponent create(BookingDetailsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new BookingDetailsFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class TutorialFragmentSubcomponentImpl implements TutorialSubcomponent {
      private TutorialFragment injectTutorialFragment(TutorialFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(TutorialFragment arg0) {
        injectTutorialFragment(arg0);
      }

      private TutorialFragmentSubcomponentImpl(TutorialFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class TutorialFragmentSubcomponentFactory implements TutorialSubcomponent.Builder {
      @Override
      public TutorialSubcomponent create(TutorialFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new TutorialFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Sets only the view model factory.
     */
    private final class PriceDetailsFragmentSubcomponentImpl implements PriceDetailsSubcomponent {
      private PriceDetailsFragment injectPriceDetailsFragment(PriceDetailsFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(PriceDetailsFragment arg0) {
        injectPriceDetailsFragment(arg0);
      }

      private PriceDetailsFragmentSubcomponentImpl(PriceDetailsFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class PriceDetailsFragmentSubcomponentFactory implements PriceDetailsSubcomponent.Builder {
      @Override
      public PriceDetailsSubcomponent create(PriceDetailsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new PriceDetailsFragmentSubcomponentImpl(arg0);
      }
    }

    /**
     * Serves BookingFragment, keyed through bookingsListFragmentFactoryProvider, and sets only the
     * view model factory.
     */
    private final class BookingsListFragmentSubcomponentImpl implements BookingListSubcomponent {
      private BookingFragment injectBookingsListFragment(BookingFragment instance) {
        ViewModelInjector.setViewModelFactory(instance, SharingComponentImpl.this.getViewModelFactory());
        return instance;
      }

      @Override
      public void inject(BookingFragment arg0) {
        injectBookingsListFragment(arg0);
      }

      private BookingsListFragmentSubcomponentImpl(BookingFragment arg0) {
      }
    }

    /**
     * Rejects a null fragment before building the subcomponent.
     */
    private final class BookingsListFragmentSubcomponentFactory implements BookingListSubcomponent.Builder {
      @Override
      public BookingListSubcomponent create(BookingFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new BookingsListFragmentSubcomponentImpl(arg0);
      }
    }
  }

  /**
   * Each create() builds a new MToolsIntegrationModule and subcomponent. A null activity is rejected
   * first.
   */
  private final class MainActivitySubcomponentFactory implements MainActivitySubcomponent.Builder {
    @Override
    public MainActivitySubcomponent create(MToolsSharingMainActivity arg0) {
      Preconditions.checkNotNull(arg0);
      // The two DoubleCheck providers in the new subcomponent are therefore scoped to this one
      // activity injection.
      return new MainActivitySubcomponentImpl(new MToolsIntegrationModule(), arg0);
    }
  }

  /**
   * Fields start null and each setter rejects null, so a missing input is caught by build() and a
   * null one by the setter. Setters return this, can run in any order, and a later call overwrites
   * an earlier one.
   */
  private static final class SharingComponentBuilder implements SharingComponent.Builder {
    /**
     * Like the other inputs below, this field stays null until its setter runs, and build() fails
     * while it is null.
     */
    private Context context;

    private MToolsSharingApp app;

    private StripeKeyHolder stripeKeyHolder;

    private String authenticationToken;

    private ActivityClassHolder commonBusinessServices;

    private ActivityClassHolder commonBusinessLayer;

    private SignupFeature signupFeature;

    private String tenantId;

    private ClientNameHolder<String> stringSource;

    private String configString;

    private Boolean useStaging;

    private PlacesClient placesClient;

    private Geocoder geocoder;

    private Boolean enableFlag;

    /**
     * The same object later reaches the payment fragments and both Stripe provider paths.
     */
    @Override
    public SharingComponentBuilder stripeKeyHolder(StripeKeyHolder arg0) {
      this.stripeKeyHolder = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Reaches only AddressDataSource, through placesClientProvider.
     */
    @Override
    public SharingComponentBuilder placesClient(PlacesClient arg0) {
      this.placesClient = Preconditions.checkNotNull(arg0);
      return this;
    }

    @Override
    public SharingComponent build() {
      // The message names only the type. A missing tenantId, configString or authenticationToken
      // all report String. The two ActivityClassHolder inputs cannot be told apart by the
      // message, and neither can the two Boolean flags.
      Preconditions.checkBuilderRequirement(context, Context.class);
      Preconditions.checkBuilderRequirement(app, MToolsSharingApp.class);
      Preconditions.checkBuilderRequirement(stripeKeyHolder, StripeKeyHolder.class);
      Preconditions.checkBuilderRequirement(authenticationToken, String.class);
      Preconditions.checkBuilderRequirement(commonBusinessServices, ActivityClassHolder.class);
      Preconditions.checkBuilderRequirement(commonBusinessLayer, ActivityClassHolder.class);
      Preconditions.checkBuilderRequirement(signupFeature, SignupFeature.class);
      Preconditions.checkBuilderRequirement(tenantId, String.class);
      Preconditions.checkBuilderRequirement(stringSource, ClientNameHolder.class);
      Preconditions.checkBuilderRequirement(configString, String.class);
      Preconditions.checkBuilderRequirement(useStaging, Boolean.class);
      Preconditions.checkBuilderRequirement(placesClient, PlacesClient.class);
      Preconditions.checkBuilderRequirement(geocoder, Geocoder.class);
      Preconditions.checkBuilderRequirement(enableFlag, Boolean.class);
      // Makes new module objects on every build, so two components share no module and no
      // singleton.
      return new SharingComponentImpl(new SharingAppModule(), new MapModule(), new PaymentModule(), new MToolsIntegrationModule(), new NetworkModule(), new StorageModule(), context, app, stripeKeyHolder, authenticationToken, commonBusinessServices, commonBusinessLayer, signupFeature, tenantId, stringSource, configString, useStaging, placesClient, geocoder, enableFlag);
    }

    /**
     * Reaches the preference helpers, chuck, crypto, location, media context and Stripe providers.
     */
    @Override
    public SharingComponentBuilder context(Context arg0) {
      this.context = Preconditions.checkNotNull(arg0);
      return this;
    }

    @Override
    public SharingComponentBuilder application(MToolsSharingApp arg0) {
      this.app = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Stored in tenantId, which feeds both Retrofit factories. If it is never set, build() reports
     * String as the missing type.
     */
    @Override
    public SharingComponentBuilder apiUrl(String arg0) {
      this.tenantId = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Stored as stringSource, read by both HeadersInterceptor factories and remote config.
     */
    @Override
    public SharingComponentBuilder clientNameHolder(ClientNameHolder<String> arg0) {
      this.stringSource = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Stored as configString, read by both HeadersInterceptor factories.
     */
    @Override
    public SharingComponentBuilder apiKey(String arg0) {
      this.configString = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Reaches only AddressDataSource, through geocoderProvider.
     */
    @Override
    public SharingComponentBuilder geocoder(Geocoder arg0) {
      this.geocoder = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Stored as signupFeature and returned unchanged by getSignupFeature().
     */
    @Override
    public SharingComponentBuilder customerLoginCompleteHandler(SignupFeature arg0) {
      this.signupFeature = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Staging turns the Chuck inspector on for both OkHttp clients.
     */
    @Override
    public SharingComponentBuilder environment(MToolsEnvironment arg0) {
      // Any value other than STAGING stores false instead of leaving the field null, so build()
      // accepts it. A null environment throws here.
      this.useStaging = Preconditions.checkNotNull(arg0) == MToolsEnvironment.STAGING;
      return this;
    }

    /**
     * Stored as authenticationToken, which build() requires to be set.
     */
    @Override
    public SharingComponentBuilder googleApiKey(String arg0) {
      this.authenticationToken = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Stored as commonBusinessLayer; getCommonBusinessLayer() returns it.
     */
    @Override
    public SharingComponentBuilder entryActivityClassHolder(ActivityClassHolder arg0) {
      this.commonBusinessLayer = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Stored as commonBusinessServices; getCommonBusinessServices() returns it.
     */
    @Override
    public SharingComponentBuilder mainActivityClassHolder(ActivityClassHolder arg0) {
      this.commonBusinessServices = Preconditions.checkNotNull(arg0);
      return this;
    }

    /**
     * Autoboxed, so this never throws and only marks enableFlag as set.
     */
    @Override
    public SharingComponentBuilder standalone(boolean arg0) {
      this.enableFlag = Preconditions.checkNotNull(arg0);
      return this;
    }
  }
}
