/*
 * Validates a SEPA account holder name and IBAN, then registers the account with Stripe and
 * exposes the outcome through LiveData. submitSepaDebitAccount runs validateInput first and starts
 * the network chain only when the list of errors is empty. The chain creates a Stripe payment
 * method using the cached user's email, attaches it to the current CustomerSession, and converts
 * the attached method into PaymentMethodDetails.Sepa. Any failure along the chain posts a single
 * SERVER_ERROR_WHEN_ADDING_IBAN. The subscription is added to disposables from BaseViewModel.
 */
package com.garvevik.mtools.payment.screens.addsepadebitaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.core.utils.LogUtils
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.signup.businesslayer.memorycache.getCompleteUser
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.Stripe
import com.stripe.android.StripeError
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class AddSepaDebitAccountViewModel(
    private val inMemoryCache: InMemoryCache
) : BaseViewModel() {

    /**
     * Carries either the validation errors, which can be several at once, or a one-element list
     * holding the server error.
     */
    private val _errorsLiveData = MutableLiveData<ConsumableValue<List<AddSepaDebitAccountErrors>>>()

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean>
        get() = _loadingLiveData


    val errorsLiveData: LiveData<ConsumableValue<List<AddSepaDebitAccountErrors>>>
        get() = _errorsLiveData

    /**
     * validateInput produces the first three values; only the failure path of the Stripe chain
     * produces SERVER_ERROR_WHEN_ADDING_IBAN.
     */
    enum class AddSepaDebitAccountErrors {
        EMPTY_CARD_HOLDER_NAME, EMPTY_IBAN, INVALID_IBAN, SERVER_ERROR_WHEN_ADDING_IBAN
    }

    private val _sepaDirectDebitAccountAddedLiveData = MutableLiveData<PaymentMethodDetails.Sepa>()

    val sepaDirectDebitAccountAddedLiveData: LiveData<PaymentMethodDetails.Sepa>
        get() = _sepaDirectDebitAccountAddedLiveData


    /**
     * Both stages wrap Stripe callbacks in Single.create, so flatMap only attaches a method once
     * its creation has succeeded. Because there is no observeOn, results can arrive off the main
     * thread, which is why the LiveData updates use postValue.
     */
    private fun createSepaPaymentMethod(stripe: Stripe, iban: String?, cardHolderName: String?) {

        Single
            .create<PaymentMethod> { emitter ->
                try {
                    // If no email is cached, the exception thrown here is caught below and fails
                    // the Single before any Stripe request is made.
                    val userEmail =
                        inMemoryCache.getCompleteUser()?.accountDetails?.email
                            ?: throw IllegalArgumentException("MTools Throw if null. Can't get user email!")

                    stripe.createPaymentMethod(
                        paymentMethodCreateParams = PaymentMethodCreateParams.create(
                            sepaDebit = PaymentMethodCreateParams.SepaDebit(iban),
                            billingDetails = PaymentMethod.BillingDetails(
                                email = userEmail,
                                name = cardHolderName
                            )
                        ),
                        callback = object : ApiResultCallback<PaymentMethod> {
                            override fun onSuccess(result: PaymentMethod) {


                                // Both fields are checked here because the later map step requires
                                // id and last4 and would throw if either were null.
                                if (result.id != null && result.sepaDebit?.last4 != null) {
                                    emitter.onSuccess(result)
                                } else {
                                    // tryOnError does not forward the error to the global RxJava
                                    // handler if the subscriber has already been disposed.
                                    emitter.tryOnError(NullPointerException("Payment method mandatory data is null"))
                                }
                            }

                            override fun onError(e: Exception) {
                                emitter.tryOnError(e)
                            }
                        }
                    )
                } catch (t: Throwable) {
                    // Also catches exceptions that are thrown synchronously while the create
                    // params are being built or the call is being made.
                    emitter.tryOnError(t)
                }
            }.flatMap { paymentMethod ->
                //attach the payment method to the card
                Single.create<PaymentMethod> { emitter ->
                    CustomerSession.getInstance().attachPaymentMethod(
                        paymentMethodId = paymentMethod.id
                            ?: throw IllegalArgumentException("MTools Throw if null. "),
                        listener = object : CustomerSession.PaymentMethodRetrievalListener {
                            override fun onPaymentMethodRetrieved(paymentMethod: PaymentMethod) {
                                emitter.onSuccess(paymentMethod)
                            }

                            override fun onError(
                                errorCode: Int,
                                errorMessage: String,
                                stripeError: StripeError?
                            ) {


                                // Stripe reports attach failures as separate code and message
                                // fields, so they are packed into one exception message to keep a
                                // single error path.
                                emitter.tryOnError(
                                    IllegalStateException(
                                        "Stripe error. Stripe ErrorCode:$errorCode, Stripe Message: $errorMessage, " +
                                                "Stripe Error Type: ${stripeError?.type}"
                                    )
                                )
                            }

                        }
                    )
                }
            }
            .subscribeOn(Schedulers.io())
            .map { stripePaymentMethod ->

                val paymentMethod = PaymentMethodDetails.Sepa(
                    id = stripePaymentMethod.id
                        ?: throw IllegalArgumentException("MTools Throw if null. "),
                    last4 = stripePaymentMethod.sepaDebit?.last4
                        ?: throw IllegalArgumentException("MTools Throw if null. ")

                )

                // A missing id or last4 throws inside map, which sends the chain to the error
                // consumer below.
                paymentMethod
            }
            .subscribe({

                _sepaDirectDebitAccountAddedLiveData.postValue(it)

            }, {

                // The original throwable is dropped, so the UI only ever sees the generic server
                // error.
                _errorsLiveData.postValue(
                    ConsumableValue(listOf(AddSepaDebitAccountErrors.SERVER_ERROR_WHEN_ADDING_IBAN))
                )
            })
            .addTo(disposables)

    }

    /**
     * Example: a null name and an unparsable IBAN give [EMPTY_CARD_HOLDER_NAME, INVALID_IBAN]. An
     * empty IBAN skips the validity check, so EMPTY_IBAN and INVALID_IBAN never appear together.
     */
    private fun validateInput(cardHolderName: String?, iban: String?): List<AddSepaDebitAccountErrors> {
        val errors = mutableListOf<AddSepaDebitAccountErrors>()
        if (cardHolderName.isNullOrEmpty()) {
            errors.add(AddSepaDebitAccountErrors.EMPTY_CARD_HOLDER_NAME)
        }
        if (iban.isNullOrEmpty()) {
            errors.add(AddSepaDebitAccountErrors.EMPTY_IBAN)
        } else {

            try {
                val isValidate = org.iban4j.IbanUtil.isValid(iban)
                if (!isValidate) {
                    errors.add(AddSepaDebitAccountErrors.INVALID_IBAN)
                }

            } catch (t: Throwable) {
                // If iban4j throws during the check instead of returning false, that input is
                // still reported as INVALID_IBAN.
                errors.add(AddSepaDebitAccountErrors.INVALID_IBAN)
            }
        }
        return errors
    }

    fun submitSepaDebitAccount(cardHolderName: String?, iban: String?, stripe: Stripe) {

        val validationErrors = validateInput(cardHolderName, iban)

        // When any validation error is present, no Stripe call is made.
        if (validationErrors.isNotEmpty()) {
            _errorsLiveData.postValue(ConsumableValue(validationErrors))
            return
        }

        createSepaPaymentMethod(stripe, iban, cardHolderName)
    }

    companion object {
        private val TAG = LogUtils.getTag(AddSepaDebitAccountViewModel::class)
    }
}
