package com.garvevik.mtools.sharing.view.booking

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.R
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.sharing.view.booking.model.ActionData
import com.garvevik.mtools.sharing.view.booking.model.ApplyActionResult
import kotlinx.parcelize.Parcelize

/**
 * A loading screen that sends one booking request (create, start a reserved booking, end) and
 * reports its outcome to the listener: applied, failed (with the action), or cancelled when the
 * driver licence is not valid.
 */
class ApplyBookingActionLoadingFragment :
    ViewModelFragment<ApplyActionLoadingViewModel, ApplyBookingActionLoadingFragment.Listener>() {

    companion object {
        private const val ARG_CONFIG = "arg:apply_booking_action_loading_fragment_config"

        fun newInstance(config: ApplyBookingActionLoadingFragmentConfig) =
            ApplyBookingActionLoadingFragment().apply {
                arguments = bundleOf(ARG_CONFIG to config)
            }
    }

    /**
     * [actionId] tells apart the loading screens of one flow; it is the tag the listener is asked for.
     */
    @Parcelize
    data class ApplyBookingActionLoadingFragmentConfig(
        val actionId: String? = null,
        val action: ActionData
    ) : Parcelable

    abstract class Listener : FragmentListener {
        abstract fun onApplied(fragment: ApplyBookingActionLoadingFragment, result: ApplyActionResult)
        abstract fun onFailed(fragment: ApplyBookingActionLoadingFragment, action: ActionData, error: Throwable)
        abstract fun onCancelled(fragment: ApplyBookingActionLoadingFragment)
    }

    private lateinit var config: ApplyBookingActionLoadingFragmentConfig

    override fun getViewModelClass() = ApplyActionLoadingViewModel::class

    override fun createEventListener(): Listener? =
        (activity as MToolsFragmentOwner)
            .getEventListenerProvider(ApplyBookingActionLoadingFragment::class, config.actionId)
            .getEventListener(Listener::class, config.actionId)

    override fun onCreate(savedInstanceState: Bundle?) {
        config = arguments?.getParcelable(ARG_CONFIG)
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        super.onCreate(savedInstanceState)
        // The request is sent once; a recreated screen waits for the outcome of the first one.
        if (savedInstanceState == null) {
            viewModel.performAction(config.action)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mmt_loading_fragment, container, false).apply {
            // Touches stay on this screen while the request runs.
            isClickable = true
            isFocusable = true
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MToolsCircularLoadingIndicator>(R.id.mmt_loading_fragment_loading_indicator).show()

        viewModel.actionResult.observe(viewLifecycleOwner) { value ->
            value.consume()?.let { listener?.onApplied(this, it) }
        }
        viewModel.actionError.observe(viewLifecycleOwner) { value ->
            value.consume()?.let { listener?.onFailed(this, it.action, it.error) }
        }
        viewModel.driverLicenseError.observe(viewLifecycleOwner) { value ->
            value.consume()?.let { listener?.onCancelled(this) }
        }
    }
}
