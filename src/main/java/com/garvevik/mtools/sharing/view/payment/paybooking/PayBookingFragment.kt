/*
 * Shows the summary of a finished sharing booking and runs its payment through Stripe. The host
 * builds the fragment with newInstance, which stores the booking config in the arguments; onCreate
 * reads it back, sets up Stripe and hands the booking to PayBookingViewModel. Once the view
 * exists, LiveData observers turn view-model state into loading indicators, button labels and
 * snackbars, and either an automatic trigger or the pay button confirms the view model's payment
 * intent with Stripe. Stripe's result comes back through onActivityResult and goes to the view
 * model, whose booking-paid event reaches the host through PayBookingListener.
 */
package com.garvevik.mtools.sharing.view.payment.paybooking

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.garvevik.mtools.core.MToolsFragmentOwner
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.event.MToolsEventListenerProvider
import com.garvevik.mtools.core.ui.architecture.ViewModelFragment
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.describe
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder
import com.garvevik.mtools.payment.businesslayer.model.StripeKeyHolder
import com.garvevik.mtools.payment.businesslayer.model.formatPrice
import com.garvevik.mtools.payment.datalayer.StripeEphemeralKeyProvider
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.businesslayer.model.PaymentIntent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingViewModel.PageEvent
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.model.ConfirmPaymentIntentParams
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import timber.log.Timber
import kotlin.reflect.KClass

internal class PayBookingFragment :
    ViewModelFragment<PayBookingViewModel, PayBookingFragment.PayBookingListener>() {

    /**
     * Host callbacks, resolved in createListener. Every method has an empty body, so a host
     * overrides only the events it handles.
     */
    abstract class PayBookingListener : FragmentListener {
        override fun handleFragment(fragment: Fragment) {
        }

        open fun onBookingEnded(booking: SharingBooking) {}
        open fun onChangePaymentMethod() {}
    }

    /**
     * Looks up every view once per created view. It is rebuilt in each onViewCreated, so it never
     * holds views from an earlier view hierarchy.
     */
    private class PayBookingViewStore(val rootView: View) {
        val infoContainer: View = rootView.findViewById(R.id.app_pay_booking_fragment_info_container)
        val vehicleImage: ImageView = rootView.findViewById(R.id.app_pay_booking_fragment_vehicle_image)
        val rideTimeText: TextView = rootView.findViewById(R.id.app_pay_booking_fragment_ride_time_text_view)
        val priceText: TextView = rootView.findViewById(R.id.app_pay_booking_fragment_price_text_view)
        val totalDistanceText: TextView = rootView.findViewById(R.id.app_pay_booking_fragment_total_distance_text_view)
        val totalDistanceLabelText: TextView = rootView.findViewById(R.id.app_pay_booking_fragment_total_distance_label_text_view)
        val payActionButton: MaterialButton = rootView.findViewById(R.id.app_pay_booking_fragment_pay_action_button)
        val changePaymentMethodButton: MaterialButton = rootView.findViewById(R.id.app_pay_booking_fragment_change_payment_method_button)
        val loadingIndicator: MToolsCircularLoadingIndicator = rootView.findViewById(R.id.app_pay_booking_fragment_loading_indicator)
        val processingPaymentLabel: View = rootView.findViewById(R.id.app_pay_booking_fragment_processing_payment_label)
        val fullPriceText: TextView = rootView.findViewById(R.id.app_pay_booking_fragment_full_price_text_view)
    }

    /**
     * Parcelable so that newInstance can put it into the fragment arguments, where it is kept when
     * the fragment is recreated.
     */
    @Parcelize
    data class PayBookingFragmentConfig(val sharingBooking: SharingBooking) : Parcelable

    /**
     * Assigned in onViewCreated. The observers and click handlers below read it, so they must not
     * run before that point.
     */
    private lateinit var viewStore: PayBookingViewStore
    private lateinit var config: PayBookingFragmentConfig

    @Inject
    internal lateinit var stripeHolder: StripeHolder

    @Inject
    internal lateinit var stripeKeyHolder: StripeKeyHolder

    @Inject
    internal lateinit var keyProvider: StripeEphemeralKeyProvider

    override fun getViewModelClass(): KClass<PayBookingViewModel> {
        return PayBookingViewModel::class
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The config is required. A fragment created without newInstance has no arguments and
        // fails here.
        config =
            arguments?.getParcelable<PayBookingFragmentConfig>(ARGS_CONFIG) ?: throw IllegalArgumentException("MTools Throw if null. ")
        // Stripe is set up before the view model is started, so it is ready by the time any
        // payment is confirmed.
        initStripe()
        viewModel.init(config.sharingBooking)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mtools_sharing_fragment_pay_booking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view store is built before the observers are registered, because the observers write
        // to these views as soon as LiveData delivers a value.
        viewStore = PayBookingViewStore(
            view
        )

        observeViewModel()

        initViews()
    }

    private fun observeViewModel() {
        Timber.tag(TAG).d("bindViewViewModel")

        // Starts a payment without a tap. It only acts when consume() returns true, so an event
        // that was already handled is not paid again when the observer is attached a second time.
        // It throws if the view model holds no payment intent at that point.
        viewModel.automaticPaymentTriggersLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (event.consume() == true) {
                val paymentIntent = viewModel.paymentIntent
                Timber.tag(TAG).d("payment intent available $paymentIntent from view model")
                executePayment(paymentIntent ?: throw IllegalArgumentException("MTools Throw if null. "))
            }
        })

        // The paid booking is handed to the host once. The listener may be null, and then the
        // event is consumed without effect.
        viewModel.bookingPaidLiveData.observe(viewLifecycleOwner, Observer { event ->
            event.consume()?.let {
                Timber.tag(TAG).d("booking ended $it ")
                listener?.onBookingEnded(it)
            }
        })

        viewModel.viewStateLiveData.observe(viewLifecycleOwner, Observer { state ->
            handleLoadingState(state)
        })

        // The pay button text is the base unlock text, followed by the card label or the SEPA
        // last4 when one is known. Any other value, null included, leaves the base text on its
        // own.
        viewModel.paymentMethodLiveData.observe(viewLifecycleOwner, Observer {
            viewStore.payActionButton.text = when (it) {
                is PaymentMethodDetails.Card -> getString(R.string.mtools_sharing_unlock_scooter) + " " + it.label
                is PaymentMethodDetails.Sepa -> getString(R.string.mtools_sharing_unlock_scooter) + " " + it.last4
                else -> getString(R.string.mtools_sharing_unlock_scooter)
            }
        })

        // Each page event is consumed, so its snackbar is shown at most once.
        viewModel.pageEventsLiveData.observe(viewLifecycleOwner, Observer { event ->
            event.consume()?.run {
                showSnackbar(this)
            }
        })
    }

    /**
     * Tells the view model first, so its state can move to in-progress, then hides both buttons so
     * the user cannot start a second confirmation. Stripe reports the outcome to this fragment
     * through onActivityResult.
     */
    private fun executePayment(paymentIntent: PaymentIntent) {
        viewModel.onStripePaymentStart()
        Timber.tag(TAG)
            .d("executePayment with Payment Intent: $paymentIntent, stripe: ${stripeHolder.stripe.describe()}")

        viewStore.changePaymentMethodButton.hide()
        viewStore.payActionButton.hide()
        stripeHolder.stripe?.confirmPayment(
            this,
            ConfirmPaymentIntentParams.create(paymentIntent.clientSecret)
        )
    }

    private fun showSnackbar(pageEvent: PageEvent) {
        // Only the events listed here show a message. Any other PageEvent maps to null, and no
        // snackbar is shown.
        val messageRes = when (pageEvent) {
            PageEvent.PaymentFailed -> R.string.mtools_sharing_payment_error
            PageEvent.PaymentCancelled -> R.string.mtools_sharing_payment_cancelled
            PageEvent.PaymentSucceededEvent -> R.string.mtools_sharing_payment_succeeded
            PageEvent.ExternalError -> R.string.mtools_sharing_payment_error
            // A failed refresh does more than show a message: it also asks the host to let the
            // user pick another payment method.
            PageEvent.RefreshFailed -> {
                listener?.onChangePaymentMethod()
                R.string.mtools_sharing_change_payment_method
            }
            else -> null
        }
        messageRes?.run {
            MToolsSnackbar
                .make(view, MToolsSnackbar.Duration.LENGTH_LONG)
                .setMessageRes(this)
                .show()
        }
    }

    /**
     * Maps each view state to which of the indicator, processing label and two buttons are
     * visible. The buttons are only visible in Idle and in Loading(false). While a payment is in
     * progress or has succeeded, the spinner and processing label stay on screen.
     */
    private fun handleLoadingState(loadingTrigger: PayBookingViewModel.ViewState) {
        Timber.tag(TAG).d("handleLoadingStateChange loadingTrigger: $loadingTrigger")

        when (loadingTrigger) {
            is PayBookingViewModel.ViewState.Loading -> {
                viewStore.processingPaymentLabel.hide()
                if (loadingTrigger.loading) {
                    viewStore.loadingIndicator.show()
                    viewStore.changePaymentMethodButton.hide()
                    viewStore.payActionButton.hide()
                } else {
                    viewStore.loadingIndicator.hide()
                    viewStore.changePaymentMethodButton.show()
                    viewStore.payActionButton.show()
                }
            }
            is PayBookingViewModel.ViewState.InProgress, is PayBookingViewModel.ViewState.PaymentSucceeded -> {
                viewStore.loadingIndicator.show()
                viewStore.processingPaymentLabel.show()
                viewStore.changePaymentMethodButton.hide()
                viewStore.payActionButton.hide()
            }
            is PayBookingViewModel.ViewState.Idle -> {
                viewStore.loadingIndicator.hide()
                viewStore.processingPaymentLabel.hide()
                viewStore.changePaymentMethodButton.show()
                viewStore.payActionButton.show()
            }
        }
    }

    /**
     * A missing publishable key is an error. PaymentConfiguration is set up first, so the customer
     * session created next runs against a configured key. The key provider supplies its ephemeral
     * keys.
     */
    private fun initStripe() {
        PaymentConfiguration.init(
            requireContext(),
            stripeKeyHolder.stripeKey ?: throw IllegalArgumentException("MTools Throw if null. " +
                "Stripe key cannot be null if stripe is not initialised")
        )

        CustomerSession.initCustomerSession(requireContext(), keyProvider)
    }

    private fun initViews() {
        Timber.tag(TAG).d("init views")
        val booking = config.sharingBooking

        // With no image URL, the image view is hidden instead of keeping an empty slot.
        booking.vehicle.imageUrl?.let {
            Glide.with(this)
                .load(it)
                .centerInside()
                .into(viewStore.vehicleImage)

            viewStore.vehicleImage.show()
        } ?: viewStore.vehicleImage.hide()

        val startedAt = booking.startedAt
        val endedAt = booking.endedAt
        if (startedAt != null && endedAt != null) {
            // Shown as minutes:seconds with two-digit seconds. For example, 125000 ms between
            // start and end gives 125000/60000%60 = 2 and 125000/1000%60 = 5, so the text is
            // "2:05". Nothing is written when either timestamp is null.
            viewStore.rideTimeText.text = String.format("%d:%02d", (endedAt.time - startedAt.time) / 60000 % 60, (endedAt.time - startedAt.time) / 1000 % 60)
        }

        booking.distanceInMeters?.run {
            // Meters become kilometers with two decimals, for example 1234 becomes "1.23 km".
            // String.format uses the default locale, so the decimal separator follows the device.
            // With no distance, both the value and its label are hidden.
            viewStore.totalDistanceText.text = String.format("%.2f km", this / 1000.0f)
        } ?: run { viewStore.totalDistanceText.hide()
            viewStore.totalDistanceLabelText.hide()}

        viewStore.changePaymentMethodButton.setOnClickListener {
            Timber.tag(TAG).d("change payment method click")
            listener?.onChangePaymentMethod()
        }
        // The pay button reuses executePayment with the view model's current intent. It throws if
        // no intent is available yet.
        viewStore.payActionButton.setOnClickListener {
            Timber.tag(TAG).d("click retry button")
            executePayment(viewModel.paymentIntent ?: throw IllegalArgumentException("MTools Throw if null. "))
        }

        val price = booking.price
        // The price shown is always the discounted amount. With no price, the text stays as set in
        // the layout.
        price?.let {
            viewStore.priceText.text = it.discounted.formatPrice()
        }

        // The struck-through full price only appears when a voucher is set and the formatted
        // prices actually differ. Because the formatted strings are compared, a difference below
        // the displayed precision does not count.
        if (price?.voucherCode != null &&
            price.discounted.formatPrice() != price.initial.formatPrice()) {
            viewStore.fullPriceText.show()
            viewStore.fullPriceText.paintFlags = viewStore.fullPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            viewStore.fullPriceText.text = price.initial.formatPrice()

            // With the extra price on screen, text shrinks on narrow devices. A smallest width
            // below 370dp gets 15sp, and any other width gets 19sp. These sizes apply only in this
            // branch, so without a voucher the layout's sizes stay.
            if (resources.configuration.smallestScreenWidthDp < 370) {
                viewStore.rideTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
                viewStore.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
                viewStore.totalDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
                viewStore.fullPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
            }
            else {
                viewStore.rideTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f)
                viewStore.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f)
                viewStore.totalDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f)
                viewStore.fullPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f)
            }
        }
        else {
            viewStore.fullPriceText.hide()
        }
    }

    /**
     * Entry point for the host to report a failure from its own calls. The view model decides
     * which page event and state follow.
     */
    fun handleError(e: Throwable?) {
        Timber.tag(TAG).e(e, "handleError")
        viewModel.handleExternalError(e)
    }

    /**
     * Called by the host after the booking is paid. The view model then emits the booking-paid
     * event observed in observeViewModel.
     */
    fun onBookingPaid(paidBooking: SharingBooking) {
        Timber.tag(TAG).d("onBookingPaid. paidBooking:$paidBooking")
        viewModel.onBookingPaid(paidBooking)
    }

    /**
     * Called by the host with a booking that carries a payment intent. This is how the view model
     * receives the intent that executePayment later confirms.
     */
    fun onBookingWithPaymentIntentAvailable(bookingWithPaymentIntent: SharingBooking) {
        Timber.tag(TAG).d("onBookingWithPaymentIntentAvailable. bookingWithPaymentIntent:$bookingWithPaymentIntent")
        viewModel.onBookingWithPaymentIntentAvailable(bookingWithPaymentIntent)
    }

    // Resolves the listener through the event listener provider of the hosting activity.
    override fun createListener(): PayBookingListener {
        val fragmentClass = PayBookingFragment::class
        // The owner's provider must be an MToolsEventListenerProvider. Otherwise the cast fails
        // and is rethrown with the provider's class name so the mismatch can be seen.
        val provider = try {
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
        // The provider is asked by PayBookingListener class. Any object it returns that is not a
        // PayBookingListener fails this cast.
        return provider.getEventListener(PayBookingListener::class) as PayBookingListener
    }

    /**
     * Called by the host, typically after the user has changed the payment method, so the view
     * model can reload it and update the pay button label.
     */
    fun refreshPaymentMethod() {
        Timber.tag(TAG).d("refreshPaymentMethod")
        viewModel.refreshPaymentMethod()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.tag(TAG).d("onActivityResult")
        // A cancelled result or missing data tells the view model the payment was cancelled. The
        // result is still passed to Stripe below in every case.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            Timber.tag(TAG).d("onActivityResult error")
            viewModel.onStripePaymentCancelled()
        }
        // Stripe resolves the returned request into a PaymentIntentResult. On success the intent
        // goes to the view model, which judges its status, and on error the view model records the
        // failure.
        stripeHolder.stripe?.onPaymentResult(requestCode, data, object :
            ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                viewModel.consumeStripePaymentIntent(result.intent)
            }
            override fun onError(e: Exception) {
                Timber.tag(TAG).e(e, "onActivityResult onError")
                viewModel.onStripePaymentFailure(e)
            }
        })
    }

    companion object {
        val TAG = LogUtils.getTag(PayBookingFragment::class)
        private const val ARGS_CONFIG = "args::PayBookingFragment::config"

        /**
         * The only supported way to create the fragment, because onCreate throws when the config
         * is missing from the arguments.
         */
        fun newInstance(config: PayBookingFragmentConfig): PayBookingFragment {
            val fragment =
                PayBookingFragment()
            fragment.arguments = bundleOf(Pair(ARGS_CONFIG, config))
            return fragment
        }
    }
}
