/*
 * Wires the signup screens' fragments to view-model factories and shared services through a Dagger
 * component built from a SignupDependencies object. AppComponentFactory.build creates the
 * component. Its constructor stores the dependencies and runs initialize, which assigns the
 * provider fields in dependency order: first adapters over SignupDependencies, then the
 * user-service and repository chain, then one provider per view model. Calling inject on a
 * SignupIntegration gives it a DispatchingAndroidInjector whose map sends each fragment class to a
 * per-screen builder. The matching subcomponent sets a newly built ViewModelFactory on the
 * fragment, and the sign-up and opt-in screens also receive the dependencies object and its cache.
 */
package com.garvevik.mtools.signup.di;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager;
import com.garvevik.mtools.core.config.TenantClientNameManager;
import com.garvevik.mtools.core.di.ViewModelFactory;
import com.garvevik.mtools.core.session.AuthSessionManager;
import com.garvevik.mtools.core.ui.architecture.ViewModelInjector;
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository;
import com.garvevik.mtools.signup.businesslayer.repository.UserRepositoryFactory;
import com.garvevik.mtools.signup.datalayer.UserSdkService;
import com.garvevik.mtools.signup.di.fragments.BottomSheetAuthSubcomponent;
import com.garvevik.mtools.signup.di.fragments.DocumentVerificationContentSubcomponent;
import com.garvevik.mtools.signup.di.fragments.DocumentVerificationFragmentSubcomponent;
import com.garvevik.mtools.signup.di.fragments.EmailVerificationFragmentSubcomponent;
import com.garvevik.mtools.signup.di.fragments.EnterTenantInvitationKeySubcomponent;
import com.garvevik.mtools.signup.di.fragments.InitialScreenSubcomponent;
import com.garvevik.mtools.signup.di.fragments.InvoiceDetailsSubcomponent;
import com.garvevik.mtools.signup.di.fragments.OptInsSubcomponent;
import com.garvevik.mtools.signup.di.fragments.ProfileDetailsSubcomponent;
import com.garvevik.mtools.signup.di.fragments.ResetPasswordSubcomponent;
import com.garvevik.mtools.signup.di.fragments.SignInSubcomponent;
import com.garvevik.mtools.signup.di.fragments.SignUpSubcomponent;
import com.garvevik.mtools.signup.di.fragments.SplashScreenFragmentSubcomponent;
import com.garvevik.mtools.signup.di.fragments.SplashScreenPresenterSubcomponent;
import com.garvevik.mtools.signup.di.fragments.VehicleDetailsSubcomponent;
import com.garvevik.mtools.signup.di.integration.SignupDependencies;
import com.garvevik.mtools.signup.di.integration.SignupFragmentInjection;
import com.garvevik.mtools.signup.di.integration.SignupIntegration;
import com.garvevik.mtools.signup.di.network.UserSdkServiceFactory;
import com.garvevik.mtools.signup.di.network.UserSdkServiceModule;
import com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth.BottomSheetAuthFragment;
import com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth.BottomSheetAuthViewModel;
import com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth.BottomSheetAuthFragmentFactory;
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationController;
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFactory;
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment;
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationPresenterFactory;
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationViewModel;
import com.garvevik.mtools.signup.screens.documentverification.content.DocumentVerificationContentFragment;
import com.garvevik.mtools.signup.screens.documentverification.content.DocumentVerificationContentViewModel;
import com.garvevik.mtools.signup.screens.documentverification.content.DocumentVerificationContentFragmentFactory;
import com.garvevik.mtools.signup.screens.emailverification.EmailVerificationFactory;
import com.garvevik.mtools.signup.screens.emailverification.EmailVerificationFragment;
import com.garvevik.mtools.signup.screens.emailverification.EmailVerificationViewModel;
import com.garvevik.mtools.signup.screens.identifytenant.entertenantinvitationkey.EnterTenantInvitationKeyFactory;
import com.garvevik.mtools.signup.screens.identifytenant.entertenantinvitationkey.EnterTenantInvitationKeyFragment;
import com.garvevik.mtools.signup.screens.identifytenant.entertenantinvitationkey.IdentifyTenantWithInvitationKeyViewModel;
import com.garvevik.mtools.signup.screens.identifytenant.initialscreen.IdentifyTenantInitialFragment;
import com.garvevik.mtools.signup.screens.identifytenant.initialscreen.InitialScreenFragment;
import com.garvevik.mtools.signup.screens.identifytenant.initialscreen.InitialScreenFragmentFactory;
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment;
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsViewModel;
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsViewModelModule;
import com.garvevik.mtools.signup.screens.optins.OptInSettingsFragment;
import com.garvevik.mtools.signup.screens.optins.OptInsViewModel;
import com.garvevik.mtools.signup.screens.optins.OptinsFragmentInjector;
import com.garvevik.mtools.signup.screens.optins.OptinsViewModelModule;
import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsFragment;
import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsViewModel;
import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsViewModelModule;
import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordFragment;
import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordViewModel;
import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordViewModelModule;
import com.garvevik.mtools.signup.screens.signin.SignInFragment;
import com.garvevik.mtools.signup.screens.signin.SignInViewModel;
import com.garvevik.mtools.signup.screens.signin.SignInViewModelModule;
import com.garvevik.mtools.signup.screens.signup.SignUpFragment;
import com.garvevik.mtools.signup.screens.signup.SignUpFragmentInjector;
import com.garvevik.mtools.signup.screens.signup.SignUpViewModel;
import com.garvevik.mtools.signup.screens.signup.SignUpViewModelModule;
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenAltFragment;
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenFragment;
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenViewModel;
import com.garvevik.mtools.signup.screens.splashscreen.SplashViewModelModule;
import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsFragment;
import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsViewModel;
import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsViewModelModule;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Holds every provider as a field and offers one public operation, inject, through the
 * ViewInjector base type. The constructor is private, and its only call in this class is
 * AppComponentFactory.build, so instances come from create().build(...).
 */
public final class DaggerAppComponent extends ViewInjector {
    /**
     * initialize assigns these view-model and service providers once, and nothing reassigns them.
     * They cannot be final because Java allows final fields to be assigned only in a constructor
     * or initializer, and here a separate method sets them.
     */
    private Provider<VehicleDetailsViewModel> vehicleDetailsViewModelProvider;
    /**
     * Holds the DocumentVerificationController provider that documentVerificationViewModelProvider
     * is built from.
     */
    private Provider<DocumentVerificationController> documentVerificationRepositoryProvider;
    private Provider<DocumentVerificationViewModel> documentVerificationViewModelProvider;
    private Provider<OptInsViewModel> optinsViewModelProvider;
    /**
     * Read only by the splash view-model provider, so it has to be assigned before that provider
     * in initialize.
     */
    private Provider<TenantLinksManager> tenantLinksProvider;
    private Provider<SplashScreenViewModel> splashViewModelProvider;
    /**
     * Read only by the invitation-key view-model provider.
     */
    private Provider<TenantClientNameManager> configProvider;
    private Provider<IdentifyTenantWithInvitationKeyViewModel> invitationKeyViewModelProvider;
    /**
     * One builder provider per fragment screen. fragmentInjectorMap keys them by fragment class,
     * and each get() returns a new builder instance.
     */
    private Provider<SignUpSubcomponent.Builder> signUpFragmentSubcomponentFactory;
    private Provider<SignInSubcomponent.Builder> signInFragmentSubcomponentFactory;
    private Provider<ResetPasswordSubcomponent.Builder> resetPasswordFragmentSubcomponentFactory;
    private Provider<EmailVerificationFragmentSubcomponent.Builder> emailVerificationFragmentSubcomponentFactory;
    private Provider<ProfileDetailsSubcomponent.Builder> profileDetailsFragmentSubcomponentFactory;
    private Provider<InvoiceDetailsSubcomponent.Builder> invoiceDetailsFragmentSubcomponentFactory;
    private Provider<VehicleDetailsSubcomponent.Builder> vehicleDetailsFragmentSubcomponentFactory;
    private Provider<DocumentVerificationContentSubcomponent.Builder> documentContentFragmentSubcomponentFactory;
    private Provider<DocumentVerificationFragmentSubcomponent.Builder> documentVerificationFragmentSubcomponentFactory;
    private Provider<OptInsSubcomponent.Builder> optinsFragmentSubcomponentFactory;
    private Provider<BottomSheetAuthSubcomponent.Builder> bottomSheetAuthFragmentSubcomponentFactory;
    private Provider<SplashScreenFragmentSubcomponent.Builder> splashScreenFragmentSubcomponentFactory;
    private Provider<SplashScreenPresenterSubcomponent.Builder> splashFragmentSubcomponentFactory;
    private Provider<EnterTenantInvitationKeySubcomponent.Builder> enterInvitationKeyFragmentSubcomponentFactory;
    private Provider<InitialScreenSubcomponent.Builder> initialScreenSubcomponentFactory;
    /**
     * The network chain: Retrofit from the dependencies feeds UserSdkService, which feeds the user
     * repository. Every view-model provider stored by initialize uses that repository, directly
     * or, for document verification, through the controller provider.
     */
    private Provider<Retrofit> retrofitProvider;
    private Provider<UserSdkService> userSdkServiceProvider;
    private Provider<MToolsUserRepository> userRepositoryProvider;
    /**
     * Session supplied by the dependencies; only the sign-up and sign-in view-model providers take
     * it.
     */
    private Provider<AuthSessionManager> sessionProvider;
    private Provider<SignUpViewModel> signUpViewModelProvider;
    private Provider<SignInViewModel> signInViewModelProvider;
    private Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;
    private Provider<EmailVerificationViewModel> emailVerificationViewModelProvider;
    private Provider<ProfileDetailsViewModel> profileDetailsViewModelProvider;
    private Provider<InvoiceDetailsViewModel> invoiceDetailsViewModelProvider;
    /**
     * The dependencies object passed to build. It is kept so that sign-up and opt-in injection,
     * which runs after construction, can hand it and its cache to those fragments.
     */
    private final SignupDependencies integrationComponent;

    /**
     * Returns a new builder on each call. No component exists until build receives a non-null
     * SignupDependencies.
     */
    public static ViewInjector.ViewInjectorBuilder create() {
        return new AppComponentFactory();
    }

    /**
     * Builds a new dispatching injector on every call, from a freshly built class-keyed map and an
     * empty string-keyed map. dagger.android looks up the injected fragment's exact runtime class,
     * so a subclass or an unlisted fragment finds no factory, and inject then throws
     * IllegalArgumentException.
     */
    private DispatchingAndroidInjector<Fragment> createFragmentInjector() {
        return dagger.android.DispatchingAndroidInjector_Factory.newInstance(fragmentInjectorMap(), com.google.common.collect.ImmutableMap.of());
    }

    // Raw casts are needed because Provider is invariant in its type argument.
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentInjectorMap() {
        // Fifteen entries, one per fragment screen, each value being a builder provider assigned
        // in initialize. Guava's build() throws IllegalArgumentException if a class is put twice,
        // so each new screen needs its own key. The expected size only presizes the builder and
        // does not limit the entry count.
        return com.google.common.collect.ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(15)
                .put(SignUpFragment.class, (Provider) signUpFragmentSubcomponentFactory)
                .put(SignInFragment.class, (Provider) signInFragmentSubcomponentFactory)
                .put(ResetPasswordFragment.class, (Provider) resetPasswordFragmentSubcomponentFactory)
                .put(EmailVerificationFragment.class, (Provider) emailVerificationFragmentSubcomponentFactory)
                .put(
                        ProfileDetailsFragment.class,
                        (Provider) profileDetailsFragmentSubcomponentFactory)
                .put(
                        InvoiceDetailsFragment.class,
                        (Provider) invoiceDetailsFragmentSubcomponentFactory)
                .put(
                        VehicleDetailsFragment.class,
                        (Provider) vehicleDetailsFragmentSubcomponentFactory)
                .put(
                        DocumentVerificationContentFragment.class,
                        (Provider) documentContentFragmentSubcomponentFactory)
                .put(
                        DocumentVerificationFragment.class,
                        (Provider) documentVerificationFragmentSubcomponentFactory)
                .put(OptInSettingsFragment.class, (Provider) optinsFragmentSubcomponentFactory)
                .put(BottomSheetAuthFragment.class, (Provider) bottomSheetAuthFragmentSubcomponentFactory)
                .put(SplashScreenFragment.class, (Provider) splashScreenFragmentSubcomponentFactory)
                .put(SplashScreenAltFragment.class, (Provider) splashFragmentSubcomponentFactory)
                .put(EnterTenantInvitationKeyFragment.class, (Provider) enterInvitationKeyFragmentSubcomponentFactory)
                .put(IdentifyTenantInitialFragment.class, (Provider) initialScreenSubcomponentFactory)
                .build();
    }

    /**
     * Maps each ViewModel key class to its provider, 14 entries, with the same raw casts as the
     * fragment map. Three entries (DocumentVerificationContentViewModel, BottomSheetAuthViewModel,
     * InitialScreenFragment) call their factories' create() on every build of this map. The rest
     * reuse providers stored by initialize.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviderMap() {
        // Rebuilt each time createViewModelFactory runs, which is once per fragment injection. As
        // in the fragment map, putting a key twice makes build() throw.
        return com.google.common.collect.ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(14)
                .put(SignUpViewModel.class, (Provider) signUpViewModelProvider)
                .put(SignInViewModel.class, (Provider) signInViewModelProvider)
                .put(ResetPasswordViewModel.class, (Provider) resetPasswordViewModelProvider)
                .put(EmailVerificationViewModel.class, (Provider) emailVerificationViewModelProvider)
                .put(
                        ProfileDetailsViewModel.class,
                        (Provider) profileDetailsViewModelProvider)
                .put(
                        InvoiceDetailsViewModel.class,
                        (Provider) invoiceDetailsViewModelProvider)
                .put(
                        VehicleDetailsViewModel.class,
                        (Provider) vehicleDetailsViewModelProvider)
                .put(
                        DocumentVerificationContentViewModel.class,
                        (Provider) DocumentVerificationContentFragmentFactory.create())
                .put(
                        DocumentVerificationViewModel.class,
                        (Provider) documentVerificationViewModelProvider)
                .put(OptInsViewModel.class, (Provider) optinsViewModelProvider)
                .put(BottomSheetAuthViewModel.class, (Provider) BottomSheetAuthFragmentFactory.create())
                .put(SplashScreenViewModel.class, (Provider) splashViewModelProvider)
                .put(IdentifyTenantWithInvitationKeyViewModel.class, (Provider) invitationKeyViewModelProvider)
                .put(InitialScreenFragment.class, (Provider) InitialScreenFragmentFactory.create())
                .build();
    }

    /**
     * Wraps a new map in a new ViewModelFactory on each call. Every injected fragment therefore
     * gets its own factory object, while the stored providers behind it are shared across the
     * whole component.
     */
    private ViewModelFactory createViewModelFactory() {
        return new ViewModelFactory(viewModelProviderMap());
    }

    /**
     * Runs once, from the constructor. Order matters in the service chain: calls such as
     * UserSdkServiceFactory.create receive the field's current value. A provider must be assigned
     * before any line that passes it on, or that consumer receives null. The fragment builder
     * lambdas depend on nothing else here and can be reordered.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final UserSdkServiceModule userSdkServiceModule, final SignupDependencies signupDependencies) {
        // Each lambda creates a new builder on every get(). The builders are inner classes, so
        // they reach this component's createViewModelFactory and integrationComponent.
        this.signUpFragmentSubcomponentFactory =
                () -> new SignUpSubcomponentFactoryImpl();

        this.signInFragmentSubcomponentFactory =
                () -> new SignInSubcomponentFactoryImpl();

        this.resetPasswordFragmentSubcomponentFactory =
                () -> new ResetPasswordSubcomponentFactoryImpl();

        this.emailVerificationFragmentSubcomponentFactory =
                () -> new EmailVerificationSubcomponentFactoryImpl();

        this.profileDetailsFragmentSubcomponentFactory =
                () -> new ProfileDetailsSubcomponentFactoryImpl();

        this.invoiceDetailsFragmentSubcomponentFactory =
                () -> new InvoiceDetailsSubcomponentFactoryImpl();

        this.vehicleDetailsFragmentSubcomponentFactory =
                () -> new VehicleDetailsSubcomponentFactoryImpl();

        this.documentContentFragmentSubcomponentFactory =
                () -> new DocumentContentSubcomponentFactoryImpl();

        this.documentVerificationFragmentSubcomponentFactory =
                () -> new DocumentVerificationSubcomponentFactoryImpl();

        this.optinsFragmentSubcomponentFactory =
                () -> new OptinsSubcomponentFactoryImpl();

        this.bottomSheetAuthFragmentSubcomponentFactory =
                () -> new BottomSheetAuthSubcomponentFactoryImpl();

        // There are two splash entries. This one serves SplashScreenFragment;
        // splashFragmentSubcomponentFactory below serves SplashScreenAltFragment.
        this.splashScreenFragmentSubcomponentFactory = () -> new SplashScreenSubcomponentFactoryImpl();

        this.splashFragmentSubcomponentFactory =
                () -> new SplashSubcomponentFactoryImpl();

        this.enterInvitationKeyFragmentSubcomponentFactory =
                () -> new EnterInvitationKeySubcomponentFactoryImpl();

        this.initialScreenSubcomponentFactory =
                 () -> new InitialScreenSubcomponentFactoryImpl();

        // RetrofitProvider and the other adapters below call the dependencies on each get()
        // instead of holding a value, so they see whatever the dependencies object returns at that
        // moment.
        this.retrofitProvider =
                new RetrofitProvider(signupDependencies);

        // Needs retrofitProvider set on the line above. The module passed here is the new instance
        // that build created for this component.
        this.userSdkServiceProvider =
                UserSdkServiceFactory.create(userSdkServiceModule, retrofitProvider);

        // Every view-model provider below takes userRepositoryProvider, directly or through the
        // controller provider, so it must be assigned before all of them.
        this.userRepositoryProvider =
                UserRepositoryFactory.create(userSdkServiceProvider);

        // Assigned before the sign-up and sign-in providers, the only two that take it.
        this.sessionProvider =
                new SessionProvider(signupDependencies);

        this.signUpViewModelProvider =
                SignUpViewModelModule.create(userRepositoryProvider, sessionProvider);

        this.signInViewModelProvider =
                SignInViewModelModule.create(userRepositoryProvider, sessionProvider);

        // From here on, most view models take only the repository provider.
        this.resetPasswordViewModelProvider =
                ResetPasswordViewModelModule.create(userRepositoryProvider);

        this.emailVerificationViewModelProvider =
                EmailVerificationFactory.create(userRepositoryProvider);

        this.profileDetailsViewModelProvider =
                ProfileDetailsViewModelModule.create(userRepositoryProvider);

        this.invoiceDetailsViewModelProvider =
                InvoiceDetailsViewModelModule.create(userRepositoryProvider);

        this.vehicleDetailsViewModelProvider =
                VehicleDetailsViewModelModule.create(userRepositoryProvider);

        // The business-layer DocumentVerificationFactory is written fully qualified because the
        // imported simple name already refers to the screens-package class. Its getInstance() runs
        // once here, during initialize, and the returned object is what the controller provider
        // receives.
        this.documentVerificationRepositoryProvider =
                DocumentVerificationFactory.create(
                        userRepositoryProvider,
                        com.garvevik.mtools.signup.businesslayer.documentverification.DocumentVerificationFactory.getInstance()
                        );

        // Built on the controller provider above rather than directly on the repository, so the
        // controller line must come first.
        this.documentVerificationViewModelProvider =
                DocumentVerificationPresenterFactory.create(documentVerificationRepositoryProvider);

        this.optinsViewModelProvider =
                OptinsViewModelModule.create(userRepositoryProvider);

        // Placed just before the splash view-model provider, its only consumer.
        this.tenantLinksProvider =
                new TenantLinksProvider(signupDependencies);

        this.splashViewModelProvider =
                SplashViewModelModule.create(userRepositoryProvider, tenantLinksProvider);

        // Placed just before the invitation-key view-model provider, its only consumer.
        this.configProvider =
                new ConfigProvider(signupDependencies);

        this.invitationKeyViewModelProvider =
                EnterTenantInvitationKeyFactory.create(userRepositoryProvider, configProvider);
    }

    /**
     * Only sets the fragment injector on the integration, then returns the same object it
     * received.
     */
    private SignupIntegration injectIntegration(SignupIntegration integration) {
        // Each call builds a new injector together with its fragment map, so separate integrations
        // never share an injector object.
        SignupFragmentInjection.setFragmentInjector(integration, createFragmentInjector());
        return integration;
    }

    /**
     * Delegates to injectIntegration and drops its return value, since the caller already holds
     * the integration.
     */
    @Override
    public void inject(SignupIntegration integration) {
        injectIntegration(integration);
    }

    /**
     * Builder returned by create(). Each build call produces a separate component with its own
     * UserSdkServiceModule and provider fields; only the dependencies object passed in is shared.
     */
    private static final class AppComponentFactory implements ViewInjector.ViewInjectorBuilder {

        @Override
        public ViewInjector build(SignupDependencies integrationComponent) {
            // Throws NullPointerException here, so a missing dependencies object fails at build
            // time rather than on a provider's first get().
            Preconditions.checkNotNull(integrationComponent);
            return new DaggerAppComponent(new UserSdkServiceModule(), integrationComponent);
        }
    }

    /**
     * Sign-in builder: throws NullPointerException on a null fragment and otherwise returns a new
     * subcomponent on each create call.
     */
    private final class SignInSubcomponentFactoryImpl implements SignInSubcomponent.Builder {
        @Override
        public SignInSubcomponent create(SignInFragment view) {
            Preconditions.checkNotNull(view);
            return new SignInSubcomponentImpl(view);
        }
    }

    /**
     * The fragment given to the constructor is not stored; inject acts only on its own argument.
     */
    private final class SignInSubcomponentImpl implements SignInSubcomponent {
        @Override
        public void inject(SignInFragment view) {
            injectSignInFragment(view);
        }

        /**
         * The sign-in fragment receives only a ViewModelFactory, with no dependencies object or
         * cache.
         */
        private SignInFragment injectSignInFragment(SignInFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private SignInSubcomponentImpl(SignInFragment signInFragment) {
        }
    }

    /**
     * Sign-up builder, found under SignUpFragment in the fragment map; it rejects null the same
     * way as the other builders.
     */
    private final class SignUpSubcomponentFactoryImpl implements SignUpSubcomponent.Builder {
        @Override
        public SignUpSubcomponent create(SignUpFragment view) {
            Preconditions.checkNotNull(view);
            return new SignUpSubcomponentImpl(view);
        }
    }

    /**
     * Sign-up is one of the two screens whose injection goes beyond the view-model factory.
     */
    private final class SignUpSubcomponentImpl implements SignUpSubcomponent {
        @Override
        public void inject(SignUpFragment view) {
            injectSignUpFragment(view);
        }

        /**
         * Three steps run in order: view-model factory, dependencies object, then cache. A failure
         * in a later step leaves the earlier ones already applied.
         */
        private SignUpFragment injectSignUpFragment(SignUpFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            // Passes the component-wide dependencies object, the same instance that build
            // received.
            SignUpFragmentInjector.setDependencyProvider(fragment,
                    DaggerAppComponent.this.integrationComponent);
            // The cache is fetched from the dependencies at each injection, not once per
            // component. A null cache throws NullPointerException after the factory and dependency
            // provider are already set on the fragment.
            SignUpFragmentInjector.setInMemoryCache(fragment, Preconditions.checkNotNull(
                    DaggerAppComponent.this.integrationComponent.getCache(),
                    "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }

        private SignUpSubcomponentImpl(SignUpFragment signUpFragment) {
        }
    }

    /**
     * Reset-password builder, found under ResetPasswordFragment; it rejects a null fragment.
     */
    private final class ResetPasswordSubcomponentFactoryImpl implements ResetPasswordSubcomponent.Builder {
        @Override
        public ResetPasswordSubcomponent create(ResetPasswordFragment view) {
            Preconditions.checkNotNull(view);
            return new ResetPasswordSubcomponentImpl(view);
        }
    }

    /**
     * Injection sets only the view-model factory; the constructor argument is ignored.
     */
    private final class ResetPasswordSubcomponentImpl implements ResetPasswordSubcomponent {
        @Override
        public void inject(ResetPasswordFragment view) {
            injectResetPasswordFragment(view);
        }

        private ResetPasswordFragment injectResetPasswordFragment(ResetPasswordFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private ResetPasswordSubcomponentImpl(ResetPasswordFragment resetPasswordFragment) {
        }
    }

    /**
     * Opt-in builder, found under OptInSettingsFragment in the fragment map.
     */
    private final class OptinsSubcomponentFactoryImpl implements OptInsSubcomponent.Builder {
        @Override
        public OptInsSubcomponent create(OptInSettingsFragment view) {
            Preconditions.checkNotNull(view);
            return new OptinsSubcomponentImpl(view);
        }
    }

    /**
     * Besides sign-up, the only screen that also receives the dependencies object and cache.
     */
    private final class OptinsSubcomponentImpl implements OptInsSubcomponent {
        @Override
        public void inject(OptInSettingsFragment view) {
            injectOptinsFragment(view);
        }

        /**
         * Same three-step order as sign-up, and a failure in a later step likewise leaves the
         * earlier ones in place.
         */
        private OptInSettingsFragment injectOptinsFragment(OptInSettingsFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            // Uses OptinsFragmentInjector rather than the sign-up injector, but passes the same
            // dependencies instance.
            OptinsFragmentInjector.setDependencyProvider(fragment,
                    DaggerAppComponent.this.integrationComponent);
            // Reads the cache on every injection; a null value throws NullPointerException with
            // the message below.
            OptinsFragmentInjector.setInMemoryCache(fragment, Preconditions.checkNotNull(
                    DaggerAppComponent.this.integrationComponent.getCache(),
                    "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }

        private OptinsSubcomponentImpl(OptInSettingsFragment optinsFragment) {
        }
    }

    /**
     * Profile-details builder, found under ProfileDetailsFragment; it rejects a null fragment.
     */
    private final class ProfileDetailsSubcomponentFactoryImpl implements ProfileDetailsSubcomponent.Builder {
        @Override
        public ProfileDetailsSubcomponent create(ProfileDetailsFragment view) {
            Preconditions.checkNotNull(view);
            return new ProfileDetailsSubcomponentImpl(view);
        }
    }

    /**
     * Injects only a newly built ViewModelFactory.
     */
    private final class ProfileDetailsSubcomponentImpl implements ProfileDetailsSubcomponent {
        @Override
        public void inject(ProfileDetailsFragment view) {
            injectProfileDetailsFragment(view);
        }

        private ProfileDetailsFragment injectProfileDetailsFragment(ProfileDetailsFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private ProfileDetailsSubcomponentImpl(ProfileDetailsFragment profileDetailsFragment) {
        }
    }

    /**
     * Invoice-details builder, found under InvoiceDetailsFragment; it rejects a null fragment.
     */
    private final class InvoiceDetailsSubcomponentFactoryImpl implements InvoiceDetailsSubcomponent.Builder {
        @Override
        public InvoiceDetailsSubcomponent create(InvoiceDetailsFragment view) {
            Preconditions.checkNotNull(view);
            return new InvoiceDetailsSubcomponentImpl(view);
        }
    }

    /**
     * Injects only a newly built ViewModelFactory; the constructor keeps nothing.
     */
    private final class InvoiceDetailsSubcomponentImpl implements InvoiceDetailsSubcomponent {
        @Override
        public void inject(InvoiceDetailsFragment view) {
            injectInvoiceDetailsFragment(view);
        }

        private InvoiceDetailsFragment injectInvoiceDetailsFragment(InvoiceDetailsFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private InvoiceDetailsSubcomponentImpl(InvoiceDetailsFragment invoiceDetailsFragment) {
        }
    }

    /**
     * Builder for SplashScreenAltFragment, the second splash entry in the fragment map.
     */
    private final class SplashSubcomponentFactoryImpl implements SplashScreenPresenterSubcomponent.Builder {
        @Override
        public SplashScreenPresenterSubcomponent create(SplashScreenAltFragment view) {
            Preconditions.checkNotNull(view);
            return new SplashSubcomponentImpl(view);
        }
    }

    /**
     * Injects only the view-model factory; it does not touch the dependencies object.
     */
    private final class SplashSubcomponentImpl implements SplashScreenPresenterSubcomponent {
        @Override
        public void inject(SplashScreenAltFragment view) {
            injectSplashFragment(view);
        }

        private SplashScreenAltFragment injectSplashFragment(SplashScreenAltFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private SplashSubcomponentImpl(SplashScreenAltFragment splashScreenAltFragment) {
        }
    }

    /**
     * Builder for EnterTenantInvitationKeyFragment; it throws NullPointerException on a null
     * fragment.
     */
    private final class EnterInvitationKeySubcomponentFactoryImpl implements EnterTenantInvitationKeySubcomponent.Builder {
        @Override
        public EnterTenantInvitationKeySubcomponent create(EnterTenantInvitationKeyFragment view) {
            Preconditions.checkNotNull(view);
            return new EnterInvitationKeySubcomponentImpl(view);
        }
    }

    /**
     * Injects only the view-model factory. The invitation-key view model's access to the remote
     * config goes through configProvider inside that factory's map.
     */
    private final class EnterInvitationKeySubcomponentImpl implements EnterTenantInvitationKeySubcomponent {
        @Override
        public void inject(EnterTenantInvitationKeyFragment view) {
            injectEnterInvitationKeyFragment(view);
        }

        private EnterTenantInvitationKeyFragment injectEnterInvitationKeyFragment(EnterTenantInvitationKeyFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private EnterInvitationKeySubcomponentImpl(EnterTenantInvitationKeyFragment optinsFragment) {
        }
    }

    /**
     * Builder for IdentifyTenantInitialFragment, the key stored in the fragment map for this
     * screen.
     */
    private final class InitialScreenSubcomponentFactoryImpl implements InitialScreenSubcomponent.Builder {
        @Override
        public InitialScreenSubcomponent create(IdentifyTenantInitialFragment view) {
            Preconditions.checkNotNull(view);
            return new InitialScreenSubcomponentImpl(view);
        }
    }

    /**
     * Injects only a newly built ViewModelFactory.
     */
    private final class InitialScreenSubcomponentImpl implements InitialScreenSubcomponent {
        @Override
        public void inject(IdentifyTenantInitialFragment view) {
            injectInitialScreenFragment(view);
        }

        private IdentifyTenantInitialFragment injectInitialScreenFragment(IdentifyTenantInitialFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private InitialScreenSubcomponentImpl(IdentifyTenantInitialFragment optinsFragment) {
        }
    }

    /**
     * Vehicle-details builder, found under VehicleDetailsFragment; it rejects a null fragment.
     */
    private final class VehicleDetailsSubcomponentFactoryImpl implements VehicleDetailsSubcomponent.Builder {
        @Override
        public VehicleDetailsSubcomponent create(VehicleDetailsFragment view) {
            Preconditions.checkNotNull(view);
            return new VehicleDetailsSubcomponentImpl(view);
        }
    }

    /**
     * Injects only a newly built ViewModelFactory; the constructor keeps nothing.
     */
    private final class VehicleDetailsSubcomponentImpl implements VehicleDetailsSubcomponent {
        @Override
        public void inject(VehicleDetailsFragment view) {
            injectVehicleDetailsFragment(view);
        }

        private VehicleDetailsFragment injectVehicleDetailsFragment(VehicleDetailsFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private VehicleDetailsSubcomponentImpl(VehicleDetailsFragment vehicleDetailsFragment) {
        }
    }

    /**
     * Document-verification builder, found under DocumentVerificationFragment; its content screen
     * has a separate builder.
     */
    private final class DocumentVerificationSubcomponentFactoryImpl implements DocumentVerificationFragmentSubcomponent.Builder {
        @Override
        public DocumentVerificationFragmentSubcomponent create(DocumentVerificationFragment view) {
            Preconditions.checkNotNull(view);
            return new DocumentVerificationSubcomponentImpl(view);
        }
    }

    /**
     * Injects only the view-model factory; the constructor argument is ignored.
     */
    private final class DocumentVerificationSubcomponentImpl implements DocumentVerificationFragmentSubcomponent {
        @Override
        public void inject(DocumentVerificationFragment view) {
            injectDocumentVerificationFragment(view);
        }

        private DocumentVerificationFragment injectDocumentVerificationFragment(DocumentVerificationFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private DocumentVerificationSubcomponentImpl(DocumentVerificationFragment documentVerificationFragment) {
        }
    }

    /**
     * Builder for DocumentVerificationContentFragment, distinct from the document-verification
     * screen's builder above.
     */
    private final class DocumentContentSubcomponentFactoryImpl implements DocumentVerificationContentSubcomponent.Builder {
        @Override
        public DocumentVerificationContentSubcomponent create(DocumentVerificationContentFragment view) {
            Preconditions.checkNotNull(view);
            return new DocumentContentSubcomponentImpl(view);
        }
    }

    /**
     * Injects only the view-model factory, whose map creates the content view-model provider anew
     * each time it is built.
     */
    private final class DocumentContentSubcomponentImpl implements DocumentVerificationContentSubcomponent {
        @Override
        public void inject(DocumentVerificationContentFragment fragment) {
            injectDocumentContentFragment(fragment);
        }

        private DocumentVerificationContentFragment injectDocumentContentFragment(DocumentVerificationContentFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private DocumentContentSubcomponentImpl(DocumentVerificationContentFragment documentVerificationContentFragment) {
        }
    }

    /**
     * Email-verification builder, found under EmailVerificationFragment; it rejects a null
     * fragment.
     */
    private final class EmailVerificationSubcomponentFactoryImpl implements EmailVerificationFragmentSubcomponent.Builder {
        @Override
        public EmailVerificationFragmentSubcomponent create(EmailVerificationFragment view) {
            Preconditions.checkNotNull(view);
            return new EmailVerificationSubcomponentImpl(view);
        }
    }

    /**
     * Injects only a newly built ViewModelFactory.
     */
    private final class EmailVerificationSubcomponentImpl implements EmailVerificationFragmentSubcomponent {
        @Override
        public void inject(EmailVerificationFragment view) {
            injectEmailVerificationFragment(view);
        }

        private EmailVerificationFragment injectEmailVerificationFragment(EmailVerificationFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private EmailVerificationSubcomponentImpl(EmailVerificationFragment emailVerificationFragment) {
        }
    }

    /**
     * Builder for SplashScreenFragment, the first of the two splash entries.
     */
    private final class SplashScreenSubcomponentFactoryImpl implements SplashScreenFragmentSubcomponent.Builder {
        @Override
        public SplashScreenFragmentSubcomponent create(SplashScreenFragment view) {
            Preconditions.checkNotNull(view);
            return new SplashScreenSubcomponentImpl(view);
        }
    }

    /**
     * Injects only the view-model factory; the constructor argument is ignored.
     */
    private final class SplashScreenSubcomponentImpl implements SplashScreenFragmentSubcomponent {
        @Override
        public void inject(SplashScreenFragment view) {
            injectSplashScreenFragment(view);
        }

        private SplashScreenFragment injectSplashScreenFragment(SplashScreenFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private SplashScreenSubcomponentImpl(SplashScreenFragment splashScreenFragment) {
        }
    }

    /**
     * Builder for BottomSheetAuthFragment; it throws NullPointerException on a null fragment.
     */
    private final class BottomSheetAuthSubcomponentFactoryImpl implements BottomSheetAuthSubcomponent.Builder {
        @Override
        public BottomSheetAuthSubcomponent create(BottomSheetAuthFragment view) {
            Preconditions.checkNotNull(view);
            return new BottomSheetAuthSubcomponentImpl(view);
        }
    }

    /**
     * Injects only the view-model factory, whose map creates the bottom-sheet view-model provider
     * anew on each build.
     */
    private final class BottomSheetAuthSubcomponentImpl implements BottomSheetAuthSubcomponent {
        @Override
        public void inject(BottomSheetAuthFragment view) {
            injectBottomSheetAuthFragment(view);
        }

        private BottomSheetAuthFragment injectBottomSheetAuthFragment(BottomSheetAuthFragment fragment) {
            ViewModelInjector.setViewModelFactory(fragment, createViewModelFactory());
            return fragment;
        }

        private BottomSheetAuthSubcomponentImpl(BottomSheetAuthFragment bottomSheetAuthFragment) {
        }
    }

    /**
     * Adapts SignupDependencies.getRemoteConfig() into a Provider. It is static, so it holds the
     * dependencies object but no reference to the component.
     */
    private static class ConfigProvider implements Provider<TenantClientNameManager> {
        private final SignupDependencies integrationComponent;

        ConfigProvider(SignupDependencies signupDependencies) {
            this.integrationComponent = signupDependencies;
        }

        /**
         * Calls the dependencies on every get() without caching, and throws NullPointerException
         * with the given message if they return null.
         */
        @Override
        public TenantClientNameManager get() {
            return Preconditions.checkNotNull(
                    integrationComponent.getRemoteConfig(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts getTenantLinks() into a Provider for the splash view model; it is static and holds
     * only the dependencies object.
     */
    private static class TenantLinksProvider implements Provider<TenantLinksManager> {
        private final SignupDependencies integrationComponent;

        TenantLinksProvider(SignupDependencies signupDependencies) {
            this.integrationComponent = signupDependencies;
        }

        /**
         * Queries the dependencies on each call and throws NullPointerException on a null result.
         */
        @Override
        public TenantLinksManager get() {
            return Preconditions.checkNotNull(
                    integrationComponent.getTenantLinks(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts getSession() into a Provider shared by the sign-up and sign-in view-model providers.
     */
    private static class SessionProvider implements Provider<AuthSessionManager> {
        private final SignupDependencies integrationComponent;

        SessionProvider(SignupDependencies signupDependencies) {
            this.integrationComponent = signupDependencies;
        }

        /**
         * Each get() asks the dependencies again, so a session they replace later is seen by the
         * next caller.
         */
        @Override
        public AuthSessionManager get() {
            return Preconditions.checkNotNull(
                    integrationComponent.getSession(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts getRetrofit() into a Provider, the first link of the UserSdkService and repository
     * chain.
     */
    private static class RetrofitProvider implements Provider<Retrofit> {
        private final SignupDependencies integrationComponent;

        RetrofitProvider(SignupDependencies signupDependencies) {
            this.integrationComponent = signupDependencies;
        }

        /**
         * Fetched anew on each get(); a null Retrofit throws NullPointerException before
         * UserSdkServiceFactory can use it.
         */
        @Override
        public Retrofit get() {
            return Preconditions.checkNotNull(
                    integrationComponent.getRetrofit(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Reached only through AppComponentFactory.build, which has already rejected null
     * dependencies.
     */
    private DaggerAppComponent(UserSdkServiceModule userSdkServiceModule, SignupDependencies signupDependencies) {
        // Stored before initialize runs, so the field is set before any fragment injection can
        // read it; initialize itself uses the parameter.
        this.integrationComponent = signupDependencies;
        initialize(userSdkServiceModule, signupDependencies);
    }
}
