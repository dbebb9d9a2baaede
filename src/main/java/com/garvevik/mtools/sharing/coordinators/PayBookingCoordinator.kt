package com.garvevik.mtools.sharing.coordinators

import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.sockets.model.MToolsTrackerSocketsEvent
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.DefaultController
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator.ScreenTransition
import com.garvevik.mtools.core.ui.views.mtoolssnackbar.MToolsSnackbar
import com.garvevik.mtools.core.utils.printable
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodCoordinator
import com.garvevik.mtools.payment.coordinator.SelectPaymentMethodConfig
import com.garvevik.mtools.payment.extensions.getActiveVoucher
import com.garvevik.mtools.sharing.SharingResources
import com.garvevik.mtools.sharing.businesslayer.model.BookingStatus
import com.garvevik.mtools.sharing.businesslayer.model.SharingBooking
import com.garvevik.mtools.sharing.businesslayer.repository.SharingRepository
import com.garvevik.mtools.sharing.sockets.SharingPaymentTransitionTracker
import com.garvevik.mtools.sharing.sockets.domain.payment.PaymentTransitionEvent
import com.garvevik.mtools.sharing.sockets.domain.payment.SharingPaymentSocketEvent
import com.garvevik.mtools.sharing.view.payment.bookingpaid.BookingPaidFragment
import com.garvevik.mtools.sharing.view.payment.paybooking.PayBookingFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * Coordinator class responsable for doing the following:
 * * Manage the flow of paying for a [booking]:
 * * Listen to events through sockets about the status of the [booking]
 * * Allow to pay with the payment method attached to the [booking]
 * * Allow to pay with another [PaymentMethodType]
 * * Show a screen ([BookingPaidFragment]) informing if the [booking] has been paid.
 */
class PayBookingCoordinator(
  private val sharingPaymentTransitionTrackerProvider: Provider<SharingPaymentTransitionTracker>,
  private val sharingRepository: SharingRepository,
  private val paymentMethodCoordinatorProvider: Provider<SelectPaymentMethodCoordinator>,
  private val inMemoryCache: InMemoryCache
) : BaseCoordinator() {

  companion object {
    val TAG: String = PayBookingCoordinator::class.java.simpleName
  }

  // region Callbacks
  /**
   * Callback invoked with the booking from [BookingPaidFragment.BookingPaidListener.onRetryClicked].
   */
  var onBookingPaidCallback: ((booking: SharingBooking) -> Unit)? = null

  /**
   * Callback invoked with the booking from
   * [BookingPaidFragment.BookingPaidListener.onChangePaymentMethodClicked].
   */
  var onChangePaymentMethodCallback: ((booking: SharingBooking) -> Unit)? = null
  // endregion

  lateinit var booking: SharingBooking
    private set
  private lateinit var userId: String
  private lateinit var sharingPaymentTransitionTracker: SharingPaymentTransitionTracker

  private val className = PayBookingCoordinator::class.java.simpleName

  private var childCoordinator: BaseCoordinator = DefaultController()

  private val disposables = CompositeDisposable()

  // region Lifecycle interface
  override fun onAttach() {
    // The child coordinator shares this coordinator's navigator from the moment this coordinator
    // is attached.
    childCoordinator.attach(navigator)
  }

  override fun onStart() {
    super.onStart()
    // initialize() must run before onStart; booking and the tracker are lateinit and reading them
    // earlier throws.
    navigator?.showFragment(
      PayBookingFragment.newInstance(
        PayBookingFragment.PayBookingFragmentConfig(requireNotNull(booking) { "MTools Throw if null. " })
      ),
      false,
      ScreenTransition.NONE
    )
    startListeningToPaymentTransitionEvents()
  }

  override fun onStop() {
    super.onStop()
    // clear() rather than dispose() keeps the CompositeDisposable usable, so a later onStart can
    // add new subscriptions to it.
    disposables.clear()
    sharingPaymentTransitionTracker.stop()

    childCoordinator.stop()
    childCoordinator.destroy()
  }
  // endregion

  // region setup
  /**
   * Initializes the flow with the [booking] the user is paying for and the [userId], and
   * obtains a new payment transition tracker.
   */
  fun initialize(booking: SharingBooking, userId: String) {
    this.booking = booking
    this.userId = userId
    sharingPaymentTransitionTracker = sharingPaymentTransitionTrackerProvider.get()
  }

  /**
   * Provides the listeners of the pay booking and booking paid screens; any other listener is
   * requested from the child coordinator.
   */
  override fun <T : FragmentListener> getEventListener(
    listenerClass: KClass<T>,
    key: String?
  ): T? {
    return when {
      // Both isAssignableFrom checks must hold, so only a request for exactly PayBookingListener
      // or BookingPaidListener is served here; a subtype or supertype request falls through to the
      // child coordinator.
      PayBookingFragment.PayBookingListener::class.java.isAssignableFrom(listenerClass.java) &&
        listenerClass.java.isAssignableFrom(PayBookingFragment.PayBookingListener::class.java) -> createPayBookingListener()
      BookingPaidFragment.BookingPaidListener::class.java.isAssignableFrom(listenerClass.java) &&
        listenerClass.java.isAssignableFrom(BookingPaidFragment.BookingPaidListener::class.java) -> createBookingListener()
      else -> childCoordinator.getEventListener(listenerClass)
    } as? T
  }

  private fun createPayBookingListener(): PayBookingFragment.PayBookingListener = object : PayBookingFragment.PayBookingListener() {
    override fun onBookingEnded(booking: SharingBooking) {
      super.onBookingEnded(booking)
      Timber.tag(TAG).d("PayBookingCoordinator onBookingPaid: $booking")
      showBookingPaidScreen(booking)
    }

    override fun onChangePaymentMethod() {
      super.onChangePaymentMethod()
      Timber.tag(TAG).d("PayBookingCoordinator onChangePaymentMethod")
      // Uses the coordinator's booking field, which holds the most recently fetched booking rather
      // than the one the fragment was created with.
      showPaymentMethodSelection(booking.supportedPaymentMethods)
    }
  }

  private fun createBookingListener(): BookingPaidFragment.BookingPaidListener = object : BookingPaidFragment.BookingPaidListener() {
    override fun onRetryClicked(booking: SharingBooking) {
      onBookingPaidCallback?.invoke(booking)
    }

    override fun onChangePaymentMethodClicked(booking: SharingBooking) {
      onChangePaymentMethodCallback?.invoke(booking)
    }
  }
  // endregion

  // region data calls
  /**
   * Fetches the booking from Network.
   * onSuccess: will be called with the booking after it has been successfully fetched
   * onError: is not called here; when fetching fails a message with a retry action is shown,
   * and the retry fetches the booking again with the same callbacks
   */
  private fun refreshBooking(
    onSuccess: ((booking: SharingBooking) -> Unit)?,
    onError: ((error: Throwable) -> Unit)?
  ) {
    Timber.tag(TAG).d("refreshBooking")
    scope.launch {
      when (val result = sharingRepository.fetchBooking(booking.id)) {
        is Result.Success -> {
          Timber.tag(TAG).d("refreshBooking success")
          // The fetched booking replaces the field before onSuccess runs, so later reads of
          // booking, such as supportedPaymentMethods in onChangePaymentMethod, see the latest
          // data.
          booking = result.data
          onSuccess?.invoke(booking)
        }
        is Result.Error -> {
          Timber.tag(TAG).d(result.exception, "refreshBooking Error when fetching booking")
          navigator?.displayMessageWithAction(
            SharingResources.errorMessage,
            SharingResources.retryLabel,
            MToolsSnackbar.Duration.LENGTH_INDEFINITE,
            {
              refreshBooking(onSuccess, onError)
            })
        }
      }
    }
  }
  // endregion

  // region screen handling
  /**
   * Starts the listeners of payment transition events.
   */
  private fun startListeningToPaymentTransitionEvents() {
    Timber.tag(TAG).d("startListeningToPaymentTransitionEvents")
    // The events stream is subscribed before start() so it is already observed when the tracker
    // begins emitting.
    subscribeToEvents()
    sharingPaymentTransitionTracker.start()
      .subscribeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { onSocketConnected() },
        { onSocketConnectionError(it) }
      )
      .addTo(disposables)
  }

  /**
   * When this coordinator successfully subscribed to events of the socket, it will fetch
   * [booking] one time to ensure it had the latest status of the [booking].
   */
  private fun onSocketConnected() {
    Timber.i("${sharingPaymentTransitionTracker.printable()} #startActiveBookingStatusTracker connected to events")
    // An event may have been sent before the subscription was made, so the booking state is
    // checked once to be in sync with the backend.
    checkCurrentBookingStatus()
  }

  private fun onSocketConnectionError(error: Throwable) {
    Timber.w("${sharingPaymentTransitionTracker.printable()} #startActiveBookingStatusTracker Error while starting ${error.message}")
  }

  /**
   * Subscribes to the events of the payment process, see [handleTrackerEvent].
   */
  private fun subscribeToEvents() {
    // Updates are handled on the main thread because the handlers look up and call fragments
    // through the navigator. After an error or completion the stream emits nothing more until the
    // tracker is started again.
    sharingPaymentTransitionTracker.events
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        {
          handleTrackerEvent(it)
        }, {
          handleEventsError(it)
        }, {
          handleEventsComplete()
        }
      )
      .addTo(disposables)
  }

  /**
   * Handles the different events and errors from the payment process.
   */
  private fun handleTrackerEvent(event: MToolsTrackerSocketsEvent<SharingPaymentSocketEvent>) {
    Timber.tag(TAG).d("event: $event")
    when (event) {
      is MToolsTrackerSocketsEvent.Update -> {
        when (event.data.data.event) {
          PaymentTransitionEvent.SYSTEM_SUBMITTED_PRICE -> {
            Timber.tag(TAG).d("received SYSTEM_SUBMITTED_PRICE event: $event")
            refreshBooking(
              { sharingBooking ->
                if (listOf(BookingStatus.PAID, BookingStatus.ENDED).contains(sharingBooking.status)) {
                  Timber.tag(TAG).d("received SYSTEM_SUBMITTED_PRICE event, BOOKING ENDED!!! status: ${sharingBooking.status}")
                  removeCurrentScreenShowBookingPaidScreen(sharingBooking)
                } else {
                  Timber.tag(TAG).d("received SYSTEM_SUBMITTED_PRICE event, booking not ended. status: ${sharingBooking.status}, paymentStatu: ${booking.paymentStatus}")
                  payBookingFragment?.onBookingWithPaymentIntentAvailable(sharingBooking)
                }
              }, {
                payBookingFragment?.handleError(it)
              }
            )
          }
          // Stripe and Braintree successes are treated alike: the booking is refetched and marked
          // paid on the fragment.
          PaymentTransitionEvent.STRIPE_SUCCEEDED, PaymentTransitionEvent.BRAINTREE_SUCCEEDED -> {
            Timber.tag(TAG).d("received STRIPE_SUCCEEDED event: $event")
            refreshBooking(
              {
                payBookingFragment?.onBookingPaid(it)
              }, {
                payBookingFragment?.handleError(it)
              }
            )
          }
          else -> {
            // Do nothing
          }
        }
      }
      is MToolsTrackerSocketsEvent.Error -> {
        payBookingFragment?.handleError(event.error)
      }
    }
  }

  private fun handleEventsError(e: Throwable) {
    Timber.tag(TAG).d(e, "On error payment event")
    payBookingFragment?.handleError(e)
  }

  private fun handleEventsComplete() {
    Timber.tag(TAG).d("Payments events on complete")
  }
  // endregion

  // region Navigation
  private fun showPaymentMethodSelection(paymentMethods: List<PaymentMethodType>) {
    paymentMethodCoordinatorProvider.get().let { coordinator ->
      coordinator.paymentMethodCallback = {
        // The callback is cleared first so a repeated invocation cannot pop the screens or replace
        // the child coordinator twice. The order is: pop back to the payment method, swap in a
        // DefaultController, then refresh the payment method shown on PayBookingFragment.
        coordinator.paymentMethodCallback = null
        coordinator.popToPaymentMethod()

        removeChildCoordinator()
        resumePayBookingFragment()
      }
      coordinator.init(
        SelectPaymentMethodConfig(
          paymentMethods,
          false,
          SelectPaymentMethodVoucherConfig(
            false,
            inMemoryCache.getActiveVoucher(),
            VoucherDiscountDisplayMode.PERCENTAGE,
            null
          )
        )
      )
      // overwriteExisting defaults to true, so any current child is always stopped and destroyed,
      // even one of the same class.
      applyChildCoordinator(coordinator)
    }
  }

  private fun showBookingPaidScreen(booking: SharingBooking) {
    val config = BookingPaidFragment.BookingPaidFragmentConfig(booking)
    val newFragment = BookingPaidFragment.newInstance(config)

    navigator?.showFragment(newFragment, false, ScreenTransition.SLIDE_LEFT)
  }

  private fun removeCurrentScreenShowBookingPaidScreen(booking: SharingBooking) {
    (navigator?.findFragment(LogUtils.getTag(PayBookingFragment::class)) as? PayBookingFragment)?.let {
      navigator?.removeFragment(it)
    }
    showBookingPaidScreen(booking)
  }
  // endregion

  // region Utils / Helpers
  /**
   * Fetches [booking] once and reacts to its status:
   * * If the payment is being processed and [booking] has a paymentIntent, hands it to the
   * [PayBookingFragment]
   * * If [booking] has been paid or has ended, shows the booking paid screen
   * * Errors are handed to the [PayBookingFragment]
   */
  private fun checkCurrentBookingStatus() {
    refreshBooking(
      { sharingBooking ->
        Timber.tag(TAG).d("startListeningToPaymentTransitionEvents refreshBooking booking: $sharingBooking")
        when (sharingBooking.status) {
          BookingStatus.PROCESSING_PAYMENT -> {
            // While payment is processing without a payment intent nothing is done; the intent is
            // delivered later with a SYSTEM_SUBMITTED_PRICE event.
            if (sharingBooking.paymentIntent != null) {
              Timber.tag(TAG).d("startListeningToPaymentTransitionEvents refreshBooking got booking with payment intent")
              payBookingFragment?.onBookingWithPaymentIntentAvailable(sharingBooking)
            }
          }
          BookingStatus.PAID, BookingStatus.ENDED -> {
            removeCurrentScreenShowBookingPaidScreen(sharingBooking)
          }
          else -> {
            Timber.tag(TAG).d("startListeningToPaymentTransitionEvents refreshBooking got booking in status we don't need to reacto to: ${booking.status}")
          }
        }
      }, {
        payBookingFragment?.handleError(it)
      }
    )
  }

  /**
   * Null when there is no navigator or no fragment under the PayBookingFragment tag, so callers
   * using ?. drop results that arrive after that screen is gone.
   */
  private val payBookingFragment: PayBookingFragment?
    get() = navigator?.findFragment(LogUtils.getTag(PayBookingFragment::class)) as PayBookingFragment?

  private fun resumePayBookingFragment() {
    payBookingFragment?.refreshPaymentMethod()
  }

  private fun removeChildCoordinator() {
    Timber.tag(TAG).d("${this.printable()} remove childCoordinator. screenController: ${navigator.printable()}, current childCoordinator: ${childCoordinator.printable()}")
    navigator?.hasFragments()

    childCoordinator.stop()
    childCoordinator.destroy()

    // A fresh DefaultController is attached and started so getEventListener always has a live
    // child to fall back to.
    childCoordinator = DefaultController()
    childCoordinator.attach(navigator)
    childCoordinator.start()
  }

  /**
   * Replace the current child coordinator.
   */
  private fun applyChildCoordinator(coordinator: BaseCoordinator, overwriteExisting: Boolean = true) {
    // Returns early only when the new coordinator has the same class as the current one and
    // overwriting was disabled.
    if (coordinator::class == childCoordinator::class && overwriteExisting.not()) return

    Timber.tag(TAG).d("${this.printable()} applyChildCoordinator. " +
      "screenController: ${navigator.printable()}, " +
      "current childCoordinator: ${childCoordinator.printable()}, " +
      "new childCoordinator: ${coordinator.printable()}")

    navigator?.hasFragments()

    childCoordinator.stop()
    childCoordinator.destroy()

    childCoordinator = coordinator
    coordinator.attach(navigator)
    childCoordinator.start()
  }
  // endregion
}
