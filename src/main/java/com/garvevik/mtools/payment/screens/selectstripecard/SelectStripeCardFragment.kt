/*
 * Lets the user pick a Stripe card and reports the choice to a listener supplied by the host
 * activity. onCreate reads the parcelled config from the arguments and then configures Stripe with
 * the held key and a customer session backed by keyProvider. onViewCreated subscribes to the view
 * model and launches the Stripe payment-methods screen, limited to cards and asking for no billing
 * address. The screen's result goes to the view model, whose card LiveData triggers
 * onPaymentMethodSelected. A cancellation, an unreadable result or an error emitted by the view
 * model instead returns control through handleFragment.
 */
package com.garvevik.mtools.payment.screens.selectstripecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.payment.PaymentLayoutIds
import com.garvevik.mtools.payment.PaymentResources
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.model.PaymentMethod
import com.stripe.android.view.BillingAddressFields
import com.stripe.android.view.PaymentMethodsActivityStarter
import timber.log.Timber

class SelectStripeCardFragment
: ViewModelFragment<SelectStripeCardViewModel, SelectStripeCardFragment.SelectStripeCardListener>() {
    // Hosts override only the callbacks they need. The default onPaymentMethodSelected does
    // nothing.
    abstract class SelectStripeCardListener
    : FragmentListener {
        open fun onPaymentMethodSelected(selectedPaymentMethod: PaymentMethodDetails.Card, f: Fragment) {}
    }

    data class SelectStripeCardFragmentConfig(
        private val backEnabled: Boolean
    ): Parcelable {
        /**
         * The flag is written as an int, 1 or 0, because Parcel is read back with readInt, where
         * any non-zero value means true.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (backEnabled) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectStripeCardFragmentConfig> = object : Parcelable.Creator<SelectStripeCardFragmentConfig> {
                override fun createFromParcel(parcel: Parcel): SelectStripeCardFragmentConfig {
                    return SelectStripeCardFragmentConfig(parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<SelectStripeCardFragmentConfig?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // This is assigned in onCreate from the arguments and must not be read before it.
    private lateinit var config: SelectStripeCardFragmentConfig

    // This must be assigned before onCreate, because initStripe passes it to CustomerSession.
    // Reading it unassigned throws UninitializedPropertyAccessException.
    lateinit var keyProvider: StripeEphemeralKeyProvider

    // This must be assigned before onCreate, because initStripe reads stripeKey from it.
    lateinit var stripeKeyHolder: StripeKeyHolder

    override fun getViewModelClass() = SelectStripeCardViewModel::class

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the picker is launched, so the result is already being
        // watched when it arrives. The picker is launched again each time the view is created.
        observeViewModel()
        PaymentMethodsActivityStarter(this).startForResult(
            PaymentMethodsActivityStarter.Args.Builder()
                .setPaymentMethodTypes(listOf(PaymentMethod.Type.Card))
                .setBillingAddressFields(BillingAddressFields.None)
                .build()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(PaymentLayoutIds.selectStripeCardFragment, container, false)

    private fun observeViewModel() {
        // Tying observers to viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.card.observe(viewLifecycleOwner) { card ->
            onCardSelected(card)
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            onErrorReceived(error)
        }
    }

    // A null card is ignored, so nothing is reported until the view model holds a value.
    private fun onCardSelected(card: PaymentMethodDetails.Card?) {
        card?.let {
            listener?.onPaymentMethodSelected(it, this)
        }
    }

    private fun onErrorReceived(error: ConsumableValue<Throwable>) {
        // The snackbar appears only when consume() returns a non-null value.
        error.consume()?.let {
            showErrorSnackbar()
        }
    }

    private fun showErrorSnackbar() {
        // The snackbar is attached to the root view, so it shows over the whole window. After it,
        // the listener regains control.
        MToolsSnackbar.make(requireView().rootView, MToolsSnackbar.Duration.LENGTH_SHORT)
            .setMessageRes(PaymentResources.cardError).show()

        listener?.handleFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in newInstance. A missing config throws
        // IllegalArgumentException before Stripe is set up.
        config = requireNotNull(
            arguments?.getParcelable<SelectStripeCardFragmentConfig>("args::SelectStripeCard::config")
        ) { "MTools Throw if null. " + "" }
        initStripe()
    }

    private fun initStripe() {
        // A null stripeKey throws IllegalArgumentException here, before any customer session is
        // created.
        PaymentConfiguration.init(
            requireContext(),
            requireNotNull(stripeKeyHolder.stripeKey) {
                "MTools Throw if null. " + "A valid stripe key is required to enable card payments"
            }
        )
        CustomerSession.initCustomerSession(
            requireContext(),
            keyProvider
        )
    }

    override fun onDestroy() {
        if (!requireActivity().isChangingConfigurations) { // skipped when recreated for a configuration change
            // The key provider's scope is cancelled only when the fragment is truly finishing.
            keyProvider.cancelScope()
        }
        super.onDestroy()
    }

    // Results for other request codes fall through unhandled.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PaymentMethodsActivityStarter.REQUEST_CODE -> {
                when {
                    // A cancelled picker or a missing intent both hand control back to the
                    // listener without showing an error.
                    data == null || resultCode == Activity.RESULT_CANCELED -> listener?.handleFragment(this)
                    else -> {
                        // The chosen method goes to the view model, which drives the card
                        // LiveData. If no result can be parsed from the intent, the failure is
                        // logged and shown as an error instead.
                        PaymentMethodsActivityStarter.Result.fromIntent(data)?.let {
                            viewModel.updatePaymentMethod(it.paymentMethod)
                        } ?: run {
                            Timber.tag(TAG).e(UnknownError("Unknown error when selecting stripe card."))
                            showErrorSnackbar()
                        }
                    }
                }
            }
        }
    }

    // The host activity must implement MToolsFragmentOwner. If it does not, the cast throws
    // ClassCastException outside the try.
    override fun createEventListener(): SelectStripeCardListener? {
        val fragmentClass = this::class
        // the hosting activity supplies the provider for this fragment's listener
        val provider = try {
            (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null) as MToolsEventListenerProvider
        } catch (e: ClassCastException) {
            // The provider is fetched a second time only to put its class name in the error
            // message.
            throw RuntimeException(
                "The MToolEventListenerProvider (i.e. " +
                    (activity as MToolsFragmentOwner).getEventListenerProvider(fragmentClass, null).javaClass.canonicalName +
                    ") returned by the MToolsFragmentOwner needs to be a subclass of " +
                    MToolsEventListenerProvider::class.java.canonicalName + ".",
                e
            )
        }
        // Returns null when the provider has no listener registered for this type.
        return provider.getEventListener(SelectStripeCardListener::class) as SelectStripeCardListener?
    }

    companion object {
        private val TAG = SelectStripeCardFragment::class.java.simpleName

        /**
         * The only place the config argument key is written. Creating the fragment any other way
         * makes onCreate throw.
         */
        fun newInstance(config: SelectStripeCardFragmentConfig): SelectStripeCardFragment {
            return SelectStripeCardFragment().apply {
                arguments = bundleOf("args::SelectStripeCard::config" to config)
            }
        }
    }
}
