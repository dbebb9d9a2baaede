/*
 * Models one row of the SEPA list, either a stored account with its id, last four characters and
 * selection flag, or the add-new entry.
 */
package com.garvevik.mtools.payment.screens.selectsepaaccount

internal sealed class SepaPaymentMethod {
    object AddNewAccount : SepaPaymentMethod()
    data class SepaAccount(
        val id: String,
        val last4: String,
        val selected: Boolean)
        : SepaPaymentMethod() {
            override fun toString(): String {
                return "SepaAccount(id=$id, last4=$last4, selected=$selected)"
            }
    }
}
