/*
 * Runs a payment-method selection flow: `init` stores a config, and `onStart` shows the main
 * selection screen. Each screen then gets its listener through `getEventListener`. Listener
 * callbacks add sub-screens through `navigator`: the card list, the SEPA account list, the
 * add-SEPA form, the invoice form and the Braintree/PayPal screen. When a sub-screen returns a
 * method, the listener passes it to the main selection fragment, found by its tag. Results leave
 * through the public callback properties, and `priceProvider` supplies voucher prices. `init` must
 * run before `onStart`; the invoice step reads the user from `InMemoryCache` and posts an updated
 * copy back.
 */
package com.garvevik.mtools.payment.coordinator

import androidx.fragment.app.Fragment
import com.garvevik.mtools.analytics.AnalyticsDispatcher
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.event.FragmentListener
import com.garvevik.mtools.core.ui.architecture.BaseCoordinator
import com.garvevik.mtools.core.ui.architecture.FragmentNavigator
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.PaymentResources
import com.garvevik.mtools.payment.analytics.PaymentAnalyticsEvent
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry
import com.garvevik.mtools.payment.businesslayer.model.Voucher
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import com.garvevik.mtools.payment.screens.addsepadebitaccount.AddSepaDebitAccountFragment
import com.garvevik.mtools.payment.screens.selectbraintreepayment.SelectBraintreePaymentMethodFragment
import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodFragment
import com.garvevik.mtools.payment.screens.selectsepaaccount.SelectSepaAccountFragment
import com.garvevik.mtools.payment.screens.selectstripecard.SelectStripeCardFragment
import com.garvevik.mtools.signup.businesslayer.ScreenIdentifier
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUser
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUserLiveData
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeature
import com.garvevik.mtools.signup.businesslayer.repository.model.AccountFeatureAttributes
import com.garvevik.mtools.signup.businesslayer.repository.model.UserInvoiceDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.UserProfileDetails
import com.garvevik.mtools.signup.businesslayer.repository.model.withAccountFeatures
import com.garvevik.mtools.signup.businesslayer.repository.model.withInvoiceDetails
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment
import timber.log.Timber
import kotlin.reflect.KClass

/**
 * Owns no screen state of its own beyond the config and callbacks; fragments are located through
 * `navigator` by their log tag each time they are needed.
 */
class SelectPaymentMethodCoordinator
    constructor(val mToolsCoreInMemoryCache: InMemoryCache) : BaseCoordinator() {
    private val coordinatorName: String =
        SelectPaymentMethodCoordinator::class.java.simpleName

    // Invoked with null when the main screen starts loading and with the chosen method outside
    // guest mode; never invoked in guest mode.
    var paymentMethodCallback: ((paymentMethod: PaymentMethodDetails?) -> Unit)? = null
    // Receives the added `VoucherItem`, or null after a voucher is removed.
    var voucherCallback: ((voucher: VoucherItem?) -> Unit)? = null
    // Assigned only by `init`; `onStart` checks `initialized` first, so an early start fails with
    // `IllegalStateException` rather than an uninitialized-property error.
    private lateinit var paymentConfig: SelectPaymentMethodConfig
    private var initialized: Boolean = false
    // In guest mode, picking card, SEPA or a stored method calls this instead of opening a
    // sub-screen.
    var completionCallback: (() -> Unit)? = null
    // When left null, voucher prices resolve to null without any lookup.
    var priceProvider: (suspend (voucher: Voucher) -> PriceEntry)? = null
    companion object {
        val TAG = LogUtils.getTag(SelectPaymentMethodCoordinator::class)
        /**
         * True only for that exact literal; a null or any other name gives false.
         */
        fun matchesInstanceName(instanceName: String?) =
            instanceName == "apply_action_fragment_instance_name"
    }

    // Ignores `instanceName` and builds a new listener object on every call, so listeners share
    // state only through this coordinator's fields.
    @Suppress("UNCHECKED_CAST")
    override fun <T : FragmentListener> getEventListener(listenerClass: KClass<T>, instanceName: String?): T? {
        // a listener is only handed out when the requested type is exactly the listener's interface
        val factory: (() -> FragmentListener?)? = when {
            // Both `isAssignableFrom` directions must hold, so asking for a supertype such as
            // `FragmentListener` itself matches no branch and yields null.
            listenerClass.java.isAssignableFrom(SelectPaymentMethodFragment.Listener::class.java) && SelectPaymentMethodFragment.Listener::class.java.isAssignableFrom(listenerClass.java) -> ::createSelectPaymentMethodListener
            listenerClass.java.isAssignableFrom(SelectSepaAccountFragment.Callbacks::class.java) && SelectSepaAccountFragment.Callbacks::class.java.isAssignableFrom(listenerClass.java) -> ::createSepaAccountListener
            listenerClass.java.isAssignableFrom(AddSepaDebitAccountFragment.Listener::class.java) && AddSepaDebitAccountFragment.Listener::class.java.isAssignableFrom(listenerClass.java) -> ::createAddSepaDebitListener
            listenerClass.java.isAssignableFrom(SelectStripeCardFragment.SelectStripeCardListener::class.java) && SelectStripeCardFragment.SelectStripeCardListener::class.java.isAssignableFrom(listenerClass.java) -> ::createStripeCardListener
            listenerClass.java.isAssignableFrom(InvoiceDetailsFragment.InvoiceDetailsListener::class.java) && InvoiceDetailsFragment.InvoiceDetailsListener::class.java.isAssignableFrom(listenerClass.java) -> ::createInvoiceDetailsListener
            listenerClass.java.isAssignableFrom(SelectBraintreePaymentMethodFragment.Listener::class.java) && SelectBraintreePaymentMethodFragment.Listener::class.java.isAssignableFrom(listenerClass.java) -> ::createPaypalListener
            else -> null
        }
        // An unmatched class leaves `factory` null, so the result is null rather than an
        // exception.
        return factory?.invoke() as? T
    }

    override fun onStart() {
        super.onStart()
        // Enforces that `init` ran; without it `paymentConfig` would be unset.
        if(!initialized) throw IllegalStateException("Please call init before starting this coordinator")
        showSelectPaymentMethod(paymentConfig.supportedPaymentMethods)
    }

    private fun showSelectPaymentMethod(supportedPaymentMethods: List<PaymentMethodType>) {
        // Passes automatic preselection, the supported method list, the voucher config and the
        // guest-mode flag from the stored config into the main screen.
        val fragment = SelectPaymentMethodFragment.newInstance(SelectPaymentMethodFragment.SelectPaymentMethodConfig(SelectPaymentMethodFragment.PreselectedPaymentMethod.AutomaticPreselection, true, supportedPaymentMethods, paymentConfig.voucherConfig, this.paymentConfig.guestModeOn))
        // The main screen is shown with a left slide, while every sub-screen below is added on top
        // with `addFragment`.
        navigator?.showFragment(fragment, true, FragmentNavigator.ScreenTransition.SLIDE_LEFT)
    }



    private fun createSelectPaymentMethodListener() = object : SelectPaymentMethodFragment.Listener() {
        override suspend fun fetchVoucherPrice(voucher: Voucher): PriceEntry? {
            // A missing provider short-circuits to null, so the fragment gets no price rather than
            // an error.
            val provider = priceProvider ?: return null
            return provider(voucher)
        }

        override fun handleFragment(fragment: Fragment) {
        }

        override fun onVoucherAdded(fragment: SelectPaymentMethodFragment, voucher: VoucherItem) {
            AnalyticsDispatcher.handleEvent(PaymentAnalyticsEvent.VoucherAdded(voucher.voucher.code))
            dispatchVoucherSelected(voucher)
        }

        override fun onLoadingStarted() {
            // Clears any earlier selection for the outer caller while the screen reloads.
            paymentMethodCallback?.invoke(null)
        }
        override fun onPaypalSelected(fragment: SelectPaymentMethodFragment) {
            showBraintreePayment()
        }

        override fun onCreditCardSelected() {
            when {
                // Guest mode completes the flow directly; otherwise the saved-card list opens.
                paymentConfig.guestModeOn -> completionCallback?.invoke()
                else -> showSelectStripeCard()
            }
        }
        override fun onSepaDebitSelected() {
            when {
                // Outside guest mode the invoice requirement is checked before any SEPA account
                // can be chosen.
                paymentConfig.guestModeOn -> completionCallback?.invoke()
                else -> checkInvoiceFeature()
            }
        }
        override fun onPaymentMethodDetailsSelected(paymentMethod: PaymentMethodDetails) {
            when {
                // A stored method is forwarded as-is outside guest mode.
                paymentConfig.guestModeOn -> completionCallback?.invoke()
                else -> paymentMethodCallback?.invoke(paymentMethod)
            }
        }

        override fun onVoucherRemoved(fragment: SelectPaymentMethodFragment, voucher: VoucherItem?) {
            // The code may be null when no voucher item is given; the voucher callback is cleared
            // either way.
            AnalyticsDispatcher.handleEvent(PaymentAnalyticsEvent.VoucherRemoved(voucher?.voucher?.code))
            dispatchVoucherSelected(null)
        }
    }

    private fun checkInvoiceFeature() {
        val user = mToolsCoreInMemoryCache.getCompleteUser()
        val invoiceFeature = user?.accountFeatures?.firstOrNull {
            it.screen == ScreenIdentifier.INVOICE
        }
        when {
            // Only an INVOICE feature that is present and not yet completed routes to the invoice
            // form. A null user or missing feature goes straight to the account list.
            invoiceFeature?.completed != false -> showSelectSepaAccount()
            else -> showInvoiceDetails()
        }
    }

    private fun createSepaAccountListener() = object : SelectSepaAccountFragment.Callbacks() {
        override fun handleFragment(fragment: Fragment) {
            navigator?.removeFragment(fragment)
        }

        override fun onNoAccountSelected() {
            // Only logs; the account list stays open and nothing is forwarded.
            Timber.tag(TAG).d("SelectSepaAccountFragment onClosedWithNoSepaAccountSelected")
        }

        override fun onAddNewAccount() {
            showAddSepaDebitAccount()
        }

        override fun onSepaAccountSelected(paymentMethod: PaymentMethodDetails.Sepa) {
            // If the main screen is not found, the selection is dropped silently; the account list
            // itself is not removed here.
            val coordinator: SelectPaymentMethodFragment = navigator?.findFragment(LogUtils.getTag(SelectPaymentMethodFragment::class)) as? SelectPaymentMethodFragment ?: return
            coordinator.selectSepaPaymentMethod(paymentMethod)
        }
    }

    private fun createAddSepaDebitListener() = object : AddSepaDebitAccountFragment.Listener() {
        override fun handleFragment(fragment: Fragment) {
            navigator?.removeFragment(fragment)
        }

        // Records the analytics event, refreshes the account list so the new account appears, then
        // closes the add form.
        override fun onSepaAccountAdded(account: PaymentMethodDetails.Sepa) {
            AnalyticsDispatcher.handleEvent(PaymentAnalyticsEvent.PaymentMethodAdded(PaymentMethodType.SEPA_DEBIT))
            val sepaAccountFragment = navigator?.findFragment(LogUtils.getTag(SelectSepaAccountFragment::class)) as? SelectSepaAccountFragment
            sepaAccountFragment?.reloadAccounts()
            // The form to remove is found by tag rather than taken from a parameter, so a missing
            // form just skips the removal.
            val fragment = navigator?.findFragment(LogUtils.getTag(AddSepaDebitAccountFragment::class)) as? AddSepaDebitAccountFragment
            if(fragment != null) navigator?.removeFragment(fragment)
        }
    }

    private fun showAddSepaDebitAccount() {
        val fragment =
            AddSepaDebitAccountFragment.newInstance(AddSepaDebitAccountFragment.AddSepaDebitAccountFragmentConfig())
        // Added on top of the SEPA account list, which stays underneath.
        navigator?.addFragment(fragment, false)
    }

    private fun createStripeCardListener() = object : SelectStripeCardFragment.SelectStripeCardListener() {
        override fun handleFragment(fragment: Fragment) {
            // Closing the card screen triggers `submitPayment` on the main screen before the card
            // screen is removed.
            val selectPaymentMethodFragment = navigator?.findFragment(LogUtils.getTag(SelectPaymentMethodFragment::class)) as? SelectPaymentMethodFragment
            selectPaymentMethodFragment?.submitPayment()
            navigator?.removeFragment(fragment)
        }

        // The card goes through `selectSepaPaymentMethod`, the same entry point used for SEPA and
        // PayPal results, and then `handleFragment` runs. Selecting a card therefore also submits
        // the payment.
        override fun onPaymentMethodSelected(selectedPaymentMethod: PaymentMethodDetails.Card, f: Fragment) {
            val coordinator: SelectPaymentMethodFragment? = navigator?.findFragment(LogUtils.getTag(SelectPaymentMethodFragment::class)) as? SelectPaymentMethodFragment
            coordinator?.selectSepaPaymentMethod(selectedPaymentMethod)
            handleFragment(f)
        }
    }

    private fun showSelectStripeCard() {
        val fragment = SelectStripeCardFragment.newInstance(SelectStripeCardFragment.SelectStripeCardFragmentConfig(true))
        navigator?.addFragment(fragment, false)
    }
    // Reached only when `checkInvoiceFeature` found an incomplete INVOICE feature, so the user and
    // feature are expected present. `first` throws `NoSuchElementException` if no INVOICE entry
    // exists.
    private fun showInvoiceDetails() {
        val currentUserData = requireNotNull(mToolsCoreInMemoryCache.getCompleteUser()) { "MTools Throw if null. " }
        val accountFeatures = requireNotNull(currentUserData.accountFeatures) { "MTools Throw if null. " }
        val userProfileDetails = currentUserData.userProfileDetails
        val data = requireNotNull(accountFeatures.first {
            it.screen == ScreenIdentifier.INVOICE
        }) { "MTools Throw if null. " }

        val fragment = createInvoiceDetailsFragment(data, userProfileDetails)
        navigator?.showFragment(fragment)
    }
    // The form never loads saved invoice data, cannot be skipped and has no back navigation; first
    // and last name are prefilled from the profile when one exists.
    private fun createInvoiceDetailsFragment(accountFeature: AccountFeature, details: UserProfileDetails?): InvoiceDetailsFragment {
        return InvoiceDetailsFragment.newInstance(
            InvoiceDetailsFragment.ScreenConfig(
                loadExistingInvoiceDetails = false,
                submitButtonStringResId = PaymentResources.helpCenterUrl,
                supportsBackNavigation = false,
                skippable = false,
                attributes = accountFeature.attributes as AccountFeatureAttributes.InvoiceAttributes,
                knownFirstName = details?.firstName,
                knownLastName = details?.lastName
            )
        )
    }

    private fun createInvoiceDetailsListener() = object : InvoiceDetailsFragment.InvoiceDetailsListener() {
        override fun handleFragment(fragment: Fragment) {
            navigator?.removeFragment(fragment)
        }

        override fun onInvoiceDetailsReceived(userInvoiceDetails: UserInvoiceDetails) {
            // The invoice screen is removed before the SEPA account list is added, so going back
            // from that list does not return to the form. (A back press would not: the form, shown
            // without back navigation, keeps it.)
            navigator?.findFragment(LogUtils.getTag(InvoiceDetailsFragment::class))?.let { navigator?.removeFragment(it) }
            val invoiceDetails = userInvoiceDetails
            // Throws `IllegalArgumentException` if the cached user or its feature list has
            // disappeared since the form opened.
            val currentUserData = requireNotNull(mToolsCoreInMemoryCache.getCompleteUser()) { "MTools Throw if null. " }
            // update the data in the store.
            val currentAccountFeatures = requireNotNull(currentUserData.accountFeatures) { "MTools Throw if null. " }

            // mark the invoice as done
            val finishedInvoiceFeatures = currentAccountFeatures.map {
                if (it.screen == ScreenIdentifier.INVOICE) {
                    it.copy(completed = true)
                } else {
                    it
                }
            }
            // Builds a new user value with the submitted invoice details and the updated features,
            // leaving the cached instance untouched until the post below.
            val newUserData = currentUserData.withInvoiceDetails(invoiceDetails).withAccountFeatures(finishedInvoiceFeatures)
            // `postValue` delivers on the main thread later, and a null LiveData means the cache
            // is not updated at all. After a successful post, a later SEPA pick sees the feature
            // completed and skips the form.
            mToolsCoreInMemoryCache.getCompleteUserLiveData()?.postValue(newUserData)

            // Continues the flow to account selection right after the invoice step.
            showSelectSepaAccount()
        }
    }

    private fun showSelectSepaAccount() {
        // Opens with no account preselected and back navigation enabled, unlike the invoice form.
        val fragment = SelectSepaAccountFragment.newInstance(SelectSepaAccountFragment.SelectSepaAccountFragmentConfig(preselectedSepaDebitAccount = null, backEnabled = true))
        navigator?.addFragment(fragment, false)
    }

    private fun createPaypalListener() = object : SelectBraintreePaymentMethodFragment.Listener() {

        override fun handleFragment(fragment: Fragment) {
            navigator?.removeFragment(fragment)
        }

        // The PayPal result is handed to the main screen, and then the Braintree screen is
        // removed.
        override fun onPaypalSuccess(fragment: SelectBraintreePaymentMethodFragment, paypalMethodDetails: PaymentMethodDetails.Paypal) {
            val paymentMethodFragment = navigator?.findFragment(LogUtils.getTag(SelectPaymentMethodFragment::class)) as? SelectPaymentMethodFragment
            paymentMethodFragment?.selectSepaPaymentMethod(paypalMethodDetails)
            handleFragment(fragment)
        }


    }

    private fun showBraintreePayment() {
        val fragment = SelectBraintreePaymentMethodFragment.newInstance(SelectBraintreePaymentMethodFragment.ScreenConfig(true))
        navigator?.addFragment(fragment, false)
    }

    // Single exit point for voucher changes, used for both additions and removals.
    private fun dispatchVoucherSelected(voucher: VoucherItem?) {
        voucherCallback?.invoke(voucher)
    }


    // Idempotent: a second call returns early and keeps the first config, so a new config cannot
    // replace it.
    fun init(paymentConfig: SelectPaymentMethodConfig) {
        if(initialized) return
        initialized = true
        this.paymentConfig = paymentConfig
    }

    // Removes only the main selection screen when found by tag; sub-screens added above it are not
    // touched. Does nothing when `navigator` is null.
    fun popToPaymentMethod() {
        navigator?.apply {
            val paymentMethodFragment = findFragment(LogUtils.getTag(SelectPaymentMethodFragment::class)) as? SelectPaymentMethodFragment
            paymentMethodFragment?.let { fragment -> removeFragment(fragment) }
        }
    }
}
