package com.garvevik.mtools.payment.screens.braintreedatacollector

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.DataCollector
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.payment.businesslayer.model.BraintreeClientToken
import com.garvevik.mtools.payment.databinding.PaymentLoadingBinding
import com.garvevik.mtools.payment.screens.selectbraintreepayment.BraintreePaymentMethodViewModel
import kotlinx.parcelize.Parcelize

/**
 * Fetches a Braintree client token through the view model, builds one BraintreeFragment client
 * from it, and reports readiness, device data and errors to Listener.
 */
class BraintreeDataCollectorFragment : ViewModelFragment<BraintreePaymentMethodViewModel, BraintreeDataCollectorFragment.Listener>() {
    override fun getViewModelClass() = BraintreePaymentMethodViewModel::class

    /**
     *  This Fragment is not intended to be open for extension
     *  */
    @Parcelize
    data class ScreenConfig(
        val showLoading: Boolean
    ) : Parcelable

    /**
     * Every callback has an empty default, so a host overrides only the ones it needs.
     */
    abstract class Listener : FragmentListener {

        /**
         * This method will be triggered when the client is ready to be consumed.
         * The listener can then trigger the data collection if needed
         *
         * @param fragment - this fragment
         *
         *
         */
        open fun onBraintreeClientReady(fragment: BraintreeDataCollectorFragment) {}

        /**
         * This method will be triggered when the data collection is performed successfully or not.
         * See [DeviceDataResult] for more details
         *
         * @param fragment - this fragment
         * @param deviceData - the reference for the used [DeviceDataResult]
         *
         */
        open fun onDeviceDataCollected(fragment: BraintreeDataCollectorFragment, deviceData: DeviceDataResult) {}

        /**
         * This method will be triggered when the client fails preparing the configuration.
         *
         * @param fragment - this fragment
         * @param error - the error (if any) that occurred in the data collection process
         *
         */
        open fun onDataCollectionError(fragment: BraintreeDataCollectorFragment, error: Throwable?) {}

    }

    sealed class DeviceDataResult {

        /**
         * @param data - the device data returned by the [DataCollector]
         */
        data class Data(val data: String) : DeviceDataResult()

        /**
         *
         * @param error - the error (if any) that prevented the data collection
         */
        data class Error(val error: Throwable? = null) : DeviceDataResult()
    }

    // region lifecycle

    private lateinit var config: ScreenConfig
    private lateinit var viewBinding: PaymentLoadingBinding

    /**
     * This stays null until a token arrives. collectDeviceData reports DeviceDataResult.Error
     * until then.
     */
    private var braintreeClient: BraintreeFragment? = null

    // Resolves the listener through the provider exposed by the hosting activity
    override fun createEventListener(): Listener? {
        val fragmentClass = this::class
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // The provider is looked up again only to put its class name in the message.
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                        (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null)!!.javaClass.canonicalName +
                        ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                        MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // This may be null, so every listener call below uses a safe call.
        return provider.getEventListener(Listener::class) as Listener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // fromBundle throws when the arguments lack the config, so the fragment must be created
        // through newInstance.
        config = BraintreeDataCollectorFragment.fromBundle(arguments)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewBinding = PaymentLoadingBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (config.showLoading) {
            viewBinding.loadingIndicator.show()
        }

        // The token is fetched on every view creation, and createBraintreeClient ignores any token
        // after the first.
        viewModel.fetchBraintreeToken()
        observeViewModel()
    }

    // endregion

    // region public

    fun collectDeviceData() {
        braintreeClient?.let {
            // Data arrives asynchronously through the DataCollector callback.
            DataCollector.collectDeviceData(it) { deviceData ->
                listener?.onDeviceDataCollected(this, DeviceDataResult.Data(deviceData))
            }
        } ?: run {
            // Without a client, the result is an Error whose error is null, delivered immediately.
            listener?.onDeviceDataCollected(this, DeviceDataResult.Error())
        }

    }

    // endregion

    // region helpers

    private fun createBraintreeClient(clientToken: BraintreeClientToken) {

        // The client is built once per fragment instance. The listener is told only after it is
        // assigned, so collectDeviceData called from onBraintreeClientReady finds it.
        if (braintreeClient == null) {
            braintreeClient = BraintreeFragment.newInstance(this, clientToken.clientToken)
            listener?.onBraintreeClientReady(this)
        }
    }

    private fun notifyCollectionError(error: Throwable?){
        listener?.onDataCollectionError(this, error)
    }

    private fun observeViewModel() {
        viewModel.errors.observe(viewLifecycleOwner) { event ->
            event.consume()?.let {
                notifyCollectionError(it.error)
            }
        }

        // LiveData redelivers the last token to a new view, and the null check in
        // createBraintreeClient absorbs the repeat.
        viewModel.clientToken.observe(viewLifecycleOwner) {
            createBraintreeClient(it)
        }
    }

    // endregion

    companion object {
        private val TAG = BraintreeDataCollectorFragment::class.java.simpleName

        /**
         * Creates a new [BraintreeDataCollectorFragment]
         *
         * @param config - the configuration for how this fragment should behave
         */
        fun newInstance(config: BraintreeDataCollectorFragment.ScreenConfig): BraintreeDataCollectorFragment = BraintreeDataCollectorFragment().also {
            // This key must match the one read in fromBundle.
            it.arguments = bundleOf("braintreedatacollectorfragment:arg_config" to config)
        }

        fun fromBundle(bundle: Bundle?): ScreenConfig = bundle?.getParcelable("braintreedatacollectorfragment:arg_config")
            ?: throw IllegalArgumentException("MTools Throw if null. ")
    }
}
