/*
 * Binds one opt-in row, taking the title and checkbox state from the item and sending checkbox
 * changes to the callback along with the bound item.
 */
package com.garvevik.mtools.signup.screens.signup.optins

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.screens.signup.optins.model.SignUpOptInItemUiM

class SignUpOptInViewHolder(
    view: View,
    private val onCheckChanged: (SignUpOptInItemUiM, Boolean) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView = itemView.findViewById<TextView>(R.id.mmt_sign_up_opt_in_item_title)
    private val checkBox: MaterialCheckBox = itemView.findViewById<MaterialCheckBox>(R.id.mmt_sign_up_opt_in_item_check_box)

    fun bind(item: SignUpOptInItemUiM) {
        // Cleared first so that setting isChecked on a recycled row does not fire the previous
        // item's callback.
        checkBox.setOnCheckedChangeListener(null)
        titleView.setText(item.title)
        checkBox.isChecked = item.optIn.status
        // The captured item still carries its old status; the new state arrives only as isChecked.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            onCheckChanged(item, isChecked)
        }
    }
}
