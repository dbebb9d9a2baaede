/*
 * Binds one opt-in row (icon, label and switch) from an OptInSettingsItem and passes user switch
 * flips to the optional callback, together with the bound item and the new checked state.
 */
package com.garvevik.mtools.signup.screens.optins

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.screens.optins.model.OptInSettingsItem

class OptInItemViewHolder(
    view: View,
    private val onToggleChanged: ((OptInSettingsItem, Boolean) -> Unit)?
) : RecyclerView.ViewHolder(view) {

    private val icon: ImageView = itemView.findViewById(R.id.mmt_legal_opt_in_item_icon)
    private val toggle: SwitchMaterial = itemView.findViewById(R.id.mmt_legal_opt_in_item_toggle)
    private val title: TextView = itemView.findViewById(R.id.mmt_legal_opt_in_item_title)

    fun bind(item: OptInSettingsItem) {
        // Clear listener while binding
        toggle.setOnCheckedChangeListener(null)

        icon.setImageResource(item.iconRes)
        title.setText(item.labelRes)
        // This runs while no listener is attached, so restoring the stored state on a recycled row
        // reports nothing; otherwise the old listener would fire for the previously bound item.
        toggle.isChecked = item.optIn.status

        // Re-attach listener
        toggle.setOnCheckedChangeListener { _, isChecked ->
            onToggleChanged?.invoke(item, isChecked)
        }
    }
}
