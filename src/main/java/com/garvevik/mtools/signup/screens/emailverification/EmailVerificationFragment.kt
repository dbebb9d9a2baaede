/*
 * Shows a screen where the user enters an email verification code, sends it to the view model and
 * can ask for a new code through a clickable span. A parcelable config is passed through
 * newInstance and read in onCreate, and it decides whether the toolbar gets a back button.
 * onViewCreated builds a lazy view store, wires the text and click listeners, then observes the
 * view model's LiveData with the view lifecycle owner. A successful verification goes to a
 * listener obtained from the hosting activity's event listener provider, and resend results and
 * errors open info dialogs. While loading is true, the code field, confirm button and resend label
 * are disabled.
 */
package com.garvevik.mtools.signup.screens.emailverification

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.errorhandling.exceptions.MToolsNetworkException
import com.garvevik.mtools.core.errorhandling.model.business.MToolsServerErrorCode
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.ui.views.dialogs.createMessageDialog
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.core.utils.createClickableSpan
import com.garvevik.mtools.core.utils.hideKeyboard
import com.garvevik.mtools.signup.R
import kotlin.reflect.KClass

/**
 * [Fragment] to handle the verification of a user's email address using a verification code.
 * The hosting activity needs to implement [MToolsFragmentOwner].
 */
internal class EmailVerificationFragment() :
    ViewModelFragment<EmailVerificationViewModel, EmailVerificationFragment.EmailVerificationListener>(),
    InfoDialogFragment.ListenerProvider {

    /**
     * Parcels its one flag as an int: writeToParcel writes 1 for true and 0 for false, and
     * createFromParcel reads any nonzero value as true, so both sides must keep the same
     * single-int layout.
     */
    data class EmailVerificationFragmentConfig(val backEnabled: Boolean)
        : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (this.backEnabled) 1 else 0)
        }

        /**
         * The companion is named CREATOR so the Android Parcelable machinery can find it when
         * getParcelable rebuilds the config from the arguments bundle.
         */
        companion object CREATOR : Parcelable.Creator<EmailVerificationFragmentConfig> {

            override fun createFromParcel(parcel: Parcel): EmailVerificationFragmentConfig {
                val backEnabled = parcel.readInt() != 0
                return EmailVerificationFragmentConfig(backEnabled)
            }

            override fun newArray(size: Int): Array<EmailVerificationFragmentConfig?> {
                return arrayOfNulls(size)
            }

        }
    }

    companion object {
        private const val CONFIG_ARG = "arg::EmailVerificationFragment::config"

        /**
         * Use this factory rather than the bare constructor, because onCreate throws
         * IllegalArgumentException when the arguments hold no config under CONFIG_ARG.
         */
        fun newInstance(config: EmailVerificationFragmentConfig) : EmailVerificationFragment {
            val fragment = EmailVerificationFragment()
            fragment.arguments = bundleOf(
                CONFIG_ARG to config
            )
            return fragment
        }
    }

    /**
     * All callbacks default to no-ops, so a subclass overrides only what it needs, typically
     * onVerified.
     */
    abstract class EmailVerificationListener : FragmentListener {
        override fun handleFragment(fragment: Fragment) {
        }

        open fun onVerified() { }
    }

    /**
     * Each view is found by findViewById on first access and then cached, so a store stays tied to
     * the view it was built with.
     */
    private class EmailVerificationViewStore(view: View) {
        val toolbar by lazy { view.findViewById<MaterialToolbar>(R.id.email_verification_toolbar) }
        val verificationCodeInputField by lazy { view.findViewById<EditText>(R.id.email_verification_code_input_field) }
        val resendCodeLabelWithClickableSpan by lazy { view.findViewById<TextView>(R.id.email_verification_resend_code_label) }
        val confirmCodeButton by lazy { view.findViewById<MaterialButton>(R.id.email_verification_confirm_code_button) }
        val loadingIndicator by lazy { view.findViewById<MToolsCircularLoadingIndicator>(R.id.email_verification_loading_indicator) }
    }

    /**
     * Assigned in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewStore: EmailVerificationViewStore

    /**
     * Configuration parameters:
     * [EmailVerificationFragmentConfig.backEnabled]: if true the toolbar gets a back navigation button.
     */
    private lateinit var config: EmailVerificationFragmentConfig

    /**
     * Casts the activity to MToolsFragmentOwner, asks it for a provider for this fragment's class,
     * then gets the listener registered for EmailVerificationListener from that provider.
     */
    override fun getEventListener(): EmailVerificationListener {
        // The hosting activity supplies the provider from which the listener is obtained
        val fragmentClass = this::class
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            val owner = activity as MToolsFragmentOwner
            // A ClassCastException is rethrown with a message that names the provider's actual
            // class, so a wrong provider type shows up clearly.
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. ${owner.getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName})" +
                    " returned by the MToolsFragmentOwner needs to be a subclass of ${MToolsEventListenerProvider::class.java.canonicalName}.",
                e
            )
        }
        return provider.getEventListener(EmailVerificationListener::class) as EmailVerificationListener
    }

    /**
     * Returns null for every tag, so the dialogs opened through showForFragment here send no
     * result back.
     */
    override fun getListener(tag: String?): InfoDialogFragment.ResultListener? {
        return null // This component has no result listener
    }

    override fun getViewModelClass(): KClass<EmailVerificationViewModel> =
        EmailVerificationViewModel::class

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config must be set here, before onViewCreated reads backEnabled.
        config = arguments?.getParcelable(CONFIG_ARG)
            ?: throw IllegalArgumentException("MTools Throw if null. ")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_email_verification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new store is built for each view, so after the view is recreated no cached references
        // point at the old one.
        viewStore = EmailVerificationViewStore(view)
        // When backEnabled is false, setupToolbar is never called and the toolbar keeps its layout
        // defaults.
        if (config.backEnabled) {
            setupToolbar(viewStore.toolbar, R.drawable.ic_back) { navigateBack() }
        }
        initViews()
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        // view is null once the view is destroyed, and the safe call then skips hiding the
        // keyboard.
        view?.hideKeyboard()
    }

    private fun initViews() {
        // Configure views
        viewStore.verificationCodeInputField.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, typing "1" enables the button and deleting it disables it again; a
                // code made only of spaces still counts as non-empty.
                viewStore.confirmCodeButton.isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        viewStore.confirmCodeButton.setOnClickListener {
            // Sends the raw field text without trimming, so any surrounding spaces are submitted
            // as well.
            viewModel.submitVerificationCode(viewStore.verificationCodeInputField.text.toString())
        }

        // The clickable phrase is passed as a format argument, so the full hint contains exactly
        // the text given to createClickableSpan below.
        val resendCodeString = getString(
            R.string.mmt_usermodule_email_verification_resend_hint,
            getString(R.string.mmt_usermodule_email_verification_resend_hint_clickable_text)
        )
        val clickableSpan = resendCodeString.createClickableSpan(
            requireContext(),
            getString(R.string.mmt_usermodule_email_verification_resend_hint_clickable_text)
        ) { viewModel.requestResentVerificationCode() }
        // Without LinkMovementMethod, taps on the span would not reach its click handler.
        viewStore.resendCodeLabelWithClickableSpan.movementMethod = LinkMovementMethod.getInstance()
        viewStore.resendCodeLabelWithClickableSpan.text = clickableSpan
        // Sets the starting state from text the field already holds, such as text restored after
        // the view is recreated.
        viewStore.confirmCodeButton.isEnabled = viewStore.verificationCodeInputField.text.isNullOrEmpty().not()
    }

    // Lifecycle wireup
    private fun observeViewModel() {
        // The observer acts only when consume() returns a non-null value.
        viewModel.verifySuccess.observe(this.viewLifecycleOwner) { verifySuccess ->
            verifySuccess.consume()?.let {
                // The listener may be null, and then the success is silently dropped.
                listener?.onVerified()
            }
        }
        viewModel.resendSuccess.observe(this.viewLifecycleOwner) { resendSuccess ->
            resendSuccess.consume()?.let {
                InfoDialogFragment.showStandalone(
                    R.string.mmt_usermodule_email_verification_resend_success_title,
                    R.string.mmt_usermodule_email_verification_resend_success_message,
                    parentFragmentManager)
            }
        }
        // A true value disables every input, and a false value re-enables every input, including
        // the confirm button even when the field is empty.
        viewModel.loading.observe(this.viewLifecycleOwner) { loading ->
            if (loading) showLoading() else hideLoading()
        }
        viewModel.verifyError.observe(this.viewLifecycleOwner) { verifyError ->
            verifyError?.consume()?.let {
                // Only a network exception whose server code is VALIDATION_FAILED or
                // MISSING_PARAMETER counts as an invalid code. Any other failure, including
                // non-network exceptions, falls through to the generic message dialog.
                when {
                    it is MToolsNetworkException &&
                            (it.serverErrorCode == MToolsServerErrorCode.VALIDATION_FAILED ||
                            it.serverErrorCode == MToolsServerErrorCode.MISSING_PARAMETER)  -> {
                        InfoDialogFragment.showStandalone(
                            R.string.mmt_usermodule_email_verification_invalid_code_title,
                            R.string.mmt_usermodule_email_verification_invalid_code_message,
                            parentFragmentManager)
                    }
                    else -> {
                        InfoDialogFragment.showForFragment(createMessageDialog(), this)
                    }
                }
            }
        }
        // Every consumed resend error gets the generic message dialog, whatever its type.
        viewModel.resendError.observe(this.viewLifecycleOwner) { resendError ->
            if (resendError?.consume() != null) {
                InfoDialogFragment.showForFragment(createMessageDialog(), this)
            }
        }
    }

    // View States
    private fun showLoading() {
        viewStore.loadingIndicator.show()
        setInputsEnabled(false)
    }

    private fun hideLoading() {
        viewStore.loadingIndicator.hide()
        setInputsEnabled(true)
    }

    /**
     * The field, button and resend label all get the same enabled flag, so they always switch
     * together.
     */
    private fun setInputsEnabled(enabled: Boolean) {
        viewStore.verificationCodeInputField.isEnabled = enabled
        viewStore.confirmCodeButton.isEnabled = enabled
        viewStore.resendCodeLabelWithClickableSpan.isEnabled = enabled
    }

}
