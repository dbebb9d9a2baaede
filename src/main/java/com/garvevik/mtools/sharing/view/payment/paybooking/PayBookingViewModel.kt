/*
 * Runs the screen where a sharing booking is paid through Stripe. init stores the booking; each
 * new payment intent loads the attached card or SEPA details, and the first intent is also fetched
 * from Stripe on the IO dispatcher, with its status turned into view states, page events or an
 * automatic-payment trigger. refreshPaymentMethod swaps in the cached preferred method, takes back
 * an updated booking and intent, and checks that intent the same way. Results reach the UI only
 * through LiveData, with one-off signals wrapped in ConsumableValue. init must run before
 * onStripePaymentFailure or refreshPaymentMethod, or reading the lateinit booking throws.
 */
package com.garvevik.mtools.sharing.view.payment.paybooking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.retry
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.StripeHolder
import com.garvevik.mtools.payment.businesslayer.model.id
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.PaymentIntent
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.stripe.android.model.PaymentIntent as StripePaymentIntent
import com.stripe.android.model.StripeIntent
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PayBookingViewModel(
        private val paymentRepository: PaymentRepository,
        private val sharingRepository: SharingRepository,
        private val stripeHolder: StripeHolder
) : BaseViewModel() {

    companion object {
        private val TAG: String = LogUtils.getTag(PayBookingViewModel::class)
    }

    /**
     * Lasting screen state. refreshPaymentMethod brackets its work with Loading(true) and
     * Loading(false), while the payment flow moves between Idle, InProgress and PaymentSucceeded.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object PaymentSucceeded : ViewState()
        object InProgress : ViewState()
        class Loading(val loading: Boolean) : ViewState()
    }

    /**
     * One-off outcomes, each posted wrapped in ConsumableValue rather than kept as state.
     */
    sealed class PageEvent {
        object NoPaymentMethod : PageEvent()
        object PaymentFailed : PageEvent()
        object ExternalError : PageEvent()
        object Other : PageEvent()
        object RefreshFailed : PageEvent()
        object PaymentCancelled : PageEvent()
        object PaymentSucceededEvent : PageEvent()
    }

    /**
     * Read-only views over the private mutable holders declared below.
     */
    val bookingPaidLiveData: LiveData<ConsumableValue<SharingBooking>>
        get() = mBookingPaidEvents
    val viewStateLiveData: LiveData<ViewState>
        get() = mViewState
    val pageEventsLiveData: LiveData<ConsumableValue<PageEvent>>
        get() = mPageEvents
    val automaticPaymentTriggersLiveData: LiveData<ConsumableValue<Boolean>>
        get() = mAutomaticPaymentTriggers

    /**
     * Holds null when the booking's method cannot be listed or is not found among the listed ones.
     */
    val paymentMethodLiveData: LiveData<PaymentMethodDetails>
        get() = mPaymentMethodDetails

    private val mPageEvents = MutableLiveData<ConsumableValue<PageEvent>>()
    private val mAutomaticPaymentTriggers = MutableLiveData<ConsumableValue<Boolean>>()
    private val mViewState = MutableLiveData<ViewState>()
    private val mBookingPaidEvents = MutableLiveData<ConsumableValue<SharingBooking>>()
    private val mPaymentMethodDetails = MutableLiveData<PaymentMethodDetails>()
    /**
     * Set by init and replaced by refreshPaymentMethod; onBookingWithPaymentIntentAvailable does
     * not update it.
     */
    private lateinit var booking: SharingBooking
    /**
     * The intent now being handled; its equality with an incoming booking's intent decides whether
     * that booking is ignored.
     */
    var paymentIntent: PaymentIntent? = null
        private set

    /**
     * Makes init one-shot: later calls keep the first booking and do not post InProgress again.
     */
    private var initialized = false
    private var disposable: Disposable? = null

    /**
     * Lists the saved cards and keeps the first whose id matches. A missing card and a failed
     * listing end the same way: details become null and NoPaymentMethod is posted. The result
     * arrives later through postValue, not before this returns.
     */
    private fun getCardAttachedToBooking(cardId: String) {
        Timber.tag(TAG).d("getCardAttachedToBooking: cardId: $cardId")
        viewModelScope.launch {
            when (val result = paymentRepository.listCards()) {
                is Result.Success -> {
                    val card = result.data.firstOrNull { it.id == cardId }
                    if (card != null) {
                        Timber.tag(TAG).d("got cached card details")
                        mPaymentMethodDetails.postValue(card)
                    } else {
                        Timber.tag(TAG).d("no cached card details")
                        mPaymentMethodDetails.postValue(null)
                        mPageEvents.postValue(ConsumableValue(PageEvent.NoPaymentMethod))
                    }
                }
                is Result.Error -> {
                    Timber.tag(TAG).e(result.exception, "got error when fetching cached card details")
                    mPaymentMethodDetails.postValue(null)
                    mPageEvents.postValue(ConsumableValue(PageEvent.NoPaymentMethod))
                }
            }
        }
    }

    /**
     * Same lookup as for cards, over SEPA methods, with the same null-plus-NoPaymentMethod outcome
     * on no match or error.
     */
    private fun getSepaAccountAttachedToBooking(accountId: String) {
        Timber.tag(TAG).d("getSepaAccountAttachedToBooking: accountId: $accountId")
        viewModelScope.launch {
            when (val result = paymentRepository.listSepaMethods()) {
                is Result.Success -> {
                    val sepa = result.data.firstOrNull { it.id == accountId }
                    if (sepa != null) {
                        Timber.tag(TAG).d("got cached sepa account details")
                        mPaymentMethodDetails.postValue(sepa)
                    } else {
                        Timber.tag(TAG).d("no cached card details")
                        mPaymentMethodDetails.postValue(null)
                        mPageEvents.postValue(ConsumableValue(PageEvent.NoPaymentMethod))
                    }
                }
                is Result.Error -> {
                    Timber.tag(TAG).e(result.exception, "got error when fetching cached card details")
                    mPaymentMethodDetails.postValue(null)
                    mPageEvents.postValue(ConsumableValue(PageEvent.NoPaymentMethod))
                }
            }
        }
    }

    /**
     * Only posts ExternalError; the view state is left as it was, so an InProgress screen stays in
     * progress.
     */
    fun handleExternalError(e: Throwable?) {
        Timber.tag(TAG).e(e, "handleExternalError.")
        mPageEvents.postValue(ConsumableValue(PageEvent.ExternalError))
    }

    /**
     * InProgress is posted at once, and the screen stays so until a Stripe status or a payment
     * event changes it.
     */
    fun init(sharingBooking: SharingBooking) {
        Timber.tag(TAG).d("init")
        if (initialized) {
            Timber.tag(TAG).d("init already initialized")
            return
        }
        initialized = true
        booking = sharingBooking
        mViewState.postValue(ViewState.InProgress)
    }

    /**
     * The presence of any value in mBookingPaidEvents acts as a sent flag, so only the first paid
     * booking is passed on, even if later calls carry a different booking. The value is set
     * synchronously, so LiveData requires this to be called on the main thread.
     */
    fun onBookingPaid(paidBooking: SharingBooking) {
        Timber.tag(TAG).d("onBookingPaid. paidBooking:$paidBooking")
        if (mBookingPaidEvents.value != null) {
            Timber.tag(TAG).d("we already notified of paid booking, do nothing")
            return
        }
        Timber.tag(TAG).d("notify of paid booking")
        mBookingPaidEvents.value = ConsumableValue(paidBooking)
    }

    fun onBookingWithPaymentIntentAvailable(bookingWithPaymentIntent: SharingBooking) {
        Timber.tag(TAG).d("onBookingWithPaymentIntentAvailable. bookingWithPaymentIntent:$bookingWithPaymentIntent")
        // Equal intents, including both null, end here, so repeated deliveries of the same booking
        // do nothing; otherwise a null intent throws.
        if (bookingWithPaymentIntent.paymentIntent == paymentIntent) {
            Timber.tag(TAG).d("onBookingWithPaymentIntentAvailable: we already have the payment intent")
            return
        }
        val intent = bookingWithPaymentIntent.paymentIntent
                ?: throw IllegalArgumentException("MTools Throw if null. ")
        // Method details are reloaded for every new intent, but the Stripe status is fetched only
        // when no intent was held before; later intents are just stored.
        handleBookingPaymentMethod(bookingWithPaymentIntent)
        val existingPaymentIntent = paymentIntent
        paymentIntent = intent
        if (existingPaymentIntent == null) {
            Timber.tag(TAG).d("onBookingWithPaymentIntentAvailable we didn't have a payment intent before. Check if the payment intent requires any action")
            getStripePaymentIntent(intent, ::consumeStripePaymentIntent)
        }
    }

    /**
     * Only card and SEPA bookings load details; other types leave the current details untouched. A
     * missing stripePaymentMethodId throws on the caller's thread before any lookup starts.
     */
    private fun handleBookingPaymentMethod(booking: SharingBooking) {
        when (booking.paymentMethod) {
            PaymentMethodType.CREDIT_CARD -> getCardAttachedToBooking(
                    booking.stripePaymentMethodId ?: throw IllegalArgumentException("MTools Throw if null. "))
            PaymentMethodType.SEPA_DEBIT -> {
                getSepaAccountAttachedToBooking(
                        booking.stripePaymentMethodId ?: throw IllegalArgumentException("MTools Throw if null. "))
            }
            else -> return
        }
    }

    fun onStripePaymentCancelled() {
        Timber.tag(TAG).d("onStripePaymentCancelled")
        mViewState.postValue(ViewState.Idle)
        mPageEvents.postValue(ConsumableValue(PageEvent.PaymentCancelled))
    }

    /**
     * Instead of reporting failure directly, resubmits the booking's own method type and id to the
     * sharing repository and lets the returned status decide the event. Idle is posted in both
     * branches. The returned booking is not stored back into booking.
     */
    fun onStripePaymentFailure(e: Throwable) {
        Timber.tag(TAG).w(e, "onStripePaymentFailure")
        viewModelScope.launch {
            // A null type or id throws inside the launched coroutine, not in the caller.
            val type = booking.paymentMethod
                    ?: throw IllegalArgumentException("MTools Throw if null. ")
            val newId = booking.stripePaymentMethodId
                    ?: throw IllegalArgumentException("MTools Throw if null. ")
            when (val result = sharingRepository.updatePaymentMethodForBooking(booking.id, type, newId)) {
                is Result.Success -> {
                    mViewState.postValue(ViewState.Idle)
                    // the retry only succeeded when the booking came back paid
                    val paid = result.data.status == BookingStatus.PAID
                    mPageEvents.postValue(ConsumableValue(if (paid) PageEvent.PaymentSucceededEvent else PageEvent.PaymentFailed))
                }
                is Result.Error -> {
                    mViewState.postValue(ViewState.Idle)
                    mPageEvents.postValue(ConsumableValue(PageEvent.PaymentFailed))
                }

            }
        }
    }

    /**
     * Public so the UI can mark the start of its Stripe flow as InProgress.
     */
    fun onStripePaymentStart() {
        Timber.tag(TAG).d("onStripePaymentStart")
        mViewState.postValue(ViewState.InProgress)
    }

    /**
     * Reached only from consumeStripePaymentIntent on a Succeeded status.
     */
    private fun onStripePaymentSuccess() {
        Timber.tag(TAG).d("onStripePaymentSuccess, success")
        mViewState.postValue(ViewState.PaymentSucceeded)
    }

    /**
     * Replaces the booking's method with the cached preferred one. On success, booking,
     * paymentIntent and the shown details are all replaced, and the new intent is then fetched and
     * consumed like the first one; any failure, including a missing cached method or id, posts
     * RefreshFailed.
     */
    fun refreshPaymentMethod() {
        Timber.tag(TAG).d("refreshPaymentMethod")
        viewModelScope.launch {
            mViewState.postValue(ViewState.Loading(true))
            val preferredPaymentMethodDetails = paymentRepository.retrieveCachedPreferredPaymentMethodDetails()
            val newPaymentId = preferredPaymentMethodDetails.id
            val updateResult = when {
                // A missing cached method or id is folded into an Error here, so it takes the same
                // RefreshFailed path as a failed update.
                preferredPaymentMethodDetails == null || newPaymentId == null -> Result.Error(IllegalStateException())
                else -> {
                    when (val result = sharingRepository.updatePaymentMethodForBooking(
                            booking.id, preferredPaymentMethodDetails.type, newPaymentId)) {
                        is Result.Success -> Result.Success(Pair(preferredPaymentMethodDetails, result.data))
                        is Result.Error -> result
                    }
                }
            }
            when (updateResult) {
                is Result.Success -> {
                    val pair = updateResult.data
                    Timber.tag(TAG).d("refreshPaymentMethod success")
                    booking = pair.second
                    val newPaymentIntent = updateResult.data.second.paymentIntent
                            ?: throw IllegalArgumentException("MTools Throw if null. ")
                    paymentIntent = newPaymentIntent
                    // Set synchronously; viewModelScope launches on the main dispatcher, so this
                    // is allowed.
                    mPaymentMethodDetails.value = pair.first
                            ?: throw IllegalArgumentException("MTools Throw if null. ")
                    // The callback clears Loading again because the fetch finishes after the line
                    // below has already run.
                    getStripePaymentIntent(newPaymentIntent) {
                        mViewState.postValue(ViewState.Loading(false))
                        consumeStripePaymentIntent(it)
                    }
                }
                is Result.Error -> {
                    Timber.tag(TAG).e(updateResult.exception, "refreshPaymentMethod error")
                    mViewState.postValue(ViewState.Loading(false))
                    mPageEvents.postValue(ConsumableValue(PageEvent.RefreshFailed))
                }
            }
            // Runs after both branches, so on success Loading(false) is posted before the Stripe
            // fetch completes.
            mViewState.postValue(ViewState.Loading(false))
        }
    }

    /**
     * Reads the Stripe intent by client secret on the IO dispatcher through the retry helper with
     * 3 as its argument. A null stripe instance yields null, and any thrown error is caught and
     * turned into null, so the callback always runs once on the main dispatcher and
     * consumeStripePaymentIntent treats null as a failure.
     */
    private fun getStripePaymentIntent(paymentIntent: PaymentIntent,
                                       onPaymentIntentFetched: ((StripePaymentIntent?) -> Unit)?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val stripePaymentIntent = retry(3) {
                        stripeHolder.stripe?.retrievePaymentIntentSynchronous(paymentIntent.clientSecret)
                    }
                    Timber.tag(TAG).d("fetched stripePaymentIntent: $stripePaymentIntent")
                    withContext(Dispatchers.Main) {
                        onPaymentIntentFetched?.invoke(stripePaymentIntent)
                    }
                } catch (throwable: Throwable) {
                    Timber.tag(TAG).e(throwable, "error fetch stripePaymentIntent")
                    withContext(Dispatchers.Main) {
                        onPaymentIntentFetched?.invoke(null)
                    }
                }
            }
        }
    }

    /**
     * Disposes the held subscription, if one was set, when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        Timber.tag(TAG).d("OnCleared")
        disposable?.dispose()
    }

    /**
     * Maps a Stripe status to screen behaviour. RequiresPaymentMethod, Canceled or a null intent
     * (a failed fetch) go to onStripePaymentFailure. Succeeded posts PaymentSucceeded, Processing
     * posts InProgress, and RequiresAction or RequiresConfirmation post a trigger for the UI to
     * start the automatic payment flow. RequiresCapture is only logged and changes nothing. The
     * method is public, so the UI can pass in intents it gets from Stripe itself.
     */
    fun consumeStripePaymentIntent(intent: StripePaymentIntent?) {
        Timber.tag(TAG).d("consumeStripePaymentIntent: $intent with status: ${intent?.status}, nextActions: ${intent?.nextActionType}")
        when (intent?.status) {
            StripeIntent.Status.RequiresPaymentMethod,
            StripeIntent.Status.Canceled, null -> {
                Timber.tag(TAG).d("Payment failure in onSuccess. payment intent: ${intent}" +
                        "Reason:${intent?.lastPaymentError?.message}" +
                        ", code: ${intent?.lastPaymentError?.code}")
                onStripePaymentFailure(IllegalStateException(intent?.lastPaymentError?.message))
            }
            StripeIntent.Status.Succeeded -> {
                Timber.tag(TAG).d("Stripe success")
                onStripePaymentSuccess()
            }
            StripeIntent.Status.Processing -> {
                Timber.tag(TAG)
                        .d("Stripe Processing! Do nothing, the payment is still processing on stripe's side")
                mViewState.postValue(ViewState.InProgress)
            }
            StripeIntent.Status.RequiresAction,
            StripeIntent.Status.RequiresConfirmation -> {
                Timber.tag(TAG).d("Stripe trigger automatic payment flow")
                mAutomaticPaymentTriggers.postValue(ConsumableValue(true))
            }
            StripeIntent.Status.RequiresCapture -> {
                Timber.tag(TAG).d("unknown stripe status received: ${intent.status}" +
                        "payment intent: ${intent}" +
                        "Reason:${intent.lastPaymentError?.message}" +
                        ", code: ${intent.lastPaymentError?.code}")
            }
        }
    }
}
