/*
 * Shows one payment method row. bind sets the checkmark from the selection flag and shows the end
 * icon and optional details line only for card, SEPA debit and PayPal. It also picks a localized
 * name for each type and routes clicks to the listener passed in by the adapter.
 */
package com.garvevik.mtools.payment.screens.selectpaymentmethod

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.payment.PaymentResources
import com.garvevik.mtools.payment.PaymentViewIds
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType

/**
 * @param onItemClickListener invoked with the bound item when its row is clicked
 */
class PaymentMethodViewHolder(
    view: View,
    private val onItemClickListener: ((PaymentMethodListAdapter.PaymentMethodListItem) -> Unit)?,
) :
    RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up once on first use and reused each time the recycled holder is bound to
     * another item.
     */
    private val checkMark : ImageView by lazy{ itemView.findViewById(PaymentViewIds.checkMark) }
    private val paymentMethodDetailsTextView : TextView by lazy{ itemView.findViewById(PaymentViewIds.paymentMethodDetails) }
    private val paymentMethodName : TextView by lazy{ itemView.findViewById(PaymentViewIds.paymentMethodName) }
    private val endIcon: View by lazy{ itemView.findViewById(PaymentViewIds.endIcon) }

    fun bind(item: PaymentMethodListAdapter.PaymentMethodListItem) {
        // Show/hide checkmark
        if(item.isSelected) checkMark.show() else checkMark.hide()

        // Hide payment details when not necessary
        if(
            item.paymentMethodType == PaymentMethodType.CREDIT_CARD ||
            item.paymentMethodType == PaymentMethodType.SEPA_DEBIT ||
            item.paymentMethodType == PaymentMethodType.PAYPAL) {
            endIcon.show()
            // Both visibility states are set explicitly because a recycled row may still show
            // details from a previous item; e.g. PayPal with null details hides the text.
            if(item.details != null) {
                paymentMethodDetailsTextView.show()
                paymentMethodDetailsTextView.text = item.details
            }
            else {
                paymentMethodDetailsTextView.hide()
            }
        }
        else {
            endIcon.hide()
            paymentMethodDetailsTextView.hide()
        }

        // Payment method type
        paymentMethodName.text = when(item.paymentMethodType) {
            // The when has no else, so any new PaymentMethodType value needs a branch here before
            // this compiles.
            PaymentMethodType.CREDIT_CARD -> itemView.context.getText(PaymentResources.creditCard)
            PaymentMethodType.CASH -> itemView.context.getText(PaymentResources.cash)
            PaymentMethodType.EC -> itemView.context.getText(PaymentResources.ec)
            PaymentMethodType.SEPA_DEBIT -> itemView.context.getText(PaymentResources.sepaDebit)
            PaymentMethodType.JUICE_BY_MCB -> itemView.context.getText(PaymentResources.juiceByMcb)
            PaymentMethodType.INVOICE -> itemView.context.getText(PaymentResources.invoice)
            PaymentMethodType.PAYPAL -> itemView.context.getText(PaymentResources.paypal)
        }

        // Listener
        itemView.setOnClickListener {
            // The click handler is replaced on every bind, so a click reports the item most
            // recently bound to this row rather than an earlier one.
            onItemClickListener?.invoke(item)
        }
    }
}
