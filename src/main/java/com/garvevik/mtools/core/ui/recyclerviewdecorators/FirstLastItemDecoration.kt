/*
 * Item decoration that gives each list item one of three ItemSpacing sets, chosen by adapter
 * position: first, last or any other item.
 */
package com.garvevik.mtools.core.ui.recyclerviewdecorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FirstLastItemDecoration(
    private val firstItemDecoration: ItemSpacing,
    private val lastItemDecoration: ItemSpacing,
    private val intermediaryItemsDecoration: ItemSpacing
) : RecyclerView.ItemDecoration() {

    /**
     * Overwrites all four sides, so no offsets from earlier calls remain.
     */
    private fun applyOffsets(outRect: Rect, itemSpacing: ItemSpacing) {
        outRect.left = itemSpacing.left
        outRect.right = itemSpacing.right
        outRect.top = itemSpacing.top
        outRect.bottom = itemSpacing.bottom
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // For example, an item count of 5 gives index 4, so positions 1 to 3 use the intermediary
        // spacing. An empty adapter gives -1.
        val lastItemIndex = (parent.adapter?.itemCount ?: 0) - 1

        when (itemPosition) {
            // The branches are checked in order, so in a single-item list position 0 gets the
            // first-item spacing, not the last.
            0 -> {
                // First item
                applyOffsets(outRect, firstItemDecoration)
            }
            lastItemIndex -> {
                applyOffsets(outRect, lastItemDecoration)
            }
            else -> {
                applyOffsets(outRect, intermediaryItemsDecoration)
            }
        }
    }
}
