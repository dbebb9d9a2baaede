package com.garvevik.mtools.sharing.view.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.analytics.AnalyticsDispatcher
import com.garvevik.mtools.analytics.AnalyticsEvent
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.retryIO
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.isNoInternetError
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.event.EventListenerProvider
import com.garvevik.mtools.core.network.ErrorResponseInterceptor
import com.garvevik.mtools.core.session.AuthSessionManager
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.core.sockets.SocketsManager
import com.garvevik.mtools.core.sockets.channels.userSocketsChannelForUserId
import com.garvevik.mtools.core.ui.architecture.AppLockCoordinator
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.ui.architecture.DefaultController
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.ui.loading.LoadingCoordinator
import com.garvevik.mtools.core.ui.sidemenu.SideMenuController
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItemType
import com.garvevik.mtools.core.ui.views.fragments.applock.ErrorType
import com.garvevik.mtools.core.utils.ActivityUtils
import com.garvevik.mtools.core.utils.identityString
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodConfig
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator
import com.garvevik.mtools.payment.extensions.getUserVoucher
import com.garvevik.mtools.payment.extensions.setUserVoucher
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.getActiveBooking
import com.garvevik.mtools.sharing.businesslayer.getActiveBookingLiveData
import com.garvevik.mtools.sharing.businesslayer.getZonesData
import com.garvevik.mtools.sharing.businesslayer.getZonesLiveData
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.UserConfiguration
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.businesslayer.model.shouldReplaceBooking
import com.garvevik.mtools.sharing.businesslayer.repository.PrefsRepository
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.getServiceAreaConfig
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.setServiceAreaConfig
import com.garvevik.mtools.sharing.businesslayer.setActiveBooking
import com.garvevik.mtools.sharing.businesslayer.setUserConfiguration
import com.garvevik.mtools.sharing.config.getSharingAppConfig
import com.garvevik.mtools.sharing.coordinators.BookingHistoryCoordinator
import com.garvevik.mtools.sharing.coordinators.DocumentVerificationCoordinator
import com.garvevik.mtools.sharing.coordinators.EndBookingCoordinator
import com.garvevik.mtools.sharing.coordinators.PayBookingCoordinator
import com.garvevik.mtools.sharing.coordinators.ReservedBookingCoordinator
import com.garvevik.mtools.sharing.coordinators.SharingCreateBookingCoordinator
import com.garvevik.mtools.sharing.coordinators.TutorialCoordinator
import com.garvevik.mtools.sharing.notification.firebase.NotificationBus
import com.garvevik.mtools.sharing.notification.firebase.NotificationMessage
import com.garvevik.mtools.sharing.tracker.SharingTracker
import com.garvevik.mtools.sharing.tracker.TrackerEvent
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MToolsSharingMainViewModel(
    private val mToolsCoreInMemoryCache: InMemoryCache,
    private val userRepository: MToolsUserRepository,
    private val sharingRepository: SharingRepository,
    private val paymentRepository: PaymentRepository,
    private val sessionManager: AuthSessionManager,
    private val prefsManager: SharedPrefsHelper,
    private val prefsRepository: PrefsRepository,
    private val mToolsErrorResponseInterceptor: ErrorResponseInterceptor,
    private val mToolsSocketsManager: SocketsManager,
    private val createBookingCoordinatorProvider: Provider<SharingCreateBookingCoordinator>,
    private val reservedBookingCoordinatorProvider: Provider<ReservedBookingCoordinator>,
    private val activeBookingCoordinatorProvider: Provider<EndBookingCoordinator>,
    private val selectPaymentMethodCoordinatorProvider: Provider<SelectPaymentMethodCoordinator>,
    private val payBookingCoordinatorProvider: Provider<PayBookingCoordinator>,
    private val appLockCoordinatorProvider: Provider<AppLockCoordinator>,
    private val sideMenuContentCoordinatorProvider: Provider<SideMenuController>,
    private val tutorialCoordinator: Provider<TutorialCoordinator>,
    private val bookingHistoryCoordinatorProvider: Provider<BookingHistoryCoordinator>,
    private val documentVerificationCoordinatorProvider: Provider<DocumentVerificationCoordinator>
) : BaseViewModel(), ErrorResponseInterceptor.ErrorHandler {

    companion object {
        private val TAG = MToolsSharingMainViewModel::class.java.simpleName
    }

    /**
     * Registered with observeForever, which has no lifecycle owner. It must be removed by hand,
     * which onScreenWentToBackground and onCleared do.
     */
    private val observerBooking = Observer<SharingBooking?> { booking ->
        consumeUpdatedBooking(booking)
    }

    private var screenController: FragmentNavigator? = null
    private var screenVisible: Boolean = false

    private var initialized: Boolean = false

    private var activity: MToolsSharingMainActivity? = null

    /**
     * Both slots start as DefaultController so stop, detach and attach never need a null check.
     * currentCoordinator holds the main flow; currentOverlayCoordinator holds lock and loading
     * screens shown on top of it.
     */
    private var currentCoordinator: BaseCoordinator = DefaultController()
    private var currentOverlayCoordinator: BaseCoordinator = DefaultController()

    private var sideMenuActionHandler: ((navigator: FragmentNavigator, targetFlow: KClass<*>) -> Any?)? =
        null
    private var sideMenuFragmentFactory: ((SideMenuItemType) -> Fragment?)? = null

    // Unauthorized
    private val mutableUnauthorizedLiveData = MutableLiveData<ConsumableValue<Boolean>>()
    val unauthorizedLiveData = mutableUnauthorizedLiveData as LiveData<ConsumableValue<Boolean>>

    fun getCurrentCoordinator(): EventListenerProvider {
        return currentCoordinator
    }

    /**
     * initialized becomes true only after the startup data is consumed. Calls made before that, or
     * after a failed start, run the whole start again. Zones are fetched only here; the retry path
     * from the lock screen re-runs initAppInternal without them.
     */
    fun initApp() {
        Timber.tag(TAG).a("initApp ${identityString(this)}")
        if (initialized) {
            Timber.tag(TAG).a("initApp ${identityString(this)} already initialized, do nothing")
            return
        }

        fetchZones()
        initAppInternal()
    }

    /**
     * This is also the retry target of the lock screen shown by handleError, so it runs again
     * after a failure.
     */
    private fun initAppInternal() {
        Timber.tag(TAG).a("initApp ${identityString(this)}")
        // Set current api response interceptor
        mToolsErrorResponseInterceptor.addErrorHandler(this)

        // Clear the caches
        mToolsCoreInMemoryCache.setActiveBooking(null)
        // Reset before the startup requests fill them again, so no value from an earlier run is
        // shown.
        mToolsCoreInMemoryCache.setUserVoucher(null)
        mToolsCoreInMemoryCache.setServiceAreaConfig(null)

        launchStartupRequests()
    }

    fun clearScreen() {
        Timber.tag(TAG).a("${identityString(this)} Clear sc ${identityString(screenController)}")
        currentCoordinator.detach()
        screenController = null
        activity = null
    }

    private data class InitialData(
        val bookings: List<SharingBooking>,
        val userConfig: UserConfiguration,
        val shouldShowTutorial: Boolean,
        val userVoucherList: List<VoucherItem>
    )

    /**
     * Precondition: a complete user with an account id must be cached, or this throws. The user
     * socket channel must connect before the four REST calls run. They run one after another, and
     * any failure aborts the rest and goes to handleError, which leaves initialized false.
     */
    private fun launchStartupRequests() {
        val userId = mToolsCoreInMemoryCache.getCompleteUser()?.accountDetails?.id
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        // Init with loading
        showLoadingScreen()
        subscribeToSockets(userId, onError = { error ->
            Timber.tag(TAG).o(error, "failed to fetching initial data in launchStartupRequests")
            handleError(error)
        }, onSuccess = {
            viewModelScope.launch {
                try {
                    val initialData = InitialData(
                        bookings = sharingRepository.getActiveBookings(),
                        userConfig = userRepository.getUserConfiguration(),
                        shouldShowTutorial = !prefsRepository.isTutorialDisplayed(),
                        userVoucherList = paymentRepository.getUserVouchers()
                    )
                    consumeInitialData(initialData)
                    initialized = true
                } catch (error: Throwable) {
                    Timber.tag(TAG).o(error, "failed to fetching initial data in launchStartupRequests")
                    handleError(error)
                }
            }
        })
    }

    /**
     * toSingleDefault turns the manager's Completable into a value, so the user channel is added
     * only after the manager connection completes. Both callbacks run on the main thread, and the
     * subscription is held in compositeDisposable.
     */
    private fun subscribeToSockets(userId: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        mToolsSocketsManager.connect().toSingleDefault(true).flatMapCompletable {
            val userSocketChannel =
                mToolsSocketsManager.addChannel(userSocketsChannelForUserId(userId))
            userSocketChannel.connect()
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            onSuccess()
        }, {
            onError(it)
        }).addTo(compositeDisposable)
    }

    /**
     * Only the first booking and the first voucher are used, and an empty voucher list stores
     * null. When a booking exists no screen is picked here: the booking goes into the cache, and
     * observerBooking, registered by setupNotifications at the end, routes it by status. Keep
     * setupNotifications after the cache writes.
     */
    private fun consumeInitialData(initialData: InitialData) {
        mToolsCoreInMemoryCache.setUserConfiguration(initialData.userConfig)
        mToolsCoreInMemoryCache.setUserVoucher(initialData.userVoucherList.firstOrNull())

        val booking = initialData.bookings.firstOrNull()
        if (booking != null) {
            mToolsCoreInMemoryCache.setActiveBooking(booking)
        } else {
            // If there is no booking and a tutorial has not been shown yet,
            // we first show the tutorial
            if (initialData.shouldShowTutorial &&
                mToolsCoreInMemoryCache.getSharingAppConfig()?.configuration?.tutorialEnabled == true
            ) {
                showTutorialFlow()
            } else {
                showCreateBookingScreen(clearFlow = true)
            }
        }
        setupNotifications()
    }

    /**
     * The lock screen goes into the overlay slot. On success it removes itself and then runs
     * onSuccess. Outdated client and maintenance pass no callback, so they only remove the
     * overlay.
     */
    private fun applyLockCoordinator(errorType: ErrorType, onSuccess: (() -> Unit)? = null) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                val coordinator = appLockCoordinatorProvider.get()
                coordinator.setup(errorType) {
                    removeOverlayCoordinator()
                    onSuccess?.invoke()
                }

                applyOverlayCoordinator(coordinator)
            }
        }
    }

    /**
     * Same replacement rule as applyCoordinator, but the old overlay is also detached and the back
     * stack is not popped. Every caller here uses the default force, so the overlay is always
     * replaced.
     */
    private fun applyOverlayCoordinator(coordinator: BaseCoordinator, force: Boolean = true) {
        // If it's the same type of coordinator to be applied do nothing
        if (coordinator::class == currentOverlayCoordinator::class && !force) {
            return
        }

        Timber.tag(TAG).a("${identityString(this)} applyOverlayCoordinator. screenController: ${identityString(screenController)}, " +
                "current OverlayCoordinator: ${identityString(currentOverlayCoordinator)}, new OverlayCoordinator: ${identityString(coordinator)}")

        // Disconnect and cleanup the screen controller and the previous coordinator
        screenController?.reset()
        currentOverlayCoordinator.stop()
        currentOverlayCoordinator.detach()
        // Apply the new coordinator
        currentOverlayCoordinator = coordinator
        currentOverlayCoordinator.attach(screenController)
        currentOverlayCoordinator.start()
    }

    private fun removeOverlayCoordinator() {
        Timber.tag(TAG).a("${identityString(this)} remove OverlayCoordinator. screenController: ${identityString(screenController)}, " +
                "current OverlayCoordinator: ${identityString(currentOverlayCoordinator)}")

        // Disconnect and cleanup the screen controller and the previous coordinator
        screenController?.reset()
        currentOverlayCoordinator.stop()
        currentOverlayCoordinator.detach()
        // Apply the new coordinator
        currentOverlayCoordinator = DefaultController()
        currentOverlayCoordinator.attach(screenController)
        currentOverlayCoordinator.start()
    }

    fun setSideMenuFragmentFactory(factory: ((SideMenuItemType) -> Fragment?)?) {
        this.sideMenuFragmentFactory = factory
    }

    fun setSideMenuActionHandler(handler: ((navigator: FragmentNavigator, targetFlow: KClass<*>) -> Any?)?) {
        this.sideMenuActionHandler = handler
    }

    fun showBookingHistory(bookingId: String? = null) {
        val bookingsHistoryCoordinator = bookingHistoryCoordinatorProvider.get()
        bookingsHistoryCoordinator.setup(initialSelectedBookingId = bookingId)
        bookingsHistoryCoordinator.setOnBack {
            showHomeScreen(false)
        }
        applyCoordinator(bookingsHistoryCoordinator, false)
    }

    /**
     * Picks the screen from the cached booking. Unlike consumeUpdatedBooking, ENDED or paid states
     * are only logged here and show nothing. clearFlow is used only when no booking is cached.
     */
    fun showHomeScreen(clearFlow: Boolean = false) {
        val booking = mToolsCoreInMemoryCache.getActiveBooking()
        Timber.tag(TAG).a("${identityString(this)} showHomeScreen, active booking is: $booking")
        if (booking != null) {
            when (booking.status) {
                BookingStatus.RESERVED -> consumeReservedBooking(booking)
                BookingStatus.PAUSED, BookingStatus.STARTED -> consumeActiveBooking(booking)
                else -> Timber.tag(TAG)
                    .n("${identityString(this)} showHomeScreen, active booking is: $booking," +
                            "don't know what screen to show, do nothing")
            }
        } else {
            showCreateBookingScreen(clearFlow)
        }
    }

    /**
     * The payment screen is built only after the user config fetch succeeds. On error nothing but
     * the loading overlay is shown and then removed. Voucher selection is off, and the checkout
     * discount flag is false when no service area config is cached.
     */
    fun showPaymentCoordinator() {
        // Refresh the user config and then show the coordinator
        refreshUserConfig({ userConfig ->
            val paymentCoordinator = selectPaymentMethodCoordinatorProvider.get()
            val areaConfig = mToolsCoreInMemoryCache.getServiceAreaConfig()
            paymentCoordinator.setup(SelectPaymentMethodConfig(
                userConfig.paymentConfiguration,
                allowVouchersSelection = false,
                voucherConfig = SelectPaymentMethodVoucherConfig(
                    applyDiscountAtCheckoutTime = areaConfig?.applyDiscountAtCheckoutTime ?: false,
                    userVoucher = mToolsCoreInMemoryCache.getUserVoucher(),
                    voucherDiscountDisplayMode = VoucherDiscountDisplayMode.PERCENTAGE,
                    onVoucherSelected = null
                )
            ))
            paymentCoordinator.setOnBack {
                showHomeScreen()
            }
            paymentCoordinator.setOnDone {
                showHomeScreen()
            }

            applyCoordinator(paymentCoordinator, false)
        }, { })
    }

    /**
     * The activity is passed as a lambda, so the coordinator reads the activity attached at call
     * time, or null after clearScreen.
     */
    fun showSideMenu(rootItem: SideMenuItem) {
        val sideMenuContentCoordinator = sideMenuContentCoordinatorProvider.get()

        sideMenuContentCoordinator.setup(
            rootItem = rootItem,
            initialItemType = rootItem.type
        )
        sideMenuContentCoordinator.setOnBack(
            onBack = {
                showHomeScreen(false)
            }
        )
        sideMenuContentCoordinator.setActivityProvider({ activity })
        sideMenuContentCoordinator.setOnLogout {
            mutableUnauthorizedLiveData.postValue(ConsumableValue(true))
        }
        sideMenuContentCoordinator.setFragmentFactory(sideMenuFragmentFactory)
        sideMenuContentCoordinator.setActionHandler(sideMenuActionHandler)

        applyCoordinator(sideMenuContentCoordinator, false)
    }

    /**
     * Posts the cached zones with isLoading true first, so observers have data while the request
     * runs. The request goes through retryIO with 3. On failure the cached list, or an empty list
     * when nothing is cached, is posted again with isLoading false. A null zones LiveData means
     * nothing is posted.
     */
    private fun fetchZones() {
        val cached = mToolsCoreInMemoryCache.getZonesData()?.zones ?: listOf()
        viewModelScope.launch {
            mToolsCoreInMemoryCache.getZonesLiveData()?.postValue(ZonesDataUpdate(isLoading = true, zones = cached))
            try {
                val zones = retryIO(3) { sharingRepository.fetchZones() }

                Timber.tag(TAG).a("Received zones")

                mToolsCoreInMemoryCache.getZonesLiveData()?.postValue(ZonesDataUpdate(isLoading = false, zones = zones))
            } catch (throwable: Throwable) {
                Timber.tag(TAG).o(throwable, "Failed to receive zones")
                mToolsCoreInMemoryCache.getZonesLiveData()?.postValue(ZonesDataUpdate(isLoading = false, zones = cached))
            }
        }
    }

    /**
     * The cache is cleared first so observerBooking cannot route to a stale booking. This throws
     * if the sharing app config or its select vehicle mode is missing. A created booking is
     * written to the cache and routed by observerBooking.
     */
    private fun showCreateBookingScreen(clearFlow: Boolean) {
        // Clear the booking in the cache in case it still hangs around
        mToolsCoreInMemoryCache.setActiveBooking(null)

        Timber.tag(TAG).a("${identityString(this)} showCreateBookingScreen")
        val createBookingCoordinator = createBookingCoordinatorProvider.get()
        createBookingCoordinator.setSelectVehicleMode(
            mToolsCoreInMemoryCache.getSharingAppConfig()?.configuration?.createBookingSelectVehicleMode
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        )
        createBookingCoordinator.setOnBookingCreated { sharingBooking ->
            Timber.tag(TAG).a(" createBookingUseCase Booking created!!! $sharingBooking")
            mToolsCoreInMemoryCache.setActiveBooking(sharingBooking, refreshInfoNeeded = true)
        }
        createBookingCoordinator.setOnVoucherSelected {
            mToolsCoreInMemoryCache.setUserVoucher(it)
        }
        applyCoordinator(createBookingCoordinator, clearFlow)
    }

    /**
     * Requires a cached user id, or this throws. Both paid callbacks clear the booking and reload
     * vouchers with the loading screen before navigating, so the next screen sees the fresh
     * voucher.
     */
    private fun showPayBookingCoordinator(booking: SharingBooking) {
        Timber.tag(TAG).a("showPayBookingCoordinator booking: $booking")

        val payBookingCoordinator = payBookingCoordinatorProvider.get()
        payBookingCoordinator.setup(booking,
            mToolsCoreInMemoryCache.getCompleteUser()?.accountDetails?.id
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        )
        payBookingCoordinator.setOnBookingPaid { paidBooking ->
            Timber.tag(TAG).a("showPayBookingCoordinator onBookingPaid: $paidBooking")

            mToolsCoreInMemoryCache.setActiveBooking(null)
            reloadUserVoucherList {
                showHomeScreen()
            }
        }
        payBookingCoordinator.setOnBookingPaidShowDetails { paidBooking ->
            Timber.tag(TAG).a("showPayBookingCoordinator onBookingPaidShowDetails: $paidBooking")

            mToolsCoreInMemoryCache.setActiveBooking(null)
            reloadUserVoucherList {
                showBookingHistory(paidBooking.id)
            }
        }
        applyCoordinator(payBookingCoordinator, false)
    }

    /**
     * Marked displayed as soon as it is shown, not on dismissal. The write is asynchronous, and a
     * null user id is passed through unchanged.
     */
    private fun showTutorialFlow() {
        showTutorialCoordinator()
        saveTutorialDisplayed()
    }

    private fun showTutorialCoordinator() {
        val coordinator = tutorialCoordinator.get()
        coordinator.setOnDismiss {
            // Continue from Home
            showHomeScreen(false)
        }
        applyCoordinator(coordinator)
    }

    /**
     * With force false, a coordinator of the same class as the current one is dropped and the
     * current one keeps running with its old setup. The default is true, so loading, tutorial and
     * document screens always replace the current one. Order: reset the navigator, pop its back
     * stack, stop the old coordinator, then attach and start the new one on the same, possibly
     * null, screenController.
     */
    private fun applyCoordinator(coordinator: BaseCoordinator, force: Boolean = true) {
        // If it's the same type of coordinator to be applied do nothing
        if (coordinator::class == currentCoordinator::class && !force) {
            return
        }

        Timber.tag(TAG).a("${identityString(this)} applyCoordinator screenController: ${identityString(screenController)}," +
                "activity: ${identityString(activity)}, isFinishing: ${activity?.isFinishing}  " +
                "${activity?.supportFragmentManager?.I0()} " +
                "${activity?.supportFragmentManager?.O0()}")

        // Disconnect and cleanup the screen controller and the previous coordinator
        screenController?.reset()
        screenController?.popBackStack()
        currentCoordinator.stop()
        // Apply the new coordinator
        currentCoordinator = coordinator
        currentCoordinator.attach(screenController)
        currentCoordinator.start()
    }

    /**
     * A null booking falls into the else branch and is only logged. ENDED, PROCESSING_PAYMENT and
     * PAID all lead to the payment screen.
     */
    private fun consumeUpdatedBooking(booking: SharingBooking?) {
        Timber.tag(TAG).a("Consuming updated booking: ${booking?.id} status: ${booking?.status}")
        when (booking?.status) {
            BookingStatus.STARTED -> consumeActiveBooking(booking)
            BookingStatus.PAUSED -> consumeActiveBooking(booking)
            BookingStatus.RESERVED -> consumeReservedBooking(booking)
            BookingStatus.ENDED, BookingStatus.PROCESSING_PAYMENT, BookingStatus.PAID -> showPayBookingCoordinator(booking)
            BookingStatus.CANCELLED -> consumeCancelledBooking(booking)
            else -> {
                Timber.tag(TAG).a("Ignoring update of booking with id: ${booking?.id}, status: ${booking?.status}")
            }
        }
    }

    private fun consumeCancelledBooking(booking: SharingBooking) {
        mToolsCoreInMemoryCache.setActiveBooking(null)

        reloadUserVoucherList {
            showBookingHistory(booking.id)
        }
    }

    /**
     * Repeated STARTED or PAUSED updates for the booking already shown by an EndBookingCoordinator
     * return early, so the screen is not rebuilt on every update. For any other case the
     * coordinator goes through applyCoordinator with force false, which drops it if an
     * EndBookingCoordinator is still current.
     */
    private fun consumeActiveBooking(booking: SharingBooking) {
        Timber.tag(TAG).a("${identityString(this)} consumeActiveBooking of booking with id: ${booking.id}, status: ${booking.status}")
        val coordinator = currentCoordinator
        if (coordinator is EndBookingCoordinator &&
            coordinator.bookingId == booking.id) {
            Timber.tag(TAG).a("${identityString(this)} consumeActiveBooking of booking with id: ${booking.id}, status: ${booking.status}. The current use is already the active booking use case for this booking")
            return
        }

        val activeBookingCoordinator = activeBookingCoordinatorProvider.get()
        activeBookingCoordinator.setOnBookingFinished { finishedBooking ->
            mToolsCoreInMemoryCache.setActiveBooking(finishedBooking)
        }
        activeBookingCoordinator.setOnCallSupport { vehicle ->
            SharingTracker.track(
                TrackerEvent.CallSupport(vehicle)
            )
            activity?.let { act ->
                val supportPhone = act.getString(R.string.mmt_core_module_tenant_specific_support_phone)
                ActivityUtils.dialPhoneNumber(act, supportPhone)
            }
        }
        val configuration = mToolsCoreInMemoryCache.getSharingAppConfig()?.configuration
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        activeBookingCoordinator.setup(
            booking,
            configuration.activeBookingConfiguration
        )

        applyCoordinator(activeBookingCoordinator, false)
    }

    /**
     * A booking that is not cancelled goes back into the cache with refreshInfoNeeded, and
     * observerBooking then routes it by its new status. Cancellation and expiry both clear the
     * booking and reload vouchers before going home.
     */
    private fun consumeReservedBooking(booking: SharingBooking) {
        val reservedBookingCoordinator = reservedBookingCoordinatorProvider.get()

        reservedBookingCoordinator.setBooking(booking)
        reservedBookingCoordinator.setOnBookingConsumed { sharingBooking ->
            Timber.tag(TAG).a("reservedBookingUseCase Booking consumed!!! $sharingBooking")
            if (sharingBooking.status == BookingStatus.CANCELLED) {
                mToolsCoreInMemoryCache.setActiveBooking(null)
                reloadUserVoucherList {
                    showHomeScreen()
                }
            } else {
                mToolsCoreInMemoryCache.setActiveBooking(sharingBooking, refreshInfoNeeded = true)
            }
        }

        reservedBookingCoordinator.setOnBookingExpired {
            Timber.tag(TAG).a("reservedBookingUseCase Booking expired!!!")
            mToolsCoreInMemoryCache.setActiveBooking(null)
            reloadUserVoucherList {
                showHomeScreen()
            }
        }

        applyCoordinator(reservedBookingCoordinator, false)
    }

    /**
     * Only the main coordinator is attached to the new navigator here; the overlay coordinator is
     * not.
     */
    fun attachScreen(activity: MToolsSharingMainActivity, screenController: FragmentNavigator) {
        Timber.tag(TAG).a("${identityString(this)} Sc available current: ${identityString(this.screenController)}, " +
                "new: ${identityString(screenController)}, ${identityString(activity)}")
        this.screenController = screenController
        this.activity = activity
        currentCoordinator.attach(screenController)
    }

    /**
     * The booking observer must be removed here because it was added with observeForever. The
     * booking and voucher caches are cleared and the error handler unregistered.
     */
    override fun onCleared() {
        super.onCleared()
        Timber.tag(TAG).a("onCleared ${identityString(this)}")
        screenController = null
        currentCoordinator.stop()
        currentCoordinator.detach()

        mToolsCoreInMemoryCache.getActiveBookingLiveData()?.removeObserver(observerBooking)
        // Clear the caches
        mToolsCoreInMemoryCache.setActiveBooking(null)
        mToolsCoreInMemoryCache.setUserVoucher(null)

        mToolsErrorResponseInterceptor.removeErrorHandler(this)
    }

    /**
     * Before initialization this only records visibility. Notifications are first set up by
     * consumeInitialData instead.
     */
    fun onScreenVisible() {
        screenVisible = true
        if (!initialized) {
            return
        }

        Timber.tag(TAG).a("${identityString(this)} screen became visible")
        refreshVouchers()

        setupNotifications()
    }

    /**
     * Stops notification and booking delivery while in the background, so no coordinator is
     * applied off screen. onScreenVisible registers both again.
     */
    fun onScreenWentToBackground() {
        NotificationBus.removeObservers(this)
        screenVisible = false
        AnalyticsDispatcher.track(AnalyticsEvent.NullEvent)
        mToolsCoreInMemoryCache.getActiveBookingLiveData()?.removeObserver(observerBooking)
        Timber.tag(TAG).a("${identityString(this)} screenWentToBackground")
    }

    private fun saveTutorialDisplayed() {
        viewModelScope.launch {
            val userId = mToolsCoreInMemoryCache.getCompleteUser()?.accountDetails?.id
            prefsRepository.setTutorialDisplayed(userId)
        }
    }

    /**
     * Called after the initial data and again on each return to the foreground. LiveData ignores a
     * second observeForever of the same observer, so repeated calls do not add duplicate booking
     * deliveries. checkActiveBookingStatus runs asynchronously and reaches the screen through the
     * same observer.
     */
    private fun setupNotifications() {
        checkActiveBookingStatus()

        NotificationBus.observe(this) { event ->
            event.getContentIfNotHandled()?.let { notification ->
                handleDocumentVerification(notification)
            }
        }
        mToolsCoreInMemoryCache.getActiveBookingLiveData()?.observeForever(observerBooking)
    }

    /**
     * The cache is written only when shouldReplaceBooking says the fetched booking differs from
     * the cached one. A null result or an error leaves the cache untouched, and errors are only
     * logged.
     */
    private fun checkActiveBookingStatus() {
        Timber.tag(TAG).a("checkDriverStatus")

        viewModelScope.launch {
            when (val result = sharingRepository.fetchActiveBooking()) {
                is Result.Success -> {
                    val activeBooking = result.data
                    if (activeBooking != null) {
                        Timber.tag(TAG).a("finished fetching booking with id: ${activeBooking.id} in checkDriverStatus")

                        if (activeBooking.shouldReplaceBooking(fromCacheValue = mToolsCoreInMemoryCache.getActiveBooking())) {
                            mToolsCoreInMemoryCache.setActiveBooking(activeBooking)
                        } else {
                            Timber.tag(TAG).a("ignoring update for: ${activeBooking.id} in checkDriverStatus, as its state is the same")
                        }
                    } else {
                        Timber.tag(TAG).a("no active bookings were found, do nothing, just chill, life's good")
                    }
                }
                is Result.Error -> {
                    Timber.tag(TAG).o(result.throwable, "failed to fetching booking status in checkDriverStatus")
                }
            }
        }
    }

    /**
     * A verified document is only logged. Otherwise the verification screen replaces the current
     * flow and returns home with clearFlow when done.
     */
    private fun handleDocumentVerification( notification: NotificationMessage ) {
        if(notification.data.verified){
            Timber.tag(TAG).a("Document verification success!")
        }else {
            val coordinator = documentVerificationCoordinatorProvider.get()
            coordinator.setOnDone {
                showHomeScreen(true)
            }
            applyCoordinator(coordinator)
        }
    }

    /**
     * An unauthorized response ends the session through unauthorizedLiveData. Every other error
     * shows a lock screen whose retry re-runs initAppInternal.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is MToolsNetworkException && throwable.errorCode == MToolsServerErrorCode.UNAUTHORIZED) {
            mutableUnauthorizedLiveData.postValue(ConsumableValue(true))
        } else if (throwable.isNoInternetError()) {
            applyLockCoordinator(ErrorType.NO_INTERNET, ::initAppInternal)
        } else {
            applyLockCoordinator(ErrorType.SOMETHING_WENT_WRONG, ::initAppInternal)
        }
    }

    override fun onUnauthorized() {
        mutableUnauthorizedLiveData.postValue(ConsumableValue(true))
    }

    override fun onOutdatedClient() {
        applyLockCoordinator(ErrorType.CLIENT_OUTDATED)
    }

    override fun onServiceMaintenance() {
        applyLockCoordinator(ErrorType.SERVER_MAINTENANCE)
    }

    /**
     * Runs the steps in order: server logout, local user data, preferences, session. onLoggedOut
     * is called on the main thread after all of them.
     */
    fun logoutUser(onLoggedOut: () -> Unit) {
        viewModelScope.launch {
            userRepository.logout()
            userRepository.clearUserData()

            prefsManager.clear()
            sessionManager.clearSession()

            withContext(Dispatchers.Main) {
                onLoggedOut()
            }
        }
    }

    private fun refreshVouchers() {
        viewModelScope.launch {
            val voucherList = withContext(Dispatchers.IO) {
                paymentRepository.getUserVouchers()
            }

            val firstUserVoucher = voucherList.firstOrNull()
            mToolsCoreInMemoryCache.setUserVoucher(firstUserVoucher, false)
        }
    }

    /**
     * The voucher is cleared before the fetch so the next screen never sees the previous one. A
     * null list from getUserVouchersOrNull leaves it null. onDone runs only after the new voucher
     * is stored.
     */
    private fun reloadUserVoucherList(showLoading: Boolean = true, onDone: () -> Unit) {
        if (showLoading) {
            showLoadingScreen()
        }

        mToolsCoreInMemoryCache.setUserVoucher(null)

        viewModelScope.launch {
            val voucherList = withContext(Dispatchers.IO) {
                paymentRepository.getUserVouchersOrNull()
            }

            val firstUserVoucher = voucherList?.firstOrNull()
            mToolsCoreInMemoryCache.setUserVoucher(firstUserVoucher)
            onDone()
        }
    }

    /**
     * Uses the default force, so it always replaces the current main coordinator.
     */
    private fun showLoadingScreen() {
        applyCoordinator(LoadingCoordinator())
    }

    /**
     * The loading overlay is shown before the fetch and removed after the callbacks on both
     * outcomes. The onSuccess screen therefore lands in the main slot while the overlay is still
     * up.
     */
    private fun refreshUserConfig(
        onSuccess: ((UserConfiguration) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        viewModelScope.launch {
            applyOverlayCoordinator(LoadingCoordinator())
            when (val userConfigResult = sharingRepository.fetchUserConfiguration()) {
                is Result.Success -> {
                    val userConfig = userConfigResult.data
                    mToolsCoreInMemoryCache.setUserConfiguration(userConfig)
                    if (onSuccess != null) {
                        onSuccess(userConfig)
                    }
                }
                is Result.Error -> {
                    if (onError != null) {
                        onError(userConfigResult.throwable)
                    }
                }
            }
            removeOverlayCoordinator()
        }
    }
}
