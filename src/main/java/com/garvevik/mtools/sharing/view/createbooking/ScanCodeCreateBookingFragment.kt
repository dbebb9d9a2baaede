/*
 * Shows a map of sharing vehicles with a bottom sheet for the chosen vehicle, and drives booking
 * and payment steps through CreateBookingViewModel. onCreate reads the config from the arguments
 * and sets up Stripe. onViewCreated then builds the map, starts the view model, wires the buttons,
 * observes the view model and sets up the sheet; map-bound LiveData is observed only once the map
 * reports ready. A marker tap selects a vehicle in the view model, and the selection observer
 * fills the sheet and draws a walking route. Payment events run either Stripe's next action, whose
 * outcome comes back through onActivityResult, or a Braintree device data collector child
 * fragment. Error dialogs are routed back by identifier in getListener, and host callbacks go
 * through a Listener taken from the activity's provider.
 */
package com.garvevik.mtools.sharing.view.createbooking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.event.ScreenNavigator
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.navigation.MToolsAppContainerLayoutProvider
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.ViewUtils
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
import com.garvevik.mtools.payment.businesslayer.model.formatPrice
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider
import com.garvevik.mtools.payment.screens.braintreedatacollector.BraintreeDataCollectorFragment
import com.garvevik.mtools.sharing.R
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
import com.garvevik.mtools.sharing.databinding.MapBinding
import com.garvevik.mtools.sharing.view.zoneinfo.updateZonesView
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import timber.log.Timber

/**
 * The host activity has to be an AppCompatActivity, an MToolsFragmentOwner and an
 * MToolsAppContainerLayoutProvider: dialogHost, createEventListener and onBackClicked each cast
 * it, and a failed cast throws ClassCastException.
 */
class ScanCodeCreateBookingFragment :
    ViewModelFragment<CreateBookingViewModel, ScanCodeCreateBookingFragment.Listener>(),
    InfoDialogFragment.ListenerProvider {

    companion object {

        /**
         * Tag used for every Timber log line in this fragment.
         */
        private val TAG = LogUtils.getTag(ScanCodeCreateBookingFragment::class)

        private const val ARG_CONFIG = "arg:create_booking_fragment_config"

        /**
         * Each dialog identifier is handed to InfoDialogFragment and matched again in getListener
         * to pick the retry action, so the three values must stay distinct.
         */
        private const val ERROR_DIALOG_REFRESH_VEHICLES_IDENTIFIER =
            "mapFragment::name::ScanCodeCreateBookingFragmentErrorDialogRefreshVehicles"
        private const val ERROR_DIALOG_REFRESH_USER_LOCATION_TAG =
            "mapFragment::name::ScanCodeCreateBookingFragmentErrorDialogRefreshUserLocation"
        private const val ERROR_DIALOG_CHECK_PAYMENT_METHOD =
            "ScanCodeCreateBookingFragment::name::ScanCodeCreateBookingFragmentErrorDialogCheckPaymentMethod"
        /**
         * The same route name is passed to findAndDisplayRoute in bindVehicle and to removeRoute
         * in clearRoute, so both calls target one route.
         */
        private const val MAP_ROUTE_IDENTIFIER =
            "mapFragment::name::ScanCodeCreateBookingFragmentMapRouteIdentifier"
        /**
         * showServiceAreas removes every layer under this group name before adding the new ones,
         * so each update replaces the previous set instead of stacking on it.
         */
        private const val SERVICE_AREA_LAYER = "M-Tools::Sharing::GeoJson::Layer::ServiceArea"

        /**
         * Throws IllegalArgumentException when the arguments or the stored config are absent, so
         * the fragment has to be built through newInstance; onCreate calls this first.
         */
        fun getConfigFromArguments(arguments: Bundle?): ScanCodeCreateBookingConfig {
            return arguments?.getParcelable<ScanCodeCreateBookingConfig>(ARG_CONFIG)
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        }

        /**
         * The config goes into the arguments bundle, which the framework keeps when it recreates
         * the fragment, so onCreate can read it back each time.
         */
        fun newInstance(config: ScanCodeCreateBookingConfig): ScanCodeCreateBookingFragment {
            return ScanCodeCreateBookingFragment().apply {
                arguments = bundleOf(ARG_CONFIG to config)
            }
        }
    }

    /**
     * Every callback has an empty default, so a host overrides only the ones it needs; the
     * instance comes from createEventListener.
     */
    open class Listener : FragmentListener {

        override fun handleFragment(fragment: Fragment) {}

        /**
         * When a booking is created successfully
         */
        open fun onBookingCreated(createSharingBookingData: CreateSharingBookingData) {}

        open fun onFragmentCreated(fragment: ScanCodeCreateBookingFragment) {}

        open fun onFragmentDismissed(fragment: ScanCodeCreateBookingFragment) {}

        open fun onLocationUpdated(location: Location) {}

        open fun onVehicleRefreshFailed() {}

        /**
         * When we want to see price info for a vehicle
         */
        open fun onPriceClicked(vehiclePrice: VehiclePrice) {}

        /**
         * When the user press a button to add a payment method
         */
        open fun onPaymentSetupRequested() {}

        /**
         * Attach a voucher to a new booking.
         */
        open fun onAddVoucherRequested() {}

        /**
         * We want to ensure a payment method is setup
         */
        open fun onPaymentCheckRequested() {}

        open fun onZonesInfoRequested(zonesData: List<SharingZone>) {}
    }

    /**
     * Holds the optional voucher shown on the primary button and whether the back press callback
     * is enabled in onCreate.
     */
    class ScanCodeCreateBookingConfig(
        val voucher: Voucher? = null,
        /**
         * By default, the fragment needs to handle the back action
         */
        val shouldHandleBack: Boolean = true
    ) : Parcelable {

        companion object {

            /**
             * This is used to regenerate the class.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<ScanCodeCreateBookingConfig> {
                // Reads in the order writeToParcel writes: the voucher first, then the int flag,
                // where any non-zero value means true.
                override fun createFromParcel(parcel: Parcel) = ScanCodeCreateBookingConfig(
                    parcel.readParcelable(ScanCodeCreateBookingConfig::class.java.classLoader),
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int): Array<ScanCodeCreateBookingConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Field order here must match createFromParcel; the boolean travels as 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(voucher, flags)
            dest.writeInt(if (shouldHandleBack) 1 else 0)
        }

        override fun describeContents() = 0
        /**
         * Equality compares both fields, and hashCode uses the same two, so equal configs hash
         * alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScanCodeCreateBookingConfig) return false
            if (voucher != other.voucher) return false
            if (shouldHandleBack != other.shouldHandleBack) return false
            return true
        }

        override fun hashCode(): Int {
            // Example: a null voucher with shouldHandleBack true gives 31 * 0 + 1 = 1.
            var result = voucher?.hashCode() ?: 0
            result = 31 * result + (if (shouldHandleBack) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "ScanCodeCreateBookingConfig(voucher=$voucher, shouldHandleBack=$shouldHandleBack)"
        }
    }

    /**
     * Lazy, so the activity is read on first use, after the fragment is attached. It places child
     * fragments into the sheet's container through childFragmentManager and is used to add, find
     * and remove the device data collector.
     */
    private val dialogHost by lazy {
        ScreenNavigator(
            activity as AppCompatActivity,
            childFragmentManager,
            R.id.mmt_scan_code_cbf_fragment_container
        )
    }

    /**
     * These three must be assigned before onCreate runs: initStripe reads stripeKeyHolder and
     * keyProvider there, and reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stripeHolder: StripeHolder
    lateinit var stripeKeyHolder: StripeKeyHolder
    lateinit var keyProvider: StripeEphemeralKeyProvider
    /**
     * Set in onCreate from the arguments; setupClickListeners reads it for the initial voucher
     * text.
     */
    private lateinit var config: ScanCodeCreateBookingConfig
    /**
     * The property's generated getter would have the same JVM signature as the private
     * getDefaultPeekHeight() function, so the getter is renamed. It is lazy because resources need
     * an attached context.
     */
    @get:JvmName("defaultPeekHeightValue")
    private val defaultPeekHeight by lazy {
        resources.getDimensionPixelSize(R.dimen.mmt_scan_code_cbf_peek_height)
    }

    /**
     * Inflated in onCreateView; every view access in this class goes through it, so none may run
     * before that.
     */
    private lateinit var viewBinding: MapBinding

    override fun getViewModelClass() = CreateBookingViewModel::class

    /**
     * Assigned in setupBottomSheet; expandBottomSheet, hideBottomSheet and updateMapPadding all
     * read it.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * All observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. Event
     * wrappers are handled only when consume() returns content, which keeps a one-shot action from
     * being repeated on redelivery.
     */
    private fun observeViewModel() {
        // The event itself may be null here, hence the safe call before consume.
        viewModel.bookingResult.observe(viewLifecycleOwner) { event ->
            event?.consume()?.let {
                Timber.tag(TAG).d("createBookingLiveData received event: $it")
                listener?.onBookingCreated(it)
            }
        }

        // Every loading change toggles both the spinner and the primary button through setLoading.
        viewModel.loading.observe(viewLifecycleOwner) {
            setLoading(it)
        }

        viewModel.errorState.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { error ->
                Timber.tag(TAG).e(error.cause, "An error has occurred")
                when (error) {
                    is CreateBookingViewModel.BookingError.NoPaymentMethod -> {
                        listener?.onVehicleRefreshFailed()
                    }
                    is CreateBookingViewModel.BookingError.VehiclesFailure -> {
                        if (error.retryable) {
                            // pass it up the tree.
                            listener?.onFragmentCreated(this)
                        } else {
                            // The positive button of this dialog leads to
                            // viewModel.refreshVehicles through getListener.
                            InfoDialogFragment.showForFragment(
                                InfoDialogFragment.MToolsInfoDialogConfig(
                                    ERROR_DIALOG_REFRESH_VEHICLES_IDENTIFIER,
                                    false,
                                    titleText = null,
                                    infoText = R.string.mmt_error_generic,
                                    positiveButtonText = R.string.mmt_retry,
                                    negativeButtonText = null
                                ),
                                this
                            )
                        }
                    }
                    is CreateBookingViewModel.BookingError.LocationFailure -> {
                        // The positive button of this dialog leads to refreshLocationAndVehicles
                        // through getListener.
                        InfoDialogFragment.showForFragment(
                            InfoDialogFragment.MToolsInfoDialogConfig(
                                ERROR_DIALOG_REFRESH_USER_LOCATION_TAG,
                                false,
                                titleText = null,
                                infoText = R.string.mmt_error_user_location,
                                positiveButtonText = R.string.mmt_retry,
                                negativeButtonText = null
                            ),
                            this
                        )
                    }
                    is CreateBookingViewModel.BookingError.NetworkFailure -> {
                        // A network failure only shows a short snackbar and offers no retry.
                        MToolsSnackbar.make(
                            requireView(),
                            MToolsSnackbar.Duration.LENGTH_SHORT,
                        ).setMessageRes(R.string.mmt_error_generic).show()
                    }
                    is CreateBookingViewModel.BookingError.GenericFailure,
                    is CreateBookingViewModel.BookingError.PaypalFailure -> {
                        // The positive button calls onPaymentCheckRequested through getListener;
                        // the negative button does nothing.
                        InfoDialogFragment.showForFragment(
                            InfoDialogFragment.MToolsInfoDialogConfig(
                                ERROR_DIALOG_CHECK_PAYMENT_METHOD,
                                false,
                                titleText = R.string.mmt_payment_check_title,
                                infoText = R.string.mmt_payment_check_message,
                                positiveButtonText = R.string.mmt_payment_check_positive,
                                negativeButtonText = R.string.mmt_payment_check_negative
                            ),
                            this
                        )
                    }
                }
            }
        }

        // A pre-auth hands its payment intent to handleStripePreAuth, which starts Stripe's next
        // action.
        viewModel.stripePreAuthState.observe(viewLifecycleOwner) { event ->
            event.consume()?.let {
                handleStripePreAuth(it)
            }
        }
        // When payment details are ready, device data is collected before anything is submitted.
        viewModel.paymentDetailsReadyState.observe(viewLifecycleOwner) { event ->
            event.consume()?.let {
                startDeviceDataCollection()
            }
        }
        // Only content equal to true dismisses; false, or an event already consumed, is ignored.
        viewModel.paymentDetailsRequired.observe(viewLifecycleOwner) { event ->
            if (event.consume() == true) {
                listener?.onFragmentDismissed(this)
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the holder has no Stripe instance. The fragment is
     * passed as the host, and the outcome is read back in onActivityResult through
     * onPaymentResult.
     */
    private fun handleStripePreAuth(action: StripePreAuth) {
        // confirm payment method / 3Ds authentication
        val stripe = stripeHolder.stripe
            ?: throw IllegalArgumentException("MTools Throw if null. ")

        stripe.handleNextActionForPayment(
            this,
            action.paymentIntent.clientSecret,
        )
    }

    /**
     * Every redraw clears all markers and adds the whole list again, so the list must be complete,
     * not a delta. Each vehicle needs a sku, reused as its marker id, and a location; if either is
     * null this throws.
     */
    private fun showVehicleMarkers(vehicles: List<Vehicle>) {
        viewBinding.mapView.clearMarkers()
        // An empty list just leaves the map without vehicle markers.
        vehicles.forEach { vehicle ->
            viewBinding.mapView.addMapMarker(
                MToolsMapMarker(
                    id = vehicle.sku
                        ?: throw IllegalArgumentException("MTools Throw if null. "),
                    location = vehicle.location
                        ?.let { it.toMapLocation() }
                        ?: throw IllegalArgumentException("MTools Throw if null. "),
                    displayConfig = IconMarkerConfigUiM(
                        true,
                        CenterMode.ABOVE_LOCATION,
                        R.drawable.mmt_ic_vehicle_marker,
                        null
                    ),
                ),
            )
        }
    }

    /**
     * Called from the loading observer and from the device data error paths, so a failed
     * collection also ends the loading state.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            viewBinding.loadingIndicator.show()
        } else {
            viewBinding.loadingIndicator.hide()
        }
        // The primary button stays disabled while loading, so the voucher action can't fire during
        // a request.
        viewBinding.primaryButton.isEnabled = !loading
    }

    /**
     * One listener serves every dialog and routes on the identifier passed to onPositiveClick.
     */
    override fun getListener(identifier: String?): InfoDialogFragment.ResultListener {
        return object : InfoDialogFragment.ResultListener {
            override fun onPositiveClick(dialogFragment: InfoDialogFragment, identifier: String?) {
                when (identifier) {
                    ERROR_DIALOG_REFRESH_VEHICLES_IDENTIFIER -> {
                        Timber.tag(TAG).w("Clicked on positive button of an error dialog shown due to failure to refresh vehicles")
                        viewModel.refreshVehicles()
                    }
                    ERROR_DIALOG_REFRESH_USER_LOCATION_TAG -> {
                        Timber.tag(TAG).w("Clicked on positive button of an error dialog shown due to failure to refresh user location")
                        viewModel.refreshLocationAndVehicles()
                    }
                    ERROR_DIALOG_CHECK_PAYMENT_METHOD -> {
                        Timber.tag(TAG)
                            .w("Clicked on positive button of an error dialog shown due to failure to pre-auth a card")
                        listener?.onPaymentCheckRequested()
                    }
                    else -> {
                        // Unknown identifiers are only logged, and no action runs.
                        Timber.tag(TAG).w("Clicked on positive button of an unknown dialog")
                    }
                }
            }

            /**
             * Negative clicks trigger no action for any dialog.
             */
            override fun onNegativeClick(dialogFragment: InfoDialogFragment, identifier: String?) {
            }
        }
    }

    /**
     * Called when the sheet is set up and again on each marker tap.
     */
    private fun expandBottomSheet() {
        // expanded state
        bottomSheetBehavior.setState(3)
    }

    /**
     * Called only from onMapReady, so none of these observers touch the map view before the map
     * exists.
     */
    private fun observeMapLiveData() {
        viewModel.getZonesData().observe(viewLifecycleOwner) { update ->
            onZonesUpdated(update)
        }
        viewModel.userLocationResult.observe(viewLifecycleOwner) { event ->
            event.consume()?.let { location ->
                viewBinding.mapView.zoomToLocation(location.toMapLocation(), false)
            }
        }
        viewModel.vehicles.observe(viewLifecycleOwner) { vehicles ->
            onVehiclesChanged(vehicles)
        }
        // Each selection carries both the user's location and the vehicle, and both are needed to
        // draw the route.
        viewModel.selectedVehicle.observe(viewLifecycleOwner) { selection ->
            onVehicleSelected(selection.location, selection.vehicle)
        }
        viewModel.serviceAreas.observe(viewLifecycleOwner) { areas ->
            showServiceAreas(areas)
        }
        // When voucherEnabled is null nothing is observed, and the button keeps its layout
        // visibility. Each true emission sets the click listener again.
        viewModel.voucherEnabled?.observe(viewLifecycleOwner) { isEnabled ->
            if (isEnabled) {
                ViewUtils.show(viewBinding.primaryButton)
                viewBinding.primaryButton.setOnClickListener {
                    listener?.onAddVoucherRequested()
                }
            } else {
                ViewUtils.hide(viewBinding.primaryButton)
            }
        }
    }

    /**
     * Null areas only clear the layer group. Each layer id joins the area id and name, so an area
     * with id 7 named Centre becomes "7-Centre".
     */
    private fun showServiceAreas(areas: List<SharingServiceArea>?) {
        Timber.tag(TAG).d("serviceAreaLiveData got !!")
        viewBinding.mapView.removeGeoJsonLayers(SERVICE_AREA_LAYER)
        areas?.forEach { area ->
            viewBinding.mapView.addGeoJsonLayer(
                area.geoJson,
                GeneralMapView.GeoJsonLayerConfig(
                    "${area.id}-${area.name}",
                    SERVICE_AREA_LAYER,
                    GeneralMapView.GeoJsonLayerDisplaySettings(
                        resources.getDimension(R.dimen.mmt_service_area_stroke_width),
                        ContextCompat.getColor(requireContext(), R.color.mmt_service_area_stroke),
                        ContextCompat.getColor(requireContext(), R.color.mmt_service_area_fill)
                    )
                )
            )
        }
    }

    /**
     * The lookup stops a second collector from being added while one is still in the container; it
     * relies on the collector being registered under the tag findDeviceDataFragment searches for.
     */
    private fun startDeviceDataCollection() {
        if (findDeviceDataFragment() == null) {
            val fragment = BraintreeDataCollectorFragment.newInstance(
                BraintreeDataCollectorFragment.ScreenConfig(false)
            )
            dialogHost.addFragment(fragment)
        }
    }

    /**
     * Binds the sheet first, then reports a location to the host.
     */
    private fun onVehicleSelected(location: Location, vehicle: Vehicle) {
        Timber.tag(TAG).d("currentlySelectedVehicle changed, update views")
        bindVehicle(location, vehicle)
        listener?.onLocationUpdated(vehicle.location ?: location)
    }

    /**
     * Divider height plus the default peek height; for example a 1 px divider with a 200 px peek
     * gives 201.
     */
    private fun getCollapsedSheetHeight(): Int {
        return viewBinding.divider.height + getDefaultPeekHeight()
    }

    /**
     * Also callable by the host to change the voucher after creation. A voucher with a null
     * discount shows 0, and a discount of 15 is formatted into the discount string.
     */
    fun applyVoucher(voucher: Voucher?) {
        viewBinding.primaryButton.text = if (voucher == null) {
            getString(R.string.mmt_add_voucher)
        } else {
            getString(R.string.mmt_voucher_discount, voucher.discountPercentage ?: 0)
        }
    }

    /**
     * slideOffset runs from 0 at collapsed to 1 at expanded and goes negative toward hidden, so
     * negative offsets push the views down. Example: a 601 px sheet at offset 1 gives 601 / 2 =
     * 300 under integer division, so both views move up 300 px.
     */
    private fun translateFabs(slideOffset: Float, bottomSheet: View) {
        val offset = -slideOffset

        viewBinding.menuButton.translationY = offset * (bottomSheet.height / 2)
        viewBinding.progressIndicator.translationY = offset * (bottomSheet.height / 2)
    }

    /**
     * If the map is not ready the call is dropped; onMapReady calls updateMapPadding to apply it
     * then.
     */
    private fun setMapBottomPadding(padding: Int) {
        if (viewBinding.mapView.mapReady) {
            viewBinding.mapView.mapPadding = GeneralMapView.MapPadding(
                bottom = padding
            )
        }
    }

    /**
     * Runs on every sheet state change and once when the map becomes ready. States 4 and 5 take
     * the expanded height, and every other state takes the collapsed height.
     */
    private fun updateMapPadding() {
        when (bottomSheetBehavior.state) {
            // collapsed or hidden
            4, 5 -> {
                this.setMapBottomPadding(getExpandedSheetHeight())
            }
            else -> {
                this.setMapBottomPadding(getCollapsedSheetHeight())
            }
        }
    }

    /**
     * Draws a walking route from the user's location to the vehicle and throws
     * IllegalArgumentException when the vehicle has no location. Each optional view is hidden when
     * its data is missing, so values from an earlier vehicle don't linger.
     */
    private fun bindVehicle(location: Location, vehicle: Vehicle) {
        viewBinding.mapView.findAndDisplayRoute(
            RouteSettings(
                /* name = */
                MAP_ROUTE_IDENTIFIER,
                /* from = */
                location.toMapLocation(),
                /* to = */
                vehicle.location
                    ?.let { it.toMapLocation() }
                    ?: throw IllegalArgumentException("MTools Throw if null. "),
                /* routeType = */
                RouteType.WALKING,
                autoZoomToRoute = true,
                routeDisplayConfig = RouteDisplayConfig(routeColor = R.color.mmt_walking_route),
            ),
        )
        vehicle.imageUrl?.let {
            Glide.with(this)
                .load(it)
                .centerCrop()
                .into(viewBinding.iconImage)

            ViewUtils.show(viewBinding.iconImage)
        } ?: ViewUtils.hide(viewBinding.iconImage)

        if (vehicle.name != null) {
            viewBinding.titleText.text = vehicle.name
            ViewUtils.show(viewBinding.titleText)
        } else {
            ViewUtils.hide(viewBinding.titleText)
        }

        viewBinding.footerText.text = vehicle.formatBatteryAndRange()

        // The caption shows the price per travelled minute, and only when the vehicle's price has
        // one.
        vehicle.price?.travelledMinute?.let { price ->
            viewBinding.captionText.text =
                getString(R.string.mmt_vehicle_price_info, price.formatPrice())
            ViewUtils.show(viewBinding.captionText)
        } ?: ViewUtils.hide(viewBinding.captionText)

        // The handler reads the selection at click time, not the vehicle bound here.
        viewBinding.captionText.setOnClickListener { onVehiclePriceClicked() }
    }

    /**
     * A null update is ignored. Otherwise updateZonesView draws the zones on the map and updates
     * the menu button and progress indicator.
     */
    private fun onZonesUpdated(it: ZonesDataUpdate?) {
        if (it != null) {
            Timber.tag(TAG).d("Got zones in fragment!")
            updateZonesView(
                it,
                viewBinding.mapView,
                viewBinding.menuButton,
                viewBinding.progressIndicator
            )
        }
    }

    /**
     * Does nothing when there is no selection or the selected vehicle has no price.
     */
    private fun onVehiclePriceClicked() {
        viewModel.selectedVehicle.value?.vehicle?.price?.let {
            listener?.onPriceClicked(it)
        }
    }

    private fun onVehiclesChanged(vehicles: List<Vehicle>) {
        this.showVehicleMarkers(vehicles)
    }

    /**
     * Runs whenever the sheet reaches the collapsed or hidden state, removing the walking route
     * drawn by bindVehicle.
     */
    private fun clearRoute() {
        viewBinding.mapView.removeRoute(
            MAP_ROUTE_IDENTIFIER
        )
    }

    private fun getDefaultPeekHeight(): Int {
        return defaultPeekHeight
    }

    /**
     * Secondary button height plus the default peek height; for example 48 + 200 = 248 px.
     */
    private fun getExpandedSheetHeight(): Int {
        return viewBinding.secondaryButton.height +
                getDefaultPeekHeight()
    }

    /**
     * The sheet starts expanded. Before layout the sheet height is 0, so translateFabs would move
     * nothing; the full offset is therefore applied now if layout is done, otherwise on the first
     * layout pass.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(viewBinding.contentLayout)
        expandBottomSheet()

        if (ViewCompat.isLaidOut(viewBinding.contentLayout) &&
            !viewBinding.contentLayout.isLayoutRequested
        ) {
            translateFabs(1f, viewBinding.contentLayout)
        } else {
            viewBinding.contentLayout.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeftint: Int,
                        oldTop: Int,
                        oldRightint: Int,
                        oldBottom: Int,
                    ) {
                        // The listener removes itself, so the translation is applied only once.
                        v.removeOnLayoutChangeListener(this)
                        translateFabs(1f, viewBinding.contentLayout)
                    }
                },
            )
        }
        // Dragging moves the floating views; each settled state updates the map padding and, on
        // collapse or hide, clears the route.
        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    translateFabs(slideOffset, bottomSheet)
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // collapsed or hidden
                    if (newState == 4 || newState == 5) {
                        clearRoute()
                    }

                    updateMapPadding()
                }
            },
        )
    }

    private fun hideBottomSheet() {
        // hidden state
        this.bottomSheetBehavior.setState(5)
    }

    /**
     * The map is set up with this fragment and the view model factory, with the compass off; the
     * event listener is attached after initialisation.
     */
    private fun setupMap() {
        viewBinding.mapView.initialize(
            this,
            viewModelFactory,
            GeneralMapView.MapConfig(
                mapSettings = GeneralMapView.MapSettings(
                    isCompassEnabled = false,
                ),
                routeDisplayConfig = RouteDisplayConfig(
                    routeColor = R.color.mmt_route,
                )
            )
        )

        viewBinding.mapView.setEventListener(createMapEventListener())
    }

    private fun createMapEventListener(): GeneralMapView.EventListener {
        return object : GeneralMapView.EventListener() {
            override fun onMapReady(mapView: GeneralMapView) {
                // A tap on the map hides the sheet, which in turn clears the route through the
                // state callback.
                mapView.googleMap.setOnMapClickListener {
                    hideBottomSheet()
                }
                Timber.tag(TAG).d("onMapReady")
                this@ScanCodeCreateBookingFragment.observeMapLiveData()
                this@ScanCodeCreateBookingFragment.updateMapPadding()
            }

            /**
             * Marker ids are the vehicle skus set in showVehicleMarkers, so the id goes straight to
             * selectVehicle, and the sheet is expanded again to show the details.
             */
            override fun onMarkerClick(mapView: GeneralMapView, markerId: String) {
                Timber.tag(TAG).d("mapFragment: onMarkerClick. id: $markerId")
                this@ScanCodeCreateBookingFragment.viewModel.selectVehicle(markerId)
                expandBottomSheet()
            }
        }
    }

    /**
     * Throws IllegalArgumentException when no Stripe key is held. Running from onCreate means
     * Stripe is configured before any pre-auth event can arrive.
     */
    private fun initStripe() {
        PaymentConfiguration.init(
            requireContext(),
            stripeKeyHolder.stripeKey
                ?: throw IllegalArgumentException("MTools Throw if null. Stripe key cannot be null if stripe is not initialised"),
        )

        // The customer session manages the ephemeral key for our `Customer`,
        // provided by the `StripeEphemeralKeyProvider`
        CustomerSession.initCustomerSession(requireContext(), keyProvider)
    }

    /**
     * Also sets the primary button text from the config's voucher, so config must already be read.
     */
    private fun setupClickListeners() {
        viewBinding.menuButton.setOnClickListener {
            onZonesInfoClicked()
        }
        viewBinding.closeButton.setOnClickListener {
            onBackClicked()
        }
        viewBinding.backButton.setOnClickListener {
            onRefreshClicked()
        }
        viewBinding.secondaryButton.setOnClickListener {
            onSetupPaymentClicked()
        }
        applyVoucher(config.voucher)
    }

    /**
     * Nothing is sent while there is no zones data or it is still loading; otherwise each zone
     * entry is reduced to its zoneInfo for the host.
     */
    private fun onZonesInfoClicked() {
        val data = viewModel.getZonesData().value
            ?: return
        if (data.isLoading) return
        listener?.onZonesInfoRequested(
            data.zonesData.map {
                it.zoneInfo
            }
        )
    }

    /**
     * Opens the drawer of the activity's app container layout; the cast throws if the activity
     * does not provide one.
     */
    private fun onBackClicked() {
        (activity as MToolsAppContainerLayoutProvider).getAppContainerLayout().openDrawer()
    }

    private fun onRefreshClicked() {
        this.viewModel.refreshLocationAndVehicles()
    }

    /**
     * The view model decides whether and when the setup request reaches the host.
     */
    private fun onSetupPaymentClicked() {
        viewModel.checkPaymentMethod {
            listener?.onPaymentSetupRequested()
        }
    }

    /**
     * Called by the host; the booking goes through checkPaymentMethodDetailsRequired with a Book
     * action rather than being created directly.
     */
    fun selectVehicle(vehicle: Vehicle) {
        this.viewModel.checkPaymentMethodDetailsRequired(
            BookingAction.Book(vehicle)
        )
    }

    /**
     * Asks the activity's provider for this fragment's Listener. A provider of the wrong type is
     * reported as a RuntimeException naming its actual class, with the cast error as the cause.
     */
    override fun createEventListener(): Listener? {
        val fragmentClass = ScanCodeCreateBookingFragment::class
        val provider = try {
            (activity as MToolsFragmentOwner)
                .getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner)
                        .getEventListenerProvider(fragmentClass, null).javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        return provider.getEventListener(Listener::class)
    }

    /**
     * Lets the host trigger a vehicle refresh from outside.
     */
    fun refreshVehicles() {
        viewModel.refreshVehicles()
    }

    /**
     * Ready client, collect device data, then submit it or stop loading. The collector fragment is
     * removed on every outcome, so startDeviceDataCollection can add a new one next time.
     */
    fun createDeviceDataCollectorListener(): BraintreeDataCollectorFragment.Listener {
        return object : BraintreeDataCollectorFragment.Listener() {
            override fun onBraintreeClientReady(fragment: BraintreeDataCollectorFragment) {
                fragment.collectDeviceData()
            }

            override fun onDeviceDataCollected(
                fragment: BraintreeDataCollectorFragment,
                deviceData: BraintreeDataCollectorFragment.DeviceDataResult,
            ) {
                dialogHost.removeFragment(fragment)
                when (deviceData) {
                    is BraintreeDataCollectorFragment.DeviceDataResult.Error -> {
                        setLoading(false)
                    }
                    is BraintreeDataCollectorFragment.DeviceDataResult.Data -> {
                        viewModel.submitDeviceData(deviceData.data)
                    }
                }
            }

            override fun onDataCollectionError(
                fragment: BraintreeDataCollectorFragment,
                error: Throwable?,
            ) {
                dialogHost.removeFragment(fragment)
                setLoading(false)
            }

            override fun handleFragment(fragment: Fragment) {
            }
        }
    }

    private fun findDeviceDataFragment(): BraintreeDataCollectorFragment? {
        val tag = LogUtils.getTag(BraintreeDataCollectorFragment::class)
        val fragment = dialogHost.findFragment(tag)

        return fragment as? BraintreeDataCollectorFragment
    }

    /**
     * A canceled result or missing data is reported as a cancellation. Separately, when a Stripe
     * instance is held, the result goes to onPaymentResult, whose success and error callbacks
     * forward the payment intent or the exception to the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.tag(TAG).d("onActivityResult")
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            Timber.tag(TAG).d("onActivityResult error")
            viewModel.onStripePaymentCancelled()
        }
        // Handle the result of the Stripe payment action
        stripeHolder.stripe?.onPaymentResult(
            requestCode,
            data,
            object : ApiResultCallback<PaymentIntentResult> {
                override fun onSuccess(result: PaymentIntentResult) {
                    viewModel.consumeStripePaymentIntent(result.intent)
                }

                override fun onError(e: Exception) {
                    Timber.tag(TAG).e(e, "onActivityResult onError")
                    viewModel.onStripePaymentFailure(e)
                }
            },
        )
    }

    /**
     * The config is read before backPressedCallback is enabled from it, and Stripe is set up
     * before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = getConfigFromArguments(arguments)
        backPressedCallback.isEnabled = config.shouldHandleBack
        initStripe()
    }

    /**
     * The binding is inflated before super, and the map view's lifecycle dispatcher is registered
     * so the map follows this fragment's lifecycle; the binding root is returned as the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewBinding = MapBinding.inflate(inflater, container, false)
        addLifecycleObserver(viewBinding.mapView.lifecycleDispatcher)
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    /**
     * setupMap runs before viewModel.init so the map listener is attached first.
     * setupClickListeners comes before observeViewModel, and setupBottomSheet runs last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupMap()
        viewModel.init()
        setupClickListeners()

        observeViewModel()
        setupBottomSheet()
    }
}
