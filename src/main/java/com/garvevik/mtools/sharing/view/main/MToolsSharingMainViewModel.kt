/*
 * Runs the main sharing screen by swapping one "current" coordinator for the screen's content,
 * plus a separate overlay coordinator for loading and lock screens. Both are attached to the
 * FragmentNavigator that attachScreen hands in. initApp registers this class with the error
 * interceptor, clears the cached booking, voucher and service area config, and connects the
 * sockets before the startup requests run. Booking changes go through the in-memory cache:
 * setupNotifications observes the active booking LiveData, and consumeUpdatedBooking picks a
 * coordinator from the booking status. Flows that end a booking clear it, reload the vouchers and
 * then navigate.
 */
package com.garvevik.mtools.sharing.view.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.analytics.AnalyticsDispatcher
import com.garvevik.mtools.analytics.AbstractAnalyticsEvent
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.retry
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
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.core.utils.dialPhoneNumber
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodConfig
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator
import com.garvevik.mtools.payment.extensions.getActiveVoucher
import com.garvevik.mtools.payment.extensions.setActiveVoucher
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.getActiveBooking
import com.garvevik.mtools.sharing.businesslayer.getActiveBookingLiveData
import com.garvevik.mtools.sharing.businesslayer.getSharingZones
import com.garvevik.mtools.sharing.businesslayer.getSharingZonesLiveData
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.UserConfiguration
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.businesslayer.model.isDifferentFrom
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
import com.garvevik.mtools.sharing.tracker.AnalyticsTracker
import com.garvevik.mtools.sharing.tracker.TrackerEvent
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUser
import com.garvevik.mtools.signup.businesslayer.memorycache.setCompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Coordinators are injected as Providers, so each show or consume call builds a fresh one with
 * get() and wires its callbacks before applying it. As an ErrorResponseInterceptor.ErrorHandler,
 * this class receives the interceptor's unauthorized, outdated-client and maintenance callbacks
 * only while it is registered. It is registered in initAppInternal and unregistered in onCleared
 * and logoutUser.
 */
class MToolsSharingMainViewModel internal constructor(
    internal val mToolsCoreInMemoryCache: InMemoryCache,
    private val userRepository: MToolsUserRepository,
    internal val sharingRepository: SharingRepository,
    internal val paymentRepository: PaymentRepository,
    private val sessionManager: AuthSessionManager,
    private val prefsManager: SharedPrefsHelper,
    internal val prefsRepository: PrefsRepository,
    private val mToolsErrorResponseInterceptor: ErrorResponseInterceptor,
    private val mToolsSocketsManager: SocketsManager,
    private val createBookingCoordinatorProvider: Provider<SharingCreateBookingCoordinator>,
    private val reservedBookingCoordinatorProvider: Provider<ReservedBookingCoordinator>,
    private val activeBookingCoordinatorProvider: Provider<EndBookingCoordinator>,
    private val selectPaymentMethodCoordinatorProvider: Provider<SelectPaymentMethodCoordinator>,
    private val payBookingCoordinatorProvider: Provider<PayBookingCoordinator>,
    internal val appLockCoordinatorProvider: Provider<AppLockCoordinator>,
    private val sideMenuContentCoordinatorProvider: Provider<SideMenuController>,
    private val tutorialCoordinator: Provider<TutorialCoordinator>,
    private val bookingHistoryCoordinatorProvider: Provider<BookingHistoryCoordinator>,
    private val documentVerificationCoordinatorProvider: Provider<DocumentVerificationCoordinator>
) : BaseViewModel(), ErrorResponseInterceptor.ErrorHandler {

    companion object {
        /**
         * Simple class name, used as the Timber tag for every log line here.
         */
        internal val TAG = MToolsSharingMainViewModel::class.java.simpleName
    }

    /**
     * Registered with observeForever in setupNotifications, which is not tied to a lifecycle. For
     * that reason onScreenWentToBackground and onCleared remove it by hand; otherwise booking
     * updates would keep driving navigation while the screen is hidden or after the view model is
     * gone.
     */
    private val observerBooking = Observer<SharingBooking?> { booking ->
        consumeUpdatedBooking(booking)
    }

    /**
     * Null until attachScreen and again after clearScreen or onCleared; coordinators may be
     * attached with null while no screen exists.
     */
    private var screenController: FragmentNavigator? = null
    private var screenVisible: Boolean = false

    /**
     * Makes a second initApp call a no-op and keeps onScreenVisible from refreshing vouchers or
     * subscribing before startup is done; nothing in this class body assigns it.
     */
    internal var initialized: Boolean = false

    /**
     * Read lazily by the side menu's activityProvider and by the support-call callback, so both
     * see null once clearScreen has run.
     */
    private var activity: MToolsSharingMainActivity? = null

    /**
     * Starts as a DefaultController and is never null, so stop, detach and attach always have a
     * target even before the first real flow.
     */
    private var currentCoordinator: BaseCoordinator = DefaultController()
    /**
     * Separate slot layered over the content coordinator, so showing loading or a lock screen does
     * not replace the flow beneath it.
     */
    private var currentOverlayCoordinator: BaseCoordinator = DefaultController()

    /**
     * Passed unchanged to each new side menu coordinator as its eventListenerFactory; null if the
     * activity never sets one.
     */
    private var sideMenuActionHandler: ((navigator: FragmentNavigator?, targetFlow: KClass<*>) -> Any?)? =
        null
    /**
     * Handed to the side menu coordinator in showSideMenu to build the fragment for a menu item
     * type.
     */
    private var sideMenuFragmentFactory: ((SideMenuItemType) -> Fragment?)? = null

    // Unauthorized
    private val mutableUnauthorizedLiveData = MutableLiveData<ConsumableValue<Boolean>>()
    /**
     * Wrapped in ConsumableValue so each unauthorized signal is handled once, even if the observer
     * is re-attached. It is posted by handleError, onUnauthorized and the side menu finish action.
     */
    val unauthorizedLiveData = mutableUnauthorizedLiveData as LiveData<ConsumableValue<Boolean>>

    /**
     * The returned object changes on every applyCoordinator call, so callers should ask again
     * rather than hold on to it.
     */
    fun getCurrentCoordinator(): EventListenerProvider {
        return currentCoordinator
    }

    /**
     * The public entry point. It fetches zones only once per view model, while initAppInternal can
     * run again as the lock screen's retry.
     */
    fun initApp() {
        Timber.tag(TAG).d("initApp ${LogUtils.describe(this)}")
        if (initialized) {
            Timber.tag(TAG).d("initApp ${LogUtils.describe(this)} already initialized, do nothing")
            return
        }

        fetchZones()
        initAppInternal()
    }

    /**
     * Re-run as the success action of the no-internet and something-went-wrong lock screens. A
     * retry therefore clears the caches and reconnects the sockets again.
     */
    private fun initAppInternal() {
        Timber.tag(TAG).d("initApp ${LogUtils.describe(this)}")
        // Set current api response interceptor
        mToolsErrorResponseInterceptor.addErrorHandler(this)

        // Clear the caches
        mToolsCoreInMemoryCache.setActiveBooking(null)
        mToolsCoreInMemoryCache.setActiveVoucher(null)
        mToolsCoreInMemoryCache.setServiceAreaConfig(null)

        launchStartupRequests()
    }

    /**
     * Detaches the current coordinator without stopping it, so attachScreen can reattach the same
     * coordinator to the next navigator. The overlay coordinator is left as it is.
     */
    fun clearScreen() {
        Timber.tag(TAG).d("${LogUtils.describe(this)} Clear sc ${LogUtils.describe(screenController)}")
        currentCoordinator.detach()
        screenController = null
        activity = null
    }

    /**
     * Bundles the startup request results for consumeInitialData; only the first booking and first
     * voucher of the lists are used.
     */
    internal data class InitialData(
        val bookings: List<SharingBooking>,
        val userConfig: UserConfiguration,
        val shouldShowTutorial: Boolean,
        val userVoucherList: List<VoucherItem>
    )

    /**
     * Precondition: a complete user with an account id must be cached, or this throws. The user
     * socket channel must connect before the four REST calls run. They run concurrently, and
     * any failure goes to handleError, which leaves initialized false.
     */
    private fun launchStartupRequests() {
        val userId = mToolsCoreInMemoryCache.getCompleteUser()?.accountDetails?.id
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        // Init with loading
        showLoadingScreen()
        subscribeToSockets(userId, onError = { error ->
            Timber.tag(TAG).e(error, "failed to fetching initial data in launchStartupRequests")
            handleError(error)
        }, onSuccess = {
            viewModelScope.launch {
                // Launched in viewModelScope, so the startup run is cancelled if the view model is
                // cleared while it is in progress.
                with(LaunchStartupRequests(this@MToolsSharingMainViewModel)) { run() }
            }
        })
    }

    /**
     * toSingleDefault turns the manager's Completable into a value, so the user channel is added
     * only after the manager connection completes. Both callbacks run on the main thread, and the
     * subscription is held in disposables.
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
        }).addTo(disposables)
    }

    /**
     * When a booking exists, no coordinator is applied here; the booking is only stored, and
     * consumeUpdatedBooking picks the screen through the active booking LiveData that
     * setupNotifications observes at the end.
     */
    internal fun consumeInitialData(initialData: InitialData) {
        mToolsCoreInMemoryCache.setUserConfiguration(initialData.userConfig)
        // An empty voucher list stores null as the active voucher.
        mToolsCoreInMemoryCache.setActiveVoucher(initialData.userVoucherList.firstOrNull())

        // With bookings [A, B], only A becomes active; B is ignored.
        val booking = initialData.bookings.firstOrNull()
        if (booking != null) {
            mToolsCoreInMemoryCache.setActiveBooking(booking)
        } else {
            // If there is no booking and a tutorial has not been shown yet,
            // we first show the tutorial
            if (initialData.shouldShowTutorial &&
                mToolsCoreInMemoryCache.getSharingAppConfig()?.sharingConfig?.tutorialEnabled == true
            ) {
                showTutorialFlow()
            } else {
                showCreateBookingScreen(clearFlow = true)
            }
        }
        setupNotifications()
    }

    /**
     * Switches to the main dispatcher, because interceptor callbacks may arrive from a network
     * thread. When unlocked, it removes the overlay first and then runs onSuccess, for example
     * initAppInternal as a retry.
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
     * With force false, a coordinator of the same class as the current overlay is dropped. For
     * example, a second LoadingCoordinator is ignored, while the default force true replaces the
     * overlay.
     */
    private fun applyOverlayCoordinator(coordinator: BaseCoordinator, force: Boolean = true) {
        // If it's the same type of coordinator to be applied do nothing
        if (coordinator::class == currentOverlayCoordinator::class && !force) {
            return
        }

        Timber.tag(TAG).d("${LogUtils.describe(this)} applyOverlayCoordinator. screenController: ${LogUtils.describe(screenController)}, " +
                "current OverlayCoordinator: ${LogUtils.describe(currentOverlayCoordinator)}, new OverlayCoordinator: ${LogUtils.describe(coordinator)}")

        // Disconnect and cleanup the screen controller and the previous coordinator
        screenController?.hasFragments()
        // The old overlay is stopped before it is detached, and the new one is attached before it
        // is started, so neither runs without a navigator.
        currentOverlayCoordinator.stop()
        currentOverlayCoordinator.detach()
        // Apply the new coordinator
        currentOverlayCoordinator = coordinator
        currentOverlayCoordinator.attach(screenController)
        currentOverlayCoordinator.start()
    }

    /**
     * Puts a DefaultController back rather than leaving the old overlay in place, so a later
     * applyOverlayCoordinator has something harmless to stop and detach.
     */
    private fun removeOverlayCoordinator() {
        Timber.tag(TAG).d("${LogUtils.describe(this)} remove OverlayCoordinator. screenController: ${LogUtils.describe(screenController)}, " +
                "current OverlayCoordinator: ${LogUtils.describe(currentOverlayCoordinator)}")

        // Disconnect and cleanup the screen controller and the previous coordinator
        screenController?.hasFragments()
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

    fun setSideMenuActionHandler(handler: ((navigator: FragmentNavigator?, targetFlow: KClass<*>) -> Any?)?) {
        this.sideMenuActionHandler = handler
    }

    /**
     * A null bookingId opens the history with no booking preselected. With force false, a call
     * while history is already the current coordinator keeps the existing one, and this new
     * instance and its pendingBookingId are dropped.
     */
    fun showBookingHistory(bookingId: String? = null) {
        val bookingsHistoryCoordinator = bookingHistoryCoordinatorProvider.get()
        bookingsHistoryCoordinator.pendingBookingId = bookingId
        bookingsHistoryCoordinator.onClose = {
            showHomeScreen(false)
        }
        applyCoordinator(bookingsHistoryCoordinator, false)
    }

    /**
     * Chooses the screen from the cached booking: RESERVED goes to the reserved flow, PAUSED or
     * STARTED to the active flow, and any other status is only logged. clearFlow matters only when
     * there is no booking.
     */
    fun showHomeScreen(clearFlow: Boolean = false) {
        val booking = mToolsCoreInMemoryCache.getActiveBooking()
        Timber.tag(TAG).d("${LogUtils.describe(this)} showHomeScreen, active booking is: $booking")
        if (booking != null) {
            when (booking.status) {
                BookingStatus.RESERVED -> consumeReservedBooking(booking)
                BookingStatus.PAUSED, BookingStatus.STARTED -> consumeActiveBooking(booking)
                else -> Timber.tag(TAG)
                    .w("${LogUtils.describe(this)} showHomeScreen, active booking is: $booking," +
                            "don't know what screen to show, do nothing")
            }
        } else {
            showCreateBookingScreen(clearFlow)
        }
    }

    /**
     * The payment screen is built only after the user config fetch succeeds. On error nothing but
     * the loading overlay is shown and then removed. Vouchers can be added where the cached service area
     * allows them.
     */
    fun showPaymentCoordinator() {
        // Refresh the user config and then show the coordinator
        refreshUserConfig({ userConfig ->
            val paymentCoordinator = selectPaymentMethodCoordinatorProvider.get()
            val areaConfig = mToolsCoreInMemoryCache.getServiceAreaConfig()
            paymentCoordinator.init(SelectPaymentMethodConfig(
                userConfig.supportedPaymentMethods,
                guestModeOn = false,
                voucherConfig = SelectPaymentMethodVoucherConfig(
                    vouchersEnabled = areaConfig?.hasVouchers ?: false,
                    voucher = mToolsCoreInMemoryCache.getActiveVoucher(),
                    voucherDiscountDisplayMode = VoucherDiscountDisplayMode.PERCENTAGE,
                    discountedPriceEstimate = null
                )
            ))
            // Returning home after payment is handled by ShowHomeScreenAction. Selected payment
            // details are passed to PaymentMethodDetailsConsumer only when they are non-null.
            paymentCoordinator.completionCallback = ShowHomeScreenAction(this)
            paymentCoordinator.paymentMethodCallback = { details ->
                details?.let(PaymentMethodDetailsConsumer(this))
            }

            applyCoordinator(paymentCoordinator, false)
        }, ConfigRefreshErrorLogger)
    }

    /**
     * Null children give an empty menu. Back returns to the home screen, and finishAction posts
     * the unauthorized signal that the activity observes.
     */
    fun showSideMenu(rootItem: SideMenuItem) {
        val sideMenuContentCoordinator = sideMenuContentCoordinatorProvider.get()

        sideMenuContentCoordinator.setMenu(rootItem, rootItem.children.orEmpty())
        sideMenuContentCoordinator.backAction = {
            showHomeScreen(false)
        }
        // A lambda rather than a value, so the coordinator reads whichever activity is attached at
        // call time, or null after clearScreen.
        sideMenuContentCoordinator.activityProvider = { activity }
        sideMenuContentCoordinator.finishAction = {
            mutableUnauthorizedLiveData.postValue(ConsumableValue(true))
        }
        sideMenuContentCoordinator.fragmentFactory = sideMenuFragmentFactory
        sideMenuContentCoordinator.eventListenerFactory = sideMenuActionHandler

        applyCoordinator(sideMenuContentCoordinator, false)
    }

    /**
     * Posts the cached zones with isLoading true first, so observers have data while the request
     * runs. The request goes through retry with 3. On failure the cached list, or an empty list
     * when nothing is cached, is posted again with isLoading false. A null zones LiveData means
     * nothing is posted.
     */
    private fun fetchZones() {
        // Read once before the launch, so the loading post and the failure post both carry the
        // same snapshot of cached zones.
        val cached = mToolsCoreInMemoryCache.getSharingZones()?.zonesData ?: listOf()
        viewModelScope.launch {
            mToolsCoreInMemoryCache.getSharingZonesLiveData()?.postValue(ZonesDataUpdate(isLoading = true, zonesData = cached))
            try {
                val zones = retry(3) { fetchZonesCoroutine() }

                Timber.tag(TAG).d("Received zones")

                mToolsCoreInMemoryCache.getSharingZonesLiveData()?.postValue(ZonesDataUpdate(isLoading = false, zonesData = zones))
            } catch (throwable: Throwable) {
                Timber.tag(TAG).e(throwable, "Failed to receive zones")
                mToolsCoreInMemoryCache.getSharingZonesLiveData()?.postValue(ZonesDataUpdate(isLoading = false, zonesData = cached))
            }
        }
    }

    /**
     * The active booking is cleared first. The call throws if the sharing config has no
     * createBookingSelectVehicleMode.
     */
    private fun showCreateBookingScreen(clearFlow: Boolean) {
        // Clear the booking in the cache in case it still hangs around
        mToolsCoreInMemoryCache.setActiveBooking(null)

        Timber.tag(TAG).d("${LogUtils.describe(this)} showCreateBookingScreen")
        val createBookingCoordinator = createBookingCoordinatorProvider.get()
        createBookingCoordinator.init(
            mToolsCoreInMemoryCache.getSharingAppConfig()?.sharingConfig?.createBookingSelectVehicleMode
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        )
        // Storing the new booking with persistToFileSystem true lets the booking observer route
        // it, for example as RESERVED to consumeReservedBooking.
        createBookingCoordinator.onBookingCreated = { sharingBooking ->
            Timber.tag(TAG).d(" createBookingUseCase Booking created!!! $sharingBooking")
            mToolsCoreInMemoryCache.setActiveBooking(sharingBooking, persistToFileSystem = true)
        }
        createBookingCoordinator.onVoucherSelected = {
            mToolsCoreInMemoryCache.setActiveVoucher(it)
        }
        // clearFlow is passed as force. True replaces a create-booking coordinator that is already
        // showing; false keeps it.
        applyCoordinator(createBookingCoordinator, clearFlow)
    }

    /**
     * Reached for ENDED, PROCESSING_PAYMENT and PAID bookings; the call throws when no cached user
     * account id exists.
     */
    private fun showPayBookingCoordinator(booking: SharingBooking) {
        Timber.tag(TAG).d("showPayBookingCoordinator booking: $booking")

        val payBookingCoordinator = payBookingCoordinatorProvider.get()
        payBookingCoordinator.initialize(booking,
            mToolsCoreInMemoryCache.getCompleteUser()?.accountDetails?.id
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        )
        // The booking is cleared and the vouchers are reloaded before navigating, so the home
        // screen that follows reads the refreshed voucher.
        payBookingCoordinator.onBookingPaidCallback = { paidBooking ->
            Timber.tag(TAG).d("showPayBookingCoordinator onBookingPaid: $paidBooking")

            mToolsCoreInMemoryCache.setActiveBooking(null)
            reloadUserVoucherList {
                showHomeScreen()
            }
        }
        // Same clearing and voucher reload as onBookingPaidCallback, but it then opens the booking
        // history with the paid booking's id preselected.
        payBookingCoordinator.onChangePaymentMethodCallback = { paidBooking ->
            Timber.tag(TAG).d("showPayBookingCoordinator onBookingPaidShowDetails: $paidBooking")

            mToolsCoreInMemoryCache.setActiveBooking(null)
            reloadUserVoucherList {
                showBookingHistory(paidBooking.id)
            }
        }
        applyCoordinator(payBookingCoordinator, false)
    }

    /**
     * The tutorial is shown first, and the viewed flag is then saved in the background without
     * waiting.
     */
    private fun showTutorialFlow() {
        showTutorialCoordinator()
        saveTutorialDisplayed()
    }

    private fun showTutorialCoordinator() {
        val coordinator = tutorialCoordinator.get()
        // Dismissing the tutorial goes to the home screen. With no booking cached, that means the
        // create-booking screen.
        coordinator.onDismiss = {
            // Continue from Home
            showHomeScreen(false)
        }
        applyCoordinator(coordinator)
    }

    /**
     * Works like applyOverlayCoordinator with one difference: the navigator's screen stack is
     * cleared and the previous coordinator is stopped but not detached. With force false, a
     * coordinator of the same class as the current one is ignored, whatever its contents.
     */
    internal fun applyCoordinator(coordinator: BaseCoordinator, force: Boolean = true) {
        // If it's the same type of coordinator to be applied do nothing
        if (coordinator::class == currentCoordinator::class && !force) {
            return
        }

        Timber.tag(TAG).d("${LogUtils.describe(this)} applyCoordinator screenController: ${LogUtils.describe(screenController)}," +
                "activity: ${LogUtils.describe(activity)}, isFinishing: ${activity?.isFinishing}  " +
                "${activity?.supportFragmentManager?.backStackEntryCount} " +
                "${activity?.supportFragmentManager?.isStateSaved}")

        // Disconnect and cleanup the screen controller and the previous coordinator
        screenController?.hasFragments()
        // The navigator's popBackStack is the activity's back press, which closes the activity once
        // nothing is left; the previous flow's screens and back stack are cleared instead.
        screenController?.clearScreensStack()
        currentCoordinator.stop()
        // Apply the new coordinator
        currentCoordinator = coordinator
        currentCoordinator.attach(screenController)
        currentCoordinator.start()
    }

    /**
     * A null booking has a null status and falls to the ignore branch. PAUSED and STARTED both
     * open the active booking flow.
     */
    private fun consumeUpdatedBooking(booking: SharingBooking?) {
        Timber.tag(TAG).d("Consuming updated booking: ${booking?.id} status: ${booking?.status}")
        when (booking?.status) {
            BookingStatus.STARTED -> consumeActiveBooking(booking)
            BookingStatus.PAUSED -> consumeActiveBooking(booking)
            BookingStatus.RESERVED -> consumeReservedBooking(booking)
            BookingStatus.ENDED, BookingStatus.PROCESSING_PAYMENT, BookingStatus.PAID -> showPayBookingCoordinator(booking)
            BookingStatus.CANCELLED -> consumeCancelledBooking(booking)
            else -> {
                Timber.tag(TAG).d("Ignoring update of booking with id: ${booking?.id}, status: ${booking?.status}")
            }
        }
    }

    /**
     * Clears the booking and reloads the vouchers, showing loading by default; SelectBookingAction
     * runs only after the reload finishes.
     */
    private fun consumeCancelledBooking(booking: SharingBooking) {
        mToolsCoreInMemoryCache.setActiveBooking(null)

        reloadUserVoucherList(onDone = SelectBookingAction(this, booking))
    }

    /**
     * Returns early when the active booking flow is already showing this booking id, so repeated
     * updates for the same booking do not rebuild the screen.
     */
    private fun consumeActiveBooking(booking: SharingBooking) {
        Timber.tag(TAG).d("${LogUtils.describe(this)} consumeActiveBooking of booking with id: ${booking.id}, status: ${booking.status}")
        val coordinator = currentCoordinator
        if (coordinator is EndBookingCoordinator &&
            coordinator.getBookingId() == booking.id) {
            Timber.tag(TAG).d("${LogUtils.describe(this)} consumeActiveBooking of booking with id: ${booking.id}, status: ${booking.status}. The current use is already the active booking use case for this booking")
            return
        }

        val activeBookingCoordinator = activeBookingCoordinatorProvider.get()
        // Storing the finished booking lets the booking observer route it by status, for example
        // ENDED to the pay booking flow.
        activeBookingCoordinator.onBookingEnded = { finishedBooking ->
            mToolsCoreInMemoryCache.setActiveBooking(finishedBooking)
        }
        // Tracks the support call and dials the tenant support number from resources; nothing is
        // dialled while no activity is attached.
        activeBookingCoordinator.onVehicleSelected = { vehicle ->
            AnalyticsTracker.track(
                TrackerEvent.CallSupport(vehicle)
            )
            activity?.let { act ->
                val supportPhone = act.getString(R.string.mmt_core_module_tenant_specific_support_phone)
                dialPhoneNumber(act, supportPhone)
            }
        }
        // Throws when the sharing config is missing; only its endBookingChecks are passed to the
        // coordinator.
        val configuration = mToolsCoreInMemoryCache.getSharingAppConfig()?.sharingConfig
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        activeBookingCoordinator.init(
            booking,
            configuration.endBookingChecks
        )

        applyCoordinator(activeBookingCoordinator, false)
    }

    private fun consumeReservedBooking(booking: SharingBooking) {
        val reservedBookingCoordinator = reservedBookingCoordinatorProvider.get()

        reservedBookingCoordinator.setBooking(booking)
        // A cancelled booking is cleared, the vouchers are reloaded and the home screen shown. Any
        // other status is stored and persisted, so the observer can move it on, for example
        // STARTED to the active flow.
        reservedBookingCoordinator.bookingListener = { sharingBooking ->
            Timber.tag(TAG).d("reservedBookingUseCase Booking consumed!!! $sharingBooking")
            if (sharingBooking.status == BookingStatus.CANCELLED) {
                mToolsCoreInMemoryCache.setActiveBooking(null)
                reloadUserVoucherList {
                    showHomeScreen()
                }
            } else {
                mToolsCoreInMemoryCache.setActiveBooking(sharingBooking, persistToFileSystem = true)
            }
        }

        // Runs when the reservation is dismissed. It clears the booking and returns home after the
        // voucher reload, just like the cancelled branch.
        reservedBookingCoordinator.dismissCallback = {
            Timber.tag(TAG).d("reservedBookingUseCase Booking expired!!!")
            mToolsCoreInMemoryCache.setActiveBooking(null)
            reloadUserVoucherList {
                showHomeScreen()
            }
        }

        applyCoordinator(reservedBookingCoordinator, false)
    }

    /**
     * Only the current content coordinator is reattached to the new navigator; the overlay
     * coordinator keeps whatever navigator it was given before.
     */
    fun attachScreen(activity: MToolsSharingMainActivity, screenController: FragmentNavigator) {
        Timber.tag(TAG).d("${LogUtils.describe(this)} Sc available current: ${LogUtils.describe(this.screenController)}, " +
                "new: ${LogUtils.describe(screenController)}, ${LogUtils.describe(activity)}")
        this.screenController = screenController
        this.activity = activity
        currentCoordinator.attach(screenController)
    }

    /**
     * Stops and detaches the current coordinator, removes the forever-observer and unregisters
     * from the interceptor. Only the booking and voucher caches are cleared; the service area
     * config stays.
     */
    override fun onCleared() {
        super.onCleared()
        Timber.tag(TAG).d("onCleared ${LogUtils.describe(this)}")
        screenController = null
        currentCoordinator.stop()
        currentCoordinator.detach()

        mToolsCoreInMemoryCache.getActiveBookingLiveData()?.removeObserver(observerBooking)
        // Clear the caches
        mToolsCoreInMemoryCache.setActiveBooking(null)
        mToolsCoreInMemoryCache.setActiveVoucher(null)

        mToolsErrorResponseInterceptor.removeErrorHandler(this)
    }

    /**
     * Before initialization this only records visibility. After initialization, each time the
     * screen becomes visible the vouchers are refreshed and the subscriptions that
     * onScreenWentToBackground removed are set up again.
     */
    fun onScreenVisible() {
        screenVisible = true
        if (!initialized) {
            return
        }

        Timber.tag(TAG).d("${LogUtils.describe(this)} screen became visible")
        refreshVouchers()

        setupNotifications()
    }

    /**
     * Undoes what setupNotifications set up: it unsubscribes from the NotificationBus and removes
     * the booking observer.
     */
    fun onScreenWentToBackground() {
        NotificationBus.unsubscribe(this)
        screenVisible = false
        AnalyticsDispatcher.handleEvent(AbstractAnalyticsEvent.NullEvent)
        mToolsCoreInMemoryCache.getActiveBookingLiveData()?.removeObserver(observerBooking)
        Timber.tag(TAG).d("${LogUtils.describe(this)} screenWentToBackground")
    }

    private fun saveTutorialDisplayed() {
        viewModelScope.launch {
            val userId = mToolsCoreInMemoryCache.getCompleteUser()?.accountDetails?.id
            // toString on a null id gives the text "null", so without a cached user the flag is
            // saved under that key.
            prefsRepository.setTutorialViewed(userId.toString())
        }
    }

    /**
     * The server check runs asynchronously, and its result reaches the screen through the booking
     * observer registered at the end of this method. The bus subscription is keyed by this view
     * model and is undone by onScreenWentToBackground.
     */
    private fun setupNotifications() {
        checkActiveBookingStatus()

        // consume returns a value only the first time, so each notification is handled at most
        // once.
        NotificationBus.subscribe(this, Observer { event ->
            event.consume()?.let { notification ->
                handleDocumentVerification(notification)
            }
        })
        mToolsCoreInMemoryCache.getActiveBookingLiveData()?.observeForever(observerBooking)
    }

    /**
     * The cache is written only when isDifferentFrom says the fetched booking differs from
     * the cached one. A null result or an error leaves the cache untouched, and errors are only
     * logged.
     */
    private fun checkActiveBookingStatus() {
        Timber.tag(TAG).d("checkDriverStatus")

        viewModelScope.launch {
            when (val result = sharingRepository.getUnfinishedBookings()) {
                is Result.Success -> {
                    val activeBooking = result.data.firstOrNull()
                    if (activeBooking != null) {
                        Timber.tag(TAG).d("finished fetching booking with id: ${activeBooking.id} in checkDriverStatus")

                        if (activeBooking.isDifferentFrom(mToolsCoreInMemoryCache.getActiveBooking())) {
                            mToolsCoreInMemoryCache.setActiveBooking(activeBooking)
                        } else {
                            Timber.tag(TAG).d("ignoring update for: ${activeBooking.id} in checkDriverStatus, as its state is the same")
                        }
                    } else {
                        Timber.tag(TAG).d("no active bookings were found, do nothing, just chill, life's good")
                    }
                }
                is Result.Error -> {
                    Timber.tag(TAG).e(result.exception, "failed to fetching booking status in checkDriverStatus")
                }
            }
        }
    }

    /**
     * A successful verification is only logged. A failed one replaces the current flow, because
     * applyCoordinator is forced by default, and the coordinator's close action is
     * SetFlagTrueAction.
     */
    private fun handleDocumentVerification( notification: NotificationMessage ) {
        if(notification.notificationPayload.verificationSuccess){
            Timber.tag(TAG).d("Document verification success!")
        }else {
            val coordinator = documentVerificationCoordinatorProvider.get()
            coordinator.onClose = SetFlagTrueAction(this)
            applyCoordinator(coordinator)
        }
    }

    /**
     * An unauthorized server error posts the sign-out signal. Any other error shows a lock screen
     * whose unlock re-runs initAppInternal: NO_INTERNET when isNoInternetError matches, and
     * SOMETHING_WENT_WRONG otherwise.
     */
    internal fun handleError(throwable: Throwable) {
        if (throwable is MToolsNetworkException && throwable.serverErrorCode == MToolsServerErrorCode.UNAUTHORIZED) {
            mutableUnauthorizedLiveData.postValue(ConsumableValue(true))
        } else if (throwable.isNoInternetError()) {
            applyLockCoordinator(ErrorType.NO_INTERNET, ::initAppInternal)
        } else {
            applyLockCoordinator(ErrorType.SOMETHING_WENT_WRONG, ::initAppInternal)
        }
    }

    /**
     * Same signal that handleError posts for an UNAUTHORIZED server code.
     */
    override fun onUnauthorized() {
        mutableUnauthorizedLiveData.postValue(ConsumableValue(true))
    }

    /**
     * Unlike the handleError lock screens, no onSuccess is passed, so unlocking only removes the
     * overlay.
     */
    override fun onOutdatedClient() {
        applyLockCoordinator(ErrorType.CLIENT_OUTDATED)
    }

    /**
     * As with the outdated client case, no retry action is passed; unlocking only removes the
     * overlay.
     */
    override fun onServiceMaintenance() {
        applyLockCoordinator(ErrorType.SERVER_MAINTENANCE)
    }

    fun logoutUser(onLoggedOut: () -> Unit) {
        // The session ends here: the sign-out's own call, refused once the session is revoked, must
        // not come back as another unauthorized response to sign out again.
        mToolsErrorResponseInterceptor.removeErrorHandler(this)
        // Runs in order: sign out on the server, clear the cached user, clear shared prefs and end
        // the session. onLoggedOut is invoked on the main thread afterwards.
        viewModelScope.launch {
            userRepository.signOut()
            mToolsCoreInMemoryCache.setCompleteUser(null)

            prefsManager.clear()
            sessionManager.logOut()

            withContext(Dispatchers.Main) {
                onLoggedOut()
            }
        }
    }

    /**
     * The list is loaded on the IO dispatcher, and its first entry becomes the active voucher, or
     * null when the list is empty. Unlike reloadUserVoucherList, no loading screen is shown and
     * the voucher is not cleared first.
     */
    private fun refreshVouchers() {
        viewModelScope.launch {
            val voucherList = withContext(Dispatchers.IO) {
                RefreshVouchersList(this@MToolsSharingMainViewModel).load()
            }

            val firstUserVoucher = voucherList.firstOrNull()
            mToolsCoreInMemoryCache.setActiveVoucher(firstUserVoucher, false)
        }
    }

    /**
     * The voucher is cleared before the fetch so the next screen never sees the previous one. A
     * null list from ReloadUserVoucherList leaves it null. onDone runs only after the new voucher
     * is stored.
     */
    private fun reloadUserVoucherList(showLoading: Boolean = true, onDone: () -> Unit) {
        if (showLoading) {
            showLoadingScreen()
        }

        mToolsCoreInMemoryCache.setActiveVoucher(null)

        viewModelScope.launch {
            val voucherList = withContext(Dispatchers.IO) {
                ReloadUserVoucherList(this@MToolsSharingMainViewModel).reload()
            }

            val firstUserVoucher = voucherList?.firstOrNull()
            mToolsCoreInMemoryCache.setActiveVoucher(firstUserVoucher)
            onDone()
        }
    }

    /**
     * Forced through applyCoordinator, so the loading screen replaces the current flow and clears
     * its screens, rather than sitting on top as an overlay.
     */
    private fun showLoadingScreen() {
        applyCoordinator(LoadingCoordinator())
    }

    /**
     * The loading overlay is shown before the repository call and removed after either callback
     * has run. The cache is updated before onSuccess, so the callback and any screen it applies
     * see the new config.
     */
    private fun refreshUserConfig(
        onSuccess: ((UserConfiguration) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        viewModelScope.launch {
            applyOverlayCoordinator(LoadingCoordinator())
            when (val userConfigResult = sharingRepository.getUserConfiguration()) {
                is Result.Success -> {
                    val userConfig = userConfigResult.data
                    mToolsCoreInMemoryCache.setUserConfiguration(userConfig)
                    if (onSuccess != null) {
                        onSuccess(userConfig)
                    }
                }
                is Result.Error -> {
                    if (onError != null) {
                        onError(userConfigResult.exception)
                    }
                }
            }
            // Reached in both branches, so the overlay is removed whether the fetch succeeded or
            // failed.
            removeOverlayCoordinator()
        }
    }
}
