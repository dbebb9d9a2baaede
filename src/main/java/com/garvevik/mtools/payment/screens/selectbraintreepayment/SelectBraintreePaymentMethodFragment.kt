/*
 * Runs the Braintree PayPal billing-agreement flow as a screen whose only view is an optional
 * loading indicator. When the view is created, it asks the view model for a client token. When the
 * token arrives, it builds one BraintreeFragment client, attaches nonce, cancel and error
 * listeners and starts the PayPal request. A PayPal nonce goes back to the view model, and the
 * resulting details reach the host through Listener.onPaypalSuccess. A view-model or SDK failure
 * shows a dialog, is reported through onError and finishes the screen, while a cancel only
 * finishes it.
 */
package com.garvevik.mtools.payment.screens.selectbraintreepayment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PaymentMethodNonce
import com.braintreepayments.api.models.PayPalAccountNonce
import com.braintreepayments.api.models.PayPalRequest
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.dialogs.InfoDialogFragment
import com.garvevik.mtools.payment.PaymentResources
import com.garvevik.mtools.payment.businesslayer.model.BraintreeClientToken
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.databinding.PaymentListLoadingBinding
import com.garvevik.mtools.payment.screens.selectbraintreepayment.BraintreePaymentMethodViewModel.PaymentError
import kotlinx.parcelize.Parcelize
import java.util.Locale
import timber.log.Timber

class SelectBraintreePaymentMethodFragment :
    ViewModelFragment<BraintreePaymentMethodViewModel, SelectBraintreePaymentMethodFragment.Listener>() {

    /**
     * Kept in a field so the very instance added in initBraintree can be removed again in
     * onDestroyView.
     */
    private val nonceListener = PaymentMethodNonceCreatedListener {
        onNonceCreated(it)
    }

    private lateinit var viewBinding: PaymentListLoadingBinding

    /**
     * Null until a token arrives and again after onDestroyView; initBraintree treats null as the
     * signal to build a new client.
     */
    private var braintreeClient: BraintreeFragment? = null

    private lateinit var config: ScreenConfig

    override fun getViewModelClass() = BraintreePaymentMethodViewModel::class

    /**
     * Resolves the host's Listener through the activity's event listener provider. A provider of
     * the wrong type is rethrown with its class name, and a provider with no Listener yields null.
     */
    override fun getListener(): Listener? {
        val fragmentClass = this::class
        val provider = try {
            (activity as MToolsFragmentOwner)
                .getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            val providerClassName = (activity as MToolsFragmentOwner)
                .getEventListenerProvider(fragmentClass, null)
                .javaClass.canonicalName
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. $providerClassName) returned by the MToolsFragmentOwner needs to be a subclass of ${MToolsEventListenerProvider::class.java.canonicalName}.",
                e
            )
        }
        return provider.getEventListener(Listener::class) as Listener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // fromBundle throws when the config argument is missing, and onViewCreated reads
        // config.showLoading, so config must be set here first.
        config = fromBundle(arguments)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = PaymentListLoadingBinding
            .inflate(
                inflater,
                container,
                false
            )

        return viewBinding.root
    }

    override fun onDestroyView() {
        braintreeClient?.apply {
            removeListener(nonceListener)
            removeListener(cancelListener)
            removeListener(errorListener)
        }
        braintreeClient = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (config.showLoading) {
            viewBinding.loadingIndicator.show()
        }
        // Fetching before observing works because the LiveData keeps the value for the observers
        // added next. A recreated view fetches again and also re-receives the last token, which
        // becomes a new client because onDestroyView cleared the old one.
        viewModel.fetchBraintreeToken()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.apply {
            errors.observe(viewLifecycleOwner) { handleErrorEvent(it) }
            clientToken.observe(viewLifecycleOwner) {
                handleClientToken(it)
            }
            paypalDetails.observe(viewLifecycleOwner) {
                handlePaypalDetails(it)
            }
        }
    }

    private fun handleErrorEvent(event: ConsumableValue<PaymentError>) {
        val data = event.consume()
        if (data != null) {
            showError(data)
        }
    }

    private fun handleClientToken(token: BraintreeClientToken) {
        this.initBraintree(token)
    }

    private fun handlePaypalDetails(data: PaymentMethodDetails.Paypal) {
        eventListener?.onPaypalSuccess(this, data)
    }

    //region braintree functions
    private fun initBraintree(token: BraintreeClientToken) {
        if (braintreeClient == null) {
            // The null check keeps this to one client per view, even when the same token is
            // delivered again.
            val client = BraintreeFragment.newInstance(this, token.clientToken)
            braintreeClient = client

            client?.apply {
                addListener(nonceListener)
                addListener(cancelListener)
                addListener(errorListener)
            }
            configureCountry(braintreeClient!!)
        }
    }

    /**
     * Besides setting the locale from the device's default country (a default of de_DE gives DE),
     * this starts the PayPal billing-agreement request on the client.
     */
    private fun configureCountry(client: BraintreeFragment) {
        val config = PayPalRequest()
            .localeCode(Locale.getDefault().country)
        PayPal.requestBillingAgreement(client, config)
    }

    private fun onNonceCreated(nonce: PaymentMethodNonce) {
        Timber.tag(TAG).i("Nonce created: ${nonce.description}")
        // Only PayPal account nonces continue to payment method creation. Any other nonce is only
        // logged.
        if (nonce is PayPalAccountNonce) {
            val id: String = nonce.nonce
            val email: String = nonce.email
            // The email comes from the PayPal nonce because the view model's repository result
            // supplies only the token.
            viewModel.createPaymentMethod(id, email)
        }
    }

    /**
     * Used for view-model and SDK errors alike: the dialog goes on the parent fragment manager,
     * the host gets the throwable through onError, and the screen then finishes.
     */
    private fun showError(data: PaymentError) {
        InfoDialogFragment.showStandalone(
            titleText = PaymentResources.titleText,
            infoText = PaymentResources.messageText,
            fragmentManager = parentFragmentManager
        )
        eventListener?.onError(this, data.error)
        finish()
    }

    private val errorListener = BraintreeErrorListener {
        Timber.tag(TAG).i("onBraintreeError()")
        val data = PaymentError.SdkError(it)
        showError(data)
    }

    /**
     * Cancelling the PayPal flow finishes the screen with no dialog and no listener call.
     */
    private val cancelListener = BraintreeCancelListener {
        Timber.tag(TAG).i("onBraintreeCancel()")
        finish()
    }
    //endregion

    abstract class Listener : FragmentListener {
        /**
         * Both callbacks default to doing nothing, so a host overrides only the ones it needs.
         */
        open fun onPaypalSuccess(
            fragment: SelectBraintreePaymentMethodFragment,
            paypalMethodDetails: PaymentMethodDetails.Paypal
        ) {
        }

        open fun onError(fragment: SelectBraintreePaymentMethodFragment, e: Throwable?) {}
    }

    companion object {
        private val TAG: String = SelectBraintreePaymentMethodFragment::class.java.simpleName
        fun newInstance(config: ScreenConfig) =
            SelectBraintreePaymentMethodFragment().apply {
                // This key must match the one read in fromBundle.
                arguments = bundleOf("selectbraintreepaymentmethodfragment:arg_config" to config)
            }

        fun fromBundle(bundle: Bundle?): ScreenConfig {
            val config = bundle?.getParcelable<ScreenConfig>("selectbraintreepaymentmethodfragment:arg_config")
            requireNotNull(config) { "MTools Throw if null. " }
            return config
        }
    }

    @Parcelize
    data class ScreenConfig(
        val showLoading: Boolean,
    ) : Parcelable
}
