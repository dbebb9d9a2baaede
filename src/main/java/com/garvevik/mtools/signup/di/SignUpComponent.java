/*
 * Builds the signup module's object graph by hand, in the shape of a Dagger component, and injects
 * it into MToolsUserSdkActivity. SignupDependencies is its one outside input. Small nested
 * Provider classes read the network interceptor, session, Retrofit, cache, tenant links, remote
 * config and signup feature from it on each get(), and reject null. initialize chains these into
 * the service, repository, coordinator and view-model providers. inject then fills the activity's
 * view-model factory, two common services and the integration binding through
 * SignUpActivityMembersInjector.
 */
package com.garvevik.mtools.signup.di;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache;
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager;
import com.garvevik.mtools.core.config.TenantClientNameManager;
import com.garvevik.mtools.core.di.ViewModelFactory;
import com.garvevik.mtools.core.network.ErrorResponseInterceptor;
import com.garvevik.mtools.core.session.AuthSessionManager;
import com.garvevik.mtools.core.ui.architecture.ArchitectureFactory;
import com.garvevik.mtools.signup.MToolsUserSdkActivity;
import com.garvevik.mtools.signup.MToolsUserSdkCoordinator;
import com.garvevik.mtools.signup.SignUpActivityMembersInjector;
import com.garvevik.mtools.signup.SignUpDependenciesFactory;
import com.garvevik.mtools.signup.LoginController;
import com.garvevik.mtools.signup.SignUpFactory;
import com.garvevik.mtools.signup.MToolsUserSdkActivityViewModel;
import com.garvevik.mtools.signup.businesslayer.SignupFactory;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;
import com.garvevik.mtools.signup.businesslayer.repository.UserRepositoryFactory;
import com.garvevik.mtools.signup.datalayer.UserSdkService;
import com.garvevik.mtools.signup.di.integration.SignupComponentFactory;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;
import com.garvevik.mtools.signup.di.integration.SignupIntegration;
import com.garvevik.mtools.signup.di.integration.SignupIntegrationFactory;
import com.garvevik.mtools.signup.di.network.UserSdkServiceFactory;
import com.garvevik.mtools.signup.di.network.UserSdkServiceModule;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Silences the warnings raised by raw and unchecked uses of Provider, such as the raw cast in
 * viewModelMap.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignUpComponent extends ActivityInjector {
  // Kept beyond construction because injectMToolsUserSdkActivity reads the two common business
  // services from it each time it injects.
  private final SignupDependencies dependencies;

  private Provider<ErrorResponseInterceptor> networkProvider;

  private Provider<AuthSessionManager> sessionProvider;

  private Provider<Retrofit> retrofitProvider;

  // Built from retrofitProvider by UserSdkServiceFactory, and the single source the repository
  // provider is built from.
  private Provider<UserSdkService> userSdkService;

  // Handed to both the coordinator and the view-model factories, so both are built from this one
  // provider.
  private Provider<MToolsUserRepository> signUpRepositoryProvider;

  private Provider<InMemoryCache> cacheProvider;

  private Provider<TenantLinksManager> tenantLinksProvider;

  private Provider<TenantClientNameManager> configProvider;

  private Provider<MToolsUserSdkCoordinator> signUpInteractorProvider;

  private Provider<LoginController> signUpNavigatorProvider;

  // The only entry in viewModelMap, so MToolsUserSdkActivityViewModel is the only ViewModel class
  // the factory is given.
  private Provider<MToolsUserSdkActivityViewModel> viewModelProvider;

  private Provider<SignupDependencies> integrationModuleProvider;

  // Built from integrationModuleProvider, which wraps the same SignupDependencies object. It is
  // injected into the activity as a Provider, not as an instance.
  private Provider<SignupIntegration> integrationBindings;

  // Private, so instances come only through builder(). Every provider field is set once here and
  // never reassigned.
  private SignUpComponent(SignupIntegrationFactory signupIntegrationFactory,
      UserSdkServiceModule userSdkServiceModule, SignupDependencies signupDependencies) {
    this.dependencies = signupDependencies;
    initialize(signupIntegrationFactory, userSdkServiceModule, signupDependencies);
  }

  // Returns a new builder on each call; its build method rejects a null SignupDependencies.
  public static ActivityInjectorBuilder builder() {
    return new SignUpComponentBuilder();
  }

  // Builds a new one-entry map on each call, mapping MToolsUserSdkActivityViewModel.class to
  // viewModelProvider.
  @SuppressWarnings("unchecked")
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
    // The raw cast widens Provider<MToolsUserSdkActivityViewModel> to Provider<ViewModel>, which generics alone
    // do not allow.
    return ImmutableMap.of(MToolsUserSdkActivityViewModel.class, (Provider) viewModelProvider);
  }

  // Each injection gets a new ViewModelFactory backed by that one-entry map.
  private ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(viewModelMap());
  }

  // Order matters: each provider is created after the ones it is built from. retrofitProvider
  // comes before userSdkService, userSdkService before signUpRepositoryProvider, and the
  // network-to-config providers before signUpInteractorProvider. Reordering would hand null fields
  // to the create calls.
  @SuppressWarnings("unchecked")
  private void initialize(final SignupIntegrationFactory signupIntegrationFactory,
      final UserSdkServiceModule userSdkServiceModule,
      final SignupDependencies signupDependenciesParam) {
    this.networkProvider = new NetworkProvider(signupDependenciesParam);
    this.sessionProvider = new SessionProvider(signupDependenciesParam);
    this.retrofitProvider = new RetrofitProvider(signupDependenciesParam);
    this.userSdkService = UserSdkServiceFactory.create(userSdkServiceModule, retrofitProvider);
    this.signUpRepositoryProvider = UserRepositoryFactory.create(userSdkService);
    this.cacheProvider = new CacheProvider(signupDependenciesParam);
    this.tenantLinksProvider = new TenantLinksProvider(signupDependenciesParam);
    this.configProvider = new ConfigProvider(signupDependenciesParam);
    // SignupFactory here and ArchitectureFactory below come from getInstance(), not from
    // SignupDependencies.
    this.signUpInteractorProvider = SignUpDependenciesFactory.create(networkProvider, sessionProvider, signUpRepositoryProvider, SignupFactory.getInstance(), cacheProvider, tenantLinksProvider, configProvider);
    this.signUpNavigatorProvider = new SignUpNavigatorProvider(signupDependenciesParam);
    this.viewModelProvider = SignUpFactory.create(signUpInteractorProvider, ArchitectureFactory.getInstance(), signUpRepositoryProvider, cacheProvider, signUpNavigatorProvider);
    // InstanceFactory wraps the SignupDependencies object that is already built, so it can go
    // where a Provider is expected; get() returns that same object.
    this.integrationModuleProvider = InstanceFactory.create(signupDependenciesParam);
    this.integrationBindings = SignupComponentFactory.create(signupIntegrationFactory, integrationModuleProvider);
  }

  // Fills the activity in a fixed order: view-model factory, common helper, common service,
  // integration. Each checkNotNull throws NullPointerException with its message if
  // SignupDependencies returns null for that service.
  private MToolsUserSdkActivity injectMToolsUserSdkActivity(MToolsUserSdkActivity instance) {
    SignUpActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory());
    SignUpActivityMembersInjector.injectCommonHelper(instance, Preconditions.checkNotNull(dependencies.getCommonBusinessServices(), "Cannot return null from a non-@Nullable component method"));
    SignUpActivityMembersInjector.injectCommonService(instance, Preconditions.checkNotNull(dependencies.getCommonBusinessLayer(), "Cannot return null from a non-@Nullable component method"));
    SignUpActivityMembersInjector.injectIntegration(instance, integrationBindings);
    return instance;
  }

  // Fills the activity in place and returns nothing; a second call injects newly built objects
  // again.
  @Override
  public void inject(MToolsUserSdkActivity arg0) {
    injectMToolsUserSdkActivity(arg0);
  }

  // Always supplies new SignupIntegrationFactory and UserSdkServiceModule objects, so the caller
  // chooses only the dependencies.
  private static final class SignUpComponentBuilder implements ActivityInjectorBuilder {
    @Override
    public ActivityInjector build(SignupDependencies signupDependencies) {
      // Fails with NullPointerException on a null argument, before any provider is created.
      Preconditions.checkNotNull(signupDependencies);
      return new SignUpComponent(new SignupIntegrationFactory(), new UserSdkServiceModule(), signupDependencies);
    }
  }

  // This class and the ones after it each call one SignupDependencies getter on every get(). Each
  // returns whatever that getter yields at that moment, and throws NullPointerException if it
  // yields null.
  private static class NetworkProvider implements Provider<ErrorResponseInterceptor> {
    private final SignupDependencies dependencies;

    NetworkProvider(SignupDependencies signupDependencies) {
      this.dependencies = signupDependencies;
    }

    @Override
    public ErrorResponseInterceptor get() {
      return Preconditions.checkNotNull(dependencies.getNetwork(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionProvider implements Provider<AuthSessionManager> {
    private final SignupDependencies dependencies;

    SessionProvider(SignupDependencies signupDependencies) {
      this.dependencies = signupDependencies;
    }

    @Override
    public AuthSessionManager get() {
      return Preconditions.checkNotNull(dependencies.getSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Source of the Retrofit instance behind userSdkService.
  private static class RetrofitProvider implements Provider<Retrofit> {
    private final SignupDependencies dependencies;

    RetrofitProvider(SignupDependencies signupDependencies) {
      this.dependencies = signupDependencies;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(dependencies.getRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CacheProvider implements Provider<InMemoryCache> {
    private final SignupDependencies dependencies;

    CacheProvider(SignupDependencies signupDependencies) {
      this.dependencies = signupDependencies;
    }

    @Override
    public InMemoryCache get() {
      return Preconditions.checkNotNull(dependencies.getCache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TenantLinksProvider implements Provider<TenantLinksManager> {
    private final SignupDependencies dependencies;

    TenantLinksProvider(SignupDependencies signupDependencies) {
      this.dependencies = signupDependencies;
    }

    @Override
    public TenantLinksManager get() {
      return Preconditions.checkNotNull(dependencies.getTenantLinks(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Backed by getRemoteConfig(), which supplies the TenantClientNameManager handed to the
  // coordinator.
  private static class ConfigProvider implements Provider<TenantClientNameManager> {
    private final SignupDependencies dependencies;

    ConfigProvider(SignupDependencies signupDependencies) {
      this.dependencies = signupDependencies;
    }

    @Override
    public TenantClientNameManager get() {
      return Preconditions.checkNotNull(dependencies.getRemoteConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Backed by getSignupFeature(), which supplies the LoginController passed to the view-model
  // factory.
  private static class SignUpNavigatorProvider implements Provider<LoginController> {
    private final SignupDependencies dependencies;

    SignUpNavigatorProvider(SignupDependencies signupDependencies) {
      this.dependencies = signupDependencies;
    }

    @Override
    public LoginController get() {
      return Preconditions.checkNotNull(dependencies.getSignupFeature(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
