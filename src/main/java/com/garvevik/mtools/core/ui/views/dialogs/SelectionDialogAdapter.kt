package com.garvevik.mtools.core.ui.views.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.R

/**
 * The adapter class to be bound with a [RecyclerView] and manage the selection list in
 *  [MToolsSelectionDialog] instances. To use, provide the list of selection items to display
 *  as well as a recycler view to bind to.
 * @param [context] The context used to inflate the views.
 * @param [recyclerView] The instance of recycler view to adapt to.
 * @param [selectionList] The list of items to add to the recycler view.
 * @param selectedIndex The initial selection to highlight on startup. Set to -1 to not select any
 *  item initially.
 */
class SelectionDialogAdapter(
    context: Context,
    private val recyclerView: RecyclerView,
    private val selectionList: List<String>,
    selectedIndex: Int
) : RecyclerView.Adapter<SelectionDialogViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Only onItemClick changes this, and -1 means no item is selected.
     */
    var selectedIndex = selectedIndex
        private set

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectionDialogViewHolder {
        val view = layoutInflater.inflate(R.layout.mtools_selection_dialog_selection_item, parent, false)
        return SelectionDialogViewHolder(view).apply {
            // The listener is bound once per holder. The position is read at click time because
            // recycled holders show other rows.
            this.view.setOnClickListener {
                onItemClick(this, it)
            }
        }
    }

    override fun getItemCount(): Int {
        return selectionList.size
    }

    override fun onBindViewHolder(holder: SelectionDialogViewHolder, position: Int) {
        holder.titleTextView.text = selectionList[position]
        // This is set on every bind, including false, so a recycled holder does not keep a stale
        // highlight.
        holder.titleTextView.isSelected = position == selectedIndex
    }

    private fun onItemClick(holder: SelectionDialogViewHolder, view: View) {
        if (selectedIndex == holder.adapterPosition) {
            /// Ignore if item was already selected.
            return
        }
        val prevSelectedItem = selectedIndex
        selectedIndex = holder.adapterPosition
        updateSelection(prevSelectedItem, selectedIndex)
    }

    /**
     * Only visible holders are touched here, and off-screen rows pick up the state in
     * onBindViewHolder. The previous row may be off-screen or -1, hence the safe cast.
     */
    private fun updateSelection(previousItemIndex: Int, newItemIndex: Int) {
        (recyclerView.findViewHolderForAdapterPosition(previousItemIndex) as? SelectionDialogViewHolder)
            ?.titleTextView?.isSelected = false
        (recyclerView.findViewHolderForAdapterPosition(newItemIndex) as SelectionDialogViewHolder)
            .titleTextView.isSelected = true
    }
}
