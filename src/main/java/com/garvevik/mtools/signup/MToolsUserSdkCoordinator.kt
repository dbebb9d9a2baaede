/*
 * Runs the user SDK's entry, sign-in, sign-up and registration flow as a coordinator that puts
 * fragments on the shared navigator and answers their listener lookups. init fixes the start mode.
 * onDriveUi then registers the coordinator as error handler, resets the per-run state and shows
 * either the tenant identification screen or a splash screen. Splash success checks the session:
 * logged-out users get an auth screen, while sign-in, sign-up and existing sessions fetch account
 * details and then account features. Features are loaded into the ScreenNavigator, whose advance()
 * picks each registration screen until USER_LOGGED_IN, while completeUser gathers each step's data
 * and pendingLoginSource carries the login flags to the end. Failed steps show an AppLockFragment
 * whose config id and payload tell onConfirm which step to retry.
 */
package com.garvevik.mtools.signup

import com.garvevik.mtools.core.utils.LogUtils
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.garvevik.mtools.analytics.AnalyticsDispatcher
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinkType
import com.garvevik.mtools.core.businesslayer.tenantlinks.TenantLinksManager
import com.garvevik.mtools.core.config.TenantClientNameManager
import com.garvevik.mtools.core.config.getConfiguration
import com.garvevik.mtools.core.errorhandling.isTransientNetworkError
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.network.ErrorResponseInterceptor
import com.garvevik.mtools.core.session.AuthSessionManager
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.BaseFragment
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.fragments.MToolsWebViewFragment
import com.garvevik.mtools.core.ui.views.fragments.applock.AppLockFragment
import com.garvevik.mtools.core.ui.views.fragments.applock.ErrorType
import com.garvevik.mtools.signup.analytics.SignupAnalyticsEvent
import com.garvevik.mtools.signup.businesslayer.ScreenIdentifier
import com.garvevik.mtools.signup.businesslayer.ScreenNavigator
import com.garvevik.mtools.signup.businesslayer.ScreenProperties
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.model.DriverTenantConfig
import com.garvevik.mtools.signup.businesslayer.repository.model.UserAccountDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withAccountDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withAccountFeatures
import com.garvevik.mtools.signup.businesslayer.repository.model.withInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withVehicleDetails
import com.garvevik.mtools.signup.screens.authscreen.bottomsheetauth.BottomSheetAuthFragment
import com.garvevik.mtools.signup.screens.authscreen.fullscreenauth.FullScreenAuthFragment
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import com.garvevik.mtools.signup.screens.emailverification.EmailVerificationFragment
import com.garvevik.mtools.signup.screens.identifytenant.entertenantinvitationkey.EnterTenantInvitationKeyFragment
import com.garvevik.mtools.signup.screens.identifytenant.initialscreen.IdentifyTenantInitialFragment
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment
import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsFragment
import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordFragment
import com.garvevik.mtools.signup.screens.signin.SignInFragment
import com.garvevik.mtools.signup.screens.signup.SignUpFragment
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenAltFragment
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenFragment
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenListener
import com.garvevik.mtools.signup.screens.splashscreen.SplashScreenViewModel
import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsFragment
import com.yariksoffice.lingver.Lingver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.reflect.KClass

/**
 * Acts as both the screen coordinator and an ErrorResponseInterceptor.ErrorHandler. The handler is
 * added in onDriveUi and removed in onStopDrivingUi, so it only receives interceptor callbacks
 * while the UI is driven. Fragments reach this class only through the listeners handed out by
 * getEventListener.
 */
class MToolsUserSdkCoordinator(
    private val mToolsErrorResponseInterceptor: ErrorResponseInterceptor,
    internal val sessionManager: AuthSessionManager,
    internal val mToolsUserRepository: MToolsUserRepository,
    private val userSdkScreensStateMachine: ScreenNavigator,
    private val inMemoryCache: InMemoryCache,
    private val tenantLinksManager: TenantLinksManager,
    private val appClientNameManager: TenantClientNameManager
) : BaseCoordinator(),
    ErrorResponseInterceptor.ErrorHandler {

    /**
     * TAG is the class's simple name and tags the error logs written by this coordinator.
     */
    companion object {
        private val TAG = MToolsUserSdkCoordinator::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }

    /**
     * The chosen mode selects both the splash variant in createStartScreen and the logged-out
     * screen in showLoggedOutScreen: FULL_SCREEN gives SplashScreenAltFragment and the full-screen
     * auth screen, and BOTTOM_VIEW gives SplashScreenFragment and the bottom sheet.
     */
    enum class StartMode {
        FULL_SCREEN,
        BOTTOM_VIEW
    }

    /**
     * Payload of the fill-user-details app lock screen. It keeps the login flags and the feature
     * list together, so that onConfirm can call applyAccountFeatures again with the same input
     * after the failure.
     */
    internal data class FillUserProfileAppLockDataWrapper(
        val loginSource: Flags,
        val featureList: List<AccountFeature>,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Write order is the contract with createFromParcel: the flags, then the feature count,
         * then each feature in list order. Changing one side without the other misreads the
         * parcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(loginSource, flags)
            dest.writeInt(featureList.size)
            featureList.forEach { it.writeToParcel(dest, flags) }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FillUserProfileAppLockDataWrapper> = object :
                Parcelable.Creator<FillUserProfileAppLockDataWrapper> {
                override fun createFromParcel(parcel: Parcel): FillUserProfileAppLockDataWrapper {
                    // Reads with this class's class loader, and the !! throws a
                    // NullPointerException if the parcel holds a null flags value.
                    val loginSource =
                        parcel.readParcelable<Flags>(FillUserProfileAppLockDataWrapper::class.java.classLoader)!!

                    // The count prefix tells the loop how many features to read. For example, a
                    // list of two features was written as the int 2 followed by two features, so
                    // the loop calls AccountFeature.CREATOR twice and rebuilds the list in the
                    // same order.
                    val featureListSize = parcel.readInt()
                    val featureList = ArrayList<AccountFeature>(featureListSize)
                    for (i in 0 until featureListSize) {
                        featureList.add(AccountFeature.CREATOR.createFromParcel(parcel))
                    }
                    return FillUserProfileAppLockDataWrapper(loginSource, featureList)
                }

                // Required by the Parcelable.Creator contract; it returns an array of the
                // requested size filled with nulls.
                override fun newArray(size: Int): Array<FillUserProfileAppLockDataWrapper?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Invoked at the end of onUserLoggedIn with the finished user, after the navigator has popped
     * its back stack.
     */
    var onUserCompleteListener: ((CompleteUser) -> Unit)? = null
    /**
     * Invoked when the full-screen auth screen enters guest mode, right after the GuestModeEntered
     * analytics event.
     */
    var onRegisterCallback: (() -> Unit)? = null
    /**
     * Invoked by handleLogout after the session is logged out and before the logged-out screen is
     * shown.
     */
    var onLogoutCallback: (() -> Unit)? = null
    /**
     * Invoked only when the bottom-sheet listener actually found and removed a
     * BottomSheetAuthFragment.
     */
    var onAuthActionCallback: (() -> Unit)? = null
    /**
     * Receives the maintenance and outdated-client callbacks forwarded from this class's
     * ErrorHandler methods. When it is null, those events are dropped.
     */
    var coordinatorListener: ErrorResponseInterceptor.ErrorHandler? = null

    /**
     * Set only by the first init call. Reading it before init throws
     * UninitializedPropertyAccessException, which is why onDriveUi checks isInitialized first.
     */
    private lateinit var startMode: StartMode
    private val className = MToolsUserSdkCoordinator::class.java.name
    /**
     * The user being built for this run. Each step replaces it with a copy made through the with…
     * extension functions, and onDriveUi resets it to an empty CompleteUser.
     */
    internal var completeUser: CompleteUser =
        CompleteUser()

    /**
     * Makes init take effect once: later calls are ignored, so the start mode cannot change after
     * the first call.
     */
    private var isInitialized = false
    /**
     * Stops a second email-verification back action from starting another logout while one is
     * still running. onStopDrivingUi clears it, in case the scope was cancelled before the
     * coroutine could reset it.
     */
    internal var isLoginInProgress = false
    /**
     * The flags for the registration screens that are underway. fetchFeaturesAndShow sets them and
     * showCurrentScreen reads them at USER_LOGGED_IN. onDriveUi clears them, so reaching the end
     * before a features fetch fails the requireNotNull there.
     */
    private var pendingLoginSource: Flags? = null

    /**
     * Only the first call stores the mode. It must come before onDriveUi, which throws otherwise.
     */
    fun init(startMode: StartMode) {
        if (!isInitialized) {
            this.startMode = startMode
            isInitialized = true
        }
    }

    /**
     * The order matters here. The init check must come first, because startMode is read later. The
     * handler is registered and the state reset before any screen is shown. The configuration must
     * be in the cache, otherwise an IllegalArgumentException is thrown.
     */
    override fun onDriveUi() {
        if (!isInitialized) {
            throw IllegalStateException("Must call init before calling onDriveUi!")
        }
        mToolsErrorResponseInterceptor.addErrorHandler(this)
        pendingLoginSource = null
        completeUser =
            CompleteUser()
        val config = inMemoryCache.getConfiguration()
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        // When the tenant client name must be fetched at runtime, the tenant identification screen
        // is shown first, with no transition. Choosing a tenant later leads to the start screen
        // through onTenantConfigSelected.
        if (appClientNameManager.needsToFetchTenantClientNameAtRuntime(config)) {
            showIdentifyTenantScreen(FragmentNavigator.ScreenTransition.NONE)
        } else {
            showStartScreen()
        }
    }

    /**
     * Cancelling the scope's jobs stops pending account fetches, delayed actions and the
     * email-verification logout coroutine, so none of them touch the navigator after the UI stops
     * being driven.
     */
    override fun onStopDrivingUi() {
        mToolsErrorResponseInterceptor.removeErrorHandler(this)
        scope.cancelJobs()
        isLoginInProgress = false
    }

    // Start ErrorHandler implementation (forwarding to coordinatorListener)

    override fun onServiceMaintenance() {
        // Forwarded only while coordinatorListener is set.
        coordinatorListener?.onServiceMaintenance()
    }

    override fun onNetworkError(error: Throwable) {
        // Uses the interface's own default implementation instead of forwarding to
        // coordinatorListener.
        super<ErrorResponseInterceptor.ErrorHandler>.onNetworkError(error)
    }

    override fun onOutdatedClient() {
        coordinatorListener?.onOutdatedClient()
    }

    /**
     * Does nothing here. An UNAUTHORIZED error during a Bit8Flags account check is handled in
     * handleRegistrationResult, which logs out.
     */
    override fun onUnauthorized() {}

    // End ErrorHandler implementation

    override fun displayedScreenChanged() {
        // Moves the screen navigator to whichever registration screen is now on top, so that
        // advance() continues from the fragment actually displayed, for example after back
        // navigation.
        Timber.d("MToolsUserSdkCoordinator: displayedScreenChanged")
        val currentScreen = navigator
            ?.currentFragment?.let {
                toScreenType(it)
            }

        if (currentScreen != null) {
            Timber.d("MToolsUserSdkCoordinator: displayedScreenChanged. Doing setAsCurrent: $currentScreen")
            // Runs only for the four fragment types known to toScreenType. Email verification,
            // auth, splash and app lock screens leave the navigator where it is.
            userSdkScreensStateMachine.moveTo(currentScreen)
        }
    }

    /**
     * Each pair of isAssignableFrom checks holds only when the requested class is exactly the
     * listener class. A subclass or a supertype therefore falls to else and gets null, and every
     * match builds a new listener object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, key: String?): T? {
        val requestedClass = listenerClass.java
        // Only the exact listener type is matched
        val listener: FragmentListener = when {
            requestedClass.isAssignableFrom(SplashScreenListener::class.java) &&
                SplashScreenListener::class.java.isAssignableFrom(requestedClass) ->
                createSplashScreenListener()
            requestedClass.isAssignableFrom(FullScreenAuthFragment.FullScreenAuthListener::class.java) &&
                FullScreenAuthFragment.FullScreenAuthListener::class.java.isAssignableFrom(requestedClass) ->
                createFullScreenAuthListener()
            requestedClass.isAssignableFrom(SignInFragment.Listener::class.java) &&
                SignInFragment.Listener::class.java.isAssignableFrom(requestedClass) ->
                createSignInListener()
            requestedClass.isAssignableFrom(SignUpFragment.SignUpListener::class.java) &&
                SignUpFragment.SignUpListener::class.java.isAssignableFrom(requestedClass) ->
                createSignUpListener()
            requestedClass.isAssignableFrom(ResetPasswordFragment.DefaultFragmentListener::class.java) &&
                ResetPasswordFragment.DefaultFragmentListener::class.java.isAssignableFrom(requestedClass) ->
                createResetPasswordListener()
            requestedClass.isAssignableFrom(ProfileDetailsFragment.ProfileDetailsListener::class.java) &&
                ProfileDetailsFragment.ProfileDetailsListener::class.java.isAssignableFrom(requestedClass) ->
                createProfileDetailsListener()
            requestedClass.isAssignableFrom(InvoiceDetailsFragment.InvoiceDetailsListener::class.java) &&
                InvoiceDetailsFragment.InvoiceDetailsListener::class.java.isAssignableFrom(requestedClass) ->
                createInvoiceDetailsListener()
            requestedClass.isAssignableFrom(MToolsWebViewFragment.WebViewEvents::class.java) &&
                MToolsWebViewFragment.WebViewEvents::class.java.isAssignableFrom(requestedClass) ->
                createFragmentListener()
            requestedClass.isAssignableFrom(VehicleDetailsFragment.VehicleDetailsListener::class.java) &&
                VehicleDetailsFragment.VehicleDetailsListener::class.java.isAssignableFrom(requestedClass) ->
                createVehicleDetailsListener()
            requestedClass.isAssignableFrom(EmailVerificationFragment.EmailVerificationListener::class.java) &&
                EmailVerificationFragment.EmailVerificationListener::class.java.isAssignableFrom(requestedClass) ->
                createEmailVerificationListener()
            requestedClass.isAssignableFrom(AppLockFragment.AppLockListener::class.java) &&
                AppLockFragment.AppLockListener::class.java.isAssignableFrom(requestedClass) ->
                createAppLockListener()
            requestedClass.isAssignableFrom(DocumentVerificationFragment.DocumentVerificationListener::class.java) &&
                DocumentVerificationFragment.DocumentVerificationListener::class.java.isAssignableFrom(requestedClass) ->
                createDocumentVerificationListener()
            requestedClass.isAssignableFrom(BottomSheetAuthFragment.BottomSheetAuthListener::class.java) &&
                BottomSheetAuthFragment.BottomSheetAuthListener::class.java.isAssignableFrom(requestedClass) ->
                createBottomSheetAuthListener()
            requestedClass.isAssignableFrom(IdentifyTenantInitialFragment.ScreenCallbacks::class.java) &&
                IdentifyTenantInitialFragment.ScreenCallbacks::class.java.isAssignableFrom(requestedClass) ->
                createIdentifyTenantListener()
            requestedClass.isAssignableFrom(EnterTenantInvitationKeyFragment.EnterTenantInvitationKeyListener::class.java) &&
                EnterTenantInvitationKeyFragment.EnterTenantInvitationKeyListener::class.java.isAssignableFrom(requestedClass) ->
                createEnterInvitationKeyListener()
            else -> return null
        }
        // The unchecked cast holds because the matched branch built an instance of exactly the
        // requested class.
        return listener as T
    }

    /**
     * The start screen is added without a back stack entry, so back navigation cannot return past
     * it.
     */
    private fun showStartScreen() {
        // No animation for start screen
        navigator
            ?.addFragment(fragment = createStartScreen(), addToBackStack = false, screenTransition = FragmentNavigator.ScreenTransition.NONE)
    }

    /**
     * The order is: reset analytics, end the session, notify the host, and then, about one frame
     * later inside the scope, show the logged-out screen for the stored start mode.
     */
    private fun handleLogout() {
        AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.Reset)
        sessionManager.logOut()
        onLogoutCallback?.invoke()
        runWithDelay { showLoggedOutScreen(startMode) }
    }

    /**
     * Final step of every login path, reached through applyCompleteUser. The flags pick the
     * analytics: Bit1Flags sends the new-user and signup events, Bit4Flags sends the existing-user
     * and login events. Any other value, for example from the Bit8Flags session check, sends none.
     */
    internal fun onUserLoggedIn(loginSource: Flags, completeUser: CompleteUser) {
        Timber.d("MToolsUserSdkCoordinator: onUserLoggedIn")

        if (loginSource == Flags.Bit1Flags) {
            AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.IdentifyNewUser(completeUser))
            AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.SignupCompleted(completeUser))
            AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.SignupStepCompleted(completeUser))
        } else if (loginSource == Flags.Bit4Flags) {
            AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.IdentifyExistingUser(completeUser))
            AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.LoginCompleted(completeUser))
        } else {
            Timber.d("Seamless login, nothing special in terms of analytics")
        }

        // Pops the navigator's back stack before the host gets the user.
        navigator?.popBackStack()

        onUserCompleteListener?.invoke(completeUser)
    }

    /**
     * Adds the auth screen without a back stack entry and without animation, replacing whatever
     * the caller has just removed.
     */
    private fun showLoggedOutScreen(startMode: StartMode) {
        Timber.d("Show logged out screen")
        val fragment: BaseFragment<*> = when (startMode) {
            StartMode.FULL_SCREEN -> createFullScreenAuthFragment()
            StartMode.BOTTOM_VIEW -> createBottomSheetAuthFragment()
        }
        navigator?.addFragment(
            fragment = fragment,
            addToBackStack = false,
            screenTransition = FragmentNavigator.ScreenTransition.NONE
        )
    }

    /**
     * Stores the account details on completeUser first, so both branches work with the updated
     * user. The onboarding flag decides whether the registration screens are shown at all.
     */
    private fun handleUserAccountDetails(result: UserAccountDetails, loginSource: Flags) {
        val isOnboardingComplete = result.onboardingComplete
        // update our local user account details
        completeUser = completeUser.withAccountDetails(result)
        // Onboarding is already done, so the screens are skipped. About one frame later the
        // features are fetched and applied directly. If that fetch fails, the refetch app lock is
        // shown with the flags as payload, and its confirm calls fetchFeaturesAndContinue.
        if (isOnboardingComplete) {
            val enums = loginSource
            // The delay runs in the scope, so cancelling the scope also drops this pending fetch.
            runWithDelay {
                fetchAccountFeatures(
                    onSuccess = { featureList ->
                        applyAccountFeatures(completeUser, featureList, enums)
                    },
                    onError = { error ->
                        Timber.tag(getTag())
                            .e(error, "Error occurred when refreshing the account features")
                        showAppLockScreen(
                            "mtools::id::APP_LOCK_SCREEN_ID_REFETCH_FEATURES_BEFORE_LOGIN_COMPLETE",
                            enums,
                            ErrorType.SOMETHING_WENT_WRONG
                        )
                    }
                )
            }
        } else {
            // A Bit8Flags session check is combined with Bit2Flags through union before the
            // screens start. Every other source, such as Bit1Flags after sign-up or Bit4Flags
            // after sign-in, is passed on unchanged.
            val enums = if (loginSource == Flags.Bit8Flags) {
                loginSource.union(Flags.Bit2Flags)
            } else {
                loginSource
            }

            // No onError is passed, so a failed features call does not lead to any screen from
            // this path.
            fetchFeaturesAndShow(enums)
        }
    }

    /**
     * Completes the login in a new coroutine in scope with the given user and source, after the
     * details of the completed features that the user lacks are fetched.
     */
    private fun applyAccountFeatures(
        user: CompleteUser,
        featureList: List<AccountFeature>,
        loginSource: Flags
    ) {
        // The work runs inside the coordinator's scope, so onStopDrivingUi cancels it. The call is
        // given the coroutine's own scope, the features, this coordinator, the flags and the user.
        scope.launch {
            FillProfileFeaturesCoroutine(this, featureList, this@MToolsUserSdkCoordinator, loginSource, user)
        }
    }

    /**
     * The flags are stored before the fetch, so that showCurrentScreen can read them once the
     * navigator reaches USER_LOGGED_IN. On success the features go into completeUser and the
     * screen navigator, and the first screen is shown.
     */
    private fun fetchFeaturesAndShow(enums: Flags, onError: ((Throwable) -> Unit)? = null) {
        this.pendingLoginSource = enums
        fetchAccountFeatures(
            onSuccess = { featureList ->
                userSdkScreensStateMachine.load(featureList)
                showCurrentScreen(singleStep = !shouldShowFeaturesFor(loginSource = enums))
            },
            onError = onError
        )
    }

    /**
     * Decides whether the registration screens are shown as a chained flow (true) or as single
     * steps (false). When the next screen is EMAIL_VERIFICATION, only Bit8Flags counts. Otherwise
     * Bit8Flags, Bit1Flags or Bit4Flags count. For example, Bit4Flags with email verification next
     * gives false, so singleStep is true and the screen gets a header and a back stack entry.
     */
    private fun shouldShowFeaturesFor(loginSource: Flags): Boolean {
        return when (userSdkScreensStateMachine.peekNext()) {
            ScreenIdentifier.EMAIL_VERIFICATION -> loginSource.contains(Flags.Bit8Flags)
            else -> {
                loginSource.contains(Flags.Bit8Flags) ||
                    loginSource.contains(Flags.Bit1Flags) ||
                    loginSource.contains(Flags.Bit4Flags)
            }
        }
    }

    /**
     * Used at the end of the registration screens and by the refetch app lock retry. The flags go
     * into the app lock payload, so a failed fetch can be retried from that lock screen any number
     * of times.
     */
    private fun fetchFeaturesAndContinue(loginSource: Flags) {
        fetchAccountFeatures(
            onSuccess = { featureList ->
                applyAccountFeatures(completeUser, featureList, loginSource)
            },
            onError = { error ->
                Timber.tag(getTag())
                    .e(error, "Error occurred when refreshing the account features")
                showAppLockScreen(
                    "mtools::id::APP_LOCK_SCREEN_ID_REFETCH_FEATURES_BEFORE_LOGIN_COMPLETE",
                    loginSource,
                    ErrorType.SOMETHING_WENT_WRONG
                )
            }
        )
    }

    /**
     * Uses the cached configuration for the guest mode flag and the runtime tenant config, and
     * throws IllegalArgumentException when no configuration is cached. shouldHandleBackEvents is
     * false for this screen.
     */
    private fun createFullScreenAuthFragment(): FullScreenAuthFragment {
        val config = inMemoryCache.getConfiguration()
            ?: throw IllegalArgumentException("MTools Throw if null. ")

        return FullScreenAuthFragment.newInstance(
            FullScreenAuthFragment.FullScreenAuthConfig(
                guestModeEnabled = config.guestModeEnabled,
                runtimeTenantConfig = config.runtimeClientName,
                shouldHandleBackEvents = false,
            )
        )
    }

    /**
     * The bottom sheet is created without configuration. It is later found again by its LogUtils
     * tag when it has to be closed.
     */
    private fun createBottomSheetAuthFragment(): BottomSheetAuthFragment {
        return BottomSheetAuthFragment.create()
    }

    /**
     * The LoginStarted event is sent before the sign-in fragment is shown with a slide and a back
     * stack entry.
     */
    private fun showSignIn() {
        AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.LoginStarted)
        showFragment(fragment = createSignInFragment())
    }

    private fun createSignInFragment(): Fragment {
        return SignInFragment.newInstance(
            SignInFragment.ScreenConfig(
                showBackButton = true,
                externalLoadingStop = true
            )
        )
    }

    /**
     * The SignupStarted event is sent before the sign-up fragment is shown with a slide and a back
     * stack entry.
     */
    private fun showSignUpScreen() {
        AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.SignupStarted)
        showFragment(fragment = createSignUpFragment())
    }

    private fun createSignUpFragment(): Fragment {
        return SignUpFragment.newInstance(
            SignUpFragment.ScreenConfig(
                showBackButton = true,
                externalLoadingStopIfSuccess = true
            )
        )
    }

    /**
     * Fetches the account details inside the scope and handles the result on the main thread.
     * onError reaches handleRegistrationResult as dispatchLogin and runs only for a failure
     * without Bit8Flags.
     */
    private fun ensureRegistrationComplete(loginSource: Flags, onError: (() -> Unit)? = null) {
        scope.launch {
            val result = mToolsUserRepository.getUserAccountDetails()

            // Switching to Main is needed because the result handling adds fragments and changes
            // completeUser.
            withContext(Dispatchers.Main) {
                handleRegistrationResult(result, loginSource, onError)
            }
        }
    }

    /**
     * Runs after sign-up. A success continues with Bit1Flags, a failure goes to onError, and any
     * other Result value is only logged.
     */
    private fun fetchFeaturesAndStartDynamicScreenPresentation(onError: (Throwable) -> Unit) {
        scope.launch {
            val result = mToolsUserRepository.getUserAccountDetails()

            withContext(Dispatchers.Main) {
                when (result) {
                    is Result.Success -> {
                        handleUserAccountDetails(
                            result = result.data,
                            loginSource = Flags.Bit1Flags
                        )
                    }

                    is Result.Error -> {
                        onError.invoke(result.exception)
                    }

                    else -> {
                        Timber.d("fetchFeaturesAndStartDynamicScreenPresentation received $result")
                    }
                }
            }
        }
    }

    /**
     * Fetches the account features and passes them to [onSuccess], or the failure to [onError]
     */
    private fun fetchAccountFeatures(
        onSuccess: (features: List<AccountFeature>) -> Unit,
        onError: ((Throwable) -> Unit)?
    ) {
        // The repository call runs inside the scope, and the result is handed over on the main
        // thread, where the callbacks may show fragments.
        scope.launch {
            val result = mToolsUserRepository.getAccountFeatures()

            withContext(Dispatchers.Main) {
                // A success updates completeUser with the features before onSuccess runs, so
                // callbacks that read completeUser see them. A failure with a null onError is
                // ignored.
                handleAccountFeaturesResult(result, onError, onSuccess)
            }
        }
    }

    private fun createSplashScreenListener(): SplashScreenListener {
        return object : SplashScreenListener() {
            /**
             * After the splash screen succeeds, the session decides the next screen.
             */
            override fun onSplashScreenSuccess(splashScreenFragment: Fragment) {
                checkLoginStatus()
            }

            /**
             * The null payload means confirming this lock only shows the start screen again, with
             * no flags to carry over.
             */
            override fun onSplashScreenError(splashScreenFragment: Fragment, error: Throwable) {
                // Stopped: a maintenance or outdated-client error has handed the screen to the app lock coordinator.
                if (isStarted) showAppLockForError(
                    "mtools::id::APP_LOCK_SCREEN_ID_APP_INIT_BEFORE_LOGIN",
                    error,
                    null
                )
            }
        }
    }

    /**
     *
     * APP LOCK LOGIC START
     *
     */
    private fun showAppLockScreen(
        configId: String,
        payload: Parcelable?,
        errorType: ErrorType
    ) {
        val fragment = AppLockFragment.newInstance(
            AppLockFragment.AppLockScreenConfig(
                id = configId,
                lockType = errorType,
                appLockScreenDisplaySettings = AppLockFragment.settingsFor(errorType),
                payload = payload
            )
        )
        showFragment(fragment = fragment, canAddToBackStack = false, transitionSlide = true)
    }

    /**
     * Picks the lock type from the error: a transient network error shows NO_INTERNET, and
     * everything else shows SOMETHING_WENT_WRONG. The id and payload are passed through unchanged.
     */
    private fun showAppLockForError(configId: String, error: Throwable, payload: Flags?) {
        if (isTransientNetworkError(error)) {
            showAppLockScreen(
                configId = configId,
                payload = payload,
                errorType = ErrorType.NO_INTERNET
            )
        } else {
            showAppLockScreen(
                configId = configId,
                payload = payload,
                errorType = ErrorType.SOMETHING_WENT_WRONG
            )
        }
    }

    /**
     * The lock screen's confirm action retries the failed step named by the config id, using the
     * payload that was stored with it.
     */
    private fun createAppLockListener(): AppLockFragment.AppLockListener {
        return object :
            AppLockFragment.AppLockListener() {
            override fun onConfirm(fragment: AppLockFragment) {
                // The ids here must match the strings passed to showAppLockScreen exactly. An id
                // that differs reaches the else branch and is only logged.
                when (fragment.getConfigId()) {
                    "mtools::id::APP_LOCK_SCREEN_ID_APP_INIT_BEFORE_LOGIN" -> {
                        // Assume start screen error
                        showStartScreen()
                    }

                    "mtools::id::APP_LOCK_SCREEN_ID_REFETCH_FEATURES_BEFORE_LOGIN_COMPLETE" -> {
                        // The payload must be the Flags stored when the refetch failed. A null
                        // payload makes requireNotNull throw, and any other type makes the cast
                        // throw.
                        val payload = requireNotNull(fragment.getPayload()) { "MTools Throw if null. " } as Flags

                        fetchFeaturesAndContinue(
                            loginSource = payload,
                        )
                    }

                    "mtools::id::APP_LOCK_SCREEN_ID_FILL_USER_DETAILS_BASED_ON_FEATURES_BEFORE_LOGIN_COMPLETE" -> {
                        // The wrapper from logFillProfileError gives back the same features and
                        // flags. They are applied to the current completeUser, not to a stored
                        // copy.
                        val payload =
                            requireNotNull(fragment.getPayload()) { "MTools Throw if null. " } as FillUserProfileAppLockDataWrapper
                        applyAccountFeatures(
                            user = completeUser,
                            featureList = payload.featureList,
                            loginSource = payload.loginSource,
                        )
                    }

                    "mtools::id::APP_LOCK_SCREEN_ID_SEAMLESS_LOGIN_NO_INTERNET" -> {
                        // Retries the account details check with the stored flags and without
                        // onError. If the retry fails again with Bit8Flags, the same lock screen
                        // is shown once more.
                        val payload =
                            requireNotNull(fragment.getPayload()) { "MTools Throw if null. " } as Flags

                        ensureRegistrationComplete(
                            loginSource = payload
                        )
                    }

                    else -> {
                        Timber.tag(getTag()).d("getAppLockFragmentListener click on an unknown lock screen id!")
                    }
                }
            }
        }
    }

    /**
     *
     * APP LOCK LOGIC END
     *
     */

    private fun createStartScreen(): ViewModelFragment<SplashScreenViewModel, SplashScreenListener> {
        // The start mode must be set, because startMode is lateinit and is read here.
        return when (startMode) {
            StartMode.FULL_SCREEN -> {
                SplashScreenAltFragment.newInstance()
            }
            StartMode.BOTTOM_VIEW -> {
                SplashScreenFragment.newInstance()
            }
        }
    }

    /**
     * Sign-in screen listener: closing removes the fragment, reset password opens on top of it,
     * and a successful sign-in continues into the account details check.
     */
    private fun createSignInListener(): SignInFragment.Listener {
        return object : SignInFragment.Listener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }

            override fun onResetPasswordClick() {
                showFragment(fragment = createResetPasswordFragment())
            }

            override fun onSignedIn() {
                // Sign-in continues with Bit4Flags. A failed account details call stops the sign-in
                // screen's loading and shows a message.
                ensureRegistrationComplete(Flags.Bit4Flags, onError = ShowSignInScreenAction(this@MToolsUserSdkCoordinator))
            }
        }
    }

    /**
     * Sign-up screen listener: the legal documents open on the back stack, and a successful
     * sign-up continues into the account details fetch.
     */
    private fun createSignUpListener(): SignUpFragment.SignUpListener {
        return object : SignUpFragment.SignUpListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }

            override fun onTermsAndConditionsClicked() {
                // The terms screen slides in on the back stack, so back returns to sign-up.
                navigator?.addFragment(fragment = createTermsFragment(), addToBackStack = true, screenTransition = FragmentNavigator.ScreenTransition.SLIDE_LEFT)
            }

            override fun onPrivacyPolicyClicked() {
                navigator?.addFragment(fragment = createPrivacyPolicyFragment(), addToBackStack = true, screenTransition = FragmentNavigator.ScreenTransition.SLIDE_LEFT)
            }

            override fun onSignUpSucceeded() {
                // A failed account details call after sign-up stops the sign-up screen's loading
                // and shows a message.
                fetchFeaturesAndStartDynamicScreenPresentation(onError = ShowSignUpScreenErrorAction(this@MToolsUserSdkCoordinator))
            }
        }
    }

    /**
     * The URL comes from the tenant links manager for the privacy policy link and the locale
     * currently set in Lingver.
     */
    private fun createPrivacyPolicyFragment(): Fragment {
        return MToolsWebViewFragment.newInstance(
            config = MToolsWebViewFragment.FragmentConfig(
                toolbarTitleResId = SignUpStrings.privacyPolicyTitle,
                showBackButton = true,
                dataSource = MToolsWebViewFragment.DataSource.UrlString(
                    tenantLinksManager.getLink(
                        tenantLink = TenantLinkType.PRIVACY_POLICY,
                        locale = Lingver.getInstance().getLocale()
                    )
                )
            )
        )
    }

    /**
     * Built the same way as the privacy screen, but with the terms and conditions link and title.
     */
    private fun createTermsFragment(): Fragment {
        return MToolsWebViewFragment.newInstance(
            config = MToolsWebViewFragment.FragmentConfig(
                toolbarTitleResId = SignUpStrings.termsAndConditionsTitle,
                showBackButton = true,
                dataSource = MToolsWebViewFragment.DataSource.UrlString(
                    tenantLinksManager.getLink(
                        tenantLink = TenantLinkType.TERMS_AND_CONDITIONS,
                        locale = Lingver.getInstance().getLocale()
                    )
                )
            )
        )
    }

    /**
     * Shown on the back stack from sign-in, with a back button.
     */
    private fun createResetPasswordFragment(): ResetPasswordFragment {
        return ResetPasswordFragment.newInstance(
            ResetPasswordFragment.ScreenConfig(
                showBackButton = true,
            )
        )
    }

    private fun createResetPasswordListener(): ResetPasswordFragment.DefaultFragmentListener {
        return object : ResetPasswordFragment.DefaultFragmentListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }
        }
    }

    /**
     * Existing profile data is not loaded. requireAdults falls back to true when no configuration
     * is cached. The attributes cast throws if the screen's properties hold another attribute
     * type.
     */
    private fun createProfileDetailsFragment(
        screenProperties: ScreenProperties,
        canShowHeader: Boolean
    ): Fragment {
        return ProfileDetailsFragment.newInstance(
            ProfileDetailsFragment.ScreenConfig(
                loadExistingProfileDetails = false,
                submitButtonStringResId = SignUpStrings.profileDetailsSubmitButton,
                supportsBackNavigation = canShowHeader,
                skippable = screenProperties.skippable,
                requireAdults = inMemoryCache.getConfiguration()?.requireAdults
                    ?: true,
                contentEditable = screenProperties.editable,
                attributes = screenProperties.attributes as AccountFeatureAttributes.ProfileDetailsAttributes
            )
        )
    }

    private fun createProfileDetailsListener(): ProfileDetailsFragment.ProfileDetailsListener {
        return object : ProfileDetailsFragment.ProfileDetailsListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }

            /**
             * The received details are stored before advancing, so later screens such as invoice
             * details can read the first and last name.
             */
            override fun onProfileDetailsLoaded(userProfileDetails: UserProfileDetails) {
                completeUser = completeUser.withProfileDetails(userProfileDetails)
                showCurrentScreen(singleStep = true)
            }

            /**
             * Skipping advances without changing completeUser.
             */
            override fun onSkipClicked() {
                showCurrentScreen(singleStep = true)
            }
        }
    }

    /**
     * Prefills the first and last name from profile details stored earlier in this run. Both are
     * null if the profile step was skipped or has not run yet. The attributes cast throws for any
     * other attribute type.
     */
    private fun createInvoiceDetailsFragment(screenProperties: ScreenProperties, canShowHeader: Boolean): Fragment {
        return InvoiceDetailsFragment.newInstance(
            InvoiceDetailsFragment.ScreenConfig(
                loadExistingInvoiceDetails = false,
                submitButtonStringResId = SignUpStrings.invoiceDetailsSubmitButton,
                supportsBackNavigation = canShowHeader,
                skippable = screenProperties.skippable,
                attributes = screenProperties.attributes as AccountFeatureAttributes.InvoiceAttributes,
                knownFirstName = completeUser.userProfileDetails?.firstName,
                knownLastName = completeUser.userProfileDetails?.lastName
            )
        )
    }

    private fun createInvoiceDetailsListener(): InvoiceDetailsFragment.InvoiceDetailsListener {
        return object : InvoiceDetailsFragment.InvoiceDetailsListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }

            /**
             * Stores the invoice details, then shows the next registration screen as a single
             * step.
             */
            override fun onInvoiceDetailsReceived(userInvoiceDetails: UserInvoiceDetails) {
                completeUser = completeUser.withInvoiceDetails(userInvoiceDetails)
                showCurrentScreen(singleStep = true)
            }

            override fun onSkipped() {
                showCurrentScreen(singleStep = true)
            }
        }
    }

    private fun createFragmentListener(): MToolsWebViewFragment.WebViewEvents =
        object : MToolsWebViewFragment.WebViewEvents() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }
        }

    /**
     * Only skippable is taken from the screen properties. Existing vehicle data is not loaded.
     */
    private fun createVehicleDetailsFragment(
        screenProperties: ScreenProperties,
        canShowHeader: Boolean
    ): Fragment {
        return VehicleDetailsFragment.newInstance(
            VehicleDetailsFragment.VehicleDetailsConfig(
                loadExistingVehicleDetails = false,
                submitButtonStringResId = SignUpStrings.vehicleDetailsSubmitButton,
                supportsBackNavigation = canShowHeader,
                skippable = screenProperties.skippable
            )
        )
    }

    private fun createVehicleDetailsListener(): VehicleDetailsFragment.VehicleDetailsListener {
        return object : VehicleDetailsFragment.VehicleDetailsListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }

            /**
             * Stores the vehicle details, then shows the next registration screen as a single
             * step.
             */
            override fun onVehicleDetailsLoaded(vehicleDetails: VehicleDetails) {
                completeUser = completeUser.withVehicleDetails(vehicleDetails)
                showCurrentScreen(singleStep = true)
            }

            override fun onSkip() {
                showCurrentScreen(singleStep = true)
            }
        }
    }

    /**
     * Full-screen auth listener: login and sign-up open their screens, continue returns to tenant
     * identification, and guest mode hands control to the host.
     */
    private fun createFullScreenAuthListener(): FullScreenAuthFragment.FullScreenAuthListener {
        return object : FullScreenAuthFragment.FullScreenAuthListener() {
            override fun onLogin() {
                showSignIn()
            }

            override fun onSignUp() {
                showSignUpScreen()
            }

            /**
             * The stored tenant name and links are cleared before the tenant identification screen
             * is shown, so the tenant chosen next is the one that gets used.
             */
            override fun onContinue() {
                appClientNameManager.clearTenantClientName()
                tenantLinksManager.clearLinks()
                showIdentifyTenantScreen(FragmentNavigator.ScreenTransition.SLIDE_RIGHT)
            }

            override fun onGuestMode() {
                AnalyticsDispatcher.handleEvent(SignupAnalyticsEvent.GuestModeEntered)
                onRegisterCallback?.invoke()
            }
        }
    }

    private fun createBottomSheetAuthListener(): BottomSheetAuthFragment.BottomSheetAuthListener {
        return object : BottomSheetAuthFragment.BottomSheetAuthListener() {
            override fun onSignUp() {
                showSignUpScreen()
            }

            override fun onLogIn() {
                showSignIn()
            }

            /**
             * Looks up the bottom sheet by its tag rather than using the fragment passed in. The
             * host callback fires only if a sheet was found and removed.
             */
            override fun handleFragment(fragment: Fragment) {
                var closed = false
                val fragmentNavigator = navigator
                if (fragmentNavigator != null) {
                    // Close the bottom sheet fragment, if it is shown
                    val bottomSheet = fragmentNavigator.findFragment(
                        LogUtils.getTag(BottomSheetAuthFragment::class)
                    ) as? BottomSheetAuthFragment
                    if (bottomSheet != null) {
                        fragmentNavigator.removeFragment(bottomSheet, FragmentNavigator.ScreenTransition.USE_GLOBAL)
                        closed = true
                    }
                }
                if (closed) {
                    onAuthActionCallback?.invoke()
                }
            }
        }
    }

    private fun createEmailVerificationListener(): EmailVerificationFragment.EmailVerificationListener {
        return object : EmailVerificationFragment.EmailVerificationListener() {
            /**
             * Only one back action can start a logout at a time; further calls return until the
             * coroutine clears isLoginInProgress.
             */
            override fun handleFragment(fragment: Fragment) {
                if (isLoginInProgress) {
                    return
                }
                isLoginInProgress = true
                // The fragment is removed before handleLogout, which then shows the logged-out
                // screen about one frame later.
                scope.launch {
                    navigator?.removeFragment(fragment = fragment)
                    handleLogout()
                    isLoginInProgress = false
                }
            }

            /**
             * Verification advances with singleStep false, so the next screen gets no header and
             * no back stack entry.
             */
            override fun onVerified() {
                showCurrentScreen(singleStep = false)
            }
        }
    }

    /**
     * The initial tenant screen's only action opens the invitation key screen on the back stack.
     */
    private fun createIdentifyTenantListener(): IdentifyTenantInitialFragment.ScreenCallbacks {
        return object : IdentifyTenantInitialFragment.ScreenCallbacks() {
            override fun onEnterInvitationKeyClicked() {
                showEnterInvitationKeyScreen()
            }
        }
    }

    private fun createEnterInvitationKeyListener(): EnterTenantInvitationKeyFragment.EnterTenantInvitationKeyListener {
        return object : EnterTenantInvitationKeyFragment.EnterTenantInvitationKeyListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }

            /**
             * tenantConfig is not read here. Only the screens are changed.
             */
            override fun onTenantConfigSelected(fragment: Fragment, tenantConfig: DriverTenantConfig) {
                // The tenant screens (the invitation key and the initial screen beneath it) are
                // cleared before the start screen is added.
                navigator?.clearScreensStack()
                showStartScreen()
            }
        }
    }

    private fun createDocumentVerificationFragment(screenProperties: ScreenProperties, canShowHeader: Boolean): Fragment {
        return DocumentVerificationFragment.newInstance(
            DocumentVerificationFragment.DocumentVerificationConfig(
                supportsBackNavigation = canShowHeader,
                skippable = screenProperties.skippable
            )
        )
    }

    private fun createDocumentVerificationListener(): DocumentVerificationFragment.DocumentVerificationListener {
        return object : DocumentVerificationFragment.DocumentVerificationListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment = fragment)
            }

            /**
             * The document screen advances as soon as it reports ready, so the flow moves on
             * without waiting for any input.
             */
            override fun onFragmentReady(fragment: DocumentVerificationFragment) {
                showCurrentScreen(singleStep = true)
            }
        }
    }
    /**
     * Goes on the back stack above the initial tenant screen with a left slide, so back returns to
     * that screen.
     */
    private fun showEnterInvitationKeyScreen() {
        navigator
            ?.addFragment(
                fragment = EnterTenantInvitationKeyFragment.newInstance(),
                addToBackStack = true,
                screenTransition = FragmentNavigator.ScreenTransition.SLIDE_LEFT
            )
    }

    /**
     * The tenant identification screen is added without a back stack entry. The transition depends
     * on the caller: none at start, a right slide when coming from the auth screen.
     */
    private fun showIdentifyTenantScreen(transition: FragmentNavigator.ScreenTransition) {
        navigator
            ?.addFragment(
                fragment = IdentifyTenantInitialFragment.newInstance(
                    IdentifyTenantInitialFragment.ScreenConfig(
                        shouldHandleBackEvents = false
                    )
                ),
                addToBackStack = false,
                screenTransition = transition
            )
    }

    /**
     * canShowHeader decides whether back is enabled on the email verification screen.
     */
    private fun createEmailVerificationFragment(canShowHeader: Boolean): Fragment {
        return EmailVerificationFragment.newInstance(
            config = EmailVerificationFragment.EmailVerificationFragmentConfig(
                backEnabled = canShowHeader
            )
        )
    }

    /**
     * Both splash variants are searched, because which one is on screen depends on the start mode.
     * Each is removed only if found, so calling this when neither is present does nothing.
     */
    private fun removeSplashScreenFragments() {
        // Remove splash screens from the back stack
        navigator?.let { fragmentNavigator ->
            val splashScreenAlt = fragmentNavigator.findFragment(
                LogUtils.getTag(SplashScreenAltFragment::class)
            ) as? SplashScreenAltFragment
            if (splashScreenAlt != null) {
                fragmentNavigator.removeFragment(splashScreenAlt, FragmentNavigator.ScreenTransition.USE_GLOBAL)
            }
        }
        navigator?.let { fragmentNavigator ->
            val splashScreen = fragmentNavigator.findFragment(
                LogUtils.getTag(SplashScreenFragment::class)
            ) as? SplashScreenFragment
            if (splashScreen != null) {
                fragmentNavigator.removeFragment(splashScreen, FragmentNavigator.ScreenTransition.USE_GLOBAL)
            }
        }
    }

    /**
     * Advances the screen navigator and shows the screen it returns. When it returns
     * USER_LOGGED_IN, the features are fetched again and login is completed. singleStep controls
     * both the header and back navigation (through canShowHeader) and whether the screen goes on
     * the back stack.
     */
    private fun showCurrentScreen(singleStep: Boolean) {
        val currentScreen = userSdkScreensStateMachine.advance()

        // All registration screens are done
        if (currentScreen == ScreenIdentifier.USER_LOGGED_IN) {
            // Throws IllegalArgumentException if no features fetch stored flags during this run.
            val loginSource = requireNotNull(pendingLoginSource) { "MTools Throw if null. " }
            fetchFeaturesAndContinue(loginSource = loginSource)
            return
        }

        showFragment(
            createFragmentForScreen(currentScreen, canShowHeader = singleStep),
            canAddToBackStack = singleStep
        )
    }

    /**
     * Reads the screen's properties from the navigator, then builds that screen's fragment.
     */
    private fun createFragmentForScreen(
        screenIdentifier: ScreenIdentifier,
        canShowHeader: Boolean
    ): Fragment {
        val screenProperties = userSdkScreensStateMachine.getProperties(screenIdentifier)
        return when (screenIdentifier) {
            ScreenIdentifier.EMAIL_VERIFICATION -> createEmailVerificationFragment(canShowHeader)
            ScreenIdentifier.PROFILE -> createProfileDetailsFragment(screenProperties, canShowHeader)
            ScreenIdentifier.INVOICE -> createInvoiceDetailsFragment(screenProperties, canShowHeader)
            ScreenIdentifier.VEHICLE_DETAILS -> createVehicleDetailsFragment(screenProperties, canShowHeader)
            // USER_LOGGED_IN never reaches this point, because showCurrentScreen returns before
            // calling this method.
            ScreenIdentifier.USER_LOGGED_IN -> throw IllegalStateException("This shouldn't happen")
            ScreenIdentifier.DOCUMENT_VERIFICATION -> createDocumentVerificationFragment(screenProperties, canShowHeader)
        }
    }

    /**
     * Email verification has no mapping and returns null, so displayedScreenChanged does not move
     * the navigator for it.
     */
    private fun toScreenType(fragment: Fragment): ScreenIdentifier? {
        return when (fragment) {
            is ProfileDetailsFragment -> ScreenIdentifier.PROFILE
            is InvoiceDetailsFragment -> ScreenIdentifier.INVOICE
            is VehicleDetailsFragment -> ScreenIdentifier.VEHICLE_DETAILS
            is DocumentVerificationFragment -> ScreenIdentifier.DOCUMENT_VERIFICATION
            else -> null
        }
    }

    /**
     * A logged-out session removes the splash screens and shows the auth screen for the start
     * mode. A logged-in session checks the account with Bit8Flags, so an unauthorized reply logs
     * out and other failures show the seamless-login lock screen.
     */
    private fun checkLoginStatus() {
        if (!sessionManager.isLoggedIn()) {
            Timber.d("MToolsUserSdkCoordinator: not logged in")
            removeSplashScreenFragments()
            showLoggedOutScreen(startMode = startMode)
        } else {
            ensureRegistrationComplete(Flags.Bit8Flags)
        }
    }

    /**
     * Throws IllegalArgumentException when no navigator is attached. Otherwise it shows the
     * fragment with a left slide, or with no transition when transitionSlide is false.
     */
    private fun showFragment(
        fragment: Fragment,
        canAddToBackStack: Boolean = true,
        transitionSlide: Boolean = true
    ) {
        val fragmentNavigator = navigator
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        fragmentNavigator.showFragment(
            fragment = fragment,
            addToBackStack = canAddToBackStack,
            screenTransition = if (transitionSlide) {
                FragmentNavigator.ScreenTransition.SLIDE_LEFT
            } else {
                FragmentNavigator.ScreenTransition.NONE
            }
        )
    }

    /** Runs the given action in a new coroutine after a short delay. */
    private fun runWithDelay(action: () -> Unit) {
        scope.launch {
            // Wait about one frame (1000/60 ms)
            delay((1000f / 60f).toLong())
            action.invoke()
        }
    }

    // Waits off the main thread, then runs the callback on the main thread
    private suspend fun withDelay(callback: () -> Unit) {
        // Only the wait runs on IO. The callback always runs on Main.
        withContext(Dispatchers.IO) {
            delay(500L)
        }
        withContext(Dispatchers.Main) {
            callback.invoke()
        }
    }

    /**
     * A success continues through handleUserAccountDetails. A failure with Bit8Flags logs out for
     * a network exception with UNAUTHORIZED and otherwise shows the seamless-login lock screen
     * with the flags as payload. A failure without Bit8Flags only calls dispatchLogin, if one was
     * given.
     */
    private fun handleRegistrationResult(
        result: Result<UserAccountDetails>,
        flags: Flags,
        dispatchLogin: (() -> Unit)?
    ) {
        when (result) {
            is Result.Success -> handleUserAccountDetails(result.data, flags)
            is Result.Error -> {
                val e = result.exception
                if (flags.contains(Flags.Bit8Flags)) {
                    if (e is MToolsNetworkException && e.serverErrorCode == MToolsServerErrorCode.UNAUTHORIZED) handleLogout()
                    else showAppLockForError("mtools::id::APP_LOCK_SCREEN_ID_SEAMLESS_LOGIN_NO_INTERNET", e, flags)
                } else dispatchLogin?.invoke()
            }
        }
    }

    /**
     * A success stores the features on completeUser before onSuccess, and a failure calls onError.
     * Either callback may be null, in which case that outcome only updates completeUser or does
     * nothing.
     */
    private fun handleAccountFeaturesResult(
        result: Result<List<AccountFeature>>,
        onError: ((Throwable) -> Unit)?,
        onSuccess: ((List<AccountFeature>) -> Unit)?
    ) {
        when (result) {
            is Result.Success -> {
                completeUser = completeUser.withAccountFeatures(result.data)
                onSuccess?.invoke(result.data)
            }

            is Result.Error -> onError?.invoke(result.exception)
        }
    }

    /**
     * A success stores the account details, then continues with Bit1Flags through
     * fetchFeaturesAndShow, passing the same onError on. A failure calls onError directly.
     */
    private fun handleAccountDetailsResult(
        result: Result<UserAccountDetails>,
        onError: (Throwable) -> Unit
    ) {
        when (result) {
            is Result.Success -> {
                completeUser = completeUser.withAccountDetails(result.data)
                fetchFeaturesAndShow(Flags.Bit1Flags, onError = onError)
            }

            is Result.Error -> onError.invoke(result.exception)
        }
    }

    /**
     * The user is stored before onUserLoggedIn runs, so the field and the value handed to
     * onUserCompleteListener are the same object.
     */
    internal fun applyCompleteUser(completeUser: CompleteUser, flags: Flags) {
        this.completeUser = completeUser
        onUserLoggedIn(flags, this.completeUser)
    }

    /**
     * Logs the failure with TAG, then shows the fill-user-details lock screen. The wrapper keeps
     * the flags and features, so confirming reruns applyAccountFeatures with that same input.
     */
    internal fun logFillProfileError(
        error: Result.Error,
        flags: Flags,
        features: List<AccountFeature>
    ) {
        Timber.tag(TAG)
            .e(error.exception, "Error occurred when fillUserProfileBasedOnAccountFeatures")
        showAppLockScreen(
            "mtools::id::APP_LOCK_SCREEN_ID_FILL_USER_DETAILS_BASED_ON_FEATURES_BEFORE_LOGIN_COMPLETE",
            FillUserProfileAppLockDataWrapper(flags, features),
            ErrorType.SOMETHING_WENT_WRONG
        )
    }

    /**
     * Suspends on the repository call and returns its Result unchanged. It does not update
     * completeUser.
     */
    internal suspend fun fetchUserProfileDetails(): Result<UserProfileDetails> = mToolsUserRepository.getUserProfileDetails()

    /**
     * Suspends on the repository call and returns its Result unchanged. It does not update
     * completeUser.
     */
    internal suspend fun fetchUserInvoiceDetails(): Result<UserInvoiceDetails> = mToolsUserRepository.getUserInvoiceDetails()
}
