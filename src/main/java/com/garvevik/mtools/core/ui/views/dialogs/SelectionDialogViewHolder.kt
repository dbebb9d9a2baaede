/*
 * Holds one selection list row and looks up its title text view once, when created, for the
 * adapter's binding and selection updates.
 */
package com.garvevik.mtools.core.ui.views.dialogs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.R

class SelectionDialogViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val titleTextView: TextView = view.findViewById<TextView>(R.id.mtc_selection_dialog_list_item)
}
