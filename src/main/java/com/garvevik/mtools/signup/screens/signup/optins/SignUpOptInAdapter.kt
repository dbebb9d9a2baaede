/*
 * Backs a RecyclerView list of opt-in rows: the adapter holds the items, creates a
 * SignUpOptInViewHolder for each row and forwards every checkbox change to onItemCheckChanged. A
 * click does not change the stored list by itself; the caller reports the new state back through
 * updateItemChecked, and allRequiredChecked reads the stored statuses.
 */
package com.garvevik.mtools.signup.screens.signup.optins

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.screens.signup.optins.model.SignUpOptInItemUiM

class SignUpOptInAdapter(
    private val onItemCheckChanged: (SignUpOptInItemUiM, Boolean) -> Unit
) : RecyclerView.Adapter<SignUpOptInViewHolder>() {

    private val items = mutableListOf<SignUpOptInItemUiM>()

    private fun isValidPosition(position: Int) =
        position in items.indices

    fun getItems(): List<SignUpOptInItemUiM> = items

    /**
     * True when no required opt-in is unchecked, so an empty list gives true; one item with
     * required true and status false gives false.
     */
    fun allRequiredChecked(): Boolean =
        items.all { item -> !item.optIn.required || item.optIn.status }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignUpOptInViewHolder =
        SignUpOptInViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.mmt_layout_sign_up_opt_in_item, parent, false),
            onItemCheckChanged,
        )

    override fun onBindViewHolder(holder: SignUpOptInViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<SignUpOptInItemUiM>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun updateItemChecked(item: SignUpOptInItemUiM, checked: Boolean) {
        // Matches on optIn.type, so only the first item of that type is replaced; no match gives
        // -1, which fails isValidPosition and leaves everything unchanged.
        val position = items.indexOfFirst { it.optIn.type == item.optIn.type }
        if (isValidPosition(position)) {
            items[position] = item.copy(
                optIn = item.optIn.copy(status = checked)
            )
            notifyItemChanged(position)
        }
    }
}
