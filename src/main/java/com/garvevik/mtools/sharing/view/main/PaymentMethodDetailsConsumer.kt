/*
 * Adapts the view model to a PaymentMethodDetails callback. Invoking it, or calling
 * onPaymentMethodSelected, calls showHomeScreen(true); the details passed in are never read.
 */
package com.garvevik.mtools.sharing.view.main

import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails

class PaymentMethodDetailsConsumer(private val viewModel: MToolsSharingMainViewModel) :
    (PaymentMethodDetails) -> Unit {
    override fun invoke(details: PaymentMethodDetails) = onPaymentMethodSelected(details)

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodDetails) {
        viewModel.showHomeScreen(true)
    }
}
