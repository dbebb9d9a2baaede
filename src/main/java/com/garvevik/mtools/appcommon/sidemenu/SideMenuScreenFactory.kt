/*
 * Builds the screens opened from the side menu and the listeners that those screens report events
 * to. createFragment turns a SideMenuItemType into a configured fragment, and the profile, invoice
 * and reset-password screens read the shared InMemoryCache for it. getEventListener returns a new
 * listener for an exact listener type, and each listener hands follow-up fragments to the optional
 * FragmentNavigator. The profile and invoice listeners copy fresh user data into the cache's
 * LiveData and send an IdentifyExistingUser analytics event first. The profile and invoice screens
 * need a complete user with account features already in the cache, or building them throws.
 */
package com.garvevik.mtools.appcommon.sidemenu

import androidx.fragment.app.Fragment
import com.garvevik.mtools.analytics.AnalyticsDispatcher
import com.garvevik.mtools.bookingsdk.screens.scheduledrequestsettings.ScheduledRequestSettingsFragment
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.SelectNavigationFragment
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.loggedinuserinfo.LoggedInUserInfo
import com.garvevik.mtools.core.businesslayer.loggedinuserinfo.getLoggedInUserInfo
import com.garvevik.mtools.core.businesslayer.loggedinuserinfo.getLoggedInUserInfoLiveData
import com.garvevik.mtools.core.config.getConfiguration
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.IDENTITY_VERIFICATION
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.INVOICE_DETAILS
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.NAVIGATION
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.OPT_INS
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.PROFILE_DETAILS
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.RESET_PASSWORD
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.SCHEDULED_REQUESTS
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType.VEHICLE_DETAILS
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.signup.SignUpStrings
import com.garvevik.mtools.signup.analytics.SignupAnalyticsEvent
import com.garvevik.mtools.signup.businesslayer.ScreenIdentifier
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUser
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUserLiveData
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment
import com.garvevik.mtools.signup.screens.optins.OptInSettingsFragment
import com.garvevik.mtools.signup.screens.profiledetails.ProfileDetailsFragment
import com.garvevik.mtools.signup.screens.resetpassword.ResetPasswordFragment
import com.garvevik.mtools.signup.screens.vehicledetails.VehicleDetailsFragment
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * Holds no state besides TAG, so each call depends only on the cache and navigator passed to it.
 */
internal object SideMenuScreenFactory {

    /**
     * Tags the debug logs written when a screen type or listener class has no matching branch.
     */
    private val TAG = LogUtils.getTag(SideMenuScreenFactory::class)

    /**
     * Fails fast rather than showing a screen without configuration: a null LiveData, a null value
     * or a null feature list each throw IllegalArgumentException.
     */
    private fun createProfileDetailsScreen(mToolsCoreInMemoryCache: InMemoryCache): Fragment {
        // Reads value directly, so a LiveData that has never been set counts as missing and
        // throws.
        val accountFeatures = mToolsCoreInMemoryCache.getCompleteUserLiveData()?.value?.accountFeatures
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        // first throws NoSuchElementException when no feature targets PROFILE, and with several
        // matches only the first is used.
        val accountFeature =
            accountFeatures.first { it.screen == ScreenIdentifier.PROFILE }
        val editable = accountFeature.editable
        // A hard cast, so attributes of any other AccountFeatureAttributes subtype throw
        // ClassCastException here.
        val attributes =
            accountFeature.attributes as AccountFeatureAttributes.ProfileDetailsAttributes
        // requireAdults falls back to true whenever the cached configuration or its value is null,
        // so a missing config enforces the adult check.
        return ProfileDetailsFragment.newInstance(
            ProfileDetailsFragment.ScreenConfig(
                loadExistingProfileDetails = true,
                submitButtonStringResId = SignUpStrings.profileDetailsSubmitButton,
                supportsBackNavigation = true,
                skippable = false,
                requireAdults = mToolsCoreInMemoryCache.getConfiguration()?.requireAdults ?: true,
                contentEditable = editable,
                attributes = attributes
            )
        )
    }

    /**
     * Never throws on a missing user: with no logged-in user info cached, email is null and is
     * passed on as null.
     */
    private fun createResetPasswordScreen(mToolsCoreInMemoryCache: InMemoryCache): ResetPasswordFragment {
        val email = mToolsCoreInMemoryCache.getLoggedInUserInfo()?.email
        val fragmentConfig = ResetPasswordFragment.ScreenConfig(true, email)
        return ResetPasswordFragment.newInstance(fragmentConfig)
    }

    /**
     * Builds a new fragment on each call. Only three branches read the cache, and exceptions from
     * the profile and invoice builders reach the caller unchanged.
     */
    fun createFragment(
        screenType: SideMenuItemType,
        mToolsCoreInMemoryCache: InMemoryCache
    ): Fragment? {
        return when (screenType) {
            NAVIGATION -> createNavigationScreen()
            SCHEDULED_REQUESTS -> createScheduledRequestsScreen()
            PROFILE_DETAILS -> createProfileDetailsScreen(mToolsCoreInMemoryCache)
            VEHICLE_DETAILS -> createVehicleDetailsScreen()
            INVOICE_DETAILS -> createInvoiceDetailsScreen(mToolsCoreInMemoryCache)
            RESET_PASSWORD -> createResetPasswordScreen(mToolsCoreInMemoryCache)
            OPT_INS -> createOptInsScreen()
            IDENTITY_VERIFICATION -> createIdentityVerificationScreen()
            else -> {
                // Any other SideMenuItemType ends here, and callers must handle the null result.
                Timber.tag(TAG).d("Tried to createFragment for unknown screenType: $screenType")
                null
            }
        }
    }

    /**
     * The top-level config keeps back navigation on. The SUCCESS and PENDING states turn the primary button
     * off, while INITIAL and FAILED keep whatever findScreenConfig returns.
     */
    private fun createIdentityVerificationScreen(): Fragment {
        // The list holds one config per state, in the order SUCCESS, PENDING, INITIAL, FAILED.
        // copy builds a new object, so the config returned by findScreenConfig is left unchanged.
        return DocumentVerificationFragment.newInstance(
            DocumentVerificationFragment.DocumentVerificationConfig(
                supportsBackNavigation = true,
                skippable = false,
                screenStateConfig =
                listOf(
                    DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.SUCCESS)
                        .copy(primaryButtonEnabled = false),
                    DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.PENDING)
                        .copy(primaryButtonEnabled = false),
                    DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.INITIAL),
                    DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.FAILED)
                )
            )
        )
    }

    /**
     * Needs no cache data: the only setting is the back arrow.
     */
    private fun createOptInsScreen(): OptInSettingsFragment {
        return OptInSettingsFragment.newInstance(
            OptInSettingsFragment.OptInConfig(hasBackArrow = true)
        )
    }

    /**
     * Reads the user through getCompleteUser and checks the user and its feature list separately,
     * so either one being null throws IllegalArgumentException.
     */
    private fun createInvoiceDetailsScreen(mToolsCoreInMemoryCache: InMemoryCache): Fragment {
        val user = mToolsCoreInMemoryCache.getCompleteUser()
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        val accountFeatures =
            user.accountFeatures ?: throw IllegalArgumentException("MTools Throw if null. ")

        // Like the profile screen, this throws NoSuchElementException when there is no INVOICE
        // feature and ClassCastException when its attributes have another type.
        val accountFeature = accountFeatures.first { it.screen == ScreenIdentifier.INVOICE }
        // The known names come from userProfileDetails. When the user has no profile details, both
        // knownFirstName and knownLastName are null.
        return InvoiceDetailsFragment.newInstance(
            InvoiceDetailsFragment.ScreenConfig(
                loadExistingInvoiceDetails = true,
                submitButtonStringResId = SignUpStrings.invoiceDetailsSubmitButton,
                supportsBackNavigation = true,
                skippable = false,
                attributes =
                accountFeature.attributes as AccountFeatureAttributes.InvoiceAttributes,
                knownFirstName = user.userProfileDetails?.firstName,
                knownLastName = user.userProfileDetails?.lastName
            )
        )
    }

    /**
     * Needs no cache data: the loadExistingVehicleDetails flag leaves loading to the screen.
     */
    private fun createVehicleDetailsScreen(): VehicleDetailsFragment =
        VehicleDetailsFragment.newInstance(
            VehicleDetailsFragment.VehicleDetailsConfig(
                loadExistingVehicleDetails = true,
                submitButtonStringResId = SignUpStrings.vehicleDetailsSubmitButton,
                supportsBackNavigation = true,
                skippable = false
            )
        )

    /**
     * Only the back button is configured here.
     */
    private fun createNavigationScreen(): Fragment {
        return SelectNavigationFragment.newInstance(
            SelectNavigationFragment.SelectNavConfig(
                hasBackButton = true
            )
        )
    }

    // Returns a listener only when listenerClass is exactly one of the supported listener types
    fun <T : Any> getEventListener(
        navigator: FragmentNavigator?, listenerClass: KClass<T>, inMemoryCache: InMemoryCache
    ): T? {
        // A supported type passes both isAssignableFrom checks only when it is that exact class. A
        // subclass fails the second check and a supertype such as Any fails the first, so at most
        // one branch can match and branch order does not matter. Each `as T` matches the branch
        // because the checks fix T to that listener class.
        return when {
            ProfileDetailsFragment.ProfileDetailsListener::class.java.isAssignableFrom(listenerClass.java) &&
                    listenerClass.java.isAssignableFrom(ProfileDetailsFragment.ProfileDetailsListener::class.java) -> {
                // Both this listener and the invoice listener get the cache, since they write user
                // data back into it.
                profileDetailsListener(
                    navigator,
                    inMemoryCache
                ) as T
            }
            ResetPasswordFragment.DefaultFragmentListener::class.java.isAssignableFrom(listenerClass.java) &&
                    listenerClass.java.isAssignableFrom(ResetPasswordFragment.DefaultFragmentListener::class.java) -> {
                resetPasswordListener(
                    navigator
                ) as T
            }
            VehicleDetailsFragment.VehicleDetailsListener::class.java.isAssignableFrom(listenerClass.java) &&
                    listenerClass.java.isAssignableFrom(VehicleDetailsFragment.VehicleDetailsListener::class.java) -> {
                vehicleDetailsListener(navigator) as T
            }
            OptInSettingsFragment.OptInEventListener::class.java.isAssignableFrom(listenerClass.java) &&
                    listenerClass.java.isAssignableFrom(OptInSettingsFragment.OptInEventListener::class.java) -> {
                optInsListener(navigator) as T
            }
            DocumentVerificationFragment.DocumentVerificationListener::class.java.isAssignableFrom(
                listenerClass.java
            ) && listenerClass.java.isAssignableFrom(DocumentVerificationFragment.DocumentVerificationListener::class.java) -> {
                documentVerificationListener(navigator) as T
            }
            InvoiceDetailsFragment.InvoiceDetailsListener::class.java.isAssignableFrom(listenerClass.java) &&
                    listenerClass.java.isAssignableFrom(InvoiceDetailsFragment.InvoiceDetailsListener::class.java) -> {
                invoiceDetailsListener(
                    navigator,
                    inMemoryCache
                ) as T
            }
            SelectNavigationFragment.SelectNavEventListener::class.java.isAssignableFrom(listenerClass.java) &&
                    listenerClass.java.isAssignableFrom(SelectNavigationFragment.SelectNavEventListener::class.java) -> {
                navigationListener(navigator) as T
            }

            ScheduledRequestSettingsFragment.SettingsEventListener::class.java.isAssignableFrom(
                listenerClass.java
            ) && listenerClass.java.isAssignableFrom(ScheduledRequestSettingsFragment.SettingsEventListener::class.java) -> {
                scheduledRequestsListener(navigator) as T
            }
            else -> {
                // Any unmatched class, including subtypes of the supported listeners, is logged
                // and gets null.
                Timber.tag(TAG).d("Tried to getEventListener for unknown listenerClass: $listenerClass")
                null
            }
        }
    }

    /**
     * Both callbacks push the fragment through the navigator. With a null navigator they do
     * nothing.
     */
    private fun documentVerificationListener(navigator: FragmentNavigator?): DocumentVerificationFragment.DocumentVerificationListener =
        object : DocumentVerificationFragment.DocumentVerificationListener() {
            override fun onFragmentReady(fragment: DocumentVerificationFragment) {
                navigator?.addFragment(fragment)
            }

            override fun handleFragment(fragment: Fragment) {
                navigator?.addFragment(fragment)
            }
        }

    private fun invoiceDetailsListener(
        navigator: FragmentNavigator?,
        mToolsCoreInMemoryCache: InMemoryCache
    ): InvoiceDetailsFragment.InvoiceDetailsListener = object :
        InvoiceDetailsFragment.InvoiceDetailsListener() {
        // Does nothing when the LiveData is null, but throws when it exists with a null value. The
        // new CompleteUser is a copy with only userInvoiceDetails replaced.
        override fun onInvoiceDetailsReceived(userInvoiceDetails: UserInvoiceDetails) {
            mToolsCoreInMemoryCache.getCompleteUserLiveData()?.let {
                val updatedUserInfo: CompleteUser =
                    it.value?.copy(userInvoiceDetails = userInvoiceDetails)
                        ?: throw IllegalArgumentException("MTools Throw if null. ")
                // Sent before the LiveData update, so the event already carries the new invoice
                // details. If dispatch throws, the cache is not updated.
                AnalyticsDispatcher.handleEvent(
                    SignupAnalyticsEvent.IdentifyExistingUser(
                        updatedUserInfo
                    )
                )
                // Assigning value calls LiveData.setValue, which must run on the main thread, and
                // observers of the complete user are notified.
                it.value = updatedUserInfo
            }
        }

        override fun handleFragment(fragment: Fragment) {
            navigator?.addFragment(fragment)
        }
    }

    /**
     * Only forwards follow-up fragments. Opt-in results are not written to the cache.
     */
    private fun optInsListener(navigator: FragmentNavigator?): OptInSettingsFragment.OptInEventListener =
        object : OptInSettingsFragment.OptInEventListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.addFragment(fragment)
            }
        }

    private fun profileDetailsListener(
        navigator: FragmentNavigator?, mToolsCoreInMemoryCache: InMemoryCache
    ): ProfileDetailsFragment.ProfileDetailsListener {
        return object : ProfileDetailsFragment.ProfileDetailsListener() {
            /**
             * Calls super first, then updates two cache entries in order: logged-in info, then the
             * complete user.
             */
            override fun onProfileDetailsLoaded(userProfileDetails: UserProfileDetails) {
                super.onProfileDetailsLoaded(userProfileDetails)
                mToolsCoreInMemoryCache.getLoggedInUserInfoLiveData()?.let {
                    // When no logged-in info is cached yet, a new LoggedInUserInfo is made from
                    // just the two names and every other field keeps its default.
                    val updatedUserInfo = it.value?.copy(
                        firstName = userProfileDetails.firstName,
                        lastName = userProfileDetails.lastName
                    ) ?: LoggedInUserInfo(
                        firstName = userProfileDetails.firstName,
                        lastName = userProfileDetails.lastName
                    )
                    it.value = updatedUserInfo
                }
                // Unlike the logged-in info above, a null complete user throws here. At that point
                // the logged-in names have already been saved.
                mToolsCoreInMemoryCache.getCompleteUserLiveData()?.let {
                    val updatedUserInfo: CompleteUser =
                        it.value?.copy(userProfileDetails = userProfileDetails)
                            ?: throw IllegalArgumentException("MTools Throw if null. ")
                    // As with invoices, the analytics event carries the updated user before
                    // observers see it.
                    AnalyticsDispatcher.handleEvent(
                        SignupAnalyticsEvent.IdentifyExistingUser(
                            updatedUserInfo
                        )
                    )
                    it.value = updatedUserInfo
                }
                // Show the existing profile details screen again, if it is still present
                navigator?.let { nav ->
                    val profileDetailsFragment =
                        nav.findFragment(LogUtils.getTag(ProfileDetailsFragment::class)) as? ProfileDetailsFragment
                    // The lookup uses the tag LogUtils.getTag gives for ProfileDetailsFragment. If
                    // nothing is found under it, or the fragment there has another type, no
                    // navigation happens. A screen still added already shows the saved details.
                    profileDetailsFragment?.takeUnless { it.isAdded }?.let { nav.addFragment(it) }
                }
            }

            /**
             * Fragments that the profile screen asks to open go to the same navigator.
             */
            override fun handleFragment(fragment: Fragment) {
                navigator?.addFragment(fragment)
            }
        }
    }

    /**
     * Like the remaining listeners below, this one only forwards fragments and touches no cache
     * data.
     */
    private fun resetPasswordListener(
        navigator: FragmentNavigator?
    ): ResetPasswordFragment.DefaultFragmentListener {
        return object : ResetPasswordFragment.DefaultFragmentListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.addFragment(fragment)
            }
        }
    }

    /**
     * Forwards fragments requested by the navigation selection screen.
     */
    private fun navigationListener(navigator: FragmentNavigator?): SelectNavigationFragment.SelectNavEventListener {
        return object : SelectNavigationFragment.SelectNavEventListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.addFragment(fragment)
            }
        }
    }

    /**
     * Vehicle details are not copied into the cache here; the listener only forwards fragments.
     */
    private fun vehicleDetailsListener(navigator: FragmentNavigator?): VehicleDetailsFragment.VehicleDetailsListener {
        return object : VehicleDetailsFragment.VehicleDetailsListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.addFragment(fragment)
            }
        }
    }

    //scheduled requests listener
    private fun scheduledRequestsListener(navigator: FragmentNavigator?): ScheduledRequestSettingsFragment.SettingsEventListener {
        // With a null navigator, requests from the scheduled-request settings screen are dropped.
        return object : ScheduledRequestSettingsFragment.SettingsEventListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.addFragment(fragment)
            }
        }
    }

    // scheduled requests fragment
    private fun createScheduledRequestsScreen(): Fragment {
        // Back navigation is on; no other setting is passed.
        return ScheduledRequestSettingsFragment.newInstance(
            ScheduledRequestSettingsFragment.FragmentConfig(backEnabled = true)
        )
    }

}
