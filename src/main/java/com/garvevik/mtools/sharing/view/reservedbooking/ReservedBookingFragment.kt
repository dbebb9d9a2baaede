/*
 * Shows one reserved sharing booking on a map and lets the user book the vehicle, cancel the
 * reservation, center on themselves or open zone information. The booking arrives as a Parcelable
 * argument built by newInstance, is read back in onCreate and handed to the view model in
 * onViewCreated. Booking results, loading and errors are observed right away, while zones, service
 * areas, user-and-booking updates and close events are only observed once the map reports ready,
 * because their handlers draw onto it. Outcomes leave through the Listener resolved from the
 * hosting activity, and ViewStore holds every view looked up once from the inflated layout.
 */
package com.garvevik.mtools.sharing.view.reservedbooking

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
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
import com.garvevik.mtools.map.businesslayer.route.model.Route
import com.garvevik.mtools.map.businesslayer.route.model.RouteType
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.map.ui.generalmap.model.CenterMode
import com.garvevik.mtools.map.ui.generalmap.model.EtaMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.MToolsMapMarker
import com.garvevik.mtools.map.ui.generalmap.model.RouteCapDisplayConfig
import com.garvevik.mtools.map.ui.generalmap.model.RouteDisplayConfig
import com.garvevik.mtools.map.ui.generalmap.model.RouteSettings
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.model.SharingServiceArea
import com.garvevik.mtools.sharing.businesslayer.model.SharingZone
import com.garvevik.mtools.sharing.businesslayer.model.ZonesDataUpdate
import com.garvevik.mtools.sharing.businesslayer.model.toMapLocation
import com.garvevik.mtools.sharing.view.zoneinfo.updateZonesView
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * The view model class comes from getViewModelClass and the listener from resolveListener; both
 * are consumed by the base ViewModelFragment.
 */
class ReservedBookingFragment : ViewModelFragment<ReservedBookingViewModel, ReservedBookingFragment.Listener>() {

    /**
     * Set in onCreate from the arguments bundle, so reading it any earlier throws because it is
     * still uninitialized.
     */
    private lateinit var fragmentConfig: ReservedBookingFragmentConfig
    /**
     * Starts false and is set true after the first route result; nothing shown resets it, so only
     * the first route triggers the zoom in onRouteFound.
     */
    private var routeDrawn: Boolean = false

    /**
     * Built in onCreateView; every setup, observer and click handler reads views through it, so
     * none of them may run before the view exists.
     */
    private lateinit var viewStore: ViewStore

    override fun getViewModelClass(): KClass<ReservedBookingViewModel> = ReservedBookingViewModel::class

    /**
     * Casts the activity to MToolsFragmentOwner, asks it for an event provider keyed by this
     * fragment class, then asks that provider for a Listener, which may be null.
     */
    override fun resolveListener(): Listener? {
        val fragmentClass = ReservedBookingFragment::class
        val listenerProvider = try {
            (activity as MToolsFragmentOwner).createEvent(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // A ClassCastException is rethrown with a message naming the class of the object the
            // owner actually returned, wrapping the original exception as the cause.
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).createEvent(fragmentClass, null)!!.javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        return listenerProvider.getEventListener(Listener::class)
    }

    /**
     * Carries only the booking, and the booking's own parcel form is the whole payload, so
     * writeToParcel and createFromParcel must stay mirror images of each other.
     */
    data class ReservedBookingFragmentConfig(
        val booking: SharingBooking
    ) : Parcelable {
        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Delegates entirely to the booking, with no extra header or field, so nothing else
            // may be written here unless createFromParcel reads it first.
            booking.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReservedBookingFragmentConfig> =
                object : Parcelable.Creator<ReservedBookingFragmentConfig> {
                    override fun createFromParcel(parcel: Parcel): ReservedBookingFragmentConfig {
                        // Reads the booking with SharingBooking.CREATOR in the same order
                        // writeToParcel wrote it.
                        return ReservedBookingFragmentConfig(SharingBooking.CREATOR.createFromParcel(parcel))
                    }

                    override fun newArray(size: Int): Array<ReservedBookingFragmentConfig?> {
                        return arrayOfNulls(size)
                    }
                }
        }

    }

    /**
     * Reaching RIGHT fires onBookingSelected and the button then stays at RIGHT, so owners call
     * this to make it swipeable again; it needs the view to exist because viewStore is lateinit.
     */
    fun resetSwipeButton() {
        // Reset the swipe button to its initial left state.
        viewStore.bookButton.setState(MmtSwipeButton.DragState.LEFT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments or the key are missing, the cast of null to a non-null type throws, so
        // the fragment must be created through newInstance.
        fragmentConfig = arguments?.getParcelable<ReservedBookingFragmentConfig>(FRAGMENT_CONFIG_ARG_KEY)
            as ReservedBookingFragmentConfig
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.app_reserved_booking_fragment, container, false).apply {
        // ViewStore is built before anything else so the map view can be registered with the
        // lifecycle right away and follow the fragment's start, pause and destroy.
        viewStore = ViewStore(this)
        addLifecycleObserver(viewStore.mapView.lifecycleDispatcher)
        // The base result is ignored; apply makes the inflated layout the returned view.
        super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupMap runs before initialize so the map listener, whose onMapReady starts the
        // map-bound observers, is registered before the view model starts producing data.
        setupMap()
        // Initialize with booking data.
        viewModel.initialize(fragmentConfig.booking)
        setupControls()
        observeState()
    }

    private fun observeState() {
        // Results are one-shot ConsumableValue events; only a non-null value from consume is
        // forwarded to the listener.
        viewModel.bookingResultData.observe(
            viewLifecycleOwner
        ) { bookingEvent ->
            bookingEvent?.consume()?.let { listener?.onBookingUpdated(it) } }
        viewModel.loadingData.observe(viewLifecycleOwner) { isLoading ->
            onLoadingChanged(isLoading)
        }
        viewModel.errorData.observe(viewLifecycleOwner) { errorEvent ->
            onErrorChanged(errorEvent)
        }
     }

    private fun onLoadingChanged(isLoading : Boolean) {
        if (isLoading) {
            viewStore.loadingIndicator.show()
        } else {
            viewStore.loadingIndicator.hide()
        }
    }

    /**
     * The throwable is only logged; the user always sees the same generic title and message,
     * whatever the error.
     */
    private fun onErrorChanged(errorEvent: ConsumableValue<Throwable>) {
        errorEvent.consume()?.let { throwable ->
            Timber.tag(TAG).e(throwable, "An error has occurred")
            showErrorDialog()
        }
    }

    /**
     * Called only from onMapReady, because each of these handlers draws onto the map or reads it.
     */
    private fun observeLiveData() {
        viewModel.zonesDataUpdate.observe(viewLifecycleOwner, Observer {
            onZonesUpdated(it)
        })
        viewModel.uiStateData.observe(viewLifecycleOwner, Observer {
            onUserVehicleChanged(it)
        })
        viewModel.loadingEventData.observe(viewLifecycleOwner, Observer {
            onCloseRequested(it)
        })
        viewModel.serviceAreasData.observe(viewLifecycleOwner, Observer {
            onServiceAreasChanged(it)
        })
    }

    private fun onServiceAreasChanged(sharingServiceAreas: List<SharingServiceArea>?) {
        Timber.tag(TAG).d("serviceAreaLiveData got !!")
        // All layers carrying the service-area tag are removed first, so every emission replaces
        // the previous set instead of stacking on it, and a null list leaves the map with no
        // service areas.
        viewStore.mapView.removeGeoJsonLayers(serviceAreaGeoJsonLayerTag)
        // Layer ids join id and name, so an area with id 7 named North gets the id 7-North.
        sharingServiceAreas?.forEach { serviceArea ->
            viewStore.mapView.addGeoJsonLayer(
                serviceArea.geoJson,
                GeneralMapView.GeoJsonLayerConfig(
                    id = "${serviceArea.id}-${serviceArea.name}",
                    type = serviceAreaGeoJsonLayerTag,
                    geoJsonLayerDisplaySettings = GeneralMapView.GeoJsonLayerDisplaySettings(
                        resources.getDimension(R.dimen.sharing_service_area_stroke_width),
                        ContextCompat.getColor(requireContext(), R.color.sharing_service_area_stroke),
                        ContextCompat.getColor(requireContext(), R.color.sharing_service_area_fill)
                    )
                )
            )
        }
    }

    /**
     * Null updates are skipped; updateZonesView drives the map, the zones info button and the
     * zones loading indicator together.
     */
    private fun onZonesUpdated(zonesDataUpdate: ZonesDataUpdate?) {
        zonesDataUpdate?.let {
            Timber.tag(TAG).d("Got zones in fragment!")
            // Deal with zones data.
            updateZonesView(
                zonesDataUpdate, viewStore.mapView,
                viewStore.zonesInfoButton,
                viewStore.zonesLoadingIndicator
            )
        }
    }

    private fun onUserVehicleChanged(locationVehiclePair: ReservedBookingViewModel.UserLocationAndBookingPair) {
        Timber.tag(TAG).d("userLocationVehiclePairLiveData changed, update views")
        updateViews(locationVehiclePair)
    }

    /**
     * Any consumed value, true or false, ends the flow through onCompleted; only an already
     * consumed event is ignored.
     */
    private fun onCloseRequested(closeEvent: ConsumableValue<Boolean>) {
        closeEvent.consume()?.let {
            listener?.onCompleted()
        }
    }

    private fun createMapListener(): GeneralMapView.EventListener {
        return object : GeneralMapView.EventListener() {
            override fun onMapReady(mapView: GeneralMapView) {
                Timber.tag(TAG).d("onMapReady")
                observeLiveData()
            }

            /**
             * Shows route on map.
             */
            override fun onRouteFound(
                mapView: GeneralMapView,
                routeIdentifier: String,
                route: Route
            ) {
                // Only zoom if we haven't fixed on a route yet.

                if (!routeDrawn) {
                    // Zooms only for the first route, so later route refreshes leave the camera as
                    // it is at this point.
                    mapView.zoomToRoute(routeIdentifier, false)
                    routeDrawn = true
                }

                // Only show the ETA marker for a route with more than one waypoint
                if (route.wayPoints.size > 1) {
                    // All markers are cleared first, so at most one ETA marker is shown at a time.
                    mapView.clearMarkers()
                    // The marker sits on the middle waypoint at index size / 2, so five waypoints
                    // put it on index 2 and four waypoints also put it on index 2.
                    mapView.addMapMarker(
                        MToolsMapMarker(
                            location = route.wayPoints[route.wayPoints.size / 2],
                            displayConfig = EtaMarkerConfigUiM(
                                isVisible = true,
                                centerMode = CenterMode.ABOVE_LOCATION,
                                eta = route.eta
                            )
                        )
                    )
                }
            }
        }
    }

    private fun setupMap() {

        // Zoom gestures and the my-location button are turned off; the default route gets its own
        // color and an end-cap drawable, with null passed as the second cap argument.
        viewStore.mapView.initialize(
            this,
            viewModelFactory,
            mapConfig = GeneralMapView.MapConfig(
                mapSettings = GeneralMapView.MapSettings(
                    isZoomGesturesEnabled = false,
                    isMyLocationButtonEnabled = false
                ),
                routeDisplayConfig = RouteDisplayConfig(
                    routeColor = R.color.sharing_reserved_booking_route,
                    endCapConfig = RouteCapDisplayConfig(
                        R.drawable.sharing_route_end_cap,
                        null
                    )
                )
            )
        )
        // The listener is attached after initialize, and its onMapReady is what starts
        // observeLiveData.
        viewStore.mapView.setEventListener(
            createMapListener()
        )
    }

    private fun setupControls() {
        viewStore.zonesInfoButton.setOnClickListener {
            onZonesInfoClick(it)
        }
        viewStore.navDrawerButton.setOnClickListener {
            onNavDrawerClick(it)
        }
        viewStore.centerUserButton.setOnClickListener {
            onCenterUserClick(it)
        }
        // Only the RIGHT state acts, and it passes the booking from the fragment arguments, not
        // any later booking delivered through the view model.
        viewStore.bookButton.onStateChanged = { newState, _, _ ->
            if (newState == MmtSwipeButton.DragState.RIGHT) {
                listener?.onBookingSelected(fragmentConfig.booking)
            }
        }
        viewStore.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * Does nothing when no zones update has arrived yet or while the latest update is still
     * loading.
     */
    private fun onZonesInfoClick(view: View) {
        /// Pass Zones Info to Listener.
        viewModel.zonesDataUpdate.value?.let { zonesData ->
            if (!zonesData.isLoading) {
                // Sends only the zoneInfo of each zone entry to the listener.
                val zoneInfoList = zonesData.zonesData.map { it.zoneInfo }
                listener?.onZonesSelected(zoneInfoList)
            }
        }
    }

    private fun onNavDrawerClick(view: View) {
        // Throws ClassCastException if the host activity is not a
        // MToolsAppContainerLayoutProvider.
        val activity = activity as MToolsAppContainerLayoutProvider
        activity.drawerController.openDrawer()
    }

    private fun onCenterUserClick(view: View) {
        // The view is not moved here; the refreshed location comes back through uiStateData and
        // reaches updateViews.
        viewModel.refreshUserLocation()
    }

    private fun onCancelClick(view: View) {
        // The outcome returns through the observed data, such as the loading, error or close
        // events.
        viewModel.cancelVehicleReservation()
    }

    private fun showErrorDialog() {
        val title = R.string.sharing_error_title
        val message = R.string.sharing_error_message

        // Uses the child fragment manager, so the dialog belongs to this fragment.
        InfoDialogFragment.showStandalone(title, message, childFragmentManager)
    }

    /**
     * Which parts refresh depends on the trigger: every trigger except TIMER_TICK recomputes the
     * walking route from the user to the vehicle, and only USER_LOCATION_UPDATE asks the map to
     * zoom to it.
     */
    private fun updateViews(data: ReservedBookingViewModel.UserLocationAndBookingPair) {
        val booking = data.booking

        if (data.trigger != ReservedBookingViewModel.UpdateTrigger.TIMER_TICK) {
            // Update the route
            viewStore.mapView.findAndDisplayRoute(
                RouteSettings(
                    identifier = mapRouteIdentifier,
                    routeOrigin = data.location.toMapLocation(),
                    routeDestination = booking.vehicleLocation ?: throw IllegalArgumentException("MTools Throw if null. "),
                    routeType = RouteType.WALKING,
                    autoZoomToRoute = data.trigger == ReservedBookingViewModel.UpdateTrigger.USER_LOCATION_UPDATE,
                    routeDisplayConfig = RouteDisplayConfig(
                        routeColor = R.color.sharing_walking_route
                    )
                )
            )
        }

        // The vehicle image is loaded only for INITIAL_DATA_AVAILABLE, so later updates never
        // reload or hide it.
        if (data.trigger == ReservedBookingViewModel.UpdateTrigger.INITIAL_DATA_AVAILABLE) {
            // Load the vehicle image
            if (booking.vehicleImageUrl != null) {
                Glide.with(this)
                    .load(booking.vehicleImageUrl)
                    .centerCrop()
                    .into(viewStore.vehicleImage)
                ViewUtils.show(viewStore.vehicleImage)
            } else {
                ViewUtils.hide(viewStore.vehicleImage)
            }
        }

        // Booking info
        if (booking.amountOfMinutesUntilExpiry != null) {
            // The remaining minutes fill the reservation validity string, so 12 minutes shows that
            // string with 12; timer ticks keep this text current without redrawing the route.
            viewStore.validityTimeText.text = getString(
                R.string.sharing_reservation_validity_time,
                booking.amountOfMinutesUntilExpiry
            )
            ViewUtils.show(viewStore.validityTimeText)
        } else {
            ViewUtils.hide(viewStore.validityTimeText)
        }

        // The helmet size row is hidden when the booking has no size.
        if (booking.vehicleHelmetSize != null) {
            viewStore.helmetSizeText.text = booking.vehicleHelmetSize
            ViewUtils.show(viewStore.helmetSizeText)
        } else {
            ViewUtils.hide(viewStore.helmetSizeText)
        }

        // Range text is always shown and is never hidden here.
        viewStore.vehicleRangeText.text = booking.vehicleFuelLevelAndMileage
        ViewUtils.show(viewStore.vehicleRangeText)
    }

    /**
     * All lookups happen when the ViewStore is built, so a missing id in the layout fails at that
     * point rather than on first use.
     */
    data class ViewStore(private val rootView: View) {
        val navDrawerButton: ImageButton = rootView.findViewById(R.id.app_reserved_booking_fragment_nav_drawer_fab)
        val vehicleImage: ImageView = rootView.findViewById(R.id.app_reserved_booking_fragment_vehicle_image)
        val validityTimeText: TextView = rootView.findViewById(R.id.app_reserved_booking_fragment_reservation_validity_time_text_view)
        val helmetSizeText: TextView = rootView.findViewById(R.id.app_reserved_booking_fragment_helmet_size_text_view)
        val vehicleRangeText: TextView = rootView.findViewById(R.id.app_reserved_booking_fragment_vehicle_range_text_view)
        val bookButton: MmtSwipeButton = rootView.findViewById(R.id.app_reserved_booking_fragment_book_button)
        val cancelButton: MaterialButton = rootView.findViewById(R.id.app_reserved_booking_fragment_cancel_reservation_button)
        val centerUserButton: ImageButton = rootView.findViewById(R.id.app_reserved_booking_fragment_center_user_fab)
        val zonesInfoButton: ImageButton = rootView.findViewById(R.id.app_reserved_booking_fragment_zones_info_fab)
        val zonesLoadingIndicator: MToolsCircularLoadingIndicator = rootView.findViewById(R.id.app_reserved_booking_fragment_zones_loading_indicator)
        val loadingIndicator: MToolsCircularLoadingIndicator = rootView.findViewById(R.id.app_reserved_booking_fragment_loading_indicator)
        val mapView : GeneralMapView = rootView.findViewById(R.id.app_reserved_booking_fragment_map_view)
    }

    companion object {

        /**
         * Log tag shared by every Timber call in this fragment.
         */
        private val TAG = LogUtils.getTag(ReservedBookingFragment::class)

        private const val FRAGMENT_CONFIG_ARG_KEY = "arg::FragmentConfig::ReservedBookingFragment"
        /**
         * Tag shared by all service-area layers, so they can be removed as a group.
         */
        private const val serviceAreaGeoJsonLayerTag = "M-Tools::Sharing::GeoJson::Layer::ServiceArea"
        /**
         * The same route identifier is used in every route request, so each request refers to the
         * single walking route.
         */
        private const val mapRouteIdentifier = "mapFragment::name::ReservedBookingFragmentMapRouteIdentifier"

        /**
         * The only place the booking argument is written; onCreate reads it back under the same
         * key.
         */
        fun newInstance(booking: com.garvevik.mtools.sharing.businesslayer.model.SharingBooking): ReservedBookingFragment {
            val fragment = ReservedBookingFragment()
            val argument = Bundle().apply {
                putParcelable(FRAGMENT_CONFIG_ARG_KEY, ReservedBookingFragmentConfig(booking))
            }

            fragment.arguments = argument

            return fragment
        }
    }

    /**
     * Every callback is a no-op by default, so a host overrides only the events it needs.
     */
    open class Listener : FragmentListener {
        override fun handleFragment(fragment: Fragment) {}

        open fun onCompleted() {}

        open fun onBookingUpdated(newBooking : SharingBooking) {}

        open fun onBookingSelected (booking: SharingBooking) {}

        open fun onZonesSelected(zones : List<SharingZone>) {}
    }


}
