/*
 * Shows a reset-password form that takes an email address, checks it as the user types and asks
 * the view model to send the reset request. newInstance stores a ScreenConfig in the arguments,
 * onCreate reads it back, and onViewCreated uses it to decide on a back button and a prefilled
 * email. The view model's success, error and loading streams drive, in turn, an info dialog, an
 * error dialog and a loading state that disables the form.
 */
package com.garvevik.mtools.signup.screens.resetpassword

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.ui.views.dialogs.createDialog
import com.garvevik.mtools.core.ui.views.dialogs.createMessageDialog
import com.garvevik.mtools.core.ui.views.listeners.TextChangeWatcher
import com.garvevik.mtools.core.utils.hideKeyboard
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.StringValidators
import com.garvevik.mtools.signup.IconRes
import com.garvevik.mtools.signup.LayoutIds
import com.garvevik.mtools.signup.ResourceIds
import com.garvevik.mtools.signup.SignUpStrings
import com.garvevik.mtools.signup.screens.validateEmailAddress
import kotlinx.parcelize.Parcelize

/**
 * Also acts as the InfoDialogFragment listener provider for dialogs shown with
 * showForFragment(..., this).
 */
class ResetPasswordFragment :
    ViewModelFragment<ResetPasswordViewModel, ResetPasswordFragment.DefaultFragmentListener>(),
    InfoDialogFragment.ListenerProvider {

    /**
     * Options for the screen, passed in through the fragment arguments so that they are restored
     * along with the fragment.
     */
    @Parcelize
    data class ScreenConfig(
        val showBackButton: Boolean,
        val prefillEmail: String? = null
    ) : Parcelable

    /**
     * Both are lateinit: config is set in onCreate and viewStore in onViewCreated, so neither may
     * be read before those run.
     */
    private lateinit var viewStore: ViewStore
    private lateinit var config: ScreenConfig

    override fun getViewModelClass() = ResetPasswordViewModel::class

    /**
     * Gets the event listener provider from the hosting activity, then asks it for this fragment's
     * DefaultFragmentListener.
     */
    override fun createFragmentListener(): DefaultFragmentListener {
        val fragmentClass = this::class
        // The hosting activity hands out the provider of event listeners for this fragment.
        val eventListenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // Rethrown with the provider's concrete class name so a wrongly typed provider can be
            // found quickly.
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        return eventListenerProvider.getEventListener(DefaultFragmentListener::class) as DefaultFragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The config is required: a fragment built without newInstance, so with no config
        // argument, fails here with IllegalArgumentException.
        config =
            requireNotNull(arguments?.getParcelable<ScreenConfig>(MTOOLS_RESET_PASSWORD_FRAGMENT_ARG_CONFIG)) {
                "MTools Throw if null. "
            }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutIds.resetPasswordFragment, container, false
        )
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any open soft keyboard when the screen stops being visible.
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewStore must exist before the toolbar, setUpViews and observeViewModel use it.
        viewStore = ViewStore(view)
        // The toolbar's back icon and navigation are set only when the config asks for a back
        // button.
        if (config.showBackButton) {
            setupToolbar(
                viewStore.resetPasswordToolbar, IconRes.backIcon
            ) { navigateBack() }
        }
        setUpViews()
        observeViewModel()
    }

    private fun setUpViews() {
        // Each edit shows the invalid-email message on the field where needed and re-derives
        // whether the button is enabled.
        viewStore.emailInputField.addTextChangedListener(TextChangeWatcher({ s, _, _, _ ->
            viewStore.emailInputField.validateEmailAddress(s,
                getString(SignUpStrings.invalidEmailMessage))
            onEmailTextChanged(s)
        }))
        // The watcher is attached before the prefill is written, so the prefilled text can go
        // through the same validation.
        config.prefillEmail?.let {
            viewStore.emailInputField.setText(it)
        }
        viewStore.resetPasswordButton.setOnClickListener(::onResetButtonClick)
        // Sets the button's initial state from whatever the field holds now, even when no text
        // change has fired.
        onEmailTextChanged(viewStore.emailInputField.getText())
    }

    private fun onResetButtonClick(view: View) {
        viewModel.resetPassword(viewStore.emailInputField.getText())
    }

    private fun observeViewModel() {
        viewModel.success.observe(viewLifecycleOwner, ::onSuccessChanged)
        viewModel.error.observe(viewLifecycleOwner, ::onErrorChanged)
        viewModel.loading.observe(viewLifecycleOwner, ::onLoadingChanged)
    }

    private fun onSuccessChanged(successEvent: ConsumableValue<Boolean>) {
        // A dialog is shown only when consume() yields a value, so an event that has already been
        // consumed shows nothing.
        successEvent.consume()?.let {
            InfoDialogFragment.showStandalone(
                SignUpStrings.successTitle, SignUpStrings.successMessage, parentFragmentManager
            )
        }
    }

    private fun onErrorChanged(errorEvent: ConsumableValue<Throwable>) {
        // Only MToolsNetworkException errors show a dialog; any other throwable, or no value, is
        // consumed and ignored.
        val exception = errorEvent.consume()
        if (exception is MToolsNetworkException) {
            when (exception.serverErrorCode) {
                // Validation failures and unknown accounts get the specific error title and
                // message; every other server code gets the generic message dialog.
                MToolsServerErrorCode.VALIDATION_FAILED,
                MToolsServerErrorCode.NOT_FOUND,
                -> {
                    InfoDialogFragment.showForFragment(
                        createDialog(
                            SignUpStrings.errorTitle,
                            SignUpStrings.errorMessage
                        ), this
                    )
                }
                else -> InfoDialogFragment.showForFragment(
                    createMessageDialog(), this
                )
            }
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    /**
     * Disables the field and button while the request runs, so a second request cannot start from
     * the form.
     */
    private fun showLoading() {
        viewStore.loadingIndicator.show()
        setFormEnabled(false)
    }

    private fun hideLoading() {
        viewStore.loadingIndicator.hide()
        setFormEnabled(true)
    }

    private fun setFormEnabled(enabled: Boolean) {
        viewStore.emailInputField.isEnabled = enabled
        viewStore.resetPasswordButton.isEnabled = enabled
    }

    private fun onEmailTextChanged(s: CharSequence?) {
        // The button is enabled only when the current text passes the email validator; null text
        // is passed on as null.
        viewStore.resetPasswordButton.isEnabled = StringValidators.isValidEmail(s?.toString())
    }

    abstract class DefaultFragmentListener : FragmentListener {
        /**
         * No-op by default, so subclasses only need to supply the actual event handling.
         */
        override fun handleFragment(fragment: Fragment) {}
    }

    /**
     * No result listener is supplied for any tag, so the dialogs shown here report no result back.
     */
    override fun getListener(tag: String?): InfoDialogFragment.ResultListener? {
        return null
    }

    /**
     * The views are looked up lazily on first access, from the root view given in onViewCreated.
     */
    private class ViewStore(view: View) {
        val emailInputField: MToolsInputField by lazy { view.findViewById<MToolsInputField>(ResourceIds.emailInputField) }
        val resetPasswordButton: MaterialButton by lazy { view.findViewById<MaterialButton>(ResourceIds.resetPasswordButton) }
        val resetPasswordToolbar: MaterialToolbar by lazy { view.findViewById<MaterialToolbar>(ResourceIds.resetPasswordToolbar) }
        val loadingIndicator: MToolsCircularLoadingIndicator by lazy { view.findViewById<MToolsCircularLoadingIndicator>(ResourceIds.loadingIndicator) }
    }

    companion object {
        /**
         * The only path shown that puts the ScreenConfig under the key that onCreate reads.
         */
        fun newInstance(config: ScreenConfig): ResetPasswordFragment {
            return ResetPasswordFragment().apply {
                arguments = bundleOf(
                    MTOOLS_RESET_PASSWORD_FRAGMENT_ARG_CONFIG to config
                )
            }
        }
    }
}

private const val MTOOLS_RESET_PASSWORD_FRAGMENT_ARG_CONFIG = "reset_password_fragment:arg_config"
