/*
 * Runs the sign-up form: two input fields, terms and privacy checkboxes and a list of opt-ins feed
 * one enabled state for the submit button, and a tap passes the typed values and opt-ins to
 * SignUpViewModel. The view model reports back through LiveData streams for the result, the two
 * loading states, errors and opt-in items, which the fragment observes for the view's lifetime.
 * Loading shows a spinner and disables the form. Success updates the analytics opt-out and tells
 * the host listener, and errors become a field error, a dialog or a snackbar.
 */
package com.garvevik.mtools.signup.screens.signup

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.analytics.AnalyticsInitializer
import com.garvevik.mtools.core.analytics.isOptedOutFromAnalytics
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.config.getConfiguration
import com.garvevik.mtools.core.errorhandling.joinHeaderValues
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.core.ui.views.dialogs.createDialog
import com.garvevik.mtools.core.ui.views.dialogs.createMessageDialog
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.ui.views.listeners.TextChangeWatcher
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.createClickableSpan
import com.garvevik.mtools.core.utils.StringValidators
import com.garvevik.mtools.core.utils.ViewUtils
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.di.integration.SignupDependencies
import com.garvevik.mtools.signup.screens.validateEmailAddress
import com.garvevik.mtools.signup.screens.validateMinimumLength
import com.garvevik.mtools.signup.screens.signup.optins.SignUpOptInAdapter
import com.garvevik.mtools.signup.screens.signup.optins.model.SignUpOptInItemUiM
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

public class SignUpFragment : ViewModelFragment<SignUpViewModel, SignUpFragment.SignUpListener>(),
    InfoDialogFragment.ListenerProvider {

    /**
     * Arrives in the arguments bundle under ARG_CONFIG. showBackButton decides whether the toolbar
     * gets a back icon. When externalLoadingStopIfSuccess is true, the spinner stays up after the
     * submit request finishes, until the host calls onExternalLoadingStopped or an error is
     * handled.
     */
    @Parcelize
    public data class ScreenConfig(
        val showBackButton: Boolean,
        val externalLoadingStopIfSuccess: Boolean
    ) : Parcelable

    private lateinit var viewStore: ViewStore
    private lateinit var config: ScreenConfig
    /**
     * Copied from config in onCreate and read only by onSubmitLoadingChanged.
     */
    private var externalLoadingStopIfSuccess: Boolean = false

    /**
     * Lives as long as the fragment rather than the view, so checked opt-ins survive view
     * recreation. Each toggle is recorded in the adapter before the button state is recomputed.
     */
    private val optInsAdapter: SignUpOptInAdapter = SignUpOptInAdapter { item, isChecked ->
        onOptInItemToggled(item, isChecked)
    }

    override fun getViewModelClass(): KClass<SignUpViewModel> {
        return SignUpViewModel::class
    }

    // The hosting activity must be an MToolsFragmentOwner whose provider is an MToolsEventListenerProvider.
    override fun createListener(): SignUpListener {
        val fragmentClass = this::class
        // If the provider is not an MToolsEventListenerProvider, the cast fails and is rethrown as
        // a RuntimeException naming the provider's actual class.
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
        // Asks the provider for a SignUpListener by class and casts the answer, so the provider
        // must return an instance of that type.
        return listenerProvider.getEventListener(SignUpListener::class) as SignUpListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException when the fragment was built without newInstance, because
        // then there is no ScreenConfig argument.
        config = requireNotNull(arguments?.getParcelable(ARG_CONFIG), { "MTools Throw if null. " })
        externalLoadingStopIfSuccess = config.externalLoadingStopIfSuccess
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives this view. Detaching it stops it from
        // keeping a reference to the destroyed RecyclerView.
        viewStore.optInsRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because every step below reaches views through viewStore.
        viewStore = ViewStore(view)
        if (config.showBackButton) {
            setupToolbar(viewStore.signUpToolbar, R.drawable.ic_back) { navigateBack() }
        }
        bindViewListeners()
        // Observers are registered before loadSignUpAttributes is called, so the loading state and
        // opt-ins it produces reach this view.
        observeViewModel()
        setupOptInsList()
        viewModel.loadSignUpAttributes()
    }

    private fun bindViewListeners() {
        // On every edit, the field validates itself inline and the button state is recomputed from
        // all inputs.
        viewStore.usernameInputField.addTextChangedListener(TextChangeWatcher({ charSequence, _, _, _ ->
            viewStore.usernameInputField.validateEmailAddress(
                charSequence,
                getString(R.string.mmt_usermodule_validation_invalid_mail)
            )
            updateSignUpButtonState()
        }))
        viewStore.passwordInputField.addTextChangedListener(TextChangeWatcher({ charSequence, _, _, _ ->
            viewStore.passwordInputField.validateMinimumLength(
                charSequence,
                getString(R.string.mmt_usermodule_validation_short_text)
            )
            updateSignUpButtonState()
        }))
        viewStore.signUpButton.setOnClickListener { onSignUpButtonClicked(it) }
        viewStore.termsConditionsCheckbox.setOnCheckedChangeListener { compoundButton, checked ->
            onTermsCheckedChanged(compoundButton, checked)
        }
        viewStore.privacyPolicyCheckbox.setOnCheckedChangeListener { compoundButton, checked ->
            onPrivacyCheckedChanged(compoundButton, checked)
        }
        // Only the clickable substring inside the full sentence becomes a link. The tap goes to
        // the listener, and nothing happens if there is none.
        viewStore.privacyPolicyText.text = getString(
                R.string.mmt_usermodule_privacy_policy_text,
                getString(R.string.mmt_usermodule_privacy_policy_clickable)
            ).createClickableSpan(requireContext(),
            getString(R.string.mmt_usermodule_privacy_policy_clickable), { listener?.onPrivacyPolicyClicked() }
        )
        // Without LinkMovementMethod the TextView would draw the span but ignore taps on it.
        viewStore.privacyPolicyText.movementMethod = LinkMovementMethod.getInstance()
        viewStore.termsAndConditionsText.text = getString(
                R.string.mmt_usermodule_terms_and_conditions_text,
                getString(R.string.mmt_usermodule_terms_and_conditions_clickable)
            ).createClickableSpan(requireContext(),
            getString(R.string.mmt_usermodule_terms_and_conditions_clickable)
        ) { listener?.onTermsAndConditionsClicked() }
        viewStore.termsAndConditionsText.movementMethod = LinkMovementMethod.getInstance()
        // Sets the starting state, which is disabled unless the fields already hold valid text and
        // every box is checked.
        updateSignUpButtonState()
    }

    private fun observeViewModel() {
        viewModel.signUpResult.observe(viewLifecycleOwner) { onSignUpResult(it) }
        viewModel.signUpLoading.observe(viewLifecycleOwner) { onSubmitLoadingChanged(it) }
        viewModel.attributesLoading.observe(viewLifecycleOwner) { onExternalLoadingChanged(it) }
        viewModel.errors.observe(viewLifecycleOwner) { onErrorResult(it) }
        viewModel.optIns.observe(viewLifecycleOwner) { onOptInsResult(it) }
    }

    private fun onSignUpButtonClicked(view: View) {
        submitSignUp()
    }

    private fun onTermsCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        updateSignUpButtonState()
    }

    private fun onPrivacyCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        updateSignUpButtonState()
    }

    private fun onSignUpResult(result: ConsumableValue<SignUpViewModel.SignUpResult>) {
        // The block runs only when consume() yields a value.
        result.consume()?.let {
            // The analytics opt-out comes from the opt-ins that were submitted, and it is applied
            // before the host is told that sign-up succeeded.
            val isOptedOutFromAnalytics = it.optIns.isOptedOutFromAnalytics()
            val application: Application? = activity?.application
            AnalyticsInitializer.updateOptOut(isOptedOutFromAnalytics, application, inMemoryCache.getConfiguration(), dependencyProvider.getSharedPrefs());
            listener?.onSignUpSucceeded()
        }
    }

    /**
     * Example: with externalLoadingStopIfSuccess true, the sequence true then false shows the
     * spinner and disables the form but never hides it again. The host must then call
     * onExternalLoadingStopped.
     */
    private fun onSubmitLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else if (!externalLoadingStopIfSuccess) {
            hideLoading()
        }
    }

    private fun onExternalLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
            // hideLoading re-enables the button unconditionally, so the real validity of the form
            // is reapplied right after.
            updateSignUpButtonState()
        }
    }

    private fun onErrorResult(result: ConsumableValue<Throwable>) {
        result.consume()?.let { handleSignUpError(it) }
    }

    private fun onOptInsResult(result: ConsumableValue<List<SignUpOptInItemUiM>>) {
        result.consume()?.let { showOptIns(it) }
    }

    private fun onOptInItemToggled(item: SignUpOptInItemUiM, isChecked: Boolean) {
        // The adapter is updated first because allRequiredChecked in updateSignUpButtonState reads
        // its items.
        optInsAdapter.updateItemChecked(item, isChecked)
        updateSignUpButtonState()
    }

    private fun showOptIns(items: List<SignUpOptInItemUiM>) {
        optInsAdapter.setItems(items)
    }

    private fun handleSignUpError(throwable: Throwable) {
        if (throwable is MToolsNetworkException) {
            when (throwable.serverErrorCode) {
                MToolsServerErrorCode.VALIDATION_FAILED -> {
                    // On a validation failure, the server's errors under the "email" key are
                    // joined into one message for the username field. If there are none, a generic
                    // message dialog is shown instead.
                    val emailErrors = joinHeaderValues(throwable.errors, "email")
                    if (emailErrors != null) {
                        viewStore.usernameInputField.showError(emailErrors)
                    } else {
                        InfoDialogFragment.showForFragment(createMessageDialog(), this)
                    }
                }

                MToolsServerErrorCode.WRONG_SIGNUP_CLIENT -> {
                    InfoDialogFragment.showForFragment(
                        createDialog(
                            R.string.mmt_usermodule_signup_wrong_client_title,
                            R.string.mmt_usermodule_signup_wrong_client_message
                        ), this
                    )
                }

                else -> {
                    // Other server error codes fall back to a localized unknown-network-error text
                    // when the exception carries no description.
                    val errorDescription = throwable.description
                        ?: getString(R.string.mmt_core_module_unknown_network_error)
                    MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT)
                        .setMessageText(errorDescription)
                        .show()
                }
            }
        } else {
            // Any failure that is not an MToolsNetworkException gets the generic message dialog.
            InfoDialogFragment.showForFragment(createMessageDialog(), this)
        }
        // Runs for every error branch, so a failure always removes the spinner and unlocks the
        // form, even when externalLoadingStopIfSuccess kept it up.
        hideLoading()
    }

    /**
     * No result listener is given for any tag, so the dialogs shown from this fragment report
     * their results to nothing.
     */
    override fun getListener(tag: String?): InfoDialogFragment.ResultListener? {
        return null
    }

    private fun submitSignUp() {
        // Sends the raw field texts along with the adapter's current items, whose checked states
        // carry the user's opt-in choices.
        viewModel.signUp(
            viewStore.usernameInputField.getText(),
            viewStore.passwordInputField.getText(),
            optInsAdapter.getItems()
        )
    }

    /**
     * The host's counterpart to externalLoadingStopIfSuccess: it ends the spinner that a
     * successful submit left running.
     */
    public fun onExternalLoadingStopped() {
        hideLoading()
    }

    private fun showLoading() {
        viewStore.loadingIndicator.show()
        setFormEnabled(false)
    }

    private fun hideLoading() {
        viewStore.loadingIndicator.hide()
        setFormEnabled(true)
    }

    /**
     * Only the two inputs and the button are toggled. The checkboxes and opt-in list stay
     * interactive while loading.
     */
    private fun setFormEnabled(enabled: Boolean) {
        viewStore.usernameInputField.setEnabled(enabled)
        viewStore.passwordInputField.setEnabled(enabled)
        viewStore.signUpButton.setEnabled(enabled)
    }

    private fun setupOptInsList() {
        viewStore.optInsRecycler.setAdapter(optInsAdapter)
    }

    /**
     * The button is enabled only when all five checks pass. Example: a valid email and password
     * with the privacy box unchecked leave it disabled.
     */
    private fun updateSignUpButtonState() {
        val isUserNameValid = StringValidators.isValidEmail(viewStore.usernameInputField.getText())
        val isPasswordValid = StringValidators.hasMinimumLength(viewStore.passwordInputField.getText())
        val isPrivacyChecked = viewStore.privacyPolicyCheckbox.isChecked
        val isTermsConditionsChecked = viewStore.termsConditionsCheckbox.isChecked
        // Reads the adapter's items, so opt-ins must be loaded and every required one checked for
        // this to pass.
        val areOptInsFilled = optInsAdapter.allRequiredChecked()
        viewStore.signUpButton.setEnabled(isUserNameValid && isPasswordValid && isPrivacyChecked && isTermsConditionsChecked && areOptInsFilled)
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard when the screen stops, if the view still exists.
        view?.let { ViewUtils.hideKeyboard(it) }
    }

    /**
     * Callbacks for the sign-up screen's events.
     */
    public abstract class SignUpListener : FragmentListener {
        /**
         * Every callback is an empty default, so a host overrides only the events it cares about.
         */
        override fun handleFragment(fragment: Fragment) {
            // Do nothing by default
        }

        public open fun onSignUpSucceeded() {
            // Do nothing by default
        }

        public open fun onPrivacyPolicyClicked() {
            // Do nothing by default
        }

        public open fun onTermsAndConditionsClicked() {
            // Do nothing by default
        }
    }

    private class ViewStore(view: View) {

        /**
         * Each view is looked up on first access and then cached. A new ViewStore is created for
         * each onViewCreated, so a cached view never outlives the view it came from.
         */
        public val signUpButton: MaterialButton by lazy { view.findViewById(R.id.signUpButton) }
        public val usernameInputField: MToolsInputField by lazy { view.findViewById(R.id.usernameInputField) }
        public val passwordInputField: MToolsInputField by lazy { view.findViewById(R.id.passwordInputField) }
        public val signUpToolbar: MaterialToolbar by lazy { view.findViewById(R.id.signUpToolbar) }
        public val loadingIndicator: MToolsCircularLoadingIndicator by lazy { view.findViewById(R.id.loadingIndicator) }
        public val termsAndConditionsText: TextView by lazy { view.findViewById(R.id.termsAndConditionsText) }
        public val privacyPolicyText: TextView by lazy { view.findViewById(R.id.privacyPolicyText) }
        public val termsConditionsCheckbox: MaterialCheckBox by lazy { view.findViewById(R.id.termsConditionsCheckbox) }
        public val privacyPolicyCheckbox: MaterialCheckBox by lazy { view.findViewById(R.id.privacyPolicyCheckbox) }
        public val optInsRecycler: RecyclerView by lazy { view.findViewById(R.id.optInsRecycler) }

    }

    public companion object {

        /**
         * Shared key used by newInstance to write the config and by onCreate to read it back.
         */
        private const val ARG_CONFIG = "SignUpFragment:arg_config"

        public fun newInstance(config: ScreenConfig): SignUpFragment {
            return SignUpFragment().apply {
                arguments = bundleOf(ARG_CONFIG to config)
            }
        }
    }

    /**
     * Read in onSignUpResult for shared preferences. It must be assigned before a result arrives,
     * or that access throws UninitializedPropertyAccessException.
     */
    public lateinit var dependencyProvider: SignupDependencies

    /**
     * Supplies the configuration passed to AnalyticsInitializer after a successful sign-up, and is
     * under the same lateinit assignment rule.
     */
    public lateinit var inMemoryCache: InMemoryCache
}
