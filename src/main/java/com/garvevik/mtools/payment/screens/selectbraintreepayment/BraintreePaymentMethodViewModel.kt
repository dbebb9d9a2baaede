/*
 * Runs the two network steps of a Braintree PayPal setup and exposes their outcomes as LiveData.
 * fetchBraintreeToken asks the repository for a client token and publishes it. After the SDK
 * yields a nonce, createPaymentMethod sends that nonce to the repository and publishes PayPal
 * details built from the returned token and the given email. Both calls run in viewModelScope, and
 * any repository failure goes to one shared error stream, tagged by which step failed.
 */
package com.garvevik.mtools.payment.screens.selectbraintreepayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvevik.mtools.core.ConsumableValue
import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.BaseViewModel
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.garvevik.mtools.payment.businesslayer.model.BraintreeClientToken
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import kotlinx.coroutines.launch
import timber.log.Timber

class BraintreePaymentMethodViewModel(
    private val paymentRepository: PaymentRepository
) : BaseViewModel() {

    /**
     * Errors are wrapped in ConsumableValue, and the fragment shows a dialog only when consume()
     * returns a value, not on every delivery of this LiveData.
     */
    private val errorLiveData = MutableLiveData<ConsumableValue<PaymentError>>()
    private val clientTokenLiveData = MutableLiveData<BraintreeClientToken>()
    private val paypalLiveData = MutableLiveData<PaymentMethodDetails.Paypal>()

    val clientToken: LiveData<BraintreeClientToken> get() = clientTokenLiveData
    val errors: LiveData<ConsumableValue<PaymentError>> get() = errorLiveData
    val paypalDetails: LiveData<PaymentMethodDetails.Paypal> get() = paypalLiveData

    fun createPaymentMethod(nonce: String, email: String) {
        viewModelScope.launch {
            when (val result = paymentRepository.createBraintreePaymentMethod(nonce)) {
                is Result.Success -> {
                    val details = PaymentMethodDetails.Paypal(
                        token = result.data.token,
                        email = email
                    )
                    // postValue hands the value to the main thread, so if two results are posted
                    // before it runs, observers see only the last one.
                    paypalLiveData.postValue(details)
                }

                is Result.Error -> {
                    Timber.tag(TAG).d(result.exception)
                    val error = PaymentError.CreatePaymentMethodError(result.exception)
                    errorLiveData.postValue(ConsumableValue(error))
                }
            }
        }
    }

    fun fetchBraintreeToken() {
        viewModelScope.launch {
            when (val result = paymentRepository.createBraintreeClientToken()) {
                is Result.Success -> {
                    clientTokenLiveData.postValue(result.data)
                }

                is Result.Error -> {
                    Timber.tag(TAG).d(result.exception)
                    val error = PaymentError.FetchClientTokenError(result.exception)
                    errorLiveData.postValue(ConsumableValue(error))
                }
            }
        }
    }

    companion object {
        private val TAG = BraintreePaymentMethodViewModel::class.java.simpleName
    }

    /**
     * SdkError is never produced in this class. The fragment builds it from Braintree SDK errors,
     * so all three failure kinds reach the same error handling and listener callback.
     */
    sealed class PaymentError(open val error: Throwable) {
        data class FetchClientTokenError(override val error: Throwable) : PaymentError(error)
        data class CreatePaymentMethodError(override val error: Throwable) : PaymentError(error)
        data class SdkError(override val error: Throwable) : PaymentError(error)
    }
}
