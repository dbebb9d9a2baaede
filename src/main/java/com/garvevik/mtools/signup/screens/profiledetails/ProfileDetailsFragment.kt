/*
 * Shows a signup form for first name, last name, birthday and phone number; the parcelled
 * ScreenConfig decides which fields appear, whether they can be edited, and whether existing
 * details are fetched first. Setup runs in order: onCreate reads the config and asks the view
 * model to load, onViewCreated builds the ViewStore and wires inputs from the config, and
 * observeViewModel connects view-model LiveData to the loading, content, error and snackbar views.
 * Every text change and date pick re-runs updateSubmitButtonState. Submission goes to the view
 * model, and its result reaches the host through ProfileDetailsListener. Which of the content or
 * error container is visible is saved and restored by hand across recreation.
 */
package com.garvevik.mtools.signup.screens.profiledetails

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.ActionEditText
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.core.ui.views.dialogs.DatePickerDialogFragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.ui.views.observeText
import com.garvevik.mtools.core.utils.DateUtil
import com.garvevik.mtools.core.utils.PhoneNumberHelper
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.hideKeyboard
import com.garvevik.mtools.core.utils.isFragmentAdded
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.isPresent
import com.garvevik.mtools.signup.businesslayer.repository.model.isRequired
import com.garvevik.mtools.signup.screens.validateName
import com.garvevik.mtools.signup.screens.validatePhoneNumber
import com.rilixtech.widget.countrycodepicker.Country
import java.util.Calendar

internal class ProfileDetailsFragment : ViewModelFragment<ProfileDetailsViewModel, ProfileDetailsFragment.ProfileDetailsListener>() {

    /**
     * Holds the looked-up views. It is set only in onViewCreated, so code that can run without a
     * view must check isInitialized first.
     */
    private lateinit var viewStore: ViewStore
    /**
     * Parsed from the fragment arguments in onCreate. Every later callback reads it, so nothing
     * may touch it before onCreate.
     */
    private lateinit var config: ScreenConfig

    companion object {
        private const val ARG_SCREEN_CONFIG = "arg::MToolsProfileDetailsFragment::ScreenConfig"
        private const val ARG_PROFILE_DETAILS_SAVED_INSTANCE_STATE_CONTENT_VISIBLE = "arg::MToolsProfileDetailsSavedInstanceStateContentVisible"
        private const val ARG_PROFILE_DETAILS_SAVED_INSTANCE_STATE_ERROR_VISIBLE = "arg::MToolsProfileDetailsSavedInstanceStateErrorVisible"

        /**
         * This is the only way shown to pass a config. onCreate throws if the argument is missing.
         */
        fun newInstance(config: ScreenConfig): ProfileDetailsFragment = ProfileDetailsFragment().apply {
            arguments = bundleOf(ARG_SCREEN_CONFIG to config)
        }
    }

    override fun getViewModelClass() = ProfileDetailsViewModel::class
    /**
     * Returns true only when the config turns back navigation off, so the answer depends on config
     * already being set.
     */
    override fun onBackPressed() = config.supportsBackNavigation == false

    // Resolves the listener through the event listener provider of the hosting activity
    override fun createListener(): ProfileDetailsListener? {
        val fragmentClass = this::class
        // The provider from the hosting activity must be an MToolsEventListenerProvider. A
        // ClassCastException is rethrown with the actual provider class name in the message.
        val eventListenerProvider = try {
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
        return eventListenerProvider.getEventListener(ProfileDetailsListener::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        config = arguments?.getParcelable(ARG_SCREEN_CONFIG)
            ?: throw IllegalArgumentException("MTools Throw if null. ")
        // Whether anything is fetched depends on the config flag. When it is false,
        // bindViewsFromConfig shows the form at once with empty fields.
        viewModel.loadProfileDetailsOnce(fetch = config.loadExistingProfileDetails)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_details, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This can be called when no view was ever created. Without the check, the lateinit
        // viewStore would throw.
        if (this::viewStore.isInitialized) {
            // Visibility of these containers is set in code, not by the layout's saved view state.
            // It is stored here so onViewStateRestored can bring back the same screen.
            outState.putBoolean(ARG_PROFILE_DETAILS_SAVED_INSTANCE_STATE_CONTENT_VISIBLE, viewStore.contentsContainer.visibility == View.VISIBLE)
            outState.putBoolean(ARG_PROFILE_DETAILS_SAVED_INSTANCE_STATE_ERROR_VISIBLE, viewStore.errorLayoutContainer.visibility == View.VISIBLE)
        }
    }

    override fun onStop() {
        super.onStop()
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewStore = ViewStore(view)
        if (config.supportsBackNavigation) {
            setupToolbar(viewStore.toolbar, R.drawable.ic_arrow_back) { navigateBack() }
        }
        bindViewsFromConfig()
        observeViewModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // A date picker restored by the child fragment manager keeps no callback after recreation.
        // A fresh listener is attached here so a picked date still fills the birthday field.
        if (childFragmentManager.isFragmentAdded(DatePickerDialogFragment::class.java.simpleName)) {
            (childFragmentManager.findFragmentByTag(DatePickerDialogFragment::class.java.simpleName) as DatePickerDialogFragment).setDateSetListener(createDateSelectedListener())
        }

        // getBoolean returns false when there is no saved state or no key, so a first launch
        // leaves both containers as bindViewsFromConfig set them.
        if (savedInstanceState?.getBoolean(ARG_PROFILE_DETAILS_SAVED_INSTANCE_STATE_CONTENT_VISIBLE) == true)
            viewStore.contentsContainer.show()

        if (savedInstanceState?.getBoolean(ARG_PROFILE_DETAILS_SAVED_INSTANCE_STATE_ERROR_VISIBLE) == true)
            viewStore.errorLayoutContainer.show()
    }

    /**
     * Shared by the picker opened from the field and the one restored in onViewStateRestored. Both
     * update the displayed date, the view model, and the submit button.
     */
    private fun createDateSelectedListener() = { dateSelected: Calendar ->
        showBirthday(dateSelected.timeInMillis)
        updateSubmitButtonState()
    }

    private fun submitProfileDetails() {
        val firstName = viewStore.firstNameInput.getText()
        // The phone is sent only when the config has a phone attribute; otherwise null is passed.
        // The birthday is not an argument here, because showBirthday has already stored it on the
        // view model.
        val phoneNumber = if (config.attributes.phoneNumber != null) viewStore.phoneInput.getFullPhoneNumberWithPlus() else null
        viewModel.submitProfileDetails(firstName, viewStore.lastNameInput.getText(), phoneNumber)
    }

    private fun bindViewsFromConfig() {
        // Without a fetch, the form is shown at once. With a fetch, the contents stay hidden until
        // onProfileDetailsChanged, and the error layout's retry button fetches again.
        if (!config.loadExistingProfileDetails)
            viewStore.contentsContainer.show()
        else
            viewStore.extraButton.setOnClickListener { viewModel.fetchProfileDetails() }

        // Visibility is decided by isPresent, while updateSubmitButtonState decides validity by
        // isRequired. A present but optional field is shown yet never blocks submission.
        setupBirthdayInput(config.attributes.birthDay.isPresent)
        setupPhoneInput(config.attributes.phoneNumber.isPresent)
        setupFirstNameInput(config.attributes.firstName.isPresent)
        setupLastNameInput(config.attributes.lastName.isPresent)

        // final configurations
        if (config.contentEditable) {
            // Editable mode: the name and phone fields get clear-text end icons, and the skip
            // button is shown only for a skippable config. The submit button starts disabled or
            // enabled based on the current input.
            setEndDrawablesEnabled(true)

            if (config.skippable) viewStore.skipButton.show() else viewStore.skipButton.hide()

            viewStore.submitButton.text = getString(config.submitButtonStringResId)

            viewStore.submitButton.setOnClickListener { onSubmitClick(it) }
            viewStore.skipButton.setOnClickListener { onSkipClick(it) }

            updateSubmitButtonState()
        } else { // view only mode
            setInputsEnabled(false)
            setEndDrawablesEnabled(false)
            viewStore.submitButton.hide()
            viewStore.skipButton.hide()
        }
    }

    private fun onSubmitClick(v: View) {
        submitProfileDetails()
    }

    private fun onSkipClick(v: View) {
        listener?.onSkipClicked()
    }

    private fun onCountryCodeChanged(country: Country) {
        // A new country changes the prefix of the full number, so the number is checked again even
        // though the typed digits did not change.
        viewStore.phoneInput.validatePhoneNumber(viewStore.phoneInput.getFullPhoneNumberWithPlus(), getString(R.string.mmt_usermodule_validation_invalid_phone_format))
        updateSubmitButtonState()
    }

    private fun setupPhoneInput(isRequired: Boolean) {
        if (isRequired) {
            viewStore.phoneInput.show()
            // Each edit validates the full number with its plus sign and then rechecks the submit
            // button.
            viewStore.phoneInput.observeText { viewStore.phoneInput.validatePhoneNumber(it, getString(R.string.mmt_usermodule_validation_invalid_phone_format)); updateSubmitButtonState() }
            viewStore.phoneInput.countryCodePicker.setOnCountryChangeListener { onCountryCodeChanged(it) }
        } else viewStore.phoneInput.hide()
    }

    private fun setupBirthdayInput(isPresent: Boolean) {
        if (isPresent) {
            viewStore.birthdayInput.show()

            // The picker opens on the calendar the view model returns for the requireAdults flag.
            // It is shown under the simple class name tag that onViewStateRestored and the focus
            // listener look up.
            val birthdayInputClickListener = {
                val selectedDayTimeInMillis = viewModel.getBirthDateCalendar(config.requireAdults).timeInMillis

                val datePickerFragment = DatePickerDialogFragment.newInstance(selectedDayTimeInMillis)
                datePickerFragment.setDateSetListener(createDateSelectedListener())
                datePickerFragment.show(childFragmentManager, DatePickerDialogFragment::class.java.simpleName)
            }
            viewStore.birthdayInput.setEndDrawableClickListener { birthdayInputClickListener() }
            viewStore.birthdayInput.editText.setOnClickListener { birthdayInputClickListener() }
            // Focus on the birthday field hides the keyboard and opens the picker. The tag lookup
            // stops a second dialog when focus comes back while one is already showing.
            viewStore.birthdayInput.editText.setOnFocusChangeListener { focusedView, isFocused ->
                focusedView.hideKeyboard()
                if (isFocused && childFragmentManager.findFragmentByTag(DatePickerDialogFragment::class.java.simpleName) == null) {
                    birthdayInputClickListener()
                }
            }
            // Clears any key listener on the birthday text.
            viewStore.birthdayInput.editText.setOnKeyListener(null)
        } else viewStore.birthdayInput.hide()
    }

    private fun setupLastNameInput(isRequired: Boolean) {
        if (isRequired) {
            viewStore.lastNameInput.show()
            // Names are validated on every change with the shared invalid-name message, then the
            // submit button is rechecked.
            viewStore.lastNameInput.observeText { viewStore.lastNameInput.validateName(it, getString(R.string.mmt_usermodule_validation_invalid_name_string)); updateSubmitButtonState() }
        } else viewStore.lastNameInput.hide()
    }

    private fun setupFirstNameInput(isRequired: Boolean) {
        if (isRequired) {
            viewStore.firstNameInput.show()
            viewStore.firstNameInput.observeText { viewStore.firstNameInput.validateName(it, getString(R.string.mmt_usermodule_validation_invalid_name_string)); updateSubmitButtonState() }
        } else viewStore.firstNameInput.hide()
    }

    private fun showBirthday(selectedDateInMillis: Long) {
        // The text uses the device locale with date and year shown. The same millis go to
        // viewModel.dateOfBirth, which is what gets submitted.
        viewStore.birthdayInput.setText(DateUtils.formatDateTime(context, selectedDateInMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR))
        viewModel.dateOfBirth = selectedDateInMillis
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again with the next view.
        viewModel.loading.observe(viewLifecycleOwner, Observer { onLoadingChanged(it) })
        // A submit result is passed to the host as onProfileDetailsLoaded.
        viewModel.submitResult.observe(viewLifecycleOwner, Observer { onDetailsLoaded(it) })
        viewModel.submitError.observe(viewLifecycleOwner, Observer { onSnackbarErrorChanged(it) })
        viewModel.fetchResult.observe(viewLifecycleOwner, Observer { onProfileDetailsChanged(it) })
        viewModel.fetchError.observe(viewLifecycleOwner, Observer { onErrorChanged(it) })
    }

    private fun onErrorChanged(throwable: ConsumableValue<Throwable>) {
        // The error layout is shown only when consume() yields a value, so an already consumed
        // error wrapper does nothing.
        if (throwable.consume() != null) {
            showErrorLayout()
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    private fun onDetailsLoaded(userProfileDetails: ConsumableValue<UserProfileDetails>) {
        // Acts only on a value that consume() yields.
        userProfileDetails.consume()?.let { responseData ->
            listener?.onProfileDetailsLoaded(responseData)
        }
    }

    private fun onSnackbarErrorChanged(throwableConsume: ConsumableValue<Throwable>) {
        throwableConsume.consume()?.let {
            // A failed submit shows a generic short snackbar. hideLoading then re-enables the
            // inputs so the user can retry.
            MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT)
                .setMessageRes(R.string.mmt_usermodule_error_generic)
                .show()
            hideLoading()
        }
    }

    private fun onProfileDetailsChanged(responseData: ConsumableValue<UserProfileDetails>) {
        // A fetched profile fills the fields and replaces any error layout with the contents.
        responseData.consume()?.let {
            populateFields(it)
            showContent()
        }
    }

    private fun populateFields(userProfileDetails: UserProfileDetails) {
        // Null names become empty strings, so the field is cleared rather than keeping old text.
        viewStore.firstNameInput.setText(userProfileDetails.firstName ?: "")
        viewStore.lastNameInput.setText(userProfileDetails.lastName ?: "")

        if (config.attributes.phoneNumber.isPresent) viewStore.phoneInput.setFullPhoneNumber(userProfileDetails.phoneNumber)
        // If DateUtil.parse returns null, the birthday field and viewModel.dateOfBirth are left
        // unchanged.
        if (config.attributes.birthDay.isPresent) DateUtil.parse(userProfileDetails.birthday)?.let { showBirthday(it.time) }
    }

    private fun setEndDrawablesEnabled(enabled: Boolean) {
        // True gives the name and phone fields a clear-text icon; false removes it.
        val endIconBehavior = if (enabled) MToolsInputField.EndIconBehavior.CLEAR_TEXT else MToolsInputField.EndIconBehavior.NONE
        viewStore.firstNameInput.setEndDrawableBehavior(endIconBehavior)
        viewStore.lastNameInput.setEndDrawableBehavior(endIconBehavior)
        viewStore.phoneInput.setEndDrawableBehavior(endIconBehavior)
        // The birthday icon is changed only when turning icons off and its edit text is in CUSTOM
        // action mode. Turning icons on leaves its icon and picker click listener alone.
        if (viewStore.birthdayInput.editText.actionBehaviorMode == ActionEditText.ActionBehaviorMode.CUSTOM && !enabled) viewStore.birthdayInput.setEndDrawableBehavior(MToolsInputField.EndIconBehavior.NONE)
    }

    private fun showLoading() {
        viewStore.loadingIndicator.show()
        // Inputs and both buttons are disabled while loading, so nothing can be edited or
        // submitted twice.
        setInputsEnabled(false)
    }

    private fun hideLoading() {
        viewStore.loadingIndicator.hide()
        if (config.contentEditable) {
            // setInputsEnabled(true) also enables submit without checking the fields. The
            // following update disables it again if the input is incomplete.
            setInputsEnabled(true)
            updateSubmitButtonState()
        }
    }

    private fun setInputsEnabled(enabled: Boolean) {
        // The birthday field is not toggled here; it is reached through the picker.
        viewStore.firstNameInput.isEnabled = enabled
        viewStore.lastNameInput.isEnabled = enabled
        viewStore.phoneInput.isEnabled = enabled
        viewStore.submitButton.isEnabled = enabled
        viewStore.skipButton.isEnabled = enabled
    }

    private fun showContent() {
        // showContent and showErrorLayout are exact opposites, so only one container is visible
        // after either call.
        viewStore.errorLayoutContainer.hide()
        viewStore.contentsContainer.show()
    }

    private fun showErrorLayout() {
        viewStore.errorLayoutContainer.show()
        viewStore.contentsContainer.hide()
    }

    private fun updateSubmitButtonState() {
        // Each field counts as valid when its attribute is not required. For a required first name
        // of "  ", isNotBlank is false and submit is disabled. The birthday only needs non-empty
        // text.
        val firstNameInputValid = if (config.attributes.firstName.isRequired) viewStore.firstNameInput.getText().isNotBlank() else true
        val lastNameInputValid = if (config.attributes.lastName.isRequired) viewStore.lastNameInput.getText().isNotBlank() else true
        val birthdayDateInputValid = if (config.attributes.birthDay.isRequired) viewStore.birthdayInput.getText().isNotEmpty() else true
        // The phone check reads the country code picker's full number, so a valid local number
        // under the wrong country still fails.
        val phoneInputValid = if (config.attributes.phoneNumber.isRequired) PhoneNumberHelper.isValidPhoneNumber(viewStore.phoneInput.countryCodePicker.fullNumberWithPlus) else true

        // Submit is enabled only when all four checks pass.
        viewStore.submitButton.isEnabled = firstNameInputValid && lastNameInputValid && phoneInputValid && birthdayDateInputValid
    }

    /**
     * Fragment argument, written to a Parcel by hand. Booleans are stored as the ints 1 and 0.
     */
    class ScreenConfig(
        val loadExistingProfileDetails: Boolean,
        @StringRes val submitButtonStringResId: Int,
        val supportsBackNavigation: Boolean,
        val skippable: Boolean,
        val requireAdults: Boolean,
        val contentEditable: Boolean,
        val attributes: AccountFeatureAttributes.ProfileDetailsAttributes
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Field order here must match the read order in CREATOR exactly, ending with the
            // attributes.
            dest.writeInt(if (loadExistingProfileDetails) 1 else 0)
            dest.writeInt(submitButtonStringResId)
            dest.writeInt(if (supportsBackNavigation) 1 else 0)
            dest.writeInt(if (skippable) 1 else 0)
            dest.writeInt(if (requireAdults) 1 else 0)
            dest.writeInt(if (contentEditable) 1 else 0)
            // The attributes write themselves last, and their own CREATOR reads them back in
            // createFromParcel.
            attributes.writeToParcel(dest, flags)
        }

        /**
         * Two configs are equal only when all seven properties match, with attributes compared by
         * their equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScreenConfig) return false

            if (loadExistingProfileDetails != other.loadExistingProfileDetails) return false
            if (submitButtonStringResId != other.submitButtonStringResId) return false
            if (supportsBackNavigation != other.supportsBackNavigation) return false
            if (skippable != other.skippable) return false
            if (requireAdults != other.requireAdults) return false
            if (contentEditable != other.contentEditable) return false
            if (attributes != other.attributes) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the fields with multiplier 31 in the same order as equals. With all flags
            // false and resource id 0, the running result is 0, so the hash equals
            // attributes.hashCode().
            var result = if (loadExistingProfileDetails) 1 else 0
            result = 31 * result + submitButtonStringResId
            result = 31 * result + if (supportsBackNavigation) 1 else 0
            result = 31 * result + if (skippable) 1 else 0
            result = 31 * result + if (requireAdults) 1 else 0
            result = 31 * result + if (contentEditable) 1 else 0
            result = 31 * result + attributes.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProfileDetailsFragmentConfig(loadExistingProfileDetails=$loadExistingProfileDetails, submitButtonStringResId=$submitButtonStringResId, supportsBackNavigation=$supportsBackNavigation, skippable=$skippable, requireAdults=$requireAdults, contentEditable=$contentEditable, attributes=$attributes)"
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ScreenConfig> {
                // Reads back five booleans and the string resource id in written order; any
                // nonzero int counts as true.
                override fun createFromParcel(source: Parcel): ScreenConfig = ScreenConfig(
                    source.readInt() != 0,
                    source.readInt(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    AccountFeatureAttributes.ProfileDetailsAttributes.CREATOR.createFromParcel(source)
                )

                // Required by Parcelable.Creator; the array is filled with nulls.
                override fun newArray(size: Int): Array<ScreenConfig?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Events
     */
    abstract class ProfileDetailsListener : FragmentListener {
        open fun onSkipClicked() {}
        open fun onProfileDetailsLoaded(userProfileDetails: UserProfileDetails) {}
    }

    private class ViewStore(private val rootView: View) {
        /**
         * Views are looked up once, when the fragment builds this in onViewCreated, and are reused
         * for the life of that view.
         */
        val toolbar: MaterialToolbar = rootView.findViewById<MaterialToolbar>(R.id.toolbar)
        val firstNameInput: MToolsInputField = rootView.findViewById<MToolsInputField>(R.id.mtools_profile_details_first_name_input)
        val lastNameInput: MToolsInputField = rootView.findViewById<MToolsInputField>(R.id.mtools_profile_details_last_name_input)
        val birthdayInput: MToolsInputField = rootView.findViewById<MToolsInputField>(R.id.mtools_profile_details_birthday_input)
        val phoneInput: MToolsInputField = rootView.findViewById<MToolsInputField>(R.id.mtools_profile_details_phone_nr_input)
        val skipButton: MaterialButton = rootView.findViewById<MaterialButton>(R.id.mtools_profile_details_skip_button)
        val submitButton: MaterialButton = rootView.findViewById<MaterialButton>(R.id.mtools_profile_details_submit_button)

        /**
         * Looked up on first use instead of at construction, which happens the first time loading
         * is shown or hidden.
         */
        val loadingIndicator: MToolsCircularLoadingIndicator by lazy {
            rootView.findViewById<MToolsCircularLoadingIndicator>(R.id.loading_indicator)
        }
        val contentsContainer: View = rootView.findViewById<View>(R.id.mtools_profile_details_contents_container)
        val errorLayoutContainer = rootView.findViewById<View>(R.id.mtools_profile_details_error_layout_container)
        /**
         * The error layout's retry button. bindViewsFromConfig gives it a fetch action only when
         * existing details are loaded.
         */
        val extraButton = rootView.findViewById<Button>(R.id.error_retry_button)
    }
}
