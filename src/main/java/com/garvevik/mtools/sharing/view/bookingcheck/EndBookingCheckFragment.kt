/*
 * Runs the vehicle check shown before a booking is ended or paused. It reads a parcelled config
 * from the arguments, asks its view model to start the check once, and shows the view model's
 * check list, loading state and errors. The end-booking button asks the view model to apply the
 * booking transition. Booking updates and the outside-service-area signal go to a listener
 * supplied by the owning activity. Create the fragment through newInstance so the config argument
 * exists before onCreate reads it. View references sit in a ViewStore that each onViewCreated
 * rebuilds.
 */
package com.garvevik.mtools.sharing.view.bookingcheck

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.sharing.DrawableRes
import com.garvevik.mtools.sharing.SharingLayouts
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.SharingViewIds
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatusTransitionEvent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.view.bookingcheck.model.VehicleCheckType
import kotlinx.parcelize.Parcelize

class EndBookingCheckFragment :
    ViewModelFragment<EndBookingCheckViewModel, EndBookingCheckFragment.EndBookingCheckListener>() {

    override fun getViewModelClass() = EndBookingCheckViewModel::class

    // The owning activity supplies the provider that hands out this fragment's listener.
    override fun createEventListener(): EndBookingCheckListener? {
        val fragmentClass = EndBookingCheckFragment::class
        // Casts the activity's provider. A provider of the wrong type is rethrown as a
        // RuntimeException naming its class, with the original exception as the cause.
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // The result may be null. The observers below call eventListener with safe calls, so with
        // no listener, booking events are silently skipped.
        return provider.getEventListener(EndBookingCheckListener::class) as EndBookingCheckListener?
    }

    /**
     * Set in onCreate and set again in onViewCreated from the same argument, so it is available to
     * every observer.
     */
    private lateinit var config: EndBookingCheckConfig

    /**
     * Lives as long as the fragment, across view recreation, which is why onDestroyView detaches
     * it.
     */
    private val checkAdapter = CheckListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before any view exists. The check starts only while the view model holds no check
        // list yet, so a recreated fragment keeps the surviving state. If the config argument is
        // missing, the non-null cast throws here.
        config = arguments?.getParcelable<Parcelable>(ARG_CONFIG) as EndBookingCheckConfig
        val checks = config.enabledChecks
        val initialErrors = config.initialErrors
        val booking = config.booking
        val bookingUpdateTransitionEvent = config.bookingUpdateTransitionEvent
        if (viewModel.checkItemsLiveData.value == null) {
            viewModel.startCheck(checks, initialErrors, booking, bookingUpdateTransitionEvent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(SharingLayouts.fragmentEndBookingCheck, container, false)
    }

    override fun onDestroyView() {
        // Detaching stops the destroyed RecyclerView from staying referenced by the
        // fragment-scoped adapter.
        viewStore.checkRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewStore = ViewStore(view)
        // Reads the same argument as onCreate, but requireNotNull turns a missing config into an
        // IllegalArgumentException.
        config = fromArguments(arguments)

        setupToolbar(viewStore.toolbar, DrawableRes.navigationIcon) { navigateBack() }
        setupRecycler()
        setupEndBookingButton()
        observeViewModel()
    }

    private lateinit var viewStore: ViewStore

    private class ViewStore(view: View) {
        /**
         * Each view is looked up on first access, and only within the view this ViewStore was
         * built from.
         */
        val toolbar: MaterialToolbar by lazy { view.findViewById(SharingViewIds.toolbar) }
        val checkRecycler: RecyclerView by lazy { view.findViewById(SharingViewIds.checkRecycler) }
        val endBookingButton: MaterialButton by lazy { view.findViewById(SharingViewIds.endBookingButton) }
        val loadingIndicator: MToolsCircularLoadingIndicator by lazy { view.findViewById(SharingViewIds.loadingIndicator) }
    }

    private fun setupEndBookingButton() {
        viewStore.endBookingButton.setOnClickListener { viewModel.applyBookingTransition() }
    }

    private fun observeViewModel() {
        // Acts only when consume yields a non-null value. It reports the booking and transition
        // event from the config, not the latest booking from bookingLiveData.
        viewModel.outsideServiceAreaLiveData.observe(viewLifecycleOwner) { consumable ->
            val outside = consumable.consume()
            if (outside != null) {
                eventListener?.onBookingTransition(
                    config.booking, config.bookingUpdateTransitionEvent
                )
            }
        }
        // Forwards each booking the view model publishes, so the host can keep its own copy
        // current.
        viewModel.bookingLiveData.observe(viewLifecycleOwner) { booking ->
            eventListener?.onBookingChanged(booking)
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            setLoading(isLoading)
        }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { consumable ->
            val error = consumable.consume()
            if (error != null) {
                showError(SharingResources.endBookingError, error)
            }
        }
        // The list the view model produced in startCheck; after recreation, the stored list is
        // shown again without restarting the check.
        viewModel.checkItemsLiveData.observe(viewLifecycleOwner) { checkList ->
            checkAdapter.submitItems(checkList)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // Disabling the button while loading keeps a second transition request from starting
        // during a pending one.
        viewStore.endBookingButton.isEnabled = !isLoading
        if (isLoading)
            viewStore.loadingIndicator.show()
        else viewStore.loadingIndicator.hide()
    }

    private fun setupRecycler() {
        viewStore.checkRecycler.adapter = checkAdapter
    }

    private fun showError(@StringRes message: Int, error: Throwable) {
        // The throwable is only logged; the user sees the fixed message resource, not the error's
        // text.
        timber.log.Timber.e(error)
        MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT)
            .setMessageRes(message)
            .show()
    }

    /**
     * Parcelled into the arguments bundle under ARG_CONFIG. A null initialErrors is passed to
     * startCheck unchanged.
     */
    @Parcelize
    data class EndBookingCheckConfig(
        val enabledChecks: List<VehicleCheckType>,
        val initialErrors: List<VehicleCheckType>?,
        val booking: SharingBooking,
        val bookingUpdateTransitionEvent: BookingStatusTransitionEvent
    ) : Parcelable

    companion object {
        private const val ARG_CONFIG = "end_booking_check_fragment:arg_config"

        private val TAG = LogUtils.getTag(EndBookingCheckFragment::class)

        fun fromArguments(bundle: Bundle?): EndBookingCheckConfig {
            // A missing bundle and a missing key both yield null, so both throw
            // IllegalArgumentException with this message.
            return requireNotNull(bundle?.getParcelable<EndBookingCheckConfig>(ARG_CONFIG)) {
                "MTools Throw if null. "
            }
        }

        fun newInstance(config: EndBookingCheckConfig): EndBookingCheckFragment {
            // Only COMPLETE and PAUSE are accepted. For example, PAUSE passes, while any other
            // event throws before a fragment is built, with the log tag in the message.
            if(
                config.bookingUpdateTransitionEvent != BookingStatusTransitionEvent.COMPLETE &&
                config.bookingUpdateTransitionEvent != BookingStatusTransitionEvent.PAUSE) {
                throw IllegalArgumentException("Unsupported transition event by $TAG: ${config.bookingUpdateTransitionEvent}")
            }
            val fragment = EndBookingCheckFragment()
            fragment.arguments = bundleOf(
                ARG_CONFIG to config
            )
            return fragment
        }
    }

    /**
     * Both callbacks do nothing by default, so an implementation overrides only the events it
     * needs.
     */
    abstract class EndBookingCheckListener : FragmentListener {

        open fun onBookingChanged(booking: SharingBooking) {}

        open fun onBookingTransition(booking: SharingBooking, transitionEvent: BookingStatusTransitionEvent) {}
    }
}
