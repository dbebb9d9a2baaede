/*
 * Runs the flow for creating a sharing booking. On start it shows one of two vehicle selection
 * screens, chosen by the display mode, and adds a loading screen on top of it. It also observes
 * the cached active voucher and passes each change on to that screen. Fragments get their
 * listeners through getEventListener; most branches build a new anonymous listener that turns
 * screen events into show* helpers, which add price, zone, damage, scanner, code input, info,
 * verification and booking-action screens through the navigator. The payment flow runs as a child
 * coordinator that replaces the current one, and listener requests this class does not handle go
 * to that child. init must run before onStart; onStop removes the observer and stops and destroys
 * the child.
 */
package com.garvevik.mtools.sharing.coordinators

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.DefaultController
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator.ScreenTransition
import com.garvevik.mtools.core.ui.loading.LoadingFragment
import com.garvevik.mtools.core.ui.views.fragments.barcode.codeinput.CodeInputFragment
import com.garvevik.mtools.core.ui.views.fragments.barcode.scan.BarCodeScanFragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig
import com.garvevik.mtools.payment.businesslayer.model.Voucher
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodConfig
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator
import com.garvevik.mtools.payment.extensions.getActiveVoucher
import com.garvevik.mtools.payment.extensions.getActiveVoucherLiveData
import com.garvevik.mtools.payment.screens.braintreedatacollector.BraintreeDataCollectorFragment
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingLoadingResources
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.businesslayer.getUserConfiguration
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingData
import com.garvevik.mtools.sharing.businesslayer.model.Location
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceAreaConfig
import com.garvevik.mtools.sharing.businesslayer.model.SharingZone
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.businesslayer.model.VehiclePrice
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.SharingServiceAreaConfigsManager
import com.garvevik.mtools.sharing.businesslayer.serviceareaspecificconfigs.getServiceAreaConfig
import com.garvevik.mtools.sharing.config.model.CreateBookingSelectVehicleMode
import com.garvevik.mtools.sharing.util.extensions.isValidationFailure
import com.garvevik.mtools.sharing.view.booking.ApplyBookingActionLoadingFragment
import com.garvevik.mtools.sharing.view.booking.model.ActionData
import com.garvevik.mtools.sharing.view.booking.model.ApplyActionResult
import com.garvevik.mtools.sharing.view.createbooking.ScanCodeCreateBookingFragment
import com.garvevik.mtools.sharing.view.createbooking.SwipeGestureCreateBookingFragment
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckAction
import com.garvevik.mtools.sharing.view.damagecheck.DamageCheckFragment
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListFragment
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragment
import com.garvevik.mtools.sharing.view.genericactions.InfoWithActionsFragment
import com.garvevik.mtools.sharing.view.pricedetails.PriceDetailsFragment
import com.garvevik.mtools.sharing.view.zoneinfo.ZoneInfoFragment
import com.garvevik.mtools.signup.screens.documentverification.DocumentVerificationFragment
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.TimeZone

/**
 * The provider is asked for a payment coordinator each time the payment flow starts. The manager
 * refreshes the service-area config for a location. The cache supplies the active voucher, the
 * service-area config and the user configuration that this coordinator reads.
 */
class SharingCreateBookingCoordinator(
    private val paymentMethodCoordinatorProvider: Provider<SelectPaymentMethodCoordinator>,
    private val sharingServiceAreaConfigsManager: SharingServiceAreaConfigsManager,
    private val mToolsCoreInMemoryCache: InMemoryCache
) : BaseCoordinator() {
    companion object {
        /**
         * Log tag used with Timber for the damage-check and child-coordinator debug lines.
         */
        private val TAG = LogUtils.getTag(SharingCreateBookingCoordinator::class)
    }

    /**
     * Set only by init. It is read by showSelectVehicleScreen and deliverVoucherToChild, and
     * reading it before init throws UninitializedPropertyAccessException; onStart guards against
     * that with the initialized flag.
     */
    private lateinit var displayMode: CreateBookingSelectVehicleMode
    private val coordinatorName: String = SharingCreateBookingCoordinator::class.java.simpleName
    /**
     * Starts as a DefaultController and is replaced by the payment coordinator while the payment
     * flow runs. It is attached in onAttach and receives the listener requests that
     * getEventListener does not match.
     */
    private var childCoordinator: BaseCoordinator = DefaultController()
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * A single instance is kept so that removeObserver in onStop removes the same object that
     * observeForever registered in onStart.
     */
    private val voucherObserver: Observer<VoucherItem?>


    init {
        voucherObserver = createVoucherObserver()
    }

    private var initialized: Boolean = false

    /**
     * Called with the booking when a create or start-reserved booking action succeeds; when it is
     * null, success is not reported outward.
     */
    var onBookingCreated: ((SharingBooking) -> Unit)? = null
    /**
     * Called from the payment coordinator's voucher callback, after the voucher has been passed to
     * the visible selection screen.
     */
    var onVoucherSelected: ((VoucherItem?) -> Unit)? = null

    /**
     * Only the first call has an effect. For example, init(SCAN_CODE) followed by
     * init(SELECT_ON_MAP) keeps SCAN_CODE. It must be called before onStart, which throws
     * IllegalStateException otherwise.
     */
    fun init(displayMode: CreateBookingSelectVehicleMode) {
        if (initialized) {
            return
        }

        this.displayMode = displayMode

        initialized = true
    }


    /**
     * Each branch matches only when the requested class and the listener type are assignable to
     * each other in both directions, which for classes means the same class; a subclass of a
     * listener type falls through to the child. The else branch forwards the request without the
     * tag.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, tag: String?): T? {
        return when {
            listenerClass.java.isAssignableFrom(ScanCodeCreateBookingFragment.Listener::class.java) && ScanCodeCreateBookingFragment.Listener::class.java.isAssignableFrom(listenerClass.java) -> createCreateBookingListener() as T
            listenerClass.java.isAssignableFrom(SwipeGestureCreateBookingFragment.Listener::class.java) && SwipeGestureCreateBookingFragment.Listener::class.java.isAssignableFrom(listenerClass.java) -> createSelectVehicleListener() as T
            // Booking-action dialogs whose tag matches the payment coordinator's instance name get
            // their listener from the child, so dialogs raised inside the payment flow report back
            // to it; all others are handled here.
            listenerClass.java.isAssignableFrom(ApplyBookingActionLoadingFragment.Listener::class.java) && ApplyBookingActionLoadingFragment.Listener::class.java.isAssignableFrom(listenerClass.java) -> if (SelectPaymentMethodCoordinator.matchesInstanceName(tag)) {
                childCoordinator.getEventListener(listenerClass, tag)
            } else {
                createBookingActionListener() as T
            }
            listenerClass.java.isAssignableFrom(InfoWithActionsFragment.Listener::class.java) && InfoWithActionsFragment.Listener::class.java.isAssignableFrom(listenerClass.java) -> createGenericActionsListener() as T
            listenerClass.java.isAssignableFrom(DocumentVerificationFragment.DocumentVerificationListener::class.java) && DocumentVerificationFragment.DocumentVerificationListener::class.java.isAssignableFrom(listenerClass.java) -> createDocumentVerificationListener() as T
            listenerClass.java.isAssignableFrom(DamageCheckFragment.DamageCheckListener::class.java) && DamageCheckFragment.DamageCheckListener::class.java.isAssignableFrom(listenerClass.java) -> createDamageCheckListener() as T
            listenerClass.java.isAssignableFrom(DamageListFragment.DamageListListener::class.java) && DamageListFragment.DamageListListener::class.java.isAssignableFrom(listenerClass.java) -> createDamageListListener() as T
            listenerClass.java.isAssignableFrom(DamageReportFragment.ReportEventListener::class.java) && DamageReportFragment.ReportEventListener::class.java.isAssignableFrom(listenerClass.java) -> createDamageReportListener() as T
            listenerClass.java.isAssignableFrom(PriceDetailsFragment.PriceDetailsListener::class.java) && PriceDetailsFragment.PriceDetailsListener::class.java.isAssignableFrom(listenerClass.java) -> createPriceDetailsListener() as T
            listenerClass.java.isAssignableFrom(BarCodeScanFragment.BarCodeScanListener::class.java) && BarCodeScanFragment.BarCodeScanListener::class.java.isAssignableFrom(listenerClass.java) -> createBarcodeScanListener() as T
            listenerClass.java.isAssignableFrom(CodeInputFragment.CodeInputListener::class.java) && CodeInputFragment.CodeInputListener::class.java.isAssignableFrom(listenerClass.java) -> createCodeInputListener() as T
            // Zone info screens get a listener that only closes the screen.
            listenerClass.java.isAssignableFrom(ZoneInfoFragment.ZoneInfoListener::class.java) && ZoneInfoFragment.ZoneInfoListener::class.java.isAssignableFrom(listenerClass.java) -> createEventListener() as T
            // Answered by the shown selection screen of either mode; without one the request gets
            // null. The returns inside leave the whole function, not just this branch.
            listenerClass.java.isAssignableFrom(BraintreeDataCollectorFragment.Listener::class.java) && BraintreeDataCollectorFragment.Listener::class.java.isAssignableFrom(listenerClass.java) -> {
                // forward to the data collector listener of the shown ScanCodeCreateBookingFragment
                navigator?.findFragment(LogUtils.getTag(ScanCodeCreateBookingFragment::class))?.let {
                    // A fragment found under that tag that is not the scan-code screen is skipped,
                    // and lookup moves on to the swipe screen.
                    if (it is ScanCodeCreateBookingFragment) {
                        return it.createDeviceDataCollectorListener() as T
                    }
                }
                // Yields null when the swipe screen is not present, since null passes the nullable
                // cast.
                return getSelectVehicleFragment()?.createDeviceDataCollectorListener() as T?
            }
            else -> childCoordinator.getEventListener(listenerClass)
        }
    }

    /**
     * Listener for the scan-code selection screen. Location, price, voucher and zone events go to
     * the same helpers that the swipe screen's listener uses.
     */
    private fun createCreateBookingListener(): ScanCodeCreateBookingFragment.Listener {
        return object : ScanCodeCreateBookingFragment.Listener() {
            /**
             * Shows an indefinite error snackbar whose retry action reloads vehicles on the
             * fragment instance captured here.
             */
            override fun onFragmentCreated(fragment: ScanCodeCreateBookingFragment) {
                navigator?.displayMessageWithAction(
                    SharingResources.genericErrorMessage,
                    SharingResources.retryAction,
                    MToolsSnackbar.Duration.LENGTH_INDEFINITE,
                    {
                        fragment.refreshVehicles()
                    })
            }

            /**
             * The service-area config is refreshed in the background; startPaymentFlow and the
             * voucher settings later read the resulting config from the cache.
             */
            override fun onLocationUpdated(location: Location) {
                refreshServiceAreaSpecificConfigs(location)
            }

            override fun onPriceClicked(price: VehiclePrice) {
                showPriceDetails(price)
            }

            /**
             * A payment check opens the payment coordinator, while a payment setup request opens
             * the barcode scanner instead.
             */
            override fun onPaymentCheckRequested() {
                startPaymentFlow()
            }

            override fun onPaymentSetupRequested() {
                showBarcodeScanner()
            }

            override fun onBookingCreated(params: CreateSharingBookingData) {
                // The same action id is used by the swipe screen's listener, so both modes raise
                // an identical create-booking dialog.
                showBookingActionDialog("::createBookingCoordinator::CREATE_BOOKING_ACTION_BOOK_VEHICLE", ActionData.BookingActionData.CreateBooking(params))
            }

            /**
             * Removes the loading screen that onStart added over the selection screen; nothing
             * happens when no LoadingFragment is found under its tag.
             */
            override fun onFragmentDismissed(fragment: ScanCodeCreateBookingFragment) {
                (navigator?.findFragment(LogUtils.getTag(LoadingFragment::class)) as? LoadingFragment)?.also {
                    navigator?.removeFragment(it)
                }
            }

            override fun onAddVoucherRequested() {
                startPaymentFlow()
            }

            override fun onZonesInfoRequested(zonesData: List<SharingZone>) {
                showZoneInfo(zonesData)
            }

            /**
             * Opens the add-payment-method info screen, whose primary action closes it and starts
             * the payment flow.
             */
            override fun onVehicleRefreshFailed() {
                showAddPaymentMethodInfo()
            }

            /**
             * Left empty, so the selection screen is never removed through this callback.
             */
            override fun handleFragment(fragment: Fragment) {
            }
        }
    }

    /**
     * A null lookup gives null, but a fragment of another type stored under this tag makes the
     * cast throw ClassCastException.
     */
    private fun getCreateBookingFragment(): ScanCodeCreateBookingFragment? {
        val tag = LogUtils.getTag(ScanCodeCreateBookingFragment::class)
        return navigator?.findFragment(tag) as ScanCodeCreateBookingFragment?
    }

    /**
     * Passes only the inner voucher of the item, or null when the item is null, to whichever
     * selection screen matches the display mode.
     */
    private fun createVoucherObserver(): Observer<VoucherItem?> {
        return Observer<VoucherItem?> { voucher ->
            deliverVoucherToChild(voucher?.voucher)
        }
    }

    /**
     * Price details only ever need to be closed, so this is the only callback overridden.
     */
    private fun createPriceDetailsListener(): PriceDetailsFragment.PriceDetailsListener {
        return object : PriceDetailsFragment.PriceDetailsListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }
    }

    private fun createEventListener(): ZoneInfoFragment.ZoneInfoListener {
        return object : ZoneInfoFragment.ZoneInfoListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }
    }

    /**
     * Listener for the damage check shown before a swipe booking.
     */
    private fun createDamageCheckListener(): DamageCheckFragment.DamageCheckListener {
        return object : DamageCheckFragment.DamageCheckListener() {
            /**
             * After the check screen slides away, the vehicle is handed again to whichever
             * selection screen exists. Both lookups are null-safe, so only the screen for the
             * current mode receives it.
             */
            override fun onNoDamage(fragment: DamageCheckFragment, vehicle: Vehicle) {
                Timber.tag(TAG).d("Damage Check step: onNoDamageReported. vehicle:" + vehicle)
                getDamageCheckFragment()?.let {
                    navigator?.removeFragment(it, ScreenTransition.SLIDE_RIGHT)
                }

                updateVehicleInFragments(vehicle)
            }

            /**
             * Opens the damage list for the vehicle; showVehicleDetails throws
             * IllegalArgumentException if the vehicle has no id.
             */
            override fun onSecondaryAction(fragment: DamageCheckFragment, vehicle: Vehicle) {
                showVehicleDetails(vehicle)
            }

            /**
             * The book swipe is reset before the check screen closes, so the user can swipe again
             * after leaving without confirming.
             */
            override fun handleFragment(fragment: Fragment) {
                getSelectVehicleFragment()?.resetBookSwipe()
                navigator?.removeFragment(fragment)
            }
        }
    }

    private fun getGenericActionsFragment(): InfoWithActionsFragment? {
        val tag = LogUtils.getTag(InfoWithActionsFragment::class)
        return navigator?.findFragment(tag) as InfoWithActionsFragment?
    }

    private fun createGenericActionsListener(): InfoWithActionsFragment.Listener {
        return object : InfoWithActionsFragment.Listener() {
            /**
             * The action id and result are ignored. The info screen is closed through
             * handleFragment, which also resets the swipe, and then the payment flow starts.
             */
            override fun onPrimaryAction(actionId: String?, result: Parcelable?) {
                getGenericActionsFragment()?.let { handleFragment(it) }
                startPaymentFlow()
            }

            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment, ScreenTransition.NONE)
                getSelectVehicleFragment()?.resetBookSwipe()
            }
        }
    }

    private fun createCodeInputListener(): CodeInputFragment.CodeInputListener {
        return object : CodeInputFragment.CodeInputListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }

            /**
             * Two pops, one for this code input and one for the scanner it was opened over, return
             * to the selection screen before the typed code is used like a scanned one.
             */
            override fun onSubmit(fragment: CodeInputFragment, value: String) {
                navigator?.popBackStack()
                navigator?.popBackStack()

                onBarcodeScanned(value)
            }
        }
    }

    /**
     * Builds a Vehicle with only its second constructor argument set to the code and every other
     * field null. Only the scan-code screen receives it; in map mode the code is dropped.
     */
    private fun onBarcodeScanned(value: String) {
        val tag = LogUtils.getTag(ScanCodeCreateBookingFragment::class)
        (navigator?.findFragment(tag) as? ScanCodeCreateBookingFragment)?.also {

            val vehicle = Vehicle(null, value, null, null, null, null, null, null, null)
            it.selectVehicle(vehicle)
        }
    }

    /**
     * Both lookups are null-safe, so only the selection screen currently shown is updated.
     */
    private fun updateVehicleInFragments(vehicle: Vehicle) {
        getSelectVehicleFragment()?.selectVehicle(vehicle)
        getCreateBookingFragment()?.selectVehicle(vehicle)
    }

    private fun createDamageListListener(): DamageListFragment.DamageListListener {
        return object : DamageListFragment.DamageListListener() {
            /**
             * Opens the report for the tapped damage on top of the list.
             */
            override fun onDamageClicked(fragment: DamageListFragment, damage: VehicleDamage) {
                showDamageReport(damage)
            }

            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }
    }

    private fun createDocumentVerificationListener(): DocumentVerificationFragment.DocumentVerificationListener {
        return object : DocumentVerificationFragment.DocumentVerificationListener() {
            /**
             * Both callbacks close the verification screen, one as soon as it reports ready.
             */
            override fun onFragmentReady(fragment: DocumentVerificationFragment) {
                navigator?.removeFragment(fragment)
            }

            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }
    }

    private fun getDamageCheckFragment(): DamageCheckFragment? {
        val tag = LogUtils.getTag(DamageCheckFragment::class)
        return navigator?.findFragment(tag) as DamageCheckFragment?
    }

    private fun createDamageReportListener(): DamageReportFragment.ReportEventListener {
        return object : DamageReportFragment.ReportEventListener() {
            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }
    }

    private fun getSelectVehicleFragment(): SwipeGestureCreateBookingFragment? {
        val tag = LogUtils.getTag(SwipeGestureCreateBookingFragment::class)
        return navigator?.findFragment(tag) as SwipeGestureCreateBookingFragment?
    }

    /**
     * Listener for the map selection screen. Unlike the scan-code listener, a booking swipe first
     * goes to the damage check, and a failed pre-authorisation opens the payment flow.
     */
    private fun createSelectVehicleListener(): SwipeGestureCreateBookingFragment.Listener {
        return object : SwipeGestureCreateBookingFragment.Listener() {
            override fun onLocationSelected(location: Location) {
                refreshServiceAreaSpecificConfigs(location)
            }

            override fun onLoadingError() {
                showAddPaymentMethodInfo()
            }

            override fun onPriceSelected(price: VehiclePrice) {
                showPriceDetails(price)
            }

            override fun onVoucherRequested() {
                startPaymentFlow()
            }

            /**
             * The booking is not created here; the damage check's onNoDamage selects the vehicle
             * again, and onBookingCreated later raises the action dialog.
             */
            override fun onVehicleBook(vehicle: Vehicle) {
                showDamageCheck(vehicle)
            }

            override fun onBookingCreated(params: CreateSharingBookingData) {
                showBookingActionDialog("::createBookingCoordinator::CREATE_BOOKING_ACTION_BOOK_VEHICLE", ActionData.BookingActionData.CreateBooking(params))
            }

            /**
             * Same retry snackbar as the scan-code screen's onFragmentCreated, bound to the swipe
             * screen that asked.
             */
            override fun onDataCollectorNeeded(from: SwipeGestureCreateBookingFragment) {
                navigator?.displayMessageWithAction(
                    SharingResources.genericErrorMessage,
                    SharingResources.retryAction,
                    MToolsSnackbar.Duration.LENGTH_INDEFINITE,
                    {
                        from.refreshVehicles()
                    })
            }

            /**
             * Removes the loading screen that onStart placed over the selection screen, if it is
             * still there.
             */
            override fun onPaymentFlowReady(from: SwipeGestureCreateBookingFragment) {
                (navigator?.findFragment(LogUtils.getTag(LoadingFragment::class)) as? LoadingFragment)?.also {
                    navigator?.removeFragment(it)
                }
            }

            override fun onPreAuthFailed() {
                startPaymentFlow()
            }

            override fun onZonesReady(zonesData: List<SharingZone>) {
                showZoneInfo(zonesData)
            }

            override fun handleFragment(fragment: Fragment) {
            }
        }
    }

    private fun createBarcodeScanListener(): BarCodeScanFragment.BarCodeScanListener {
        return object : BarCodeScanFragment.BarCodeScanListener() {
            /**
             * The scanner is popped first so that the selected vehicle lands on the visible
             * selection screen.
             */
            override fun onCodeScanned(fragment: BarCodeScanFragment, barcode: String) {
                navigator?.popBackStack()

                onBarcodeScanned(barcode)
            }

            /**
             * Closing the scanner opens manual code input on top of it; the scanner stays below,
             * which is why onSubmit pops twice.
             */
            override fun onCloseRequested(fragment: BarCodeScanFragment) {
                showCodeInputScreen()
            }

            /**
             * Both the permission and scan failures pop the scanner and then show a message on the
             * screen underneath.
             */
            override fun onPermissionDenied(fragment: BarCodeScanFragment) {
                navigator?.popBackStack()

                navigator?.displayMessage(SharingResources.scanPermissionDeniedMessage)
            }

            override fun onScanError(fragment: BarCodeScanFragment, e: Throwable) {
                navigator?.popBackStack()

                navigator?.displayMessage(SharingResources.scanErrorMessage)
            }

            override fun handleFragment(fragment: Fragment) {
                navigator?.removeFragment(fragment)
            }
        }
    }

    /**
     * Listener for the booking-action dialogs raised by showBookingActionDialog.
     */
    private fun createBookingActionListener(): ApplyBookingActionLoadingFragment.Listener {
        return object : ApplyBookingActionLoadingFragment.Listener() {
            /**
             * When the dialog is cancelled, the document verification flow is shown in its place.
             */
            override fun onCancelled(fragment: ApplyBookingActionLoadingFragment) {
                navigator?.removeFragment(fragment)
                showDocumentVerification()
            }

            override fun onApplied(fragment: ApplyBookingActionLoadingFragment, result: ApplyActionResult) {
                // Only create and start-reserved actions are reported, and for those the result is
                // cast to BookingActionResult; any other result subtype would throw
                // ClassCastException. After the cast, result is smart-cast, so its booking can be
                // read directly.
                if (result.action is ActionData.BookingActionData.CreateBooking || result.action is ActionData.BookingActionData.StartReservedBooking) {
                    (result as ApplyActionResult.BookingActionResult).also {
                        onBookingCreated?.also {
                            it(result.booking)
                        }
                    }
                }
            }

            /**
             * On failure the swipe is reset, vehicles are reloaded in whichever screen exists, and
             * the dialog is closed. Validation failures get a long snackbar; every other error
             * gets the generic message as a short one.
             */
            override fun onFailed(fragment: ApplyBookingActionLoadingFragment, action: ActionData, error: Throwable) {
                getSelectVehicleFragment()?.resetBookSwipe()
                refreshBookingFragments()
                navigator?.removeFragment(fragment)
                if (error.isValidationFailure()) {
                    navigator?.displayMessage(SharingResources.validationErrorMessage, MToolsSnackbar.Duration.LENGTH_LONG)
                } else {
                    navigator?.displayMessage(SharingResources.genericErrorMessage, MToolsSnackbar.Duration.LENGTH_SHORT)
                }
            }

            override fun handleFragment(fragment: Fragment) {
            }
        }
    }

    /**
     * The action id and booking action are wrapped in the dialog's config; the dialog then reports
     * through the listener that getEventListener gives it.
     */
    private fun showBookingActionDialog(actionId: String, action: ActionData.BookingActionData) {
        val presentedFragment = ApplyBookingActionLoadingFragment.newInstance(ApplyBookingActionLoadingFragment.ApplyBookingActionLoadingFragmentConfig(
            actionId = actionId,
            action = action
        ))
        navigator?.addFragment(
            presentedFragment)
    }

    /**
     * Builds four screen states in the order INITIAL, SUCCESS, PENDING and FAILED. The PENDING
     * config is copied with its primary button disabled. The screen cannot be left with back but
     * can be skipped.
     */
    private fun showDocumentVerification() {
        val verificationFailedScreenConfig = DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.PENDING)
        val verificationConfigs = listOf(
            DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.INITIAL),
            DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.SUCCESS),
            verificationFailedScreenConfig.copy(
                primaryButtonEnabled = false
            )
            ,
            DocumentVerificationFragment.findScreenConfig(DocumentVerificationFragment.ScreenState.FAILED)
        )
        val presentedFragment = DocumentVerificationFragment.newInstance(DocumentVerificationFragment.DocumentVerificationConfig(
            screenStateConfig = verificationConfigs,
            supportsBackNavigation = false,
            skippable = true
        ))

        navigator?.addFragment(presentedFragment, true, ScreenTransition.SLIDE_LEFT)
    }

    /**
     * The loading screen goes on top of the selection screen with no transition and is removed by
     * onFragmentDismissed or onPaymentFlowReady.
     */
    private fun showLoadingScreen() {
        val loadingFragment = LoadingFragment.create()
        navigator?.addFragment(loadingFragment, false, ScreenTransition.NONE)
    }

    /**
     * Price details for the tapped price, with back enabled.
     */
    private fun showPriceDetails(price: VehiclePrice) {
        val config = PriceDetailsFragment.PriceBreakdownFragmentConfig(
            backEnabled = true,
            vehiclePrice = price
        )
        val presentedFragment = PriceDetailsFragment.newInstance(config)
        navigator?.addFragment(presentedFragment)
    }

    private fun showZoneInfo(zonesData: List<SharingZone>) {
        val presentedFragment = ZoneInfoFragment.newInstance(ZoneInfoFragment.ZoneInfoFragmentConfig(zones = zonesData))
        navigator?.addFragment(
            presentedFragment,
            true,
            ScreenTransition.SLIDE_LEFT)
    }

    /**
     * The child shares this coordinator's navigator, so the screens it shows appear in the same
     * container.
     */
    override fun onAttach() {
        childCoordinator.attach(navigator)
    }

    /**
     * The selection screen is shown first and the loading screen is added over it. observeForever
     * delivers the LiveData's current value at once if it has one, so the new screen can receive
     * the voucher immediately. When the cache has no voucher LiveData, nothing is observed.
     */
    override fun onStart() {
        super.onStart()
        if (!initialized) {
            throw IllegalStateException("Please call \"init\" before starting this coordinator.")
        }

        showSelectVehicleScreen()

        showLoadingScreen()

        mToolsCoreInMemoryCache.getActiveVoucherLiveData()?.observeForever(voucherObserver)
    }

    /**
     * Info screen with add-payment-method title, icon and two actions; its primary action is
     * handled in createGenericActionsListener.
     */
    private fun showAddPaymentMethodInfo() {
        val presentedFragment = InfoWithActionsFragment.newInstance(InfoWithActionsFragment.InfoWithActionsFragmentConfig(
            instanceIdentifier = "INFO_WITH_ACTION_ADD_PAYMENT_METHOD_ID",
            primaryButtonResId = SharingResources.addPaymentMethodPrimaryAction,
            secondaryButtonResId = SharingResources.addPaymentMethodSecondaryAction,
            contentImageResId = DrawableRes.addPaymentMethodIcon,
            titleResId = SharingResources.addPaymentMethodTitle))
        navigator?.addFragment(
            presentedFragment,
            false,
            ScreenTransition.SLIDE_LEFT)
    }

    /**
     * The when covers both modes. Each screen is built with the voucher cached at that moment;
     * later changes arrive through voucherObserver and deliverVoucherToChild.
     */
    private fun showSelectVehicleScreen() {
        val fragment = when (displayMode) {
            CreateBookingSelectVehicleMode.SCAN_CODE -> {
                val activeVoucher = mToolsCoreInMemoryCache.getActiveVoucher()
                ScanCodeCreateBookingFragment.newInstance(
                    ScanCodeCreateBookingFragment.ScanCodeCreateBookingConfig(
                        voucher = activeVoucher?.voucher,
                        shouldHandleBack = false
                    ))
            }
            CreateBookingSelectVehicleMode.SELECT_ON_MAP -> {
                val activeVoucher = mToolsCoreInMemoryCache.getActiveVoucher()
                SwipeGestureCreateBookingFragment.newInstance(
                    SwipeGestureCreateBookingFragment.SwipeGestureCreateBookingConfig(
                        voucher = activeVoucher?.voucher,
                        shouldHandleBack = false
                    ))
            }
        }

        navigator?.showFragment(
            fragment,
            false,
            ScreenTransition.NONE
        )
    }

    /**
     * Manual entry screen opened when the user closes the scanner.
     */
    private fun showCodeInputScreen() {
        val codeInputFragment = CodeInputFragment.newInstance(CodeInputFragment.CodeInputConfig(titleResId = SharingResources.codeInputHint))
        navigator?.addFragment(codeInputFragment, true, ScreenTransition.SLIDE_LEFT)
    }

    /**
     * Scanner set to the alternate barcode parser; its results arrive in
     * createBarcodeScanListener.
     */
    private fun showBarcodeScanner() {
        val scanFragment = BarCodeScanFragment.newInstance(config = BarCodeScanFragment.BarCodeConfig(barCodeParser = BarCodeScanFragment.BarCodeParserType.AlternateParserType))
        navigator?.addFragment(scanFragment, true, ScreenTransition.SLIDE_LEFT)
    }

    /**
     * The secondary button opens the damage list, which createDamageCheckListener routes to
     * showVehicleDetails.
     */
    private fun showDamageCheck(vehicle: Vehicle) {
        val fragment = DamageCheckFragment.newInstance(
            DamageCheckFragment.DamageCheckFragmentConfig(
                backEnabled = true,
                vehicle = vehicle,
                secondaryButtonAction = DamageCheckAction.OpenDamageList(
                    buttonResId = SharingResources.damageCheckDamageListAction
                )))

        navigator?.addFragment(fragment, false, ScreenTransition.SLIDE_LEFT)
    }

    /**
     * A vehicle without an id throws IllegalArgumentException before any screen is added. Damage
     * times use the device's default time zone.
     */
    private fun showVehicleDetails(vehicle: Vehicle) {
        navigator?.addFragment(DamageListFragment.newInstance(
            DamageListFragment.DamageListConfig(
                vehicleId = vehicle.id ?: throw IllegalArgumentException("MTools Throw if null. "),
                timeZone = TimeZone.getDefault()
            )
        ))
    }

    /**
     * The report also formats times with the device's default time zone.
     */
    private fun showDamageReport(damage: VehicleDamage) {
        navigator?.addFragment(DamageReportFragment.newInstance(DamageReportFragment.DamageReportConfig(
            damage = damage,
            timeZone = TimeZone.getDefault()
        )
        ))
    }

    /**
     * Both lookups are null-safe, so only the screen for the current mode reloads.
     */
    private fun refreshBookingFragments() {
        getSelectVehicleFragment()?.refreshVehicles()
        getCreateBookingFragment()?.refreshVehicles()
    }

    /**
     * The same observer instance is removed, the child is stopped and destroyed, and the field
     * still refers to that child afterwards.
     */
    override fun onStop() {
        super.onStop()

        mToolsCoreInMemoryCache.getActiveVoucherLiveData()?.removeObserver(voucherObserver)
        disposables.dispose()

        childCoordinator.stop()
        childCoordinator.destroy()
    }

    /**
     * Payment methods come from the service-area config; the user configuration is used only when
     * that config or its list is null. For example, an area config with an empty list does not
     * fall back, so the no-payment-methods message is shown and no child starts.
     */
    private fun startPaymentFlow() {
        val paymentMethods = mToolsCoreInMemoryCache.getServiceAreaConfig()?.supportedPaymentMethods ?: mToolsCoreInMemoryCache.getUserConfiguration()?.supportedPaymentMethods
        if (paymentMethods.isNullOrEmpty()) {
            navigator?.displayMessage(SharingResources.noPaymentMethodsMessage)
            return
        }

        val paymentMethodCoordinator = paymentMethodCoordinatorProvider.get()
        // The callback clears itself, pops the payment screens back to the payment method, swaps
        // the child for a DefaultController and resets the swipe; the chosen details are not used
        // here.
        paymentMethodCoordinator.paymentMethodCallback = { paymentMethodDetails ->
            paymentMethodCoordinator.paymentMethodCallback = null
            paymentMethodCoordinator.popToPaymentMethod()
            removeChildCoordinator()
            getSelectVehicleFragment()?.resetBookSwipe()
        }
        // A voucher chosen in the payment flow reaches the visible selection screen first, then
        // onVoucherSelected.
        paymentMethodCoordinator.voucherCallback = { voucher ->
            deliverVoucherToChild(voucher?.voucher)
            onVoucherSelected?.invoke(voucher)
        }

        // Vouchers are enabled only when the cached area config says so, and are disabled when
        // there is no config. Discounts are shown as percentages.
        paymentMethodCoordinator.init(SelectPaymentMethodConfig(
            supportedPaymentMethods = paymentMethods,
            guestModeOn = false,
            voucherConfig = SelectPaymentMethodVoucherConfig(
                vouchersEnabled = mToolsCoreInMemoryCache.getServiceAreaConfig()?.hasVouchers ?: false,
                voucher = mToolsCoreInMemoryCache.getActiveVoucher(),
                voucherDiscountDisplayMode = VoucherDiscountDisplayMode.PERCENTAGE,
                null
            )
        ))
        // force defaults to true, so a new payment coordinator replaces the child even when the
        // current child is one too.
        applyChildCoordinator(paymentMethodCoordinator)
    }

    /**
     * Replaces the current child coordinator with the given [coordinator].
     * Unless [force] is set, nothing happens if the current child has the same type.
     */
    private fun applyChildCoordinator(coordinator: BaseCoordinator, force: Boolean = true) {
        // For example, with force false and a current child of the same class as the given
        // coordinator, nothing is replaced.
        if (coordinator::class == childCoordinator::class && !force) {
            return
        }

        Timber.tag(TAG).d(LogUtils.describe(this) + " applyChildCoordinator. navigator: " + LogUtils.describe(navigator) + ", current child coordinator: " + LogUtils.describe(childCoordinator) + ", new  child coordinator: " + LogUtils.describe(coordinator))
        navigator?.hasFragments()

        // The old child is stopped and destroyed before the new one is attached to the same
        // navigator and started.
        childCoordinator.stop()
        childCoordinator.destroy()
        childCoordinator = coordinator
        childCoordinator.attach(navigator)
        childCoordinator.start()
    }

    /**
     * Removes the current child coordinator and replaces it with a [DefaultController].
     */
    private fun removeChildCoordinator() {
        Timber.tag(TAG).d(LogUtils.describe(this) + " removeChildCoordinator. navigator: " + LogUtils.describe(navigator) + ", current  child coordinator: " + LogUtils.describe(childCoordinator))
        navigator?.hasFragments()

        // The DefaultController is attached and started like any other child, so later listener
        // fallbacks have a live coordinator.
        childCoordinator.stop()
        childCoordinator.destroy()

        childCoordinator = DefaultController()
        childCoordinator.attach(navigator)
        childCoordinator.start()
    }

    /**
     * Runs in the coordinator's scope. The outcome is only logged here, and readers such as
     * startPaymentFlow pick up the new config from the cache.
     */
    private fun refreshServiceAreaSpecificConfigs(location: Location) {
        scope.launch {
            when (val result = sharingServiceAreaConfigsManager.updateConfigForServiceAreaAtLocation(location)) {
                is Result.Success<SharingServiceAreaConfig> -> Timber.d("new area config: " + result.data)
                is Result.Error -> Timber.e(result.exception)
            }
        }
    }

    /**
     * In scan-code mode the voucher is applied to the scan screen; in any other mode it is shown
     * on the swipe screen. Nothing happens if that screen is not present.
     */
    private fun deliverVoucherToChild(voucher: Voucher?) {
        if (displayMode == CreateBookingSelectVehicleMode.SCAN_CODE) {
            val tag = LogUtils.getTag(ScanCodeCreateBookingFragment::class)

            (navigator?.findFragment(tag) as? ScanCodeCreateBookingFragment)?.applyVoucher(voucher)
        } else {
            val tag2 = LogUtils.getTag(SwipeGestureCreateBookingFragment::class)

            (navigator?.findFragment(tag2) as? SwipeGestureCreateBookingFragment)?.showVoucher(voucher)
        }
    }
}
