/*
 * Holds a list of payment method rows and hands it to a RecyclerView. updateItems replaces the
 * whole list and redraws it. Each new row holder receives the click listener that is set at that
 * moment, and binding delegates to PaymentMethodViewHolder.
 */
package com.garvevik.mtools.payment.screens.selectpaymentmethod

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.payment.PaymentLayoutIds
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType

class PaymentMethodListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    data class PaymentMethodListItem(val paymentMethodType: PaymentMethodType, val details: String?, val isSelected: Boolean)

    private val items: MutableList<PaymentMethodListItem> = mutableListOf()
    private var selectedIndex = -1
    private var onItemClickListener: ((PaymentMethodListItem) -> Unit)? = null

    fun updateItems(newPaymentMethods: List<PaymentMethodListItem>) {
        items.clear()
        items.addAll(newPaymentMethods)
        // This is -1 when no item is selected; with several selected items the first one wins,
        // e.g. flags [false, true, true] give 1.
        selectedIndex = newPaymentMethods.indexOfFirst { it.isSelected }
        notifyDataSetChanged()
    }

    /**
     * Call this before rows are created, since onCreateViewHolder passes the listener into each
     * new holder.
     */
    fun setOnItemClickListener(l: ((PaymentMethodListItem) -> Unit)?) {
        this.onItemClickListener = l
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates PaymentMethodViewHolder
     * instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PaymentMethodViewHolder).bind(this.items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PaymentMethodViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(PaymentLayoutIds.paymentMethodItem, parent, false),
            onItemClickListener
        )
    }
}
