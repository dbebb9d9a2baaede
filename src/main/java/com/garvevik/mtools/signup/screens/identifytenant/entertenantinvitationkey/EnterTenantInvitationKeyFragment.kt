/*
 * Shows a form where the user types a tenant invitation key, which goes to the view model when
 * submit is clicked. The fragment observes three view model flows on the view lifecycle. A
 * resolved tenant config is forwarded to the event listener, an error opens an info dialog, and
 * loading toggles the indicator and locks the input and button. The listener comes from the
 * hosting activity, which is cast to MToolsFragmentOwner, through its MToolsEventListenerProvider.
 */
package com.garvevik.mtools.signup.screens.identifytenant.entertenantinvitationkey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.core.utils.hideKeyboard
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.signup.IconRes
import com.garvevik.mtools.signup.SignUpStrings
import com.garvevik.mtools.signup.businesslayer.repository.model.DriverTenantConfig
import com.garvevik.mtools.signup.databinding.SignupFormBinding

internal class EnterTenantInvitationKeyFragment :
        ViewModelFragment<IdentifyTenantWithInvitationKeyViewModel,
                EnterTenantInvitationKeyFragment.EnterTenantInvitationKeyListener>(),
        InfoDialogFragment.ListenerProvider {

    /**
     * Both callbacks are no-ops by default, so a host overrides only onTenantConfigSelected to
     * move on with the chosen config.
     */
    abstract class EnterTenantInvitationKeyListener : FragmentListener {

        override fun handleFragment(fragment: Fragment) {
        }

        open fun onTenantConfigSelected(fragment: Fragment, tenantConfig: DriverTenantConfig) {
        }
    }

    companion object EnterTenantInvitationKeyFactory {

        fun newInstance(): EnterTenantInvitationKeyFragment {
            return EnterTenantInvitationKeyFragment()
        }
    }

    private lateinit var viewBinding: SignupFormBinding

    private fun onTenantIdentified(configValue: ConsumableValue<DriverTenantConfig>) {
        // The listener is called only when consume() returns a config and eventListener is
        // non-null; otherwise nothing happens.
        configValue.consume()?.let {
            eventListener?.onTenantConfigSelected(this, it)
        }
    }

    /*
     * Show error dialog
     */
    private fun showErrorDialog(errorValue: ConsumableValue<Throwable>) {
        errorValue.consume()?.let {
            // The dialog always shows the fixed sign-up error strings; the exception itself only
            // decides whether a dialog opens.
            InfoDialogFragment.showForFragment(
                    InfoDialogFragment.MToolsInfoDialogConfig(
                            "",
                            true,
                            SignUpStrings.errorDialogTitle,
                            SignUpStrings.errorDialogMessage,
                            SignUpStrings.errorDialogButton,
                            null
                    ),
                    this
            )
        }
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            viewBinding.loadingIndicator.show()
        } else {
            viewBinding.loadingIndicator.hide()
        }
        // Locking the field and button while loading stops a second submission from starting
        // before the first returns.
        viewBinding.inputField.setEnabled(!loading)
        viewBinding.submitButton.setEnabled(!loading)
    }

    /*
     * Submit the entered tenant activation key
     */
    private fun onSubmitClick(view: View) {
        // The raw field text is passed on unchanged, and an empty key is sent as it is.
        viewModel.intializeTenant(viewBinding.inputField.getText())
    }

    override fun getViewModelClass() = IdentifyTenantWithInvitationKeyViewModel::class

    // The hosting activity provides the listener provider; a wrong provider type is reported with its class name.
    override fun createEventListener(): EnterTenantInvitationKeyListener? {
        val fragmentClass = this::class
        // A ClassCastException from either cast is rethrown as a RuntimeException that names the
        // provider's class and keeps the original as its cause.
        val listenerProvider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            throw RuntimeException(
                    "The MToolEventListenerProvider (i.e. " +
                            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null).javaClass.canonicalName +
                            ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                            MToolsEventListenerProvider::class.java.canonicalName + ".",
                    e
            )
        }
        return listenerProvider.getEventListener(EnterTenantInvitationKeyListener::class)
    }

    /**
     * This returns null for every tag, so dialogs opened from this fragment get no listener from
     * it.
     */
    override fun getListener(tag: String?): Nothing? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // viewBinding is lateinit, so setLoading and the click handler depend on onCreateView
        // having run first.
        viewBinding = SignupFormBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onStop() {
        super.onStop()
        // The keyboard is hidden whenever the fragment stops, so it does not stay open over the
        // next screen.
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(viewBinding.toolbar, IconRes.backArrow) { navigateBack() }

        // The observers use viewLifecycleOwner, so they detach when the view is destroyed, while
        // the fragment itself can live on.
        viewModel.tenantConfig.observe(viewLifecycleOwner) { onTenantIdentified(it) }
        viewModel.error.observe(viewLifecycleOwner) { showErrorDialog(it) }
        viewModel.loading.observe(viewLifecycleOwner) { setLoading(it) }

        viewBinding.submitButton.setOnClickListener(::onSubmitClick)
    }
}
