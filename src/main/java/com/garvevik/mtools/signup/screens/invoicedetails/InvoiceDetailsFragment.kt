/*
 * Hosts an Android form where the user enters or edits invoice details, with the visible and
 * required fields taken from a parcelable ScreenConfig that newInstance passes in. onCreate reads
 * the config and hands its load flag to the view model. onViewCreated builds the ViewStore, wires
 * field validation and buttons, and subscribes to the view model's LiveData. Each text change in a
 * shown field runs that field's validator and then updateSubmitState, which enables submit only
 * when every required field passes. Submit and fetch results arrive as consumable values that
 * drive the loading indicator, the content and error panels, a snackbar and the listener callbacks
 * resolved from the hosting activity.
 */
package com.garvevik.mtools.signup.screens.invoicedetails

import android.os.Bundle
import android.os.Parcel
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
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.core.ui.views.dialogs.MToolsSelectionDialog
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.ui.views.observeText
import com.garvevik.mtools.core.utils.CountryUtils
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.StringValidators
import com.garvevik.mtools.core.utils.ViewUtils
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.isPresent
import com.garvevik.mtools.signup.businesslayer.repository.model.isRequired
import com.garvevik.mtools.signup.screens.validateAddress
import com.garvevik.mtools.signup.screens.validateName
import com.garvevik.mtools.signup.screens.validateEmail
import com.garvevik.mtools.signup.screens.validateLastName
import com.garvevik.mtools.signup.screens.validatePassword
import com.garvevik.mtools.signup.screens.validateZipCode

/**
 * The generic arguments tie the fragment to InvoiceDetailsViewModel and to the listener type that
 * createEventListener must resolve.
 */
class InvoiceDetailsFragment : ViewModelFragment<InvoiceDetailsViewModel, InvoiceDetailsFragment.InvoiceDetailsListener>() {

    /**
     * Callbacks for the host; both do nothing by default, so a host overrides only the one it
     * needs.
     */
    abstract class InvoiceDetailsListener : FragmentListener {

        /**
         * Will be invoked once the submitted invoice details are returned.
         *
         * @param userInvoiceDetails The returned user invoice details.
         */
        open fun onInvoiceDetailsReceived(userInvoiceDetails: UserInvoiceDetails) {}

        /**
         * Will be invoked once the user has skipped the invoice setup.
         * This is only possible if the screen is skippable.
         */
        open fun onSkipped() {}

    }

    companion object {

        /**
         * Bundle key under which newInstance stores the config and onCreate reads it back; both
         * sides must use the same key.
         */
        private const val ARG_CONFIG = "invoice_details_fragment::arg_config"

        /**
         * Keys for the saved panel visibility, written in onSaveInstanceState and read in
         * onViewStateRestored.
         */
        private const val contentVisibilityTag = "arg::MToolsInvoiceDetailsSavedInstanceStateContentVisible"
        private const val errorVisibilityTag = "arg::MToolsInvoiceDetailsSavedInstanceStateErrorVisible"

        /**
         * The only shown way to supply ARG_CONFIG; a fragment built without it fails the
         * requireNotNull check in onCreate.
         */
        fun newInstance(
            config: ScreenConfig
        ) = InvoiceDetailsFragment().apply {
            this.arguments = bundleOf(
                    ARG_CONFIG to config
            )
        }

    }

    /**
     * Carries every per-screen option in the arguments bundle through a hand-written Parcelable
     * implementation.
     */
    data class ScreenConfig(
        /**
         * Indicates whether the invoice details should be
         * loaded when this fragment is created.
         */
        val loadExistingInvoiceDetails: Boolean,
        /**
         * String resource of the submit button title.
         */
        @StringRes
        val submitButtonStringResId: Int,
        /**
         * When this is false there will be no back icon to navigate back.
         */
        val supportsBackNavigation: Boolean,
        /**
         * When this is true the skip button will be shown and will be usable.
         */
        val skippable: Boolean,
        /**
         * Determines which input fields are shown and which of them are required.
         */
        val attributes: AccountFeatureAttributes.InvoiceAttributes,
        /**
         * Names used to prefill the name fields when no saved names exist.
         */
        val knownFirstName: String?,
        val knownLastName: String?

    ) : Parcelable {

        /**
         * No file descriptors or other special objects are written, so the content flags are 0.
         */
        override fun describeContents(): Int = 0

        /**
         * The write order defines the parcel layout: each boolean as an int (1 or 0), the resource
         * id, the attributes block, then the two nullable names. For example, loadExisting true
         * and skippable false write 1, the id, the back-navigation flag, then 0, and so on.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (loadExistingInvoiceDetails) 1 else 0)
            dest.writeInt(submitButtonStringResId)
            dest.writeInt(if (supportsBackNavigation) 1 else 0)
            dest.writeInt(if (skippable) 1 else 0)
            attributes.writeToParcel(dest, flags)
            // writeString accepts null, so an absent known name comes back as null.
            dest.writeString(knownFirstName)
            dest.writeString(knownLastName)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ScreenConfig> = object : Parcelable.Creator<ScreenConfig> {
                // Parcel reads are positional, so they must follow writeToParcel exactly: load
                // flag, resource id, back-navigation flag, skippable flag, attributes, first name,
                // last name. Any non-zero int reads as true.
                override fun createFromParcel(source: Parcel) = ScreenConfig(
                        source.readInt() != 0, source.readInt(),
                        source.readInt() != 0, source.readInt() != 0,
                        AccountFeatureAttributes.InvoiceAttributes.CREATOR.createFromParcel(source),
                        source.readString(), source.readString()
                )

                // Parcel uses this to build typed arrays; every entry starts as null.
                override fun newArray(size: Int): Array<ScreenConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Assigned in onViewCreated; any method that touches it must run after that point.
     */
    private lateinit var viewStore: ViewStore

    /**
     * Assigned in onCreate from the arguments bundle, so it is available before the view exists.
     */
    private lateinit var fragmentConfig: ScreenConfig

    /**
     * Maps a picked row back to the same list the dialog showed. Index 2 sets the field to
     * countryNames()[2] and stores 2 as selectedCountryIndex, which the next dialog opens with.
     */
    private fun createCountrySelectionListener(): (Int) -> Unit = { index ->
        viewStore.country.setText(viewModel.countryNames()[index])
        viewModel.selectedCountryIndex = index
    }

    /**
     * Sends the raw text of every field to the view model, hidden fields included. The country is
     * not among the arguments; only selectedCountryIndex on the view model records it.
     */
    private fun submitForm() {
        viewModel.submitInvoiceDetails(
                viewStore.companyName.getText(),
                viewStore.firstName.getText(),
                viewStore.lastName.getText(),
                viewStore.street.getText(),
                viewStore.house.getText(),
                viewStore.postalCode.getText(),
                viewStore.city.getText(),
                viewStore.additionalInfo.getText(),
                viewStore.cifNumber.getText(),
                viewStore.vatNumber.getText()
        )
    }

    /**
     * The country is chosen from a dialog rather than typed. Both the end icon and a tap on the
     * edit text open the same selection dialog, preselected at the current index.
     */
    private fun setupCountryInput() {
        if (fragmentConfig.attributes.countryCode.isPresent) {
            ViewUtils.show(viewStore.country)
            viewStore.country.observeText {
                viewStore.country.validatePassword(
                        it,
                        getString(R.string.mmt_usermodule_validation_invalid_country_input)
                )
                updateSubmitState()
            }
            // Built once so the end-drawable click and the edit-text click share the same
            // behaviour.
            val countryInputClickListener: () -> Unit = {
                MToolsSelectionDialog.show(
                        getString(R.string.mmt_usermodule_country_selection_title),
                        viewModel.countryNames(),
                        viewModel.selectedCountryIndex,
                        requireNotNull(fragmentManager) { "MTools Throw if null. " }
                ).selectionListener = createCountrySelectionListener()
            }
            viewStore.country.setEndDrawableClickListener(countryInputClickListener)

            viewStore.country.editText.setOnClickListener {
                countryInputClickListener()
            }
        } else {
            ViewUtils.hide(viewStore.country)
        }
    }

    /**
     * Applies the config to the freshly created view. It sets skip visibility, prefills when
     * nothing is being loaded, wires each present field, then sets up the buttons and computes the
     * first submit state.
     */
    private fun setupFields() {
        if (fragmentConfig.skippable) {
            viewStore.skipButton.visibility = View.VISIBLE
        } else {
            viewStore.skipButton.visibility = View.GONE
        }

        viewStore.closeButton.setOnClickListener(this::onCloseClicked)

        // When existing details are not loaded there is nothing to wait for. The content is shown
        // at once and prefilled from the known names and the device's country code. When loading,
        // the content panel is made visible only by showContent once fetched details arrive, or by
        // restored state.
        if (!fragmentConfig.loadExistingInvoiceDetails) {
            viewStore.contentsContainer.visibility = View.VISIBLE
            viewStore.firstName.setText(fragmentConfig.knownFirstName ?: "")
            viewStore.lastName.setText(fragmentConfig.knownLastName ?: "")
            // selectCountry runs before selectedCountryIndex is read, so the displayed name
            // matches the index it has just set.
            viewModel.selectCountry(CountryUtils.getCountryCode(requireContext()))
            viewStore.country.setText(viewModel.countryNames()[viewModel.selectedCountryIndex])
        }

        // Each present field is shown and revalidated on every text change. Absent fields are
        // hidden and get no observer, yet updateSubmitState still consults their isRequired flag.
        if (fragmentConfig.attributes.firstName.isPresent) {
            ViewUtils.show(viewStore.firstName)
            viewStore.firstName.observeText {
                viewStore.firstName.validateName(
                        it,
                        getString(R.string.mmt_usermodule_validation_invalid_name_string)
                )
                updateSubmitState()
            }
        } else {
            ViewUtils.hide(viewStore.firstName)
        }

        if (fragmentConfig.attributes.lastName.isPresent) {
            ViewUtils.show(viewStore.lastName)
            viewStore.lastName.observeText {
                viewStore.lastName.validateName(
                        it,
                        getString(R.string.mmt_usermodule_validation_invalid_name_string)
                )
                updateSubmitState()
            }
        } else {
            ViewUtils.hide(viewStore.lastName)
        }

        if (fragmentConfig.attributes.street.isPresent) {
            ViewUtils.show(viewStore.street)
            viewStore.street.observeText {
                viewStore.street.validateAddress(
                        it,
                        getString(R.string.mmt_usermodule_validation_invalid_street_input)
                )
                updateSubmitState()
            }
        } else {
            ViewUtils.hide(viewStore.street)
        }

        if (fragmentConfig.attributes.number.isPresent) {
            ViewUtils.show(viewStore.house)
            viewStore.house.observeText {
                viewStore.house.validateLastName(
                        it,
                        getString(R.string.mmt_usermodule_validation_invalid_house_input)
                )
                updateSubmitState()
            }
        } else {
            ViewUtils.hide(viewStore.house)
        }

        if (fragmentConfig.attributes.zipCode.isPresent) {
            ViewUtils.show(viewStore.postalCode)
            viewStore.postalCode.observeText {
                viewStore.postalCode.validateZipCode(
                        it,
                        getString(R.string.mmt_usermodule_validation_invalid_postal_code_input)
                )
                updateSubmitState()
            }
        } else {
            ViewUtils.hide(viewStore.postalCode)
        }

        if (fragmentConfig.attributes.city.isPresent) {
            ViewUtils.show(viewStore.city)
            viewStore.city.observeText {
                viewStore.city.validateEmail(
                        it,
                        getString(R.string.mmt_usermodule_validation_invalid_city_input)
                )
                updateSubmitState()
            }
        } else {
            ViewUtils.hide(viewStore.city)
        }

        // These three fields are only shown or hidden. They get no validator and take no part in
        // updateSubmitState.
        if (fragmentConfig.attributes.cifNumber.isPresent) {
            ViewUtils.show(viewStore.cifNumber)
        } else {
            ViewUtils.hide(viewStore.cifNumber)
        }

        if (fragmentConfig.attributes.vatNumber.isPresent) {
            ViewUtils.show(viewStore.vatNumber)
        } else {
            ViewUtils.hide(viewStore.vatNumber)
        }

        if (fragmentConfig.attributes.companyName.isPresent) {
            ViewUtils.show(viewStore.companyName)
        } else {
            ViewUtils.hide(viewStore.companyName)
        }

        setupCountryInput()

        // The button title comes from the config's string resource.
        viewStore.submitButton.text = getString(fragmentConfig.submitButtonStringResId)

        viewStore.submitButton.setOnClickListener(this::onSubmitClicked)
        viewStore.skipButton.setOnClickListener(this::onSkipClicked)

        // Registers another country selection listener through the fragment manager, separate from
        // the one set on a dialog when it is shown.
        MToolsSelectionDialog.attachListener(
                requireNotNull(fragmentManager) { "MTools Throw if null. " },
                createCountrySelectionListener()
        )

        // Computes the initial enabled state of submit from whatever the fields hold at this
        // point.
        updateSubmitState()
    }

    /**
     * Requests a new fetch of the invoice details; the outcome arrives through fetchResultLiveData
     * or fetchErrorsLiveData.
     */
    private fun onCloseClicked(view: View) {
        viewModel.fetchInvoiceDetails()
    }

    /**
     * Triggers submission of the form.
     */
    private fun onSubmitClicked(view: View) {
        submitForm()
    }

    /**
     * Triggers skip of the invoice details flow
     */
    private fun onSkipClicked(view: View) {
        // A null-safe call: with no listener resolved, the skip tap does nothing.
        eventListener?.onSkipped()
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop with the view and are added again on
     * each onViewCreated.
     */
    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner, this::onLoadingChanged)
        // A successful submit is routed to onDetailsLoaded, while a successful fetch goes to
        // onDetailsUpdated.
        viewModel.submitResultLiveData.observe(viewLifecycleOwner, this::onDetailsLoaded)
        viewModel.submitErrorsLiveData.observe(viewLifecycleOwner, this::onSubmitError)
        viewModel.fetchResultLiveData.observe(viewLifecycleOwner, this::onDetailsUpdated)
        viewModel.fetchErrorsLiveData.observe(viewLifecycleOwner, this::onDetailsError)
    }

    /**
     * @param value Whether the fragment is currently loading. When loading no
     * interaction is allowed.
     */
    private fun onLoadingChanged(value: Boolean) = when (value) {
        true -> showLoading()
        false -> hideLoading()
    }

    /**
     * Forwards the returned details to the host once. A value whose consume() yields null is
     * ignored, so a redelivered value does not repeat the callback.
     */
    private fun onDetailsLoaded(value: ConsumableValue<UserInvoiceDetails>) {
        value.consume()?.let {
            eventListener?.onInvoiceDetailsReceived(it)
        }
    }

    /**
     * For a not-yet-consumed error, shows a short generic-error snackbar and re-enables the form
     * through hideLoading.
     */
    private fun onSubmitError(value: ConsumableValue<Throwable>) {
        if (value.consume() != null) {
           MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT).setMessageRes(R.string.mmt_usermodule_generic_error).show()
            hideLoading()
        }
    }

    /**
     * Fills the form and switches to the content panel when fetched details arrive.
     */
    private fun onDetailsUpdated(value: ConsumableValue<UserInvoiceDetails>) {
        value.consume()?.let {
            fillFields(it)
            showContent()
        }
    }

    /**
     * A fetch failure swaps the content panel for the error panel.
     */
    private fun onDetailsError(value: ConsumableValue<Throwable>) {
        if (value.consume() != null) {
            showError()
        }
    }

    /**
     * Fills every field from the fetched details, hidden ones included; nullable optional values
     * fall back to empty text.
     */
    private fun fillFields(
            details: UserInvoiceDetails
    ) {
        viewStore.companyName.setText(details.companyName ?: "")
        //If there is no saved name use the known name from the screen config.
        viewStore.firstName.setText(if (details.firstName.isEmpty()) {
            fragmentConfig.knownFirstName ?: ""
        } else {
            details.firstName
        })
        // Same fallback as the first name: an empty saved last name gives way to the known last
        // name, then to empty text.
        viewStore.lastName.setText(if (details.lastName.isEmpty()) {
            fragmentConfig.knownLastName ?: ""
        } else {
            details.lastName
        })
        viewStore.street.setText(details.street)
        viewStore.house.setText(details.number)
        viewStore.postalCode.setText(details.zipCode)
        viewStore.city.setText(details.city)
        // A null country code falls back to the device country from CountryUtils. selectCountry
        // then sets the index used to pick the displayed name.
        val countryCode = details.countryCode ?: CountryUtils.getCountryCode(requireContext())
        viewModel.selectCountry(countryCode)
        viewStore.country.setText(viewModel.countryNames()[viewModel.selectedCountryIndex])
        viewStore.additionalInfo.setText(details.additionalLine ?: "")
        viewStore.cifNumber.setText(details.cifNumber ?: "")
        viewStore.vatNumber.setText(details.vatNumber ?: "")
    }

    /**
     * Disables every input and both buttons while a request runs.
     */
    private fun showLoading() {
        viewStore.loadingIndicator.show()
        setFieldsEnabled(false)
    }

    /**
     * setFieldsEnabled(true) enables submit unconditionally, so updateSubmitState must run
     * afterwards to disable it again while required fields are still invalid.
     */
    private fun hideLoading() {
        viewStore.loadingIndicator.hide()
        setFieldsEnabled(true)
        updateSubmitState()
    }

    /**
     * Toggles all inputs plus submit and skip together; the toolbar and close button are left as
     * they are.
     */
    private fun setFieldsEnabled(enabled: Boolean) {
        viewStore.firstName.isEnabled = enabled
        viewStore.companyName.isEnabled = enabled
        viewStore.lastName.isEnabled = enabled
        viewStore.street.isEnabled = enabled
        viewStore.house.isEnabled = enabled
        viewStore.postalCode.isEnabled = enabled
        viewStore.city.isEnabled = enabled
        viewStore.country.isEnabled = enabled
        viewStore.additionalInfo.isEnabled = enabled
        viewStore.vatNumber.isEnabled = enabled
        viewStore.cifNumber.isEnabled = enabled
        viewStore.submitButton.isEnabled = enabled
        viewStore.skipButton.isEnabled = enabled
    }

    /**
     * The two panels are kept mutually exclusive: showing one hides the other.
     */
    private fun showContent() {
        viewStore.errorView.visibility = View.GONE
        viewStore.contentsContainer.visibility = View.VISIBLE
    }

    private fun showError() {
        viewStore.errorView.visibility = View.VISIBLE
        viewStore.contentsContainer.visibility = View.GONE
    }

    /**
     * Each required field must pass the StringValidators check chosen for it, and fields that are
     * not required count as valid. For example, a required first name left blank makes
     * firstNameValid false, so submit stays disabled even when every other field passes.
     */
    private fun updateSubmitState() {
        val firstNameValid = if (fragmentConfig.attributes.firstName.isRequired) {
            StringValidators.isNotBlank(viewStore.firstName.getText())
        } else {
            true
        }

        val lastNameValid = if (fragmentConfig.attributes.lastName.isRequired) {
            StringValidators.isNotBlank(viewStore.lastName.getText())
        } else {
            true
        }

        val connectedStreetValid = if (fragmentConfig.attributes.street.isRequired) {
            StringValidators.isNotEmptyString(viewStore.street.getText())
        } else {
            true
        }

        val connectedHouseValid = if (fragmentConfig.attributes.number.isRequired) {
            StringValidators.hasContent(viewStore.house.getText())
        } else {
            true
        }

        val connectedZipValid = if (fragmentConfig.attributes.zipCode.isRequired) {
            StringValidators.isNotEmptyValue(viewStore.postalCode.getText())
        } else true

        val connectedCityValid = if (fragmentConfig.attributes.city.isRequired) {
            StringValidators.isNotEmptyText(viewStore.city.getText())
        } else true

        val connectedCountryVaild = if (fragmentConfig.attributes.countryCode.isRequired) {
            StringValidators.isNonEmptyInput(viewStore.country.getText())
        } else true

        viewStore.submitButton.isEnabled = firstNameValid && lastNameValid &&
                connectedStreetValid && connectedHouseValid &&
                connectedZipValid && connectedCityValid &&
                connectedCountryVaild
    }

    /**
     * Resolves the listener through the event listener provider of the owning activity.
     */
    override fun createEventListener(): InvoiceDetailsListener? {
        val fragmentClass = this::class
        // The activity must act as MToolsFragmentOwner and return an MToolsEventListenerProvider.
        // If the cast fails, the provider is fetched again only to put its class name into the
        // RuntimeException message, with the original exception as the cause.
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                    "The MToolEventListenerProvider (i.e. " +
                            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)?.javaClass?.canonicalName +
                            ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                            MToolsEventListenerProvider::class.java.canonicalName + ".",
                    e
            )
        }
        // Returns whatever the provider gives for InvoiceDetailsListener, possibly null; every use
        // of eventListener is a null-safe call.
        return provider.getEventListener(InvoiceDetailsListener::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config is read before initializeOnce so that its load flag can be passed to the view
        // model.
        fragmentConfig = requireNotNull(arguments?.getParcelable<ScreenConfig>(ARG_CONFIG)) {
            "MTools Throw if null. "
        }
        viewModel.initializeOnce(fragmentConfig.loadExistingInvoiceDetails)
    }

    override fun getViewModelClass() = InvoiceDetailsViewModel::class

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.mtools_invoice_details_fragment, container, false)

    /**
     * Records which panel is visible so a recreated view can reopen it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(contentVisibilityTag, viewStore.contentsContainer.visibility == View.VISIBLE)
        outState.putBoolean(errorVisibilityTag, viewStore.errorView.visibility == View.VISIBLE)
    }

    /**
     * Android calls this after onViewCreated, so it can override what setupFields chose. It only
     * turns panels on, never off: a flag saved as false leaves that panel as setupFields left it.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState?.getBoolean(contentVisibilityTag) == true) {
            viewStore.contentsContainer.visibility = View.VISIBLE
        }

        if (savedInstanceState?.getBoolean(errorVisibilityTag) == true) {
            viewStore.errorView.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the soft keyboard when the fragment stops, provided the view still exists.
     */
    override fun onStop() {
        super.onStop()
        view?.let {
            ViewUtils.hideKeyboard(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewStore must exist before setupFields and observeViewModel, which both read it.
        viewStore = ViewStore(view)

        // The toolbar navigation icon and its back action are set only when the config supports
        // back navigation.
        if (fragmentConfig.supportsBackNavigation) {
            setupToolbar(viewStore.toolbar, R.drawable.mtools_navigation_icon) { navigateBack() }
        }

        setupFields()
        observeViewModel()
    }

    /**
     * Returns true exactly when the config disallows back navigation, and false otherwise.
     */
    override fun onBackPressed(): Boolean {
        return !fragmentConfig.supportsBackNavigation
    }

    /**
     * Looks up each view once per created view. A new instance is made in every onViewCreated, so
     * the stored references never outlive their view.
     */
    private class ViewStore(view: View) {

        val toolbar: MaterialToolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)

        val companyName: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_company_name)

        val firstName: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_first_name)

        val lastName: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_last_name)

        val street: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_street)

        val house: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_house)

        val postalCode: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_postal_code)

        val city: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_city)

        val country: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_country)

        val additionalInfo: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_additional_info)

        val submitButton: MaterialButton = view.findViewById<MaterialButton>(R.id.mtools_invoice_details_submit_button)
        val skipButton: MaterialButton = view.findViewById<MaterialButton>(R.id.mtools_invoice_details_skip_button)

        val loadingIndicator: MToolsCircularLoadingIndicator = view.findViewById<MToolsCircularLoadingIndicator>(R.id.loading_indicator)

        val cifNumber: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_cif_number)

        val vatNumber: MToolsInputField = view.findViewById<MToolsInputField>(R.id.mtools_invoice_details_vat_number)

        val contentsContainer: View = view.findViewById<View>(R.id.mtools_invoice_details_contents_container)

        val errorView = view.findViewById<View>(R.id.mtools_invoice_details_error_view)

        val closeButton = view.findViewById<Button>(R.id.mtools_invoice_details_close_button)

    }

}
