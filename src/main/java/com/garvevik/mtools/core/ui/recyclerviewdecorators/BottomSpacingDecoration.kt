package com.garvevik.mtools.core.ui.recyclerviewdecorators

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.R

/**
 * Applies bottom spacing for each element in the list.
 *
 * @param spacingResId Gets the Dimension Resource Id value.
 */
class BottomSpacingDecoration(
    @DimenRes private val spacingResId: Int = R.dimen.mmt_list_item_bottom_spacing
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Looked up on every call from the view's own context. Only the bottom is set, and the
        // other sides are left as RecyclerView passed them.
        outRect.bottom = view.context.resources.getDimensionPixelSize(spacingResId)
    }
}
