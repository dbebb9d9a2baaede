/*
 * Backs a RecyclerView list of SEPA payment choices, one row per SepaPaymentMethod, each row
 * inflated from a single layout. Callers push a complete list through setPaymentMethods, which
 * replaces the data, records the first flagged account and redraws every row. A click callback set
 * through setOnItemClickListener is handed to each view holder at creation time, so set it before
 * the list is first laid out.
 */
package com.garvevik.mtools.payment.screens.selectsepaaccount

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.payment.PaymentLayoutIds

internal class SepaAccountAdapter
: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val paymentMethods = mutableListOf<SepaPaymentMethod>()
    private var selectedIndex = -1 // -1: no account selected
    private var onItemClick: ((SepaPaymentMethod) -> Unit)? = null

    fun setPaymentMethods(newPaymentMethods: List<SepaPaymentMethod>) {
        paymentMethods.clear()
        paymentMethods.addAll(newPaymentMethods)
        // indexOfFirst yields -1 when no SepaAccount is flagged selected, which matches the
        // sentinel, and keeps only the first match if several are flagged.
        this.selectedIndex = newPaymentMethods.indexOfFirst {
            it is SepaPaymentMethod.SepaAccount && it.selected
        }
        // The whole list is replaced, so every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    // Holders already created keep the callback they captured in onCreateViewHolder, so a later
    // change reaches only rows inflated afterwards.
    fun setOnItemClickListener(listener: ((SepaPaymentMethod) -> Unit)?) {
        onItemClick = listener
    }

    override fun getItemCount(): Int {
        return paymentMethods.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        (holder as SepaAccountViewHolder).bind(paymentMethods[index])
    }

    // Every position shares one layout and holder type, whatever viewType says.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            PaymentLayoutIds.sepaAccountItem,
            parent,
            false
        )
        return SepaAccountViewHolder(view, onItemClick)
    }

    companion object
}
