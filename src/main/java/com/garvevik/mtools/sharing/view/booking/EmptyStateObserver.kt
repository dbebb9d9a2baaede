package com.garvevik.mtools.sharing.view.booking

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.utils.hide
import com.garvevik.mtools.core.utils.show

/**
 * Show/Hide RecyclerView empty state
 *
 * @property recyclerView [RecyclerView] to hide if there is no data in its adapter
 * @property emptyView [View] to show if there is no data in the list
 * @property messageView [View] to display [listMessageRes] and [emptyMessageRes]
 * @property listMessageRes String resource to be displayed in [messageView] when list has data
 * @property emptyMessageRes String resource to be displayed in [messageView] when list is empty
 */

class EmptyStateObserver(
    private val recyclerView: RecyclerView,
    private val emptyView: View,
    private val messageView: TextView? = null,
    @StringRes private val listMessageRes: Int? = null,
    @StringRes private val emptyMessageRes: Int? = null
) : RecyclerView.AdapterDataObserver() {

    /**
     * Starts in the empty state, so the views are set before the adapter reports anything.
     */
    init {
        showEmptyView()
    }

    private fun updateEmptyState() {
        // With no adapter attached, the current views stay as they are.
        recyclerView.adapter?.let { adapter ->
            if (adapter.itemCount == 0) {
                showEmptyView()
            } else {
                showContent()
            }
        }
    }

    private fun showEmptyView() {
        // Visibility acts as the current state, so repeated notifications with the same outcome
        // leave the views and the message untouched.
        if (emptyView.isVisible && !recyclerView.isVisible) return

        emptyView.show()
        recyclerView.hide()
        emptyMessageRes?.let { messageView?.setText(it) }
    }

    private fun showContent() {
        if (recyclerView.isVisible) return

        emptyView.hide()
        recyclerView.show()
        listMessageRes?.let { messageView?.setText(it) }
    }

    /**
     * Only events that can change itemCount are handled. Changed or moved ranges keep the count
     * the same.
     */
    override fun onChanged() {
        updateEmptyState()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        updateEmptyState()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        updateEmptyState()
    }
}
