/*
 * Shows a map of sharing vehicles, lets the user pick one by tapping its marker, shows that
 * vehicle's details and a walking route to it, and starts a booking with a swipe. onCreate reads
 * the parcelled config and sets up Stripe, onCreateView inflates the layout, and onViewCreated
 * sets up the map, initialises the view model, wires the buttons and observes the non-map
 * LiveData. Map-bound LiveData (zones, vehicles, selection, service areas, location) is observed
 * only once the map reports ready. One-shot events arrive as ConsumableValue and are turned into
 * dialogs, snackbars or calls on the host-supplied Listener. Payment steps run through a Braintree
 * device-data collector child fragment and Stripe's next-action flow, whose result returns in
 * onActivityResult and goes back to the view model.
 */
package com.garvevik.mtools.sharing.view.createbooking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.event.ScreenNavigator
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.navigation.MToolsAppContainerLayoutProvider
import com.garvevik.mtools.core.ui.views.MmtSwipeButton
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.map.businesslayer.route.model.RouteType
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.map.ui.generalmap.model.CenterMode
import com.garvevik.mtools.map.ui.generalmap.model.IconMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.MToolsMapMarker
import com.garvevik.mtools.map.ui.generalmap.model.RouteDisplayConfig
import com.garvevik.mtools.map.ui.generalmap.model.RouteSettings
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder
import com.garvevik.mtools.payment.businesslayer.model.Voucher
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider
import com.garvevik.mtools.payment.extensions.formatCurrency
import com.garvevik.mtools.payment.screens.braintreedatacollector.BraintreeDataCollectorFragment
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.Announcement
import com.garvevik.mtools.sharing.businesslayer.model.CreateSharingBookingData
import com.garvevik.mtools.sharing.businesslayer.model.Location
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import com.garvevik.mtools.sharing.businesslayer.model.SharingZone
import com.garvevik.mtools.sharing.businesslayer.model.StripePreAuth
import com.garvevik.mtools.sharing.businesslayer.model.Vehicle
import com.garvevik.mtools.sharing.businesslayer.model.VehiclePrice
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.businesslayer.model.formatBatteryAndRange
import com.garvevik.mtools.sharing.businesslayer.model.toMapLocation
import com.garvevik.mtools.sharing.databinding.SwipeMapBinding
import com.garvevik.mtools.sharing.view.zoneinfo.updateZonesView
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * Besides the view model and Listener types, it implements InfoDialogFragment.ListenerProvider, so
 * positive clicks on the error dialogs it shows come back through getListener and are routed by
 * dialog identifier.
 */
class SwipeGestureCreateBookingFragment :
    ViewModelFragment<CreateBookingViewModel, SwipeGestureCreateBookingFragment.Listener>(), InfoDialogFragment.ListenerProvider {

    companion object {

        /**
         * Tag for the Timber calls in this class.
         */
        private val TAG = LogUtils.getTag(SwipeGestureCreateBookingFragment::class)

        /**
         * Key under which newInstance stores the config and fromBundle reads it back.
         */
        private const val ARG_CONFIG = "arg:create_booking_fragment_config"

        /**
         * Throws IllegalArgumentException when the arguments are null or hold no config, so the
         * fragment must be created through newInstance.
         */
        fun fromBundle(arguments: Bundle?): SwipeGestureCreateBookingConfig {
            return requireNotNull(arguments?.getParcelable<SwipeGestureCreateBookingConfig>(ARG_CONFIG)) { "MTools Throw if null. " }
        }

        /**
         * The config goes into the fragment arguments, so fromBundle can read it again after the
         * framework recreates the fragment.
         */
        fun newInstance(config: SwipeGestureCreateBookingConfig): SwipeGestureCreateBookingFragment {
            return SwipeGestureCreateBookingFragment().apply {
                this.arguments = bundleOf(ARG_CONFIG to config)
            }
        }
    }

    /**
     * Holds the Stripe instance that handleNextAction requires and onActivityResult uses.
     */
    @Inject
    lateinit var stripeHolder: StripeHolder

    /**
     * Its stripeKey is read in initStripe during onCreate and must be non-null by then.
     */
    @Inject
    lateinit var stripeKeyHolder: StripeKeyHolder

    /**
     * Handed to CustomerSession in initStripe.
     */
    @Inject
    lateinit var keyProvider: StripeEphemeralKeyProvider

    /**
     * Assigned in onCreateView; every view access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: SwipeMapBinding
    /**
     * Assigned from the arguments in onCreate; setupClickListeners reads its voucher.
     */
    private lateinit var config: SwipeGestureCreateBookingConfig

    /**
     * Created on first use, so the activity must be an AppCompatActivity by then; it adds, finds
     * and removes the data collector child fragment inside R.id.sharing_fragment_container.
     */
    private val eventDispatcher by lazy {
        ScreenNavigator(activity as AppCompatActivity, childFragmentManager, R.id.sharing_fragment_container)
    }

    override fun getViewModelClass(): KClass<CreateBookingViewModel> = CreateBookingViewModel::class

    /**
     * voucher, when set, labels the voucher button at start; shouldHandleBack decides whether
     * backPressedCallback is enabled.
     */
    @Parcelize
    data class SwipeGestureCreateBookingConfig(
        val voucher: Voucher? = null,
        val shouldHandleBack: Boolean = true
    ) : Parcelable

    /**
     * config must be read before backPressedCallback is toggled, since that line reads
     * config.shouldHandleBack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = fromBundle(arguments)
        // With false the callback stays disabled, so this fragment does not intercept back
        // presses.
        backPressedCallback.isEnabled = config.shouldHandleBack
        // Throws if no Stripe key is held; runs on every onCreate, including recreation.
        initStripe()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = SwipeMapBinding.inflate(inflater, container, false)
        // Makes the map view receive this fragment's lifecycle events.
        addLifecycleObserver(viewBinding.mapView.lifecycleDispatcher)

        // The view returned by the base class is ignored; the binding root is what gets returned.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Map state is not observed here: setupMap registers a listener whose onMapReady calls
        // observeMapState, so markers and layers are drawn only on a ready map.
        setupMap()
        viewModel.init()
        setupClickListeners()
        observeViewModel()
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again by the next onViewCreated.
     */
    private fun observeViewModel() {
        viewModel.apply {
            announcements.observe(viewLifecycleOwner) { onAnnouncements(it) }
            bookingResult.observe(viewLifecycleOwner) { onBookingResult(it) }
            loading.observe(viewLifecycleOwner) { onLoadingChanged(it) }
            errorState.observe(viewLifecycleOwner) { onBookingError(it) }
            stripePreAuthState.observe(viewLifecycleOwner) { onPreAuthResult(it) }
            paymentDetailsReadyState.observe(viewLifecycleOwner) { onPaymentDetailsReady(it) }
            paymentDetailsRequired.observe(viewLifecycleOwner) { onPaymentDetailsRequired(it) }
        }
    }

    private fun onAnnouncements(announcements: List<Announcement>) {
        showAnnouncements(announcements)
    }

    /**
     * Throws if the Stripe instance is missing; passing this fragment makes Stripe deliver the
     * outcome to onActivityResult.
     */
    private fun handleNextAction(stripePreAuth: StripePreAuth) {
        val stripe = requireNotNull(stripeHolder.stripe) { "MTools Throw if null. " }
        stripe.handleNextActionForPayment(this, stripePreAuth.paymentIntent.clientSecret)
    }

    /**
     * Nothing is forwarded when the wrapper is null or consume() yields null.
     */
    private fun onBookingResult(bookingData: ConsumableValue<CreateSharingBookingData>?) {
        bookingData?.consume()?.let {
            Timber.tag(TAG).d("createBookingLiveData received event: $it")
            listener?.onBookingCreated(it)
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        Timber.d("New loading live data event: $isLoading")
        setLoading(isLoading)
    }

    /**
     * Every consumed error is logged and then dispatched on its subtype; a subtype not listed
     * below is only logged. The dialog identifiers double as the tags getListener matches on, and
     * every dialog here is non-cancelable, so it closes only through its buttons.
     */
    private fun onBookingError(bookingError: ConsumableValue<CreateBookingViewModel.BookingError>) {
        val consumedError = bookingError.consume()
        consumedError?.let {
            Timber.tag(TAG).e(consumedError.cause, "An error has occurred")

            when {
                // Retry in this dialog leads to refreshLocationAndVehicles in getListener.
                consumedError is CreateBookingViewModel.BookingError.LocationFailure -> {

                    InfoDialogFragment.showForFragment(
                        InfoDialogFragment.MToolsInfoDialogConfig(
                            identifier = "SwipeGestureCreateBookingFragment::name::SwipeGestureCreateBookingFragmentErrorDialogRefreshUserLocation",
                            cancelable = false,
                            titleText = null,
                            infoText = R.string.sharing_location_error,
                            positiveButtonText = R.string.sharing_retry,
                            negativeButtonText = null
                        ),
                        this
                    )
                }
                // Retryable vehicle errors go to the host through onDataCollectorNeeded; other
                // vehicle errors show a dialog whose retry calls refreshVehicles.
                consumedError is CreateBookingViewModel.BookingError.VehiclesFailure -> {
                    if (consumedError.retryable) {
                        listener?.onDataCollectorNeeded(this)
                    } else {
                        InfoDialogFragment.showForFragment(
                            InfoDialogFragment.MToolsInfoDialogConfig(
                                identifier = "SwipeGestureCreateBookingFragment::name::SwipeGestureCreateBookingFragmentErrorDialogRefreshVehicles",
                                cancelable = false,
                                titleText = null,
                                infoText = R.string.sharing_generic_error,
                                positiveButtonText = R.string.sharing_retry,
                                negativeButtonText = null
                            ),
                            this
                        )
                    }
                }
                // The swipe goes back to LEFT so the user can try again; only a short snackbar is
                // shown, without a retry action.
                consumedError is CreateBookingViewModel.BookingError.NetworkFailure -> {
                    resetBookSwipe()
                    MToolsSnackbar.make(requireView(), MToolsSnackbar.Duration.LENGTH_SHORT)
                        .setMessageRes(R.string.sharing_generic_error)
                        .show()
                }
                // GenericFailure and PaypalFailure show the same dialog with the same identifier,
                // so a positive click on either ends in onPreAuthFailed.
                consumedError is CreateBookingViewModel.BookingError.GenericFailure -> {
                    resetBookSwipe()
                    InfoDialogFragment.showForFragment(
                        InfoDialogFragment.MToolsInfoDialogConfig(
                            identifier = "SwipeGestureCreateBookingFragment::name::SwipeGestureCreateBookingFragmentErrorDialogCheckPaymentMethod",
                            cancelable = false,
                            titleText = R.string.sharing_payment_method_error_title,
                            infoText = R.string.sharing_payment_method_error_message,
                            positiveButtonText = R.string.sharing_check_payment_method,
                            negativeButtonText = R.string.sharing_cancel,
                        ),
                        this
                    )
                }
                consumedError is CreateBookingViewModel.BookingError.PaypalFailure -> {
                    resetBookSwipe()
                    InfoDialogFragment.showForFragment(
                        InfoDialogFragment.MToolsInfoDialogConfig(
                            identifier = "SwipeGestureCreateBookingFragment::name::SwipeGestureCreateBookingFragmentErrorDialogCheckPaymentMethod",
                            cancelable = false,
                            titleText = R.string.sharing_payment_method_error_title,
                            infoText = R.string.sharing_payment_method_error_message,
                            positiveButtonText = R.string.sharing_check_payment_method,
                            negativeButtonText = R.string.sharing_cancel,
                        ),
                        this
                    )
                }
                // Unlike the payment failures above, this branch leaves the swipe button as it is
                // and only tells the host.
                consumedError is CreateBookingViewModel.BookingError.NoPaymentMethod -> {
                    listener?.onLoadingError()
                }
            }
        }
    }

    /**
     * A consumed pre-auth starts Stripe's next action, such as an authentication screen, for its
     * client secret.
     */
    private fun onPreAuthResult(stripePreAuth: ConsumableValue<StripePreAuth>) {
        stripePreAuth.consume()?.let { handleNextAction(it) }
    }

    /**
     * Besides the indicator, the cancel, swipe and voucher buttons are disabled while loading so
     * no second action starts; the data collector error paths also call this with false.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            viewBinding.loadingIndicator.show()
        } else {
            viewBinding.loadingIndicator.hide()
        }

        viewBinding.cancelButton.isEnabled = !loading
        viewBinding.swipeButton.isEnabled = !loading
        viewBinding.confirmButton.isEnabled = !loading
    }

    private fun onPaymentDetailsReady(paymentDetailsReady: ConsumableValue<Boolean>) {
        // Any consumed value opens the data collector, false as well as true; only a null from
        // consume() is ignored.
        paymentDetailsReady.consume()?.let { showDataCollector() }
    }

    private fun showAnnouncements(announcements: List<Announcement>) {
        // Only the first announcement is shown
        val announcement = announcements.firstOrNull()

        // With an empty list the button row is hidden but detailText keeps its previous message.
        announcement?.let {
            viewBinding.buttonRow.show()
            viewBinding.detailText.text = it.message
        } ?: run {
            viewBinding.buttonRow.hide()
        }
    }

    private fun onPaymentDetailsRequired(paymentDetailsReady: ConsumableValue<Boolean>) {
        // Only true reaches the host; false and null are ignored, unlike onPaymentDetailsReady.
        if (paymentDetailsReady.consume() == true) {
            listener?.onPaymentFlowReady(this)
        }
    }

    private fun showDataCollector() {
        // The guard keeps a second collector from being added while one is already present under
        // the tag findDataCollector looks up.
        if (findDataCollector() == null) {
            val newFragment = BraintreeDataCollectorFragment.newInstance(
                BraintreeDataCollectorFragment.ScreenConfig(showLoading = false)
            )
            eventDispatcher.addFragment(newFragment)
        }
    }

    /**
     * Called from onMapReady. voucherEnabled is read here as a possibly null property, while
     * getZonesData() is a call.
     */
    private fun observeMapState() {
        viewModel.apply {
            getZonesData().observe(viewLifecycleOwner) { onZonesUpdated(it) }
            userLocationResult.observe(viewLifecycleOwner) { onUserLocationResult(it) }
            userLocation.observe(viewLifecycleOwner) { onUserLocationChanged(it) }
            vehicles.observe(viewLifecycleOwner) { onVehiclesChanged(it) }
            selectedVehicle.observe(viewLifecycleOwner) { onSelectedVehicleChanged(it) }
            serviceAreas.observe(viewLifecycleOwner) { onServiceAreasChanged(it) }
            // voucherEnabled may be null. The voucher button then keeps whatever visibility
            // the layout gives it.
            voucherEnabled?.observe(viewLifecycleOwner) { onVoucherEnabledChanged(it) }
        }
    }

    private fun showVehicles(vehicles: List<Vehicle>) {
        // An empty list hides the content layout; the markers are still cleared, leaving an empty
        // map.
        if (vehicles.isEmpty()) {
            viewBinding.contentLayout.hide()
        } else {
            viewBinding.contentLayout.show()
        }

        // Every update clears and redraws all markers, so vehicles missing from the new list
        // disappear from the map.
        viewBinding.mapView.apply {
            clearMarkers()
            vehicles.forEach {
                // The sku becomes the marker id, which onMarkerClick hands back to selectVehicle;
                // a vehicle with no sku or no location throws here.
                val markerId = requireNotNull(it.sku) { "MTools Throw if null. " }
                val point = requireNotNull(it.location) { "MTools Throw if null. " }
                addMapMarker(
                    MToolsMapMarker(
                        id = markerId,
                        location = point.toMapLocation(),
                        displayConfig = IconMarkerConfigUiM(
                            true,
                            CenterMode.ABOVE_LOCATION,
                            R.drawable.sharing_vehicle_marker,
                            null
                        )
                    )
                )
            }
        }
    }

    private fun onVehiclesChanged(vehicles: List<Vehicle>) {
        showVehicles(vehicles)
    }

    private fun showSelectedVehicle(location: Location, selectedVehicle: Vehicle) {
        viewBinding.mapView.apply {
            val currentUserLoc = location.toMapLocation()
            val selectedVehicleLoc = requireNotNull(selectedVehicle.location) { "MTools Throw if null. " }.toMapLocation()
            // The walking route runs from the user to the vehicle and the map zooms to fit it; the
            // fixed identifier is the route's identifier in RouteSettings.
            findAndDisplayRoute(
                RouteSettings(
                    identifier = "SwipeGestureCreateBookingFragment::name::SwipeGestureCreateBookingFragmentMapRouteIdentifier",
                    routeOrigin = currentUserLoc,
                    routeDestination = selectedVehicleLoc,
                    routeType = RouteType.WALKING,
                    autoZoomToRoute = true,
                    routeDisplayConfig = RouteDisplayConfig(
                        routeColor = R.color.sharing_walking_route
                    )
                )
            )
        }

        // Each optional field hides its view when null, so nothing from the previously selected
        // vehicle stays visible.
        if (selectedVehicle.imageUrl != null) {
            Glide.with(this).load(selectedVehicle.imageUrl).centerCrop().into(viewBinding.photoImage)
            viewBinding.photoImage.show()
        } else {
            viewBinding.photoImage.hide()
        }

        if (selectedVehicle.name != null) {
            viewBinding.headerText.text = selectedVehicle.name
            viewBinding.headerText.show()
        } else {
            viewBinding.headerText.hide()
        }

        if (selectedVehicle.properties?.helmetSize != null) {
            viewBinding.summaryText.show()
            viewBinding.summaryText.text = selectedVehicle.properties?.helmetSize
        } else {
            viewBinding.summaryText.hide()
        }

        // priceText shows the battery and range string, not a price.
        viewBinding.priceText.text = selectedVehicle.formatBatteryAndRange()

        // If both travelledMins and unlockPrice are null there is no price to show
        if (selectedVehicle.price?.travelledMinute == null &&
            selectedVehicle.price?.unlockPrice == null
        ) {
            viewBinding.hintText.hide()
        } else {
            // A missing part counts as 0.0: for example, a minute gross of 0.25 with no unlock
            // price gives 0.25, and adding an unlock gross of 1.0 gives 1.25. The currency symbol
            // comes from the minute price first, then the unlock price, and this throws if every
            // present price lacks one.
            val gross = (selectedVehicle.price?.travelledMinute?.gross ?: 0.0) +
                    (selectedVehicle.price?.unlockPrice?.gross ?: 0.0)
            viewBinding.hintText.text = getString(
                R.string.sharing_vehicle_cost_info,
                formatCurrency(
                    gross,
                    selectedVehicle.price?.travelledMinute?.currencySymbol
                        ?: selectedVehicle.price?.unlockPrice?.currencySymbol
                        ?: throw IllegalArgumentException("MTools Throw if null. ")
                )
            )
        }

        // The click listener is set again on each selection, even when hintText is hidden.
        viewBinding.hintText.setOnClickListener { onPriceClicked(it) }
    }

    private fun onSelectedVehicleChanged(selectedVehicle: CreateBookingViewModel.UserLocationAndVehiclePair) {
        Timber.tag(TAG).d("currentlySelectedVehicle changed, update views")
        showSelectedVehicle(selectedVehicle.location, selectedVehicle.vehicle)
        // The host gets the vehicle's location, or the user's location if the vehicle has none.
        listener?.onLocationSelected(selectedVehicle.vehicle.location ?: selectedVehicle.location)
    }

    private fun onPriceClicked(view: View) {
        // Reads the selection when clicked; nothing happens if no vehicle is selected or it has no
        // price.
        viewModel.selectedVehicle.value?.vehicle?.price?.let {
            listener?.onPriceSelected(it)
        }
    }

    private fun onServiceAreasChanged(serviceAreas: List<SharingServiceArea>?) {
        Timber.tag(TAG).d("serviceAreaLiveData got !!")
        viewBinding.mapView.apply {
            // All layers of the service-area type are removed first, so each update replaces the
            // areas instead of stacking them, and a null list just clears them.
            removeGeoJsonLayers(layerType = "M-Tools::Sharing::GeoJson::Layer::ServiceArea")

            // Each layer id joins area id and name, e.g. id 7 and name Center give "7-Center".
            serviceAreas?.forEach { area ->
                addGeoJsonLayer(
                    geoJson = area.geoJson,
                    geoJsonLayerConfig = GeneralMapView.GeoJsonLayerConfig(
                        "${area.id}-${area.name}",
                        type = "M-Tools::Sharing::GeoJson::Layer::ServiceArea",
                        geoJsonLayerDisplaySettings = GeneralMapView.GeoJsonLayerDisplaySettings(
                            strokeWidthPixels = this@SwipeGestureCreateBookingFragment.resources.getDimension(R.dimen.sharing_service_area_fill_opacity),
                            strokeColor = ContextCompat.getColor(requireContext(), R.color.sharing_service_area_stroke),
                            fillColor = ContextCompat.getColor(requireContext(), R.color.sharing_service_area_fill)
                        )
                    )
                )
            }
        }
    }

    private fun onVoucherEnabledChanged(enabled: Boolean) {
        // Enabled shows the voucher button and wires it to onAddVoucherClicked; disabled hides it.
        if (enabled) {
            viewBinding.confirmButton.show()
            viewBinding.confirmButton.setOnClickListener { onAddVoucherClicked(it) }
        } else {
            viewBinding.confirmButton.hide()
        }
    }

    private fun onAddVoucherClicked(view: View) {
        listener?.onVoucherRequested()
    }

    private fun onZonesUpdated(zonesDataUpdate: ZonesDataUpdate?) {
        // Null updates are ignored; otherwise the shared zone helper updates the map, the zones
        // button and its busy indicator.
        zonesDataUpdate?.let {
            Timber.tag(TAG).d("Got zones in fragment!")
            updateZonesView(
                updatedZones = zonesDataUpdate,
                mapView = viewBinding.mapView,
                zonesFab = viewBinding.infoButton,
                zonesLoadingIndicator = viewBinding.busyIndicator
            )
        }
    }

    private fun onUserLocationResult(userLocationResult: ConsumableValue<Location>) {
        // Zooms to a delivered location result, without animation, once per result.
        userLocationResult.consume()?.let {
            viewBinding.mapView.zoomToLocation(it.toMapLocation(), false)
        }
    }

    private fun onUserLocationChanged(location: Location) {
        // Location updates move the map only while no vehicle is selected and after a location
        // result has been posted; checking the wrapper's value means this still holds after that
        // result was consumed.
        if (viewModel.selectedVehicle.value == null && viewModel.userLocationResult.value != null) {
            viewBinding.mapView.zoomToLocation(location.toMapLocation(), false)
        }
    }

    private fun findDataCollector(): BraintreeDataCollectorFragment? {
        // The safe cast yields null when no fragment has that tag or it is of another type.
        return eventDispatcher.findFragment(LogUtils.getTag(BraintreeDataCollectorFragment::class)) as? BraintreeDataCollectorFragment
    }

    private fun createMapListener(): GeneralMapView.EventListener {
        return object : GeneralMapView.EventListener() {
            override fun onMapReady(mapView: GeneralMapView) {
                Timber.tag(TAG).d("onMapReady")
                // Map-bound observers are registered only at this point.
                observeMapState()

                with(viewBinding.infoButton) {
                    // Before the info button has a final height, the padding waits for its next
                    // layout pass; otherwise it is set at once. Bottom padding is the button
                    // height plus 1.25 times its bottom margin, rounded: height 168 and margin 48
                    // give 168 + 60 = 228. Without MarginLayoutParams the margin counts as 0.
                    if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // Removing the listener first makes the padding update run only
                                // once.
                                v.removeOnLayoutChangeListener(this)
                                viewBinding.mapView.mapPadding = (
                                    GeneralMapView.MapPadding(
                                        bottom = viewBinding.infoButton.height +
                                                (((viewBinding.infoButton.layoutParams as? MarginLayoutParams)?.bottomMargin
                                                    ?: 0) * 1.25).roundToInt()
                                    )
                                )
                            }
                        })
                    } else {
                        // Already laid out, so the same formula applies straight away.
                        viewBinding.mapView.mapPadding = (
                            GeneralMapView.MapPadding(
                                bottom = viewBinding.infoButton.height +
                                        (((viewBinding.infoButton.layoutParams as? MarginLayoutParams)?.bottomMargin
                                            ?: 0) * 1.25).roundToInt()
                            )
                        )
                    }
                }
            }

            override fun onMarkerClick(mapView: GeneralMapView, markerId: String) {
                Timber.tag(TAG).d("mapFragment: onMarkerClick. id: $markerId")
                // markerId is the vehicle sku set in showVehicles.
                viewModel.selectVehicle(markerId)
            }
        }
    }

    private fun setupMap() {
        // The compass is off and routes use the default route color unless a route sets its own,
        // as the walking route does.
        val mapConfig =
            GeneralMapView.MapConfig(
                mapSettings =
                GeneralMapView.MapSettings(
                    isCompassEnabled = false
                ),
                routeDisplayConfig = RouteDisplayConfig(
                    routeColor = R.color.sharing_default_route
                )
            )

        viewBinding.mapView.apply {
            // The event listener is set right after initialize, on the same map view.
            initialize(this@SwipeGestureCreateBookingFragment, viewModelFactory, mapConfig)
            setEventListener(createMapListener())
        }
    }

    private fun initStripe() {
        // Sets Stripe's publishable key; throws if the holder has no key.
        PaymentConfiguration.init(
            requireContext(),
            requireNotNull(stripeKeyHolder.stripeKey) { "MTools Throw if null. Stripe key cannot be null if stripe is not initialised" }
        )

        // The customer session gets its ephemeral keys from keyProvider.
        CustomerSession.initCustomerSession(
            requireContext(),
            keyProvider
        )
    }

    private fun setupClickListeners() {
        viewBinding.apply {
            topButton.setOnClickListener { onBackClicked(it) }
            shareButton.setOnClickListener { onRefreshVehiclesClicked(it) }
            helpButton.setOnClickListener { onRefreshLocationClicked(it) }
            infoButton.setOnClickListener { onZonesInfoClicked(it) }
            // Only reaching RIGHT books, and only when a vehicle is selected; the other two
            // callback arguments are ignored.
            swipeButton.onStateChanged = { currentState, _, _ ->
                if (currentState == MmtSwipeButton.DragState.RIGHT) {
                    viewModel.selectedVehicle.value?.vehicle?.let { listener?.onVehicleBook(it) }
                }
            }

            // The cancel button runs onBookClicked, which checks payment details with no booking
            // action attached.
            cancelButton.setOnClickListener { onBookClicked(it) }
        }

        // A voucher from the config labels the voucher button at start.
        if (config.voucher != null) {
            showVoucher(config.voucher)
        }
    }

    private fun onBackClicked(view: View) {
        (activity as MToolsAppContainerLayoutProvider).drawerController.openDrawer()
    }

    private fun onRefreshVehiclesClicked(view: View) {
        viewModel.refreshVehicles()
    }

    private fun onRefreshLocationClicked(view: View) {
        viewModel.refreshLocationAndVehicles()
    }

    private fun onZonesInfoClicked(view: View) {
        // Nothing happens while zones are loading or when no zone data exists yet; otherwise the
        // host gets the zone info of each entry.
        viewModel.getZonesData().value?.let { zoneStatus ->

            if (zoneStatus.isLoading) return@let

            listener?.onZonesReady(zoneStatus.zonesData.map { zoneJson -> zoneJson.zoneInfo })
        }
    }

    private fun onBookClicked(view: View) {
        viewModel.checkPaymentMethodDetailsRequired(BookingAction.NoAction)
    }

    fun selectVehicle(vehicle: Vehicle) {
        // Public entry: checks payment details with a pending Book action for the vehicle.
        viewModel.checkPaymentMethodDetailsRequired(BookingAction.Book(vehicle))
    }

    fun refreshVehicles() {
        viewModel.refreshVehicles()
    }

    /**
     * The PayPal device data collected by the collector that showDataCollector added goes to the
     * view model, which then runs the pending booking action.
     */
    fun createDeviceDataCollectorListener(): BraintreeDataCollectorFragment.Listener {
        return object : BraintreeDataCollectorFragment.Listener() {
            /**
             * Device data is collected as soon as the Braintree client is ready.
             */
            override fun onBraintreeClientReady(fragment: BraintreeDataCollectorFragment) {
                fragment.collectDeviceData()
            }

            override fun onDeviceDataCollected(fragment: BraintreeDataCollectorFragment, deviceData: BraintreeDataCollectorFragment.DeviceDataResult) {
                // The collector is removed on every outcome; an error clears loading and resets
                // the swipe, while data goes to the view model.
                eventDispatcher.removeFragment(fragment)
                when (deviceData) {
                    is BraintreeDataCollectorFragment.DeviceDataResult.Error -> {
                        setLoading(false)
                        resetBookSwipe()
                    }
                    is BraintreeDataCollectorFragment.DeviceDataResult.Data -> viewModel.submitDeviceData(deviceData.data)
                }
            }

            override fun onDataCollectionError(fragment: BraintreeDataCollectorFragment, error: Throwable?) {
                // Same cleanup as the Error result: the collector is removed, loading cleared and
                // the swipe reset.
                eventDispatcher.removeFragment(fragment)
                setLoading(false)
                resetBookSwipe()
            }

            override fun handleFragment(fragment: Fragment) {
            }
        }
    }

    fun resetBookSwipe() {
        // Moves the swipe back to its start so another booking swipe is possible.
        viewBinding.swipeButton.setState(MmtSwipeButton.DragState.LEFT)
    }

    fun showVoucher(voucher: Voucher?) {
        // A voucher with no discount percentage shows 0; a null voucher shows the add-voucher
        // label.
        viewBinding.confirmButton.text = voucher?.let {
            getString(
                R.string.sharing_voucher_discount,
                it.discountPercentage ?: 0
            )
        } ?: getString(R.string.sharing_add_voucher)
    }

    /**
     * Every callback has an empty default, so a host overrides only what it needs.
     */
    open class Listener : FragmentListener {
        override fun handleFragment(fragment: Fragment) {}
        open fun onBookingCreated(bookingData: CreateSharingBookingData) {}
        open fun onDataCollectorNeeded(fragment: SwipeGestureCreateBookingFragment) {}
        open fun onPaymentFlowReady(fragment: SwipeGestureCreateBookingFragment) {}
        open fun onLocationSelected(location: Location) {}
        open fun onLoadingError() {}
        open fun onPriceSelected(price: VehiclePrice) {}
        open fun onVoucherRequested() {}
        open fun onPreAuthFailed() {}
        open fun onZonesReady(zonesData: List<SharingZone>) {}
        open fun onVehicleBook(vehicle: Vehicle) {}
    }

    /**
     * The host activity must implement MToolsFragmentOwner and return an
     * MToolsEventListenerProvider; on a ClassCastException, createEvent runs again only to name
     * the returned class in the thrown RuntimeException.
     */
    override fun createEventListener(): Listener? {
        val listenerClass = SwipeGestureCreateBookingFragment::class
        val listenerProvider = try {
            (activity as MToolsFragmentOwner).createEvent(listenerClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            val eventName = (activity as MToolsFragmentOwner).createEvent(listenerClass, null).javaClass.canonicalName
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. $eventName) returned by the " +
                        "MToolsFragmentOwner needs to be a subclass of ${MToolsEventListenerProvider::class.java.canonicalName}.",
                e
            )
        }

        return listenerProvider.getEventListener(Listener::class)
    }

    /**
     * The tag argument is not used; the returned listener routes by the tag passed to
     * onPositiveClick, which matches the identifiers set in onBookingError.
     */
    override fun getListener(tag: String?): InfoDialogFragment.ResultListener {
        return object : InfoDialogFragment.ResultListener {
            override fun onPositiveClick(dialogFragment: InfoDialogFragment, tag: String?) {
                when (tag) {
                    "SwipeGestureCreateBookingFragment::name::SwipeGestureCreateBookingFragmentErrorDialogCheckPaymentMethod" -> {
                        Timber.tag(TAG)
                            .w("Clicked on positive button of an error dialog shown due to failure to pre-auth a card")
                        listener?.onPreAuthFailed()
                    }
                    "SwipeGestureCreateBookingFragment::name::SwipeGestureCreateBookingFragmentErrorDialogRefreshVehicles" -> {
                        Timber.tag(TAG)
                            .w("Clicked on positive button of an error dialog shown due to failure to refresh vehicles")
                        viewModel.refreshVehicles()
                    }
                    "SwipeGestureCreateBookingFragment::name::SwipeGestureCreateBookingFragmentErrorDialogRefreshUserLocation" -> {
                        Timber.tag(TAG)
                            .w("Clicked on positive button of an error dialog shown due to failure to refresh user location")
                        viewModel.refreshLocationAndVehicles()
                    }
                    else -> {
                        Timber.tag(TAG).w("Clicked on positive button of an unknown dialog")
                    }
                }
            }

            /**
             * Negative clicks, such as cancel on the payment dialog, only close the dialog.
             */
            override fun onNegativeClick(dialogFragment: InfoDialogFragment, tag: String?) {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.tag(TAG).d("onActivityResult")

        // A cancel or a null intent is reported as cancelled, yet the result is still passed to
        // Stripe below when a Stripe instance exists.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            Timber.tag(TAG).d("onActivityResult error")
            viewModel.onStripePaymentCancelled()
        }

        val stripe = stripeHolder.stripe
        stripe?.onPaymentResult(
            requestCode,
            data,
            object : ApiResultCallback<PaymentIntentResult> {
                // A confirmed or failed payment intent goes back to the view model, which decides
                // what follows.
                override fun onSuccess(result: PaymentIntentResult) {
                    viewModel.consumeStripePaymentIntent(result.intent)
                }

                override fun onError(e: Exception) {
                    Timber.tag(TAG).e(e, "onActivityResult onError")
                    viewModel.onStripePaymentFailure(e)
                }
            }
        )
    }
}
