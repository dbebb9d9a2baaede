/*
 * Shows a running sharing booking on a map and drives its pause, resume and park-or-end actions.
 * onCreate reads the booking from the arguments. onCreateView inflates the layout into a
 * ViewStore. onViewCreated sets up the map, hands the booking to the view model, wires the buttons
 * and starts observing. Map-related LiveData is observed only once the map reports ready, while
 * loading, error and check results are observed at once. Results that must be handled once arrive
 * as ConsumableValue, and outcomes the host must act on go out through ActiveBookingMapListener,
 * which is fetched from the activity's event listener provider.
 */
package com.garvevik.mtools.sharing.view.activebooking

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.navigation.MToolsAppContainerLayoutProvider
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.MmtSwipeButton
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.core.utils.ViewUtils
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.map.ui.generalmap.model.CenterMode
import com.garvevik.mtools.map.ui.generalmap.model.IconMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.MToolsMapMarker
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import com.garvevik.mtools.sharing.businesslayer.model.SharingZone
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.view.activebooking.SharingActiveBookingMapViewModel.ActiveBookingScreenData
import com.garvevik.mtools.sharing.view.activebooking.SharingActiveBookingMapViewModel.ScreenUpdateTrigger
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType
import com.garvevik.mtools.sharing.view.zoneinfo.updateZonesView
import kotlin.reflect.KClass
import kotlinx.parcelize.Parcelize
import timber.log.Timber

/**
 * Pairs the view model with ActiveBookingMapListener, which the base class exposes as
 * eventListener; every callback below is called with ?. so a missing listener silently drops it.
 */
internal class SharingActiveBookingMapFragment :
    ViewModelFragment<
        SharingActiveBookingMapViewModel,
        SharingActiveBookingMapFragment.ActiveBookingMapListener,
        >() {

    /**
     * Every callback has an empty default body, so a host overrides only the events it cares
     * about.
     */
    open class ActiveBookingMapListener : FragmentListener {
        override fun handleFragment(fragment: Fragment) {}
        open fun onBookingUpdated(booking: SharingBooking) {}
        open fun onZonesInfoRequested(zonesData: List<SharingZone>) {}
        /**
         * The caller unpacks a Pair of (transition, failures), so the argument order here differs
         * from the Pair's order.
         */
        open fun onVehicleChecksCompleted(errors: List<VehicleCheckType>, booking: SharingBooking, transition: BookingStatusTransitionEvent) {}
        open fun onEndRequested(booking: SharingBooking) {}
        open fun onResumeRequested(booking: SharingBooking) {}
    }

    companion object {
        private val TAG = LogUtils.getTag(SharingActiveBookingMapFragment::class)
        /**
         * newInstance stores the config under this key and onCreate reads it back, so both must
         * use the same constant.
         */
        private const val ARG_FRAGMENT_CONFIG = "arg::FragmentConfig::ActiveBookingMapFragment"
        /**
         * Shared type tag for every service-area GeoJSON layer, which lets onServiceAreasChanged
         * remove all of them in one call before re-adding.
         */
        private const val SERVICE_AREA_LAYER_TYPE = "M-Tools::Sharing::GeoJson::Layer::ServiceArea"

        /**
         * The arguments must carry the config because onCreate casts the read result to a non-null
         * type and would throw if it were missing.
         */
        fun newInstance(booking: SharingBooking): SharingActiveBookingMapFragment = SharingActiveBookingMapFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_FRAGMENT_CONFIG, ActiveBookingMapFragmentConfig(booking))
            }
        }
    }

    @Parcelize
    data class ActiveBookingMapFragmentConfig(val booking: SharingBooking) : Parcelable

    /**
     * Assigned in onCreate and first read in onViewCreated to initialize the view model.
     */
    private lateinit var fragmentConfig: ActiveBookingMapFragmentConfig

    /**
     * Assigned in onCreateView; every view access in this class goes through it, so nothing may
     * touch it before the view exists.
     */
    private lateinit var viewStore: ViewStore

    /**
     * Runs from onMapReady, so zones, screen state, service areas and booking updates never reach
     * the map before it can draw them; all are tied to the view lifecycle.
     */
    private fun observeMapData() {
        viewModel.zonesDataUpdates.observe(viewLifecycleOwner) { update -> onZonesUpdated(update) }
        viewModel.screenState.observe(viewLifecycleOwner) { data -> onScreenDataChanged(data) }
        viewModel.serviceAreas.observe(viewLifecycleOwner) { serviceAreas -> onServiceAreasChanged(serviceAreas) }
        viewModel.bookingState.observe(viewLifecycleOwner) { booking -> onBookingChanged(booking) }
    }

    /**
     * Runs directly from onViewCreated because these results touch only buttons, dialogs and the
     * listener, not the map.
     */
    private fun observeViewModel() {
        viewModel.geoCheckResult.observe(viewLifecycleOwner) { result -> onParkOrEndResult(result) }
        viewModel.vehicleCheckFailures.observe(viewLifecycleOwner) { result -> onVehicleCheckResult(result) }
        viewModel.loading.observe(viewLifecycleOwner) { loading -> onLoadingChanged(loading) }
        viewModel.errors.observe(viewLifecycleOwner) { result -> onErrorOccurred(result) }
    }

    private fun onParkOrEndResult(result: ConsumableValue<Boolean>) {
        // A null from consume() means there is nothing to act on, so it returns without touching
        // the listener.
        val canEnd = result.consume() ?: return

        // Without a booking in the screen state the already consumed result is dropped.
        val booking = viewModel.screenState.value?.booking ?: return
        // A true result goes to onResumeRequested and a false one to onEndRequested.
        if (canEnd) {
            eventListener?.onResumeRequested(booking)
        } else {
            eventListener?.onEndRequested(booking)
        }
    }

    private fun onVehicleCheckResult(result: ConsumableValue<Pair<BookingStatusTransitionEvent, List<VehicleCheckType>>>) {
        val checkResult = result.consume() ?: return
        // The !! requires screenState to already hold a booking; the Pair's second (failures) and
        // first (transition) are passed in the listener's order.
        eventListener?.onVehicleChecksCompleted(checkResult.second, viewModel.screenState.value?.booking!!, checkResult.first)
    }

    private fun onLoadingChanged(loading: Boolean) {
        this.setLoadingState(loading)
    }

    private fun onErrorOccurred(result: ConsumableValue<Throwable>) {
        val error = result.consume() ?: return
        Timber.tag(TAG).e(error, "An error has occurred")

        // Returns the swipe and park-or-end buttons to the booking's current status without
        // animation, undoing a user swipe whose action failed.
        resetActionButtons()
        // Uses childFragmentManager so the dialog belongs to this fragment.
        InfoDialogFragment.showStandalone(R.string.sharing_error_dialog_title, R.string.sharing_error_dialog_message, childFragmentManager)
    }

    private fun onZonesUpdated(update: ZonesDataUpdate?) {
        if (update == null) return
        Timber.tag(TAG).d("Got zones in fragment!")
        // Delegates to the shared zones helper, which receives the map, the zones FAB and the
        // zones loading indicator together.
        updateZonesView(update, viewStore.mapView, viewStore.zonesInfoFab, viewStore.zonesLoadingIndicator)
    }

    private fun onScreenDataChanged(screenState: ActiveBookingScreenData) {
        Timber.tag(TAG).d("activeScreenDataLiveData changed, update views")

        // Only status transitions and price updates notify the host; other triggers such as
        // INITIAL_USER_LOCATION_READ just redraw.
        if (screenState.trigger == ScreenUpdateTrigger.STATUS_TRANSITION || screenState.trigger == ScreenUpdateTrigger.PRICE_UPDATE) {
            eventListener?.onBookingUpdated(screenState.booking)
        }
        updateViews(screenState)
    }

    private fun onServiceAreasChanged(serviceAreas: List<SharingServiceArea>?) {
        Timber.tag(TAG).d("serviceAreaLiveData got !!")
        // Clearing first keeps repeated emissions from stacking layers; a null list leaves the map
        // with no service areas.
        viewStore.mapView.removeGeoJsonLayers(SERVICE_AREA_LAYER_TYPE)

        serviceAreas?.forEach { serviceArea ->
            viewStore.mapView.addGeoJsonLayer(
                serviceArea.geoJson, GeneralMapView.GeoJsonLayerConfig(
                    id = serviceArea.id + "-" + serviceArea.name,
                    type = SERVICE_AREA_LAYER_TYPE,
                    geoJsonLayerDisplaySettings = GeneralMapView.GeoJsonLayerDisplaySettings(
                        strokeWidthPixels = this.resources.getDimension(R.dimen.sharing_service_area_stroke_width),
                        fillColor = ContextCompat.getColor(requireContext(), R.color.sharing_service_area_fill),
                        strokeColor = ContextCompat.getColor(requireContext(), R.color.sharing_service_area_stroke),
                    )
                )
            )
        }
    }

    private fun onBookingChanged(booking: SharingBooking) {
        // Unlike screenState, every bookingState emission reaches the host without filtering by
        // trigger.
        eventListener?.onBookingUpdated(booking)
    }

    //
    // Init
    //

    private fun createMapReadyListener() = object : GeneralMapView.EventListener() {
        // Starts map-data observation here, which is the gate that keeps map updates from arriving
        // before the map is usable.
        override fun onMapReady(mapView: GeneralMapView) {
            Timber.tag(TAG).d("onMapReady")
            observeMapData()
        }
    }

    private fun setupMap() {
        // Zoom gestures and the built-in location button are turned off; the camera is moved by
        // zoomToWayPoints or zoomToLocation and by the center-user FAB.
        viewStore.mapView.initialize(
            viewModelStoreOwner = this,
            viewModelFactory = viewModelFactory,
            mapConfig = GeneralMapView.MapConfig(
                mapSettings = GeneralMapView.MapSettings(
                    isZoomGesturesEnabled = false,
                    isMyLocationButtonEnabled = false
                )
            )
        )
        // Registered after initialize so the ready callback goes to a configured map.
        viewStore.mapView.setEventListener(createMapReadyListener())
    }

    private fun setupClickListeners() {
        viewStore.let { views ->
            views.navDrawerFab.setOnClickListener {
                onNavDrawerClick()
            }

            views.centerUserFab.setOnClickListener {
                onCenterUserClick()
            }

            views.zonesInfoFab.setOnClickListener {
                onZonesInfoClick()
            }

            // Only drags with fromUser true act, so the programmatic setState calls in
            // updateActionButtons do not start actions.
            views.bookButton.onStateChanged = { _, _, fromUser ->
                if (fromUser) {
                    val result = viewModel.screenState.value

                    when (result?.screenData?.bookingStatus) {
                        // STARTED runs the geo check, whose result comes back through
                        // geoCheckResult into onParkOrEndResult.
                        BookingStatus.STARTED -> viewModel.performVehicleGeoLocationCheck()
                        // PAUSED resumes through the view model directly, while the park-or-end
                        // button in the same state asks the host instead.
                        BookingStatus.PAUSED -> viewModel.resumeBooking(result.booking!!)
                        else -> Timber.tag(TAG).d("Clicked the first button in the ActiveBookingMapFragment" +
                            "while the booking is in an unsupported state: ${result?.booking?.status}")
                    }
                }
            }

            // Routed to onBookButtonClick, which pauses or asks to resume depending on status.
            views.parkOrEndButton.setOnClickListener {
                onBookButtonClick()
            }
        }
    }

    /**
     * The host activity must implement MToolsAppContainerLayoutProvider, otherwise the cast throws
     * ClassCastException.
     */
    private fun onNavDrawerClick() {
        (activity as MToolsAppContainerLayoutProvider).drawerController.openDrawer()
    }

    private fun onCenterUserClick() {
        viewModel.observeUserLocation()
    }

    /**
     * Does nothing before the first zones update or while zones are still loading.
     */
    private fun onZonesInfoClick() {
        val zonesUpdate = viewModel.zonesDataUpdates.value ?: return
        if (!zonesUpdate.isLoading) {
            // Only the zoneInfo of each entry is passed on.
            eventListener?.onZonesInfoRequested(zonesUpdate.zonesData.map { it.zoneInfo })
        }
    }

    private fun onBookButtonClick() {
        val result = viewModel.screenState.value

        when (result?.screenData?.bookingStatus) {
            // STARTED pauses through the view model; PAUSED leaves the resume decision to the
            // host.
            BookingStatus.STARTED -> viewModel.pauseBooking(result.booking!!)
            BookingStatus.PAUSED -> eventListener?.onResumeRequested(result.booking!!)
            else -> Timber.tag(TAG).d("Clicked the first button in the ActiveBookingMapFragment" +
                    "while the booking is in an unsupported state: ${result?.booking?.status}")
        }
    }

    //
    // Update UI
    //

    private fun setLoadingState(isLoading: Boolean) {
        // Both action buttons are disabled while loading so no second action starts before the
        // first ends.
        viewStore.bookButton.isEnabled = !isLoading
        viewStore.parkOrEndButton.isEnabled = !isLoading

        if (isLoading) {
            viewStore.loadingIndicator.show()
        } else {
            viewStore.loadingIndicator.hide()
        }
    }

    private fun showPausedBooking(screenState: ActiveBookingScreenData) {
        val screenData = screenState.screenData
        // A paused booking is drawn at the vehicle's position, so a missing location stops here
        // with IllegalArgumentException.
        val vehicleLocation = screenData.vehicleLocation ?: throw IllegalArgumentException("MTools Throw if null. ")

        // update data views
        viewStore.vehicleCostText.text = screenData.bookingPrice.toString()
        viewStore.vehicleRangeText.text = screenData.vehicleFuelAndRange

        when (screenState.trigger) {
            // A price update only refreshes cost and range, leaving markers, camera, buttons and
            // status text as they are.
            ScreenUpdateTrigger.PRICE_UPDATE -> return
            else -> Unit // do nothing
        }

        viewStore.mapView.let { map ->
            map.clearMarkers()
            map.addMapMarker(
                MToolsMapMarker(
                    location = vehicleLocation,
                    displayConfig = IconMarkerConfigUiM(
                        centerMode = CenterMode.ABOVE_LOCATION,
                        icon = R.drawable.sharing_ic_vehicle_marker,
                        iconTint = null
                    ),
                )
            )
            map.addMapMarker(
                MToolsMapMarker(
                    location = screenState.userLocation,
                    displayConfig = IconMarkerConfigUiM(
                        centerMode = CenterMode.CENTER_ON_LOCATION,
                        icon = R.drawable.sharing_ic_user_location_marker,
                        iconTint = null
                    )
                )
            )
            // Only the first user-location read moves the camera without animation; every other
            // trigger animates.
            val animate = when (screenState.trigger) {
                ScreenUpdateTrigger.INITIAL_USER_LOCATION_READ -> false
                ScreenUpdateTrigger.STATUS_TRANSITION -> true
                else -> true
            }

            // Frames both the user and the vehicle in one view.
            map.zoomToWayPoints(listOf(screenState.userLocation, vehicleLocation), animated = animate)
        }
        updateActionButtons(screenData.bookingStatus, true)
        viewStore.bookingStatusText.text = this@SharingActiveBookingMapFragment.getString(R.string.sharing_active_booking_status_paused)
    }

    /**
     * A started booking shows no markers; the camera just follows the user location.
     */
    private fun showStartedBooking(screenState: ActiveBookingScreenData) {
        val screenData = screenState.screenData

        viewStore.vehicleCostText.text = screenState.screenData.bookingPrice.toString()
        viewStore.vehicleRangeText.text = screenData.vehicleFuelAndRange

        // As in the paused case, a price update stops after the text refresh.
        when (screenState.trigger) {
            ScreenUpdateTrigger.PRICE_UPDATE -> return
            else -> Unit // do nothing
        }

        val animate = when (screenState.trigger) {
            ScreenUpdateTrigger.INITIAL_USER_LOCATION_READ -> false
            ScreenUpdateTrigger.STATUS_TRANSITION -> true
            else -> true
        }
        viewStore.mapView.zoomToLocation(screenState.userLocation, animated = animate)

        updateActionButtons(screenData.bookingStatus, true)
        viewStore.bookingStatusText.text = this@SharingActiveBookingMapFragment.getString(R.string.sharing_active_booking_status_started)
    }

    /**
     * STARTED puts the swipe button RIGHT and PAUSED puts it LEFT, each with its own park-or-end
     * label; other statuses leave both buttons unchanged.
     */
    private fun updateActionButtons(status: BookingStatus, animate: Boolean) {
        when (status) {
            BookingStatus.STARTED -> {
                viewStore.bookButton.setState(MmtSwipeButton.DragState.RIGHT, animate)
                viewStore.parkOrEndButton.setText(R.string.sharing_active_booking_action_started)
            }

            BookingStatus.PAUSED -> {
                viewStore.bookButton.setState(MmtSwipeButton.DragState.LEFT, animate)
                viewStore.parkOrEndButton.setText(R.string.sharing_active_booking_action_paused)
            }

            else -> Unit // do nothing
        }
    }

    private fun updateViews(screenState: ActiveBookingScreenData) {
        when (screenState.trigger) {
            ScreenUpdateTrigger.INITIAL_USER_LOCATION_READ -> {
                // The vehicle image loads only on the first user-location read, so later updates
                // never reload it; with no URL the image view is hidden.
                if (screenState.screenData.vehicleImageUrl != null) {
                    Glide.with(this)
                        .load(screenState.screenData.vehicleImageUrl)
                        .centerCrop()
                        .into(viewStore.vehicleImage)

                    ViewUtils.show(viewStore.vehicleImage)
                } else {
                    ViewUtils.hide(viewStore.vehicleImage)
                }
            }

            else -> Unit // do nothing
        }

        // Statuses other than STARTED and PAUSED only log and leave the views untouched.
        return when (screenState.screenData.bookingStatus) {
            BookingStatus.STARTED -> showStartedBooking(screenState)
            BookingStatus.PAUSED -> showPausedBooking(screenState)
            else -> Timber.tag(TAG).d("updateViews ")
        }
    }

    /**
     * Every lookup runs once when the store is built, so each id must exist in the inflated
     * layout.
     */
    data class ViewStore(val rootView: View) {
        val navDrawerFab: ImageButton = rootView.findViewById(R.id.app_active_booking_map_fragment_nav_drawer_fab)
        val vehicleImage: ImageView = rootView.findViewById(R.id.app_active_booking_map_fragment_vehicle_image)
        val bookingStatusText: TextView = rootView.findViewById(R.id.app_active_booking_map_fragment_booking_status_text_view)
        val vehicleRangeText: TextView = rootView.findViewById(R.id.app_active_booking_map_fragment_vehicle_range_text_view)
        val vehicleCostText: TextView = rootView.findViewById(R.id.app_active_booking_map_fragment_vehicle_cost_text_view)

        val bookButton: MmtSwipeButton = rootView.findViewById(R.id.app_active_booking_map_fragment_book_button)
        val parkOrEndButton: MaterialButton = rootView.findViewById(R.id.app_active_booking_map_fragment_park_or_end_booking_button)

        val centerUserFab: ImageButton = rootView.findViewById(R.id.app_active_booking_map_fragment_center_user_fab)

        val zonesInfoFab: ImageButton = rootView.findViewById(R.id.app_active_booking_map_fragment_zones_info_fab)
        val zonesLoadingIndicator: MToolsCircularLoadingIndicator = rootView.findViewById(R.id.app_active_booking_map_fragment_zones_loading_indicator)

        val loadingIndicator: MToolsCircularLoadingIndicator = rootView.findViewById(R.id.app_active_booking_map_fragment_loading_indicator)
        val mapView: GeneralMapView = rootView.findViewById(R.id.app_active_booking_map_fragment_map_view)
    }

    override fun createEventListener(): ActiveBookingMapListener? {
        val fragmentClass = SharingActiveBookingMapFragment::class
        // The host activity must be an MToolsFragmentOwner whose provider is an
        // MToolsEventListenerProvider; a wrong provider type is rethrown with both class names in
        // the message.
        val eventListenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e,
            )
        }
        // The provider's result is cast to ActiveBookingMapListener, so it must return that type
        // for this key.
        return eventListenerProvider.getEventListener(ActiveBookingMapListener::class) as ActiveBookingMapListener
    }

    fun resetActionButtons() {
        // Reads the status from viewModel.booking rather than from screenState and sets the
        // buttons without animation.
        updateActionButtons(viewModel.booking.status, false)
    }

    //
    // Android methods
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or wrongly typed config makes this cast throw, so the fragment must be built
        // through newInstance.
        fragmentConfig = arguments?.getParcelable<ActiveBookingMapFragmentConfig>(ARG_FRAGMENT_CONFIG) as ActiveBookingMapFragmentConfig
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.app_active_booking_map_fragment, container, false).also {
            viewStore = ViewStore(it)
            // Lets the map view follow this fragment's lifecycle through its dispatcher.
            addLifecycleObserver(viewStore.mapView.lifecycleDispatcher)
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMap()

        // Runs after setupMap and before observation starts, so the view model has its booking
        // when the first values are read.
        viewModel.initialize(fragmentConfig.booking)

        setupClickListeners()
        observeViewModel()
    }

    override fun getViewModelClass(): KClass<SharingActiveBookingMapViewModel> = SharingActiveBookingMapViewModel::class
}
