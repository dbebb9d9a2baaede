// Stand-in for Stripe's Android SDK entry point `com.stripe.android.Stripe` (com.stripe:payments-core; the served SDK
// talks to Stripe's servers, which can't be had here). It has the members the app calls: creating a payment method,
// reading a payment intent, confirming one and handling its next action. The work goes to the backend stand-in's Stripe
// routes (StripeLocalApi), which keep the methods and intents and answer a confirmation as not paid unless a test set
// billing to succeed. There is no 3-D Secure step: the result of a confirmation or next action comes straight back to
// the fragment's onActivityResult under PAYMENT_REQUEST_CODE, as Stripe's relay activity hands it back.
package com.stripe.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import java.net.URLEncoder

class Stripe @JvmOverloads constructor(
    context: Context,
    private val publishableKey: String,
    private val stripeAccountId: String? = null
) {
    private val context = context.applicationContext

    @JvmOverloads
    fun createPaymentMethod(
        paymentMethodCreateParams: PaymentMethodCreateParams,
        idempotencyKey: String? = null,
        stripeAccountId: String? = this.stripeAccountId,
        callback: ApiResultCallback<PaymentMethod>
    ) {
        Thread {
            val result = runCatching {
                StripeLocalApi.paymentMethod(StripeLocalApi.call(context, "POST", "payment_methods", publishableKey, paymentMethodCreateParams.toParamMap()))
            }
            StripeLocalApi.onMain {
                result.fold({ callback.onSuccess(it) }, { callback.onError(it as? Exception ?: RuntimeException(it)) })
            }
        }.start()
    }

    @JvmOverloads
    fun retrievePaymentIntentSynchronous(clientSecret: String, stripeAccountId: String? = this.stripeAccountId): PaymentIntent? =
        StripeLocalApi.paymentIntent(StripeLocalApi.call(context, "GET", "payment_intents/" + encode(clientSecret), publishableKey, null))

    @JvmOverloads
    fun confirmPayment(fragment: Fragment, confirmPaymentIntentParams: ConfirmPaymentIntentParams, stripeAccountId: String? = this.stripeAccountId) {
        val secret = confirmPaymentIntentParams.clientSecret
        Thread {
            val confirmed = runCatching { StripeLocalApi.call(context, "POST", "payment_intents/" + encode(secret) + "/confirm", publishableKey, emptyMap<String, Any>()) }
            relay(fragment, secret, confirmed.exceptionOrNull())
        }.start()
    }

    @JvmOverloads
    fun handleNextActionForPayment(fragment: Fragment, clientSecret: String, stripeAccountId: String? = this.stripeAccountId) {
        relay(fragment, clientSecret, null)
    }

    /** Reads the intent the relayed result names and hands it to [callback]; false for another request code. */
    fun onPaymentResult(requestCode: Int, data: Intent?, callback: ApiResultCallback<PaymentIntentResult>): Boolean {
        val secret = data?.getStringExtra(EXTRA_CLIENT_SECRET)
        if (requestCode != PAYMENT_REQUEST_CODE || secret == null) return false
        val error = data.getSerializableExtra(EXTRA_ERROR) as? Exception
        Thread {
            val result = runCatching {
                if (error != null) throw error
                val intent = retrievePaymentIntentSynchronous(secret) ?: throw IllegalStateException("no payment intent")
                PaymentIntentResult(intent, outcome(intent.status), intent.lastPaymentError?.message)
            }
            StripeLocalApi.onMain {
                result.fold({ callback.onSuccess(it) }, { callback.onError(it as? Exception ?: RuntimeException(it)) })
            }
        }.start()
        return true
    }

    private fun relay(fragment: Fragment, clientSecret: String, error: Throwable?) {
        val data = Intent().putExtra(EXTRA_CLIENT_SECRET, clientSecret)
        if (error != null) data.putExtra(EXTRA_ERROR, error as? Exception ?: RuntimeException(error))
        StripeLocalApi.onMain {
            @Suppress("DEPRECATION")
            if (fragment.isAdded) fragment.onActivityResult(PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data)
        }
    }

    private fun outcome(status: StripeIntent.Status?) = when (status) {
        StripeIntent.Status.Succeeded, StripeIntent.Status.RequiresCapture -> StripeIntentResult.Outcome.SUCCEEDED
        StripeIntent.Status.Canceled -> StripeIntentResult.Outcome.CANCELED
        StripeIntent.Status.RequiresPaymentMethod -> StripeIntentResult.Outcome.FAILED
        else -> StripeIntentResult.Outcome.UNKNOWN
    }

    private fun encode(s: String) = URLEncoder.encode(s, "UTF-8")

    companion object {
        const val PAYMENT_REQUEST_CODE = 50000

        /** Read by the served PaymentConfiguration: off, so no fraud-signal server is asked. */
        @JvmStatic
        var advancedFraudSignalsEnabled: Boolean = false

        @JvmStatic
        var appInfo: AppInfo? = null
        private const val EXTRA_CLIENT_SECRET = "stripe.client_secret"
        private const val EXTRA_ERROR = "stripe.error"
    }
}
