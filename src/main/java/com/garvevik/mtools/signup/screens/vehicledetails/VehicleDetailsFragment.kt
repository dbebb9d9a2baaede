/*
 * Runs a vehicle details form with make, model and licence plate fields, which can first be filled
 * from details loaded through VehicleDetailsViewModel. newInstance stores a VehicleDetailsConfig
 * in the arguments, and onCreate reads it and asks the view model whether to load existing
 * details. onViewCreated wires the views and subscribes to the view model's LiveData. Loading,
 * loaded, ready, error and snackbar events then switch between the form, a full-screen error
 * layout and a loading indicator. Submit stays enabled only while all three fields hold text. The
 * host gets the loaded details and skip presses through VehicleDetailsListener.
 */
package com.garvevik.mtools.signup.screens.vehicledetails

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.ui.views.observeText
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.hideKeyboard
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.businesslayer.repository.model.VehicleDetails
import kotlinx.parcelize.Parcelize

class VehicleDetailsFragment :
    ViewModelFragment<VehicleDetailsViewModel, VehicleDetailsFragment.VehicleDetailsListener>() {

    /**
     * Both callbacks default to doing nothing, so a host overrides only the ones it needs;
     * onVehicleDetailsLoaded is driven by the view model's detailsLoaded event and onSkip by the
     * skip button.
     */
    abstract class VehicleDetailsListener : FragmentListener {
        open fun onVehicleDetailsLoaded(vehicleDetails: VehicleDetails) = Unit
        open fun onSkip() = Unit
    }

    companion object Factory {
        private const val ARGUMENT_CONFIG = "arg:MToolsVehicleDetailsFragmentConfig"
        /**
         * The two saved-state keys record whether the form and the full-screen error were visible,
         * written in onSaveInstanceState and read back in onViewStateRestored.
         */
        private const val ARGUMENT_SAVED_INSTANCE_KEY_CONTENT_VISIBLE =
            "arg::MToolsVehicleDetailsSavedInstanceStateContentVisible"
        private const val ARGUMENT_SAVED_INSTANCE_KEY_ERROR_VISIBLE =
            "arg::MToolsVehicleDetailsSavedInstanceStateErrorVisible"

        fun newInstance(config: VehicleDetailsConfig): VehicleDetailsFragment =
            VehicleDetailsFragment().apply {
                arguments = bundleOf(ARGUMENT_CONFIG to config)
            }

        /**
         * Throws IllegalArgumentException when the bundle is null or holds no config, so the
         * fragment has to be built through newInstance.
         */
        private fun getConfig(bundle: Bundle?): VehicleDetailsConfig =
            requireNotNull(bundle?.getParcelable<VehicleDetailsConfig>(ARGUMENT_CONFIG)) { "MTools Throw if null. " }
    }

    /**
     * Parcelable so it can travel in the arguments bundle. loadExistingVehicleDetails chooses
     * between waiting for loaded details and showing an empty form at once, and
     * supportsBackNavigation both adds the toolbar arrow and is inverted by onBackPressed.
     */
    @Parcelize
    data class VehicleDetailsConfig(
        val loadExistingVehicleDetails: Boolean,
        @StringRes val submitButtonStringResId: Int,
        val supportsBackNavigation: Boolean,
        val skippable: Boolean
    ) : Parcelable

    /**
     * Assigned in onCreate; every later lifecycle callback reads it, so nothing may touch it
     * earlier.
     */
    private lateinit var config: VehicleDetailsConfig

    // Looks up the listener through the event listener provider of the hosting MToolsFragmentOwner.
    override fun resolveListener(): VehicleDetailsListener {
        val fragmentClass = this::class
        // A provider of the wrong type surfaces as a ClassCastException, which is rethrown as a
        // RuntimeException naming the provider's actual class and keeping the original as its
        // cause.
        val listenerProvider = try {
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
        // This cast is not caught, so a provider returning another listener type fails here with a
        // plain ClassCastException.
        return listenerProvider.getEventListener(VehicleDetailsListener::class) as VehicleDetailsListener
    }

    override fun getViewModelClass() = VehicleDetailsViewModel::class

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Config must be read before the load request, which depends on its flag; results reach
        // the UI only through the observers registered in onViewCreated.
        config = getConfig(arguments)
        viewModel.loadExistingDetails(config.loadExistingVehicleDetails)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(

            R.layout.m_tools_vehicle_details_fragment_content, container, false
        )

    /**
     * The loading indicator is not saved; only the form and error visibility survive recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            ARGUMENT_SAVED_INSTANCE_KEY_CONTENT_VISIBLE,
            viewStore.contentContainer.visibility == View.VISIBLE
        )
        outState.putBoolean(
            ARGUMENT_SAVED_INSTANCE_KEY_ERROR_VISIBLE,
            viewStore.errorLayout.visibility == View.VISIBLE
        )
    }

    override fun onStop() {
        super.onStop()
        view?.hideKeyboard()
    }

    override fun onBackPressed(): Boolean = !config.supportsBackNavigation

    /**
     * Assigned in onViewCreated and replaced with each new view; onSaveInstanceState and
     * onViewStateRestored read it as well.
     */
    private lateinit var viewStore: ViewStore

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewStore = ViewStore(view)
        if (config.supportsBackNavigation) {
            setupToolbar(viewStore.toolbar, R.drawable.m_motion_ic_arrow_back) { navigateBack() }
        }
        setupListeners()
        observeViewModel()
    }

    /**
     * Restoring only ever shows views, never hides them. A false flag leaves the visibility set up
     * by setupListeners, for example an empty form that was shown at once because no existing
     * details were loaded.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState?.getBoolean(ARGUMENT_SAVED_INSTANCE_KEY_CONTENT_VISIBLE) == true) {
            viewStore.contentContainer.show()
        }
        if (savedInstanceState?.getBoolean(ARGUMENT_SAVED_INSTANCE_KEY_ERROR_VISIBLE) == true) {
            viewStore.errorLayout.show()
        }
    }

    private fun setupListeners() {
        // When loading existing details, the form stays hidden until detailsReady arrives and the
        // error layout's refresh button retries through the view model. Otherwise the empty form
        // shows right away.
        if (config.loadExistingVehicleDetails) {
            viewStore.errorRefreshButton.setOnClickListener { viewModel.refresh() }
        } else {
            viewStore.contentContainer.show()
        }
        if (config.skippable) {
            viewStore.skipButton.show()
        } else {
            viewStore.skipButton.hide()
        }
        // Each text change re-checks the submit rule.
        viewStore.vehicleMakeField.observeText { updateSubmitState() }
        viewStore.vehicleModelField.observeText { updateSubmitState() }
        viewStore.vehiclePlateField.observeText { updateSubmitState() }
        viewStore.submitButton.setText(config.submitButtonStringResId)
        viewStore.submitButton.setOnClickListener { submitVehicleDetails() }
        viewStore.skipButton.setOnClickListener { listener?.onSkip() }
        // Sets the initial state, so an empty form starts with submit disabled.
        updateSubmitState()
    }

    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner) { isLoading -> onLoadingChanged(isLoading) }
        viewModel.detailsLoaded.observe(viewLifecycleOwner) { onDetailsLoaded(it) }
        viewModel.snackbarError.observe(viewLifecycleOwner) { showErrorSnackbar(it) }
        viewModel.detailsReady.observe(viewLifecycleOwner) { onDetailsReady(it) }
        viewModel.detailsError.observe(viewLifecycleOwner) { onDetailsFailed(it) }
    }

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Each event handler acts only when consume() returns a non-null value.
     */
    private fun onDetailsLoaded(event: ConsumableValue<VehicleDetails>) {
        val details = event.consume()
        if (details != null) {
            listener?.onVehicleDetailsLoaded(details)
        }
    }

    /**
     * Unlike onDetailsLoaded, which only informs the host, this fills the fields and replaces any
     * error layout with the form.
     */
    private fun onDetailsReady(event: ConsumableValue<VehicleDetails>) {
        val details = event.consume()
        if (details != null) {
            showVehicleDetails(details)
            showContent()
        }
    }

    private fun showVehicleDetails(vehicleDetails: VehicleDetails) {
        // A null make, model or plate becomes empty text, so that field shows blank.
        viewStore.vehicleMakeField.setText(vehicleDetails.make.orEmpty())
        viewStore.vehicleModelField.setText(vehicleDetails.model.orEmpty())
        viewStore.vehiclePlateField.setText(vehicleDetails.licensePlate.orEmpty())
    }

    private fun onDetailsFailed(event: ConsumableValue<Throwable>) {
        if (event.consume() != null) {
            showError()
        }
    }

    /**
     * Empty fields are sent as null rather than as empty strings.
     */
    private fun submitVehicleDetails() {
        viewModel.submit(
            make = viewStore.vehicleMakeField.getText().nullIfEmpty(),
            model = viewStore.vehicleModelField.getText().nullIfEmpty(),
            licensePlate = viewStore.vehiclePlateField.getText().nullIfEmpty()
        )
    }

    /**
     * Shows one fixed message whatever the throwable, and leaves the form in place, unlike the
     * full-screen error from detailsError.
     */
    private fun showErrorSnackbar(event: ConsumableValue<Throwable>) {
        if (event.consume() != null) {
            MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT)
                .setMessageRes(R.string.mtools_vehicle_details_error_message)
                .show()
        }
    }

    private fun showContent() {
        viewStore.errorLayout.hide()
        viewStore.contentContainer.show()
    }

    private fun showError() {
        viewStore.errorLayout.show()
        viewStore.contentContainer.hide()
    }

    /**
     * Disables the skip button too, so neither action can run while loading.
     */
    private fun showLoading() {
        viewStore.loadingIndicator.show()
        setInputsEnabled(false)
    }

    /**
     * setInputsEnabled(true) enables submit unconditionally, so the rule is applied again. With an
     * empty plate, submit is enabled and then disabled straight away.
     */
    private fun hideLoading() {
        viewStore.loadingIndicator.hide()
        setInputsEnabled(true)
        updateSubmitState()
    }

    private fun setInputsEnabled(enabled: Boolean) {
        viewStore.vehicleMakeField.isEnabled = enabled
        viewStore.vehicleModelField.isEnabled = enabled
        viewStore.vehiclePlateField.isEnabled = enabled
        viewStore.submitButton.isEnabled = enabled
        viewStore.skipButton.isEnabled = enabled
    }

    /**
     * For example, make "Volvo", model "V70" and an empty plate give false, and submit stays
     * disabled.
     */
    private fun updateSubmitState() {
        viewStore.submitButton.isEnabled = viewStore.vehicleMakeField.getText().isNotEmpty() &&
            viewStore.vehicleModelField.getText().isNotEmpty() &&
            viewStore.vehiclePlateField.getText().isNotEmpty()
    }

    /**
     * Only an empty string becomes null: "" gives null, while " " stays " " and counts as text for
     * the submit rule.
     */
    private fun String.nullIfEmpty(): String? = ifEmpty { null }

    /**
     * Looks every view up once per inflated layout, so the fields always refer to the view tree
     * passed to the latest onViewCreated.
     */
    private class ViewStore(private val view: View) {
        val toolbar: MaterialToolbar =
            view.findViewById<MaterialToolbar>(R.id.mtools_vehicle_details_toolbar)
        val vehicleMakeField: MToolsInputField =
            view.findViewById<MToolsInputField>(R.id.mtools_vehicle_details_vehicle_make)
        val vehicleModelField: MToolsInputField =
            view.findViewById<MToolsInputField>(R.id.mtools_vehicle_details_vehicle_model)
        val vehiclePlateField: MToolsInputField =
            view.findViewById<MToolsInputField>(R.id.mtools_vehicle_details_vehicle_plate)
        val submitButton: MaterialButton =
            view.findViewById<MaterialButton>(R.id.mtools_vehicle_details_submit_button)
        val skipButton: MaterialButton =
            view.findViewById<MaterialButton>(R.id.mtools_vehicle_details_skip_button)

        val contentContainer: View =
            view.findViewById<View>(R.id.mtools_vehicle_details_content_container)
        val loadingIndicator: View =
            view.findViewById<View>(R.id.mtools_vehicle_details_loading_indicator)
        val errorLayout: View =
            view.findViewById<View>(R.id.mtools_vehicle_details_fullscreen_error_layout)
        val errorRefreshButton: Button =
            view.findViewById<Button>(R.id.mtc_fullscreen_error_layout_refresh_button)
    }
}
