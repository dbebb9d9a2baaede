/*
 * Backs the payment-method selection screen by holding the rows the user picks from, the chosen
 * method and the attached voucher, and exposing them as LiveData. initialize starts two concurrent
 * coroutines. One loads the first voucher. The other reads the cached preferred method, checks it
 * against the backend lists through PaymentRepository, and posts the rows with the requested
 * preselection. Later selections, refreshes and voucher add or remove calls each launch work in
 * viewModelScope. That work either rewrites the row list or posts one ConsumableValue event.
 * Several row updates read the current list and throw if none has been posted yet, so initialize
 * has to finish building rows first.
 */
package com.garvevik.mtools.payment.screens.selectpaymentmethod

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.PriceEntry
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig
import com.garvevik.mtools.payment.businesslayer.model.Voucher
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import com.garvevik.mtools.payment.businesslayer.model.formatSepaMasked
import com.garvevik.mtools.payment.screens.selectpaymentmethod.PaymentMethodListAdapter.PaymentMethodListItem
import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodFragment.PaymentMethodOption
import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodFragment.PreselectedPaymentMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class SelectPaymentMethodViewModel(
    private val paymentRepository: PaymentRepository
) : BaseViewModel() {

    companion object {
        private val TAG = LogUtils.getTag(SelectPaymentMethodFragment::class)
    }

    /**
     * Rows are never mutated in place; every update maps the current list to copies and posts or
     * assigns the new list.
     */
    private val paymentMethodsMutable = MutableLiveData<List<PaymentMethodListItem>>()
    private val errorMutable = MutableLiveData<Throwable>()
    private val loadingMutable = MutableLiveData<Boolean>()
    private val voucherResultMutable = MutableLiveData<ConsumableValue<SelectPaymentVoucherViewModelEvent>>()
    private val voucherErrorMutable = MutableLiveData<ConsumableValue<Throwable>>()
    private val voucherLoadingMutable = MutableLiveData<Boolean>()
    /**
     * Cleared before being refilled in initialize, so calling initialize twice does not duplicate
     * options.
     */
    private val paymentMethodsWithDefaults = mutableListOf<PaymentMethodOption>()

    var selectedPaymentMethod: PaymentMethodDetails? = null
        private set
    var selectedVoucher: VoucherItem? = null
        private set
    var voucherPriceEntry: PriceEntry? = null
        private set
    /**
     * Assigned only in postVoucherState, which runs only after listVouchers succeeds;
     * requestPriceEstimate and clearVoucher read it, so they rely on that earlier successful
     * voucher load.
     */
    lateinit var voucherDiscountDisplayMode: VoucherDiscountDisplayMode
        private set
    /**
     * Consulted only by requestPriceEstimate in DISCOUNTED_PRICE mode; if it is left null,
     * discounted prices stay null.
     */
    var voucherPriceEstimator: (suspend (Voucher) -> PriceEntry?)? = null

    private fun postPaymentMethodItems(
        data: List<PaymentMethodListItem>,
        preselected: PaymentMethodDetails?
    ) {
        // Selection is by type only; for example, with rows CASH and PAYPAL and a PayPal
        // preselection, the flags become false and true, while a null preselection leaves every
        // row unselected.
        paymentMethodsMutable.postValue(data.map {
            it.copy(isSelected = it.paymentMethodType == preselected?.type)
        })
    }

    // Returns the method while the backend still lists it; otherwise clears it from the cache and
    // returns null. On errors the method is kept.
    private suspend fun checkMethodStillAvailableClearFromCacheIfNot(
        paymentMethod: PaymentMethodDetails
    ): PaymentMethodDetails? =
        if (paymentMethod is PaymentMethodDetails.Paypal) {
            // A PayPal account counts as still present only when both its token and its email
            // match an entry.
            when (val result = paymentRepository.listBraintreePaypalAccounts()) {
                is Result.Success -> {
                    if (result.data.find { it.token == paymentMethod.token &&
                                it.email == paymentMethod.email } != null) {
                        paymentMethod
                    } else {
                        // Only the cache entry for this method's type is cleared, and null tells
                        // callers to drop the selection.
                        paymentRepository.clearCachePaymentMethod(paymentMethod.type)
                        null
                    }
                }
                is Result.Error -> paymentMethod
            }
        } else if (paymentMethod is PaymentMethodDetails.Card) {
            when (val result = paymentRepository.listCards()) {
                is Result.Success -> {
                    // Cards, and SEPA methods below, match on id alone.
                    if (result.data.find { it.id == paymentMethod.id } != null) {
                        paymentMethod
                    } else {
                        paymentRepository.clearCachePaymentMethod(paymentMethod.type)
                        null
                    }
                }
                is Result.Error -> paymentMethod
            }
        } else if (paymentMethod is PaymentMethodDetails.Sepa) {
            when (val result = paymentRepository.listSepaMethods()) {
                is Result.Success -> {
                    if (result.data.find { it.id == paymentMethod.id } != null) {
                        paymentMethod
                    } else {
                        paymentRepository.clearCachePaymentMethod(paymentMethod.type)
                        null
                    }
                }
                is Result.Error -> paymentMethod
            }
        } else {
            // Other kinds are returned unchanged without any backend call.
            paymentMethod
        }

    /**
     * This is the only writer of voucherDiscountDisplayMode; it stores the state fields before
     * posting, so observers of the INIT event can read matching properties.
     */
    private fun postVoucherState(voucher: VoucherItem?,
                                 discountedPrice: PriceEntry?,
                                 voucherDiscountDisplayMode: VoucherDiscountDisplayMode) {
        this.voucherDiscountDisplayMode = voucherDiscountDisplayMode
        selectedVoucher = voucher
        voucherPriceEntry = discountedPrice
        voucherResultMutable.postValue(ConsumableValue(
            SelectPaymentVoucherViewModelEvent(
                VoucherDisplayData(voucher, voucherDiscountDisplayMode, discountedPrice),
                SelectPaymentMethodMode.INIT
            )
        ))
    }

    private fun loadVoucher(discountedPriceEstimate: PriceEntry?,
                            voucherDiscountDisplayMode: VoucherDiscountDisplayMode) {
        // Uses the general loading flag, not voucherLoading, and uses the config's price estimate
        // rather than voucherPriceEstimator.
        viewModelScope.launch {
            loadingMutable.postValue(true)
            when (val result = paymentRepository.listVouchers()) {
                is Result.Success -> {
                    // Only the first listed voucher is used; an empty list still posts an INIT
                    // event carrying a null voucher.
                    postVoucherState(result.data.firstOrNull(),
                        discountedPriceEstimate, voucherDiscountDisplayMode)
                }
                is Result.Error -> {
                    voucherErrorMutable.postValue(ConsumableValue(result.exception))
                }
            }
            loadingMutable.postValue(false)
        }
    }

    /**
     * Re-validates a detail-bearing method against the backend; if it is still listed it is cached
     * and reselected with the label, otherwise the selection is dropped.
     */
    private fun refreshPaymentMethod(details: PaymentMethodDetails, label: String?) {
        viewModelScope.launch {
            loadingMutable.postValue(true)
            if (checkMethodStillAvailableClearFromCacheIfNot(details) != null) {
                Timber.tag(TAG).d("payment method: $details still available! saving")
                handleNewCacheablePaymentMethod(details, label)
            } else {
                selectedPaymentMethod = null
                // Direct assignment works because viewModelScope runs on the main dispatcher; the
                // stale type loses its label and every row is deselected.
                paymentMethodsMutable.value =
                    requireNotNull(paymentMethodsMutable.value) { "MTools Throw if null. " }.map { item ->
                        if (item.paymentMethodType == details.type) {
                            item.copy(details = null, isSelected = false)
                        } else {
                            item.copy(isSelected = false)
                        }
                    }
            }
            loadingMutable.postValue(false)
        }
    }

    /**
     * Always yields Success here; the display mode decides whether the estimator is called at all.
     */
    private suspend fun requestPriceEstimate(voucherItem: VoucherItem): Result<VoucherDisplayData> =
        withContext(Dispatchers.Default) {
        // Example: in any mode other than DISCOUNTED_PRICE the price is null without calling the
        // estimator; in DISCOUNTED_PRICE mode with a null estimator it is null too.
        if (voucherDiscountDisplayMode != VoucherDiscountDisplayMode.DISCOUNTED_PRICE) {
            Result.Success(
                VoucherDisplayData(voucherItem, voucherDiscountDisplayMode, null)
            )
        } else {
            val discountedPrice = voucherPriceEstimator?.invoke(voucherItem.voucher)
            Result.Success(
                VoucherDisplayData(
                    voucherItem,
                    voucherDiscountDisplayMode,
                    discountedPrice
                )
            )
        }
    }

    /**
     * Every row starts unselected; only card, PayPal and SEPA rows can carry a label, taken from
     * the validated cached details.
     */
    private fun buildPaymentMethodItems(options: List<PaymentMethodOption>,
                                        preselected: PreselectedPaymentMethod,
                                        details: PaymentMethodDetails?) {
        val newItems = options.map {
            when (it.type) {
                PaymentMethodType.CASH -> PaymentMethodListItem(it.type, null, false)
                PaymentMethodType.INVOICE -> PaymentMethodListItem(it.type, null, false)
                PaymentMethodType.CREDIT_CARD -> {
                    PaymentMethodListItem(it.type, (details as? PaymentMethodDetails.Card)?.label, false)
                }
                PaymentMethodType.PAYPAL -> {
                    // PayPal falls back to the option's default details text when the cached
                    // method is not PayPal, whereas card and SEPA have no fallback.
                    val label = if (details is PaymentMethodDetails.Paypal) details.email else it.details
                    PaymentMethodListItem(it.type, label, false)
                }
                PaymentMethodType.SEPA_DEBIT -> {
                    PaymentMethodListItem(
                        it.type,
                        if (details is PaymentMethodDetails.Sepa?) details.formatSepaMasked() else null,
                        false
                    )
                }
                PaymentMethodType.JUICE_BY_MCB -> PaymentMethodListItem(it.type, null, false)
                PaymentMethodType.EC -> PaymentMethodListItem(it.type, null, false)
            }
        }
        // Item selects by the caller-given method's type, while AutomaticPreselection uses the
        // validated cached method, so a method cleared as stale leaves no row selected.
        when (preselected) {
            is PreselectedPaymentMethod.NoPreselection -> {
                postPaymentMethodItems(newItems, null)
            }
            is PreselectedPaymentMethod.Item -> {
                postPaymentMethodItems(newItems, preselected.paymentMethod)
            }
            is PreselectedPaymentMethod.AutomaticPreselection -> {
                postPaymentMethodItems(newItems, details)
            }
        }
    }

    /**
     * Reads the cached preferred method, validates it, and passes the result, or null when nothing
     * is cached, to callback on the main dispatcher.
     */
    private fun getAvailableCachedPaymentMethodDetails(
        callback: (PaymentMethodDetails?) -> Unit
    ) {
        viewModelScope.launch {
            loadingMutable.postValue(true)
            val details = paymentRepository.retrieveCachedPreferredPaymentMethodDetails()
            withContext(Dispatchers.Main) {
                if (details == null) {
                    callback(null)
                } else {
                    callback(checkMethodStillAvailableClearFromCacheIfNot(details))
                }
            }
            loadingMutable.postValue(false)
        }
    }

    /**
     * Used for methods without stored details: it only flags the row, with no cache write, and
     * throws if no row list exists yet.
     */
    private fun markSelectedPaymentMethod(details: PaymentMethodDetails) {
        selectedPaymentMethod = details
        paymentMethodsMutable.value =
            requireNotNull(paymentMethodsMutable.value) { "MTools Throw if null. " }.map {
                it.copy(isSelected = it.paymentMethodType == details.type)
            }
    }

    /**
     * selectedPaymentMethod changes immediately, but rows update only after
     * cachePaymentMethodDetails returns, and the matching row gets the given label.
     */
    private fun handleNewCacheablePaymentMethod(details: PaymentMethodDetails, label: String?) {
        selectedPaymentMethod = details
        viewModelScope.launch {
            paymentRepository.cachePaymentMethodDetails(details)
            paymentMethodsMutable.value =
                requireNotNull(paymentMethodsMutable.value) { "MTools Throw if null. " }.map {
                    if (it.paymentMethodType == details.type) {
                        it.copy(details = label, isSelected = true)
                    } else {
                        it.copy(isSelected = false)
                    }
                }
        }
    }

    val paymentMethods: LiveData<List<PaymentMethodListItem>> = paymentMethodsMutable
    val error: LiveData<Throwable> = errorMutable
    val loading: LiveData<Boolean> = loadingMutable
    val voucherResult: LiveData<ConsumableValue<SelectPaymentVoucherViewModelEvent>> =
        voucherResultMutable
    val voucherLoading: LiveData<Boolean> = voucherLoadingMutable
    val voucherError: LiveData<ConsumableValue<Throwable>> = voucherErrorMutable

    /**
     * Voucher loading and cached-method loading run concurrently, so their results may arrive in
     * either order.
     */
    fun initialize(preselectedPaymentMethodDetails: PreselectedPaymentMethod,
                   paymentMethodsWitDefaultDetails: List<PaymentMethodOption>,
                   voucherConfig: SelectPaymentMethodVoucherConfig) {

        loadVoucher(voucherConfig.discountedPriceEstimate, voucherConfig.voucherDiscountDisplayMode)
        paymentMethodsWithDefaults.clear()
        paymentMethodsWithDefaults.addAll(paymentMethodsWitDefaultDetails)
        // Rows are built from the options passed to this call once the cached method has been
        // validated.
        getAvailableCachedPaymentMethodDetails {
            Timber.tag(TAG).i("Retrieved Cached payment method: $it")
            buildPaymentMethodItems(paymentMethodsWitDefaultDetails, preselectedPaymentMethodDetails, it)
        }
    }

    /**
     * A null argument is ignored; card, SEPA and PayPal are cached with a display label, while the
     * four detail-less kinds are only marked.
     */
    fun selectPaymentMethod(details: PaymentMethodDetails?) {
        details ?: return
        when (details) {
            is PaymentMethodDetails.Card -> handleNewCacheablePaymentMethod(details, details.label)
            is PaymentMethodDetails.Sepa -> handleNewCacheablePaymentMethod(details, details.formatSepaMasked())
            is PaymentMethodDetails.Paypal -> handleNewCacheablePaymentMethod(details, details.email)
            PaymentMethodDetails.Cash,
            PaymentMethodDetails.Invoice,
            PaymentMethodDetails.JuiceByMcb,
            PaymentMethodDetails.Ec -> markSelectedPaymentMethod(details)
        }
    }

    /**
     * Only card, SEPA and PayPal selections are re-validated; other kinds and a null selection do
     * nothing.
     */
    fun refreshSelectedPaymentMethod() {
        when (val selected = selectedPaymentMethod) {
            is PaymentMethodDetails.Card -> refreshPaymentMethod(selected, selected.label)
            is PaymentMethodDetails.Sepa -> refreshPaymentMethod(selected, selected.formatSepaMasked())
            is PaymentMethodDetails.Paypal -> refreshPaymentMethod(selected, selected.email)
            else -> {}
        }
    }

    fun addVoucher(voucherCode: String) {
        // Attaches the code, then derives the display price for the returned voucher before
        // reporting ADD; any failure is posted to voucherError.
        viewModelScope.launch {
            voucherLoadingMutable.postValue(true)
            when (val result = paymentRepository.attachVoucher(voucherCode)) {
                is Result.Error -> {
                    voucherErrorMutable.postValue(ConsumableValue(result.exception))
                }
                is Result.Success -> {
                    // request the price estimate if necessary
                    when (val priceResult = requestPriceEstimate(result.data)) {
                        is Result.Success -> {
                            // The state properties are updated before the event is posted, so they
                            // agree with it.
                            selectedVoucher = priceResult.data.voucher
                            voucherPriceEntry = priceResult.data.discountedPrice
                            voucherResultMutable.postValue(ConsumableValue(
                                SelectPaymentVoucherViewModelEvent(
                                    voucherLoadResult = priceResult.data,
                                    voucherAction = SelectPaymentMethodMode.ADD
                                )
                            ))
                        }
                        is Result.Error -> voucherErrorMutable
                            .postValue(ConsumableValue(priceResult.exception))
                    }

                }
            }
            voucherLoadingMutable.postValue(false)
        }
    }

    /**
     * Persists only the selected row's type; when no row is selected or no list exists, nothing is
     * cached and onComplete is never called.
     */
    fun cacheCurrentlySelectedPaymentMethod(onComplete: () -> Unit) {
        (paymentMethodsMutable.value ?: emptyList()).find { it.isSelected }?.let {
            viewModelScope.launch {
                paymentRepository.cachePaymentMethodType(it.paymentMethodType)
                // onComplete runs on the main dispatcher, and only after the cache write returns.
                withContext(Dispatchers.Main) { onComplete() }
            }
        }
    }

    /**
     * Detaches the current voucher, then re-lists vouchers to find out whether another one now
     * applies.
     */
    fun clearVoucher() {
        val voucher = selectedVoucher
        if (voucher == null) {
            // Calling this without a voucher posts an error instead of contacting the backend.
            voucherErrorMutable.postValue(ConsumableValue(IllegalArgumentException("No voucher found")))
            return
        }
        viewModelScope.launch {
            voucherLoadingMutable.postValue(true)
            when (val result = paymentRepository.detachVoucher(voucher.id)) {
                is Result.Success -> {
                    // Re-listing after a successful detach is needed because a remaining voucher
                    // becomes the new selection.
                    when (val vouchersResult = paymentRepository.listVouchers()) {
                        is Result.Error -> {
                            voucherErrorMutable.postValue(ConsumableValue(vouchersResult.exception))
                        }
                        is Result.Success -> {
                            val vou = vouchersResult.data.firstOrNull()
                            if (vou == null) {
                                selectedVoucher = null
                                voucherPriceEntry = null
                                // The REMOVE event carries the voucher that was just detached,
                                // with a null price, while the state fields are already cleared.
                                voucherResultMutable.postValue(ConsumableValue(SelectPaymentVoucherViewModelEvent(
                                    VoucherDisplayData(voucher,
                                        voucherDiscountDisplayMode, null),
                                    SelectPaymentMethodMode.REMOVE
                                )))
                            } else {
                                // When another voucher remains, it is reported as ADD with a
                                // freshly derived price, just as addVoucher does.
                                when (val priceResult = requestPriceEstimate(vou)) {
                                    is Result.Success -> {
                                        selectedVoucher = priceResult.data.voucher
                                        voucherPriceEntry = priceResult.data.discountedPrice
                                        voucherResultMutable.postValue(ConsumableValue(
                                            SelectPaymentVoucherViewModelEvent(
                                                voucherLoadResult = priceResult.data,
                                                voucherAction = SelectPaymentMethodMode.ADD
                                            )
                                        ))
                                    }
                                    is Result.Error -> voucherErrorMutable.postValue(
                                        ConsumableValue(priceResult.exception))
                                }
                            }
                        }
                    }
                }
                is Result.Error -> {
                    // If detaching fails, the selected voucher and price stay unchanged.
                    voucherErrorMutable.postValue(ConsumableValue(result.exception))
                }
            }
            // Reached on every path inside the coroutine, so voucherLoading is reset after success
            // and error alike.
            voucherLoadingMutable.postValue(false)
        }

    }
}
