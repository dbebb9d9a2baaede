/*
 * Shows a form for adding a SEPA direct-debit account. onCreate reads the config from the
 * arguments, requires a Stripe client and sets up the Stripe SDK; once the view exists, views are
 * bound and the view model is observed. Submitting hands the holder name, IBAN and Stripe client
 * to the view model, whose LiveData streams drive the loading indicator, the field or snackbar
 * errors, and the added-account callback. The config and Stripe fields are lateinit values filled
 * in onCreate, so view code depends on that order.
 */
package com.garvevik.mtools.payment.screens.addsepadebitaccount

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.ViewUtils
import com.garvevik.mtools.core.utils.setupToolbar
import com.garvevik.mtools.payment.PaymentDrawables
import com.garvevik.mtools.payment.PaymentLayoutIds
import com.garvevik.mtools.payment.PaymentResources
import com.garvevik.mtools.payment.PaymentViewIds
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider
import com.garvevik.mtools.payment.screens.addsepadebitaccount.AddSepaDebitAccountViewModel.AddSepaDebitAccountErrors
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import javax.inject.Inject
import kotlin.reflect.KClass
import kotlinx.parcelize.Parcelize

internal class AddSepaDebitAccountFragment :
    ViewModelFragment<AddSepaDebitAccountViewModel, AddSepaDebitAccountFragment.Listener>() {

    /**
     * Travels in the arguments bundle; backEnabled defaults to true, which adds a back icon to the
     * toolbar.
     */
    @Parcelize
    data class AddSepaDebitAccountFragmentConfig(val backEnabled: Boolean = true) : Parcelable

    /**
     * The hook has an empty default body, so a host overrides it only if it wants the added
     * account.
     */
    abstract class Listener : FragmentListener {
        open fun onSepaAccountAdded(account: PaymentMethodDetails.Sepa) {}
    }

    private lateinit var viewStore: ViewStore
    private lateinit var config: AddSepaDebitAccountFragmentConfig

    /**
     * Looks each view up once; onViewCreated builds a new store every time the view is created.
     */
    private class ViewStore(rootView: View) {
        val toolbar: MaterialToolbar = rootView.findViewById(PaymentViewIds.toolbar)
        val loadingIndicator: MToolsCircularLoadingIndicator = rootView.findViewById(PaymentViewIds.loadingIndicator)
        val holderNameField: MToolsInputField = rootView.findViewById(PaymentViewIds.holderNameInput)
        val ibanField: MToolsInputField = rootView.findViewById(PaymentViewIds.ibanInput)
        val submitButton: MaterialButton = rootView.findViewById(PaymentViewIds.submitButton)
    }

    companion object {
        fun newInstance(config: AddSepaDebitAccountFragmentConfig): AddSepaDebitAccountFragment {
            val fragment = AddSepaDebitAccountFragment()
            // The key must match the one onCreate reads; a fragment created without newInstance
            // has no config and fails there.
            fragment.arguments =
                bundleOf("args::AddSepaDebitAccount::config" to config)
            return fragment
        }
    }

    @Inject
    lateinit var stripeKeyHolder: StripeKeyHolder

    @Inject
    lateinit var stripeHolder: StripeHolder

    @Inject
    lateinit var keyProvider: StripeEphemeralKeyProvider

    lateinit var stripe: Stripe

    override fun getEventListener(): Listener {
        val fragmentClass = this::class
        // The activity must be an MToolsFragmentOwner returning an MToolsEventListenerProvider; a
        // provider of another type raises ClassCastException, rewrapped with both class names in
        // the message.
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
        return eventListenerProvider.getEventListener(Listener::class) as Listener
    }

    override fun getViewModelClass(): KClass<AddSepaDebitAccountViewModel> = AddSepaDebitAccountViewModel::class

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = arguments?.getParcelable<AddSepaDebitAccountFragmentConfig>("args::AddSepaDebitAccount::config")
        // Checking config and Stripe here makes a missing argument or a null client (e.g. a blank
        // key in createStripeHolder) fail when the fragment is created, not on submit.
        this.config = requireNotNull(config) { "MTools Throw if null. " }
        stripe = requireNotNull(stripeHolder.stripe) { "MTools Throw if null. " }
        initStripeSdk()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(PaymentLayoutIds.addSepaDebitAccountFragment, container, false)
    }

    override fun onDestroy() {
        // During a configuration change the key provider's scope keeps running; only a destroy
        // that is not a configuration change cancels it.
        if (!requireActivity().isChangingConfigurations) {
            keyProvider.cancelScope()
        }
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        val view = view
        if (view != null) {
            // view is null if it was never created or is already gone, in which case no keyboard
            // is hidden.
            ViewUtils.hideKeyboard(view)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewStore = ViewStore(view)
        // Views are bound first because both setup and the observers read viewStore.
        setupViews()
        observeViewModel()
    }

    private fun initStripeSdk() {
        // The message lambda throws its own IllegalArgumentException, so a null key surfaces as
        // that exception with this text.
        PaymentConfiguration.init(requireContext(), requireNotNull(stripeKeyHolder.stripeKey) {
            throw IllegalArgumentException("MTools Throw if null. A valid stripe key is required to enable card payments")
        })
        // The customer session gets its ephemeral keys from keyProvider, whose scope onDestroy
        // cancels.
        CustomerSession.initCustomerSession(requireContext(), keyProvider)
    }

    private fun setupViews() {
        // With backEnabled false the toolbar gets no back icon and no navigation handler.
        if (config.backEnabled) {
            setupToolbar(viewStore.toolbar, PaymentDrawables.backIcon) {
                navigateBack()
            }
        }
        viewStore.submitButton.setOnClickListener(::submitForm)
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // never touch a stale viewStore.
        viewModel.errorsLiveData.observe(viewLifecycleOwner, ::onAccountsLoaded)
        viewModel.sepaDirectDebitAccountAddedLiveData.observe(
            viewLifecycleOwner,
            ::notifySepaAccountAdded
        )
        viewModel.loadingLiveData.observe(viewLifecycleOwner, ::setLoading)
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            viewStore.loadingIndicator.show()
        } else {
            viewStore.loadingIndicator.hide()
        }
    }

    private fun onAccountsLoaded(consumable: ConsumableValue<List<AddSepaDebitAccountErrors>>) {
        // When consume yields null, nothing is shown.
        val errors = consumable.consume() ?: return
        showErrors(errors)
    }

    private fun notifySepaAccountAdded(sepaPaymentMethod: PaymentMethodDetails.Sepa) {
        // With no listener attached, the call does nothing.
        listener?.onSepaAccountAdded(sepaPaymentMethod)
    }

    private fun submitForm(view: View?) {
        // Field text is sent as typed; this method does no checks of its own, and results come
        // back through the observed LiveData.
        viewModel.submitSepaDebitAccount(
            cardHolderName = viewStore.holderNameField.getText(),
            iban = viewStore.ibanField.getText(),
            stripe = stripe
        )
    }

    private fun clearErrors() {
        viewStore.holderNameField.hideError()
        viewStore.ibanField.hideError()
    }

    private fun showErrors(errors: List<AddSepaDebitAccountErrors>) {
        // Clearing first removes errors from fields that are now valid; e.g. [INVALID_IBAN] after
        // [EMPTY_CARD_HOLDER_NAME, EMPTY_IBAN] leaves only the IBAN field marked.
        clearErrors()
        errors.forEach { error ->
            when (error) {
                AddSepaDebitAccountErrors.EMPTY_CARD_HOLDER_NAME -> {
                    viewStore.holderNameField.showError(getString(PaymentResources.accountHolderError))
                }
                // Empty and invalid IBANs share one message.
                AddSepaDebitAccountErrors.EMPTY_IBAN, AddSepaDebitAccountErrors.INVALID_IBAN -> {
                    viewStore.ibanField.showError(getString(PaymentResources.ibanError))
                }
                AddSepaDebitAccountErrors.SERVER_ERROR_WHEN_ADDING_IBAN -> {
                    // Server failures belong to no field, so they appear as a short snackbar on
                    // the fragment's view.
                    MToolsSnackbar.make(view, MToolsSnackbar.Duration.LENGTH_SHORT)
                        .setMessageRes(PaymentResources.serverError)
                        .show()
                }
            }
        }
    }
}
