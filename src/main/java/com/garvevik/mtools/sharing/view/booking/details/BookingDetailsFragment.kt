/*
 * Shows the details of one booking: a static map with pickup and drop-off markers, a list of
 * detail rows, an optional header and a back button. It is built through the companion factory,
 * which puts a BookingDetailsConfig into the arguments. onCreateView creates the ViewStore.
 * onViewCreated then reads the config, sets up the views and observers, and asks the view model to
 * load the booking. The view model's LiveData drive the screen: each booking result becomes rows,
 * built by buildDetailItems in the order given by config.displayedItems, plus markers. The loading
 * flag toggles the indicator, and errors are logged and shown in a snackbar.
 */
package com.garvevik.mtools.sharing.view.booking.details

import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.recyclerviewdecorators.FirstLastItemDecoration
import com.garvevik.mtools.core.ui.recyclerviewdecorators.ItemSpacing
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.DateUtil
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.map.businesslayer.model.formatAddress
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView
import com.garvevik.mtools.map.ui.generalmap.model.IconMarkerConfigUiM
import com.garvevik.mtools.map.ui.generalmap.model.MToolsMapMarker
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.formatPrice
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.fullName
import com.garvevik.mtools.sharing.businesslayer.model.toMapLocation
import com.garvevik.mtools.sharing.view.booking.details.BookingDetailsViewModel.BookingLoadResult
import kotlinx.parcelize.Parcelize
import timber.log.Timber
import java.time.Duration
import java.util.TimeZone
import kotlin.reflect.KClass

/**
 * Displays an overview of a specific booking.
 *
 * Expected Args:
 *
 * a [BookingDetailsConfig] under ARG_DETAILS_CONFIG; create instances with [Factory.newInstance].
 */
class BookingDetailsFragment : ViewModelFragment<BookingDetailsViewModel, BookingDetailsFragment.FragmentEventListener>() {
    /**
     * newInstance stores the config in the fragment arguments, so it survives fragment recreation;
     * onViewCreated reads it back under the same key.
     */
    companion object Factory {
        /**
         * Shared by newInstance and onViewCreated. If the two disagree, onViewCreated finds no
         * config and throws.
         */
        private const val ARG_DETAILS_CONFIG = "arg:booking_details_config"

        fun newInstance(bookingConfig: BookingDetailsConfig): BookingDetailsFragment {
            val fragment = BookingDetailsFragment()
            val args = Bundle()
            args.putParcelable(ARG_DETAILS_CONFIG, bookingConfig)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Assigned in onCreateView. Any helper that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: ViewStore
    /**
     * Assigned at the start of onViewCreated, before any setup or observer runs, because
     * bindHeader, bindBackButton and buildDetailItems all read it.
     */
    private lateinit var config: BookingDetailsConfig

    /** Adapter for the details of the booking. */
    private val detailsAdapter = BookingDetailsAdapter()

    /**
     * The configuration for a BookingDetailsFragment.
     */
    @Parcelize
    data class BookingDetailsConfig(
            val bookingId: String,
            val hasBackArrow: Boolean = true,
            @StringRes
            val headerText: Int? = null,
            val displayedItems: List<BookingDetailField> = BookingDetailField.values().toList(),
            val timeZone: TimeZone = TimeZone.getDefault()
    ) : Parcelable

    /**
     * Event listener of this fragment, obtained from the [MToolsEventListenerProvider].
     */
    abstract class FragmentEventListener : FragmentListener {
        /**
         * Receives the fragment. Does nothing by default.
         *
         * @param fragment The fragment
         */
        override fun handleFragment(fragment: Fragment) {
            // To Override
        }
    }

    /**
     * Maps each requested field, in the order given, to a row or to null. mapNotNull then drops
     * the nulls, so a field whose data is missing disappears instead of showing an empty row. A
     * field listed twice yields two rows.
     */
    private fun buildDetailItems(
        bookingLoadResult: BookingLoadResult,
        displayedItems: List<BookingDetailField>
    ): List<BookingDetailsItemUiM> {
        val booking = bookingLoadResult.booking
        return displayedItems.mapNotNull {
            when (it) {
                // Formatted in config.timeZone, so the same instant reads differently for callers
                // passing other zones. A booking that has not started yields no row.
                BookingDetailField.PICKUP_TIME -> booking.startedAt?.let { startedAt ->
                    BookingDetailsItemUiM(
                        getString(R.string.mmt_sharing_freefloat_booking_details_pickup_time_item_label),
                        DateUtil.format(
                            startedAt,
                            DateUtil.DateFormatType.MONTH_DAY_TIME,
                            config.timeZone
                        ),
                        R.drawable.ic_time
                    )
                }
                // Rows appear only once the booking has an end time, so an unfinished booking
                // shows no end time.
                BookingDetailField.END_TIME -> booking.endedAt?.let { endedAt ->
                    BookingDetailsItemUiM(
                        getString(R.string.mmt_sharing_freefloat_active_booking_end_time),
                        DateUtil.format(
                            endedAt,
                            DateUtil.DateFormatType.MONTH_DAY_TIME,
                            config.timeZone
                        ),
                        R.drawable.ic_time
                    )
                }
                // Needs both timestamps; otherwise the row is dropped. Duration.between gives
                // whole seconds. For example, 10:00:00 to 10:12:05 gives 725 s, which
                // formatElapsedTime renders as "12:05", while 3723 s renders as "1:02:03".
                BookingDetailField.RIDE_TIME -> {
                    if (booking.startedAt == null || booking.endedAt == null) null
                    else {
                        val startTime = booking.startedAt.toInstant()
                        val endTime = booking.endedAt.toInstant()
                        val seconds = Duration.between(startTime, endTime).seconds
                        BookingDetailsItemUiM(
                            getString(R.string.mmt_sharing_freefloat_active_booking_ride_time),
                            DateUtils.formatElapsedTime(seconds),
                            R.drawable.ic_time
                        )
                    }
                }
                // The customer is optional on the booking; without one, no row is built.
                BookingDetailField.CUSTOMER_INFO -> booking.customer?.let { customer ->
                    BookingDetailsItemUiM(
                        getString(R.string.mmt_sharing_freefloat_booking_details_customer_item_label),
                        customer.fullName(),
                        R.drawable.ic_customer
                    )
                }
                // Addresses come from the load result rather than the booking, so this row exists
                // only when the view model supplied a pickup address.
                BookingDetailField.PICKUP_ADDRESS -> {
                    bookingLoadResult.pickupAddress?.let { address ->
                        BookingDetailsItemUiM(
                            getString(R.string.mmt_sharing_freefloat_booking_details_pickup_location_item_label),
                            address.formatAddress(),
                            R.drawable.ic_location
                        )
                    }
                }
                // Same rule as the pickup address, using the drop-off address from the load
                // result.
                BookingDetailField.DROP_OFF_ADDRESS -> {
                    bookingLoadResult.dropoffAddress?.let { address ->
                        BookingDetailsItemUiM(
                            getString(R.string.mmt_sharing_freefloat_booking_details_drop_off_location_item_label),
                            address.formatAddress(),
                            R.drawable.ic_location
                        )
                    }
                }
                // This row is always shown. If the vehicle has no name, the value text is
                // empty.
                BookingDetailField.VEHICLE_TYPE -> {
                    BookingDetailsItemUiM(
                        getString(R.string.mmt_sharing_freefloat_booking_details_scooter_type_item_label),
                        booking.vehicle.name ?: "",
                        R.drawable.ic_vehicle
                    )
                }
                // Unlike the other rows, this one passes a fourth argument. The second argument is
                // the "total" label rather than a value, and the formatted discounted price is
                // passed last. The row is dropped when the booking has no price.
                BookingDetailField.COST -> booking.price?.let { price ->
                    BookingDetailsItemUiM(
                        getString(R.string.mmt_sharing_freefloat_booking_details_cost_item_label),
                        getString(R.string.mmt_sharing_freefloat_booking_details_total_item_label),
                        R.drawable.ic_cost,
                        price.discounted.formatPrice()
                    )
                }
                // Always yields a row. The four known payment types get their own label, and any
                // other value of paymentMethod falls to the unknown label.
                BookingDetailField.PAYMENT_METHOD -> {
                    val paymentText =
                        when (booking.paymentMethod) {
                            PaymentMethodType.CREDIT_CARD -> getString(R.string.mmt_sharing_freefloat_booking_details_payment_method_card_item_label)
                            PaymentMethodType.CASH -> getString(R.string.mmt_sharing_freefloat_booking_details_payment_method_cash_item_label)
                            PaymentMethodType.SEPA_DEBIT -> getString(R.string.mmt_sharing_freefloat_booking_details_payment_method_sepa_debit_item_label)
                            PaymentMethodType.EC -> getString(R.string.mmt_sharing_freefloat_booking_details_payment_method_ec_item_label)
                            else -> getString(R.string.mmt_sharing_freefloat_payment_method_unknown_item_label)
                        }
                    BookingDetailsItemUiM(
                        getString(R.string.mmt_sharing_freefloat_booking_details_payment_method_item_label),
                        paymentText,
                        R.drawable.ic_payment_method
                    )
                }
            }
        }
    }

    private fun bindHeader() {
        // A null headerText skips this step, so the header keeps the visibility set by the layout.
        // The config default is null.
        config.headerText
                ?.let {
                    viewStore.headerText.show()
                    viewStore.headerText.setText(it)
                }
    }

    /**
     * Only ever hides the button; with hasBackArrow true, the layout's own visibility stays. The
     * click listener is set either way.
     */
    private fun bindBackButton() {
        if (!config.hasBackArrow) viewStore.backButton.visibility = View.GONE
        viewStore.backButton.setOnClickListener { navigateBack() }
    }

    /**
     * Turns off user location, every gesture and the map buttons, so the map is a fixed preview
     * that the code positions through zoomToWayPoints in showBooking.
     */
    private fun setupMap() {
        val mapConfig = GeneralMapView.MapConfig(
            GeneralMapView.MapSettings(
                displayUserLocation = false,
                isScrollGesturesEnabled = false,
                isZoomGesturesEnabled = false,
                isRotateGesturesEnabled = false,
                isTiltGesturesEnabled = false,
                isMyLocationButtonEnabled = false,
                isCompassEnabled = false
            )
        )
        viewStore.mapView.initialize(this, viewModelFactory, mapConfig)
    }

    /**
     * The adapter is attached here, before observeViewModel runs, so the first booking emission
     * has a list to fill.
     */
    private fun setupViews() {
        setupRecycler()
        bindHeader()
        bindBackButton()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered afresh when onViewCreated runs again.
     */
    private fun observeViewModel() {
        with(viewModel) {
            booking.observe(viewLifecycleOwner) { bookingLoadResult -> showBooking(bookingLoadResult) }
            loading.observe(viewLifecycleOwner) { isLoading -> setLoading(isLoading) }
            // Every error shows the same message. The throwable itself is only logged.
            error.observe(viewLifecycleOwner) { throwable -> showError(R.string.weCouldntSendBooking, throwable) }
        }
    }

    /**
     * Each emission replaces all rows through setItems. The null pickup or drop-off location is
     * filtered out, so zero, one or two markers are added, and the map zooms to that same list.
     */
    private fun showBooking(bookingLoadResult: BookingLoadResult) {
        detailsAdapter.setItems(buildDetailItems(bookingLoadResult, config.displayedItems))

        viewStore.mapView.apply {
            listOf(bookingLoadResult.booking.pickupLocation, bookingLoadResult.booking.dropoffLocation)
                .filterNotNull()
                .map { it.toMapLocation() }
                .also { locations ->
                    locations.forEach {
                        addMapMarker(
                            MToolsMapMarker(
                                location = it,
                                displayConfig = IconMarkerConfigUiM(
                                    icon = R.drawable.ic_map_marker,
                                    iconTint = R.color.map_marker_tint
                                )
                            )
                        )
                    }
                    zoomToWayPoints(locations)
                }
        }
    }

    /**
     * Mirrors the view model's loading LiveData: true shows the indicator, false hides it.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            viewStore.loadingIndicator.show()
        } else {
            viewStore.loadingIndicator.hide()
        }
    }

    /**
     * The adapter field outlives the view, so it is reattached on each view creation. The first
     * ItemSpacing uses the large size for all four values; the other two differ from it only in
     * their first value, which is the small size.
     */
    private fun setupRecycler() {
        viewStore.detailsRecycler.adapter = detailsAdapter

        val largerPaddingSizePx = resources.getDimensionPixelSize(R.dimen.booking_details_padding_large)
        val smallerPaddingSizePx = resources.getDimensionPixelSize(R.dimen.booking_details_padding_small)

        viewStore.detailsRecycler.addItemDecoration(FirstLastItemDecoration(
                ItemSpacing(
                        largerPaddingSizePx,
                        largerPaddingSizePx,
                        largerPaddingSizePx,
                        largerPaddingSizePx
                ),
                ItemSpacing(
                        smallerPaddingSizePx,
                        largerPaddingSizePx,
                        largerPaddingSizePx,
                        largerPaddingSizePx
                ),
                ItemSpacing(
                        smallerPaddingSizePx,
                        largerPaddingSizePx,
                        largerPaddingSizePx,
                        largerPaddingSizePx
                )
        ))
    }

    /**
     * Logs the throwable through Timber even when it is null, then shows a short snackbar on the
     * fragment's root view.
     */
    private fun showError(@StringRes messageRes: Int, error: Throwable?) {
        Timber.e(error)
        MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT)
                .setMessageRes(messageRes)
                .show()
    }

    /**
     * The owning activity's createEvent result must be an MToolsEventListenerProvider. A failed
     * cast is rethrown with a message that calls createEvent a second time to name the class that
     * was actually returned.
     */
    override fun createEventListener(): FragmentEventListener? {
        val provider = try {
            (activity as MToolsFragmentOwner).createEvent(
                    BookingDetailsFragment::class,
                    null
            ) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                    "The MToolEventListenerProvider (i.e. ${(activity as MToolsFragmentOwner).createEvent(
                            BookingDetailsFragment::class,
                            null
                    ).javaClass.canonicalName}) returned by the MToolsFragmentOwner needs to be a subclass of ${MToolsEventListenerProvider::class.java.canonicalName}.",
                    e
            )
        }
        // The listener is looked up by the abstract FragmentEventListener class.
        return provider.getEventListener(FragmentEventListener::class)
    }

    /**
     * The ViewStore is created before super.onCreateView, so the map view's lifecycle dispatcher
     * is registered through addLifecycleObserver before the base class runs. The inflated root
     * view is returned and the result of super is ignored.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.fragment_booking_details,
                container,
                false
        ).also { rootView ->
            viewStore = ViewStore(rootView)
            addLifecycleObserver(viewStore.mapView.lifecycleDispatcher)
            super.onCreateView(inflater, container, savedInstanceState)
        }
        return view
    }

    override fun onDestroyView() {
        // detailsAdapter is a fragment field and outlives the view, so it is detached here so the
        // RecyclerView does not stay referenced by it after the view is destroyed.
        viewStore.detailsRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fragment created without the factory has no config and fails here with
        // IllegalArgumentException before any view setup runs.
        config = arguments?.getParcelable<BookingDetailsConfig>(ARG_DETAILS_CONFIG)
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        // The map is set up before the observers start, so showBooking can add markers as soon as
        // a result arrives.
        setupMap()
        setupViews()
        // Observers are registered before loadBooking is called, so no emission from the load is
        // missed.
        observeViewModel()

        // Load the booking
        viewModel.loadBooking(bookingId = config.bookingId)
    }

    /**
     * Tells the base class which view model type to create for the viewModel property.
     */
    override fun getViewModelClass(): KClass<BookingDetailsViewModel> =
            BookingDetailsViewModel::class

    /**
     * Looks up each view lazily, once, on first access, against a single inflated root.
     * onCreateView builds a new ViewStore for every new view, so it never points at an old layout.
     */
    private class ViewStore(val rootView: View) {
        val backButton by lazy { rootView.findViewById<ImageButton>(R.id.back_button) }

        val detailsRecycler by lazy { rootView.findViewById<RecyclerView>(R.id.details_recycler) }

        val headerText by lazy { rootView.findViewById<TextView>(R.id.header_text) }

        val loadingIndicator by lazy { rootView.findViewById<MToolsCircularLoadingIndicator>(R.id.loading_indicator) }

        val mapView by lazy { rootView.findViewById<GeneralMapView>(R.id.map_view) }
    }
}
