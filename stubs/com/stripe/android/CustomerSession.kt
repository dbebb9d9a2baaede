// Stand-in for Stripe's Android SDK `com.stripe.android.CustomerSession` (com.stripe:payments-core; the served one talks
// to Stripe's servers, which can't be had here): the customer of the app's ephemeral key provider, with the members the
// app and the payment method screen stand-in call: attaching a payment method to the customer and listing the
// customer's methods. Each call asks the provider for an ephemeral key (the backend's key for the signed-in user), then
// calls the backend stand-in's Stripe routes with it (StripeLocalApi); the backend keeps the customer's methods.
package com.stripe.android

import android.content.Context
import com.stripe.android.model.PaymentMethod
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class CustomerSession private constructor(
    private val context: Context,
    private val keyProvider: EphemeralKeyProvider
) {
    interface RetrievalListener {
        fun onError(errorCode: Int, errorMessage: String, stripeError: StripeError?)
    }

    interface PaymentMethodRetrievalListener : RetrievalListener {
        fun onPaymentMethodRetrieved(paymentMethod: PaymentMethod)
    }

    interface PaymentMethodsRetrievalListener : RetrievalListener {
        fun onPaymentMethodsRetrieved(paymentMethods: List<PaymentMethod>)
    }

    fun attachPaymentMethod(paymentMethodId: String, listener: PaymentMethodRetrievalListener) = withKey(listener) { key ->
        val method = StripeLocalApi.paymentMethod(StripeLocalApi.call(context, "POST", "payment_methods/$paymentMethodId/attach", key, emptyMap<String, Any>()))
        ({ listener.onPaymentMethodRetrieved(method) })
    }

    fun getPaymentMethods(paymentMethodType: PaymentMethod.Type, listener: PaymentMethodsRetrievalListener) = withKey(listener) { key ->
        val type = if (paymentMethodType == PaymentMethod.Type.Card) "credit_card" else paymentMethodType.code
        val data = StripeLocalApi.call(context, "GET", "payment_methods?type=$type", key, null).getJSONArray("data")
        val methods = (0 until data.length()).map { StripeLocalApi.paymentMethod(data.getJSONObject(it)) }
        ({ listener.onPaymentMethodsRetrieved(methods) })
    }

    /** Runs [call] off the main thread with a fresh ephemeral key; its answer, or the error, reaches the main thread. */
    private fun withKey(listener: RetrievalListener, call: (String) -> () -> Unit) {
        Thread {
            val answer = runCatching { call(ephemeralKey()) }
            StripeLocalApi.onMain {
                answer.fold({ it() }, { listener.onError(400, it.message ?: it.toString(), null) })
            }
        }.start()
    }

    private fun ephemeralKey(): String {
        val done = CountDownLatch(1)
        var key: Result<String>? = null
        keyProvider.createEphemeralKey(API_VERSION, object : EphemeralKeyUpdateListener {
            override fun onKeyUpdate(stripeResponseJson: String) {
                key = runCatching { JSONObject(stripeResponseJson).getString("secret") }
                done.countDown()
            }

            override fun onKeyUpdateFailure(responseCode: Int, message: String) {
                key = Result.failure(IllegalStateException("ephemeral key: $responseCode $message"))
                done.countDown()
            }
        })
        check(done.await(30, TimeUnit.SECONDS)) { "no ephemeral key" }
        return key!!.getOrThrow()
    }

    companion object {
        private const val API_VERSION = "2020-03-02"
        private var instance: CustomerSession? = null

        @JvmStatic
        @JvmOverloads
        fun initCustomerSession(context: Context, ephemeralKeyProvider: EphemeralKeyProvider, shouldPrefetchEphemeralKey: Boolean = true) {
            instance = CustomerSession(context.applicationContext, ephemeralKeyProvider)
        }

        @JvmStatic
        fun getInstance(): CustomerSession = checkNotNull(instance) { "Attempted to get instance of CustomerSession without initialization." }

        @JvmStatic
        fun endCustomerSession() {
            instance = null
        }
    }
}
