// Stand-in for Stripe's card picker screen `com.stripe.android.view.PaymentMethodsActivity` (com.stripe:payments-core),
// which the served PaymentMethodsActivityStarter opens: it lists the cards of the CustomerSession's customer (tap one
// to pick it) and adds a new one from a typed card number (created with the publishable key, then attached to the
// customer), and hands the picked or added card back as PaymentMethodsActivityStarter.Result. A plain screen built in
// code; the card checks are the backend stand-in's.
package com.stripe.android.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.StripeError
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

class PaymentMethodsActivity : Activity() {
    private lateinit var list: LinearLayout
    private lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        error = TextView(this)
        val number = EditText(this).apply {
            hint = "Card number"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        val add = Button(this).apply {
            text = "Add card"
            setOnClickListener { addCard(number.text.toString()) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(number)
            addView(add)
            addView(error)
        })
        setResult(RESULT_CANCELED)
        CustomerSession.getInstance().getPaymentMethods(PaymentMethod.Type.Card, object : CustomerSession.PaymentMethodsRetrievalListener {
            override fun onPaymentMethodsRetrieved(paymentMethods: List<PaymentMethod>) {
                paymentMethods.forEach { card ->
                    list.addView(TextView(this@PaymentMethodsActivity).apply {
                        text = "${card.card?.brand?.displayName} ···· ${card.card?.last4}"
                        setOnClickListener { finishWith(card) }
                    })
                }
            }

            override fun onError(errorCode: Int, errorMessage: String, stripeError: StripeError?) {
                error.text = errorMessage
            }
        })
    }

    private fun addCard(number: String) {
        val params = PaymentMethodCreateParams.create(PaymentMethodCreateParams.Card(number = number.filterNot(Char::isWhitespace)), null, null)
        Stripe(this, PaymentConfiguration.getInstance(this).publishableKey).createPaymentMethod(params, callback = object : ApiResultCallback<PaymentMethod> {
            override fun onSuccess(result: PaymentMethod) {
                CustomerSession.getInstance().attachPaymentMethod(result.id!!, object : CustomerSession.PaymentMethodRetrievalListener {
                    override fun onPaymentMethodRetrieved(paymentMethod: PaymentMethod) = finishWith(paymentMethod)

                    override fun onError(errorCode: Int, errorMessage: String, stripeError: StripeError?) {
                        error.text = errorMessage
                    }
                })
            }

            override fun onError(e: Exception) {
                error.text = e.message
            }
        })
    }

    private fun finishWith(paymentMethod: PaymentMethod) {
        // the result's constructor is internal to the SDK, whose own screen makes it
        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
        setResult(RESULT_OK, Intent().putExtras(PaymentMethodsActivityStarter.Result(paymentMethod).toBundle()))
        finish()
    }
}
