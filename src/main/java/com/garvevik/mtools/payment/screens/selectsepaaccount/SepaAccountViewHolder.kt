/*
 * Renders one SEPA row from a SepaPaymentMethod, branching on its subtype. The icon and text views
 * are looked up lazily once per holder and then reused across binds. bind chooses the account or
 * add-new layout state, and then installs a click handler that reports the bound item to the
 * callback given at construction.
 */
package com.garvevik.mtools.payment.screens.selectsepaaccount

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.show
import com.garvevik.mtools.payment.PaymentDrawables
import com.garvevik.mtools.payment.PaymentResources
import com.garvevik.mtools.payment.PaymentViewIds

internal class SepaAccountViewHolder(view: View,
                                     private val onItemClick: ((SepaPaymentMethod) -> Unit)?
) : RecyclerView.ViewHolder(view) {

    /**
     * Lazy lookups run on first use and are cached, so a recycled holder never searches its view
     * tree again.
     */
    private val startIcon by lazy { itemView.findViewById<ImageView>(PaymentViewIds.startIcon) }
    private val paymentMethodName by lazy { itemView.findViewById<TextView>(PaymentViewIds.paymentMethodName) }
    private val endIcon by lazy { itemView.findViewById<View>(PaymentViewIds.endIcon) }

    /**
     * The when is exhaustive over the sealed class. The click handler is reinstalled on each bind,
     * so a recycled row reports its current item rather than the one it showed before.
     */
    fun bind(item: SepaPaymentMethod) = when (item) {
        is SepaPaymentMethod.SepaAccount -> bindSepaAccount(item)
        SepaPaymentMethod.AddNewAccount -> bindAddNewAccount(item)
    }.also {
        itemView.setOnClickListener { view -> handleItemClick(item, view) }
    }

    /**
     * With no callback set, the click does nothing.
     */
    private fun handleItemClick(item: SepaPaymentMethod, view: View) {
        onItemClick?.invoke(item)
    }

    /**
     * Both icons are shown explicitly, because this holder may last have been bound to an account
     * row that hid them.
     */
    private fun bindAddNewAccount(item: SepaPaymentMethod) {
        with(startIcon) {
            setImageResource(PaymentDrawables.addAccountIcon)
            show()
        }
        endIcon.show()
        paymentMethodName.setText(PaymentResources.addNewAccount)
    }

    @SuppressLint("SetTextI18n")
    private fun bindSepaAccount(item: SepaPaymentMethod.SepaAccount) = with(item) {
        if (selected) {
            startIcon.setImageResource(PaymentDrawables.bankIcon)
            startIcon.show()
        } else {
            startIcon.hide()
        }
        endIcon.hide()
        paymentMethodName.text = "···· $last4"
    }
}
