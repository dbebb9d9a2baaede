/*
 * Shows a sign-in form, checks the email and password locally to decide whether the sign-in button
 * is enabled, and passes the entered text to the view model's signIn. It observes the view model's
 * credentials, loading and errors streams and turns them into listener callbacks, a loading state
 * that locks the inputs, or an info dialog. The listener comes from a provider returned by the
 * hosting activity. The config is read from the arguments in onCreate and the view holder is built
 * in onViewCreated; both are lateinit, so the binding and observing steps must run after them.
 */
package com.garvevik.mtools.signup.screens.signin

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.session.model.AppCredentials
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.MToolsInputField
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.ui.views.dialogs.createDialog
import com.garvevik.mtools.core.ui.views.dialogs.createMessageDialog
import com.garvevik.mtools.core.ui.views.listeners.TextChangeWatcher
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.hideKeyboard
import com.garvevik.mtools.core.utils.StringValidators
import com.garvevik.mtools.core.utils.createClickableSpan
import com.garvevik.mtools.signup.IconRes
import com.garvevik.mtools.signup.LayoutIds
import com.garvevik.mtools.signup.ResourceIds
import com.garvevik.mtools.signup.SignUpStrings
import com.garvevik.mtools.signup.screens.validateEmailAddress
import kotlin.reflect.KClass

class SignInFragment : ViewModelFragment<SignInViewModel, SignInFragment.Listener>(), InfoDialogFragment.ListenerProvider {

    companion object {
        /**
         * The config is stored under the same bundle key that onCreate reads back, so the two
         * strings must stay identical.
         */
        fun newInstance(config: ScreenConfig): SignInFragment {
            return SignInFragment().apply {
                arguments = bundleOf("SignInFragment:arg_config" to config)
            }
        }
    }

    override fun getViewModelClass(): KClass<SignInViewModel> = SignInViewModel::class

    private lateinit var config: ScreenConfig

    /**
     * Asks the hosting activity for a provider for this fragment's class and casts it to
     * MToolsEventListenerProvider. If that cast fails, it throws a RuntimeException that names the
     * class of the provider it got and wraps the original exception.
     */
    override fun resolveListener(): Listener? {
        val fragmentClass = this::class
        // the hosting activity has to provide the listeners for its fragments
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
        // The provider is looked up by the Listener type, and a null result is allowed.
        return provider.getEventListener(Listener::class)
    }

    private lateinit var viewStore: ViewStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws IllegalArgumentException when there are no arguments or no config under the key,
        // so the fragment must be created through newInstance.
        config = requireNotNull(arguments?.getParcelable<ScreenConfig>("SignInFragment:arg_config")) {
            "MTools Throw if null. "
        }
        // Copied into a field so that handleLoadingChanged can check it each time loading changes.
        externalLoadingStop = config.externalLoadingStop
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views are looked up lazily on first access, so the holder must exist before
        // bindInputs and observeViewModel touch it.
        viewStore = ViewStore(view)

        // The toolbar gets its back icon and navigation only when the config asks for a back
        // button.
        if (config.showBackButton) setupToolbar(viewStore.toolbar, IconRes.ic_back) { navigateBack() }

        bindInputs()
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()

        // The keyboard is hidden whenever the fragment stops, for example when another screen
        // covers it.
        view?.hideKeyboard()
    }

    private fun submitCredentials() {
        // Sends the raw field text with no further checks; the button is only enabled after
        // updateSubmitButton has accepted the input.
        viewModel.signIn(viewStore.signInHandle.getText(), viewStore.passwordInput.getText())
    }

    /**
     * Lets the host end the loading state itself, which is needed when externalLoadingStop keeps
     * handleLoadingChanged from hiding it.
     */
    fun resetLoading() {
        hideLoading()
    }

    private fun bindInputs() {
        // Each edit of the email field re-runs the email check, which can show the invalid-mail
        // message, and then recomputes the button state.
        viewStore.signInHandle.addTextChangedListener(TextChangeWatcher({ text, _, _, _ ->
            viewStore.signInHandle.validateEmailAddress(text, getString(SignUpStrings.mmt_usermodule_validation_invalid_mail))
            updateSubmitButton()
        }))
        viewStore.passwordInput.addTextChangedListener(TextChangeWatcher({ _, _, _, _ -> updateSubmitButton() }))
        viewStore.signInButton.setOnClickListener { _ -> submitCredentials() }

        // add the reset password link
        val resetPasswordSection = getString(SignUpStrings.mmt_usermodule_email_signin_label_reset_password)
        // The hint string has the reset-password text inserted into it, and the clickable span
        // covers only that part; a tap does nothing while no listener is resolved.
        val labelTemplate = getString(SignUpStrings.mmt_usermodule_email_signin_label_hint, resetPasswordSection)
        val linkified = labelTemplate.createClickableSpan(requireContext(), resetPasswordSection) {
            listener?.onResetPasswordClick()
        }
        viewStore.resetPasswordButton.text = linkified
        // Without a LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        viewStore.resetPasswordButton.movementMethod = LinkMovementMethod.getInstance()

        // Sets the starting state, which is a disabled button while the fields are empty.
        updateSubmitButton()
    }

    private fun observeViewModel() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added again with each new view.
        viewModel.credentials.observe(viewLifecycleOwner, ::handleLoginSuccess)
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            handleLoadingChanged(loading)
        }
        viewModel.errors.observe(viewLifecycleOwner, ::handleLoginError)
    }

    private fun handleLoginSuccess(credentials: ConsumableValue<AppCredentials>) {
        // A null from consume is ignored, so onSignedIn fires only when a value is actually handed
        // out.
        if (credentials.consume() != null) listener?.onSignedIn()
    }

    private var externalLoadingStop: Boolean = false

    /**
     * Example: with externalLoadingStop true, a change to false leaves the indicator spinning and
     * the inputs disabled until resetLoading or an error calls hideLoading.
     */
    private fun handleLoadingChanged(loading: Boolean) {
        if (loading) showLoading()
        else if (!externalLoadingStop) hideLoading()
    }

    private fun handleLoginError(error: ConsumableValue<Throwable>) {
        // When consume yields null, the method returns early and shows no dialog.
        val err = error.consume() ?: return
        val dialog =
            if (err is MToolsNetworkException) {
                // UNAUTHORIZED has its own texts, FORBIDDEN and CLIENT_ROLE_MISMATCH show the same
                // forbidden texts, and every other code or non-network error gets the generic
                // message dialog.
                when (err.serverErrorCode) {
                    MToolsServerErrorCode.UNAUTHORIZED -> {
                        createDialog(
                            SignUpStrings.signin_error_unauthorized_title,
                            SignUpStrings.signin_error_unauthorized_message
                        )
                    }
                    MToolsServerErrorCode.FORBIDDEN -> {
                        createDialog(
                            SignUpStrings.signin_error_forbidden_title,
                            SignUpStrings.signin_error_forbidden_message
                        )
                    }
                    MToolsServerErrorCode.CLIENT_ROLE_MISMATCH -> {
                        createDialog(
                            SignUpStrings.signin_error_forbidden_title,
                            SignUpStrings.signin_error_forbidden_message
                        )
                    }
                    else -> {
                        createMessageDialog()
                    }
                }

            } else {
                createMessageDialog()
            }
        InfoDialogFragment.showForFragment(dialog, this)
        // An error always ends the loading state, even when externalLoadingStop is set.
        hideLoading()

    }

    private fun showLoading() {
        viewStore.loadingIndicator.show()
        // Disables all four inputs so that no second submission or link tap can happen while a
        // request is running.
        setInputsEnabled(false)
    }

    private fun hideLoading() {
        viewStore.loadingIndicator.hide()
        // Sets every input to enabled, including the sign-in button, without re-running
        // updateSubmitButton.
        setInputsEnabled(true)
    }

    private fun setInputsEnabled(enabled: Boolean) {
        viewStore.signInHandle.isEnabled = enabled
        viewStore.passwordInput.isEnabled = enabled
        viewStore.signInButton.isEnabled = enabled
        viewStore.resetPasswordButton.isEnabled = enabled
    }

    private fun updateSubmitButton() {
        // Example: a valid email with an empty password gives true && false, so the button stays
        // disabled.
        viewStore.signInButton.isEnabled = StringValidators.isValidEmail(viewStore.signInHandle.getText()) && viewStore.passwordInput.getText().isNotEmpty()
    }

    /**
     * Returning null means the info dialogs shown here report no result back.
     */
    override fun getListener(dialogTag: String?): InfoDialogFragment.ResultListener? {
        return null
    }

    /**
     * Every callback defaults to doing nothing, so a host overrides only the events it cares
     * about.
     */
    abstract class Listener : FragmentListener {
        override fun handleFragment(fragment: Fragment) = Unit
        open fun onSignedIn() = Unit
        open fun onResetPasswordClick() = Unit
    }

    data class ScreenConfig(
        val showBackButton: Boolean,
        val externalLoadingStop: Boolean
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Writes each Boolean as an int in a fixed order; createFromParcel reads them back in the
         * same order and treats any nonzero value as true.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (showBackButton) 1 else 0)
            out.writeInt(if (externalLoadingStop) 1 else 0)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<ScreenConfig> {
                override fun createFromParcel(parcel: Parcel) =
                    ScreenConfig(
                        showBackButton = parcel.readInt() != 0,
                        externalLoadingStop = parcel.readInt() != 0,
                    )

                // Needed by the Parcelable.Creator contract to build typed arrays, filled with
                // nulls.
                override fun newArray(size: Int) = arrayOfNulls<ScreenConfig>(size)
            }
        }
    }

    /**
     * Each view is found only when first used, and the result is then cached for as long as this
     * holder lives.
     */
    private class ViewStore(rootView: View) {
        val signInButton: MaterialButton by lazy {
            rootView.findViewById(ResourceIds.sign_in_button)
        }
        val signInHandle: MToolsInputField by lazy { rootView.findViewById(ResourceIds.username_input_field) }
        val passwordInput: MToolsInputField by lazy { rootView.findViewById(ResourceIds.password_input_field) }
        val resetPasswordButton: TextView by lazy {
            rootView.findViewById(ResourceIds.reset_password_text)
        }
        val toolbar: MaterialToolbar by lazy {
            rootView.findViewById(ResourceIds.sign_in_toolbar)
        }
        val loadingIndicator: MToolsCircularLoadingIndicator by lazy {
            rootView.findViewById(ResourceIds.loading_indicator)
        }
    }
}
