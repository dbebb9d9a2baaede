/*
 * Maps a rectangle from a descendant view's local coordinates into an ancestor ViewGroup's
 * coordinates. It builds a transform Matrix by walking up the parent chain, maps the rectangle
 * through a float copy and rounds the result back to ints. Both scratch objects are cached per
 * thread and reused.
 */
package com.garvevik.mtools.core.ui.views

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

object DescendantRects {
    private val matrixCache = ThreadLocal<Matrix?>()
    private val rectCache = ThreadLocal<RectF?>()

    /**
     * Recursion reaches the outermost ancestor below parent first, so its offset is applied to
     * points last. Each ancestor contributes its position minus its scroll, and the view
     * contributes its left/top and any non-identity matrix. Example: a child at (20,30) inside a
     * group at (100,0) that is scrolled 50 down maps (0,0) to (120,-20).
     */
    private fun accumulateMatrix(parent: ViewParent?, view: View, m: Matrix) {
        val parentView = view.parent

        if (parentView is View && parentView != parent) {
            accumulateMatrix(parent, parentView, m)
            m.preTranslate(-parentView.scrollX.toFloat(), -parentView.scrollY.toFloat())
        }
        m.preTranslate(view.left.toFloat(), view.top.toFloat())
        if (!view.matrix.isIdentity) {
            m.preConcat(view.matrix)
        }
    }

    fun getDescendantRect(parent: ViewGroup, descendant: View, out: Rect) {
        out.set(0, 0, descendant.width, descendant.height)
        offsetDescendantRect(parent, descendant, out)
    }

    // Maps rect from the descendant's coordinate space into the parent's.
    fun offsetDescendantRect(parent: ViewGroup, descendant: View, rect: Rect) {
        var pool = matrixCache.get()
        if (pool == null) {
            pool = Matrix()
            matrixCache.set(pool)
        } else {
            // Cleared so the previous call's transform does not accumulate into this one.
            pool.reset()
        }

        accumulateMatrix(parent, descendant, pool)

        var fpool = rectCache.get()
        if (fpool == null) {
            fpool = RectF()
            rectCache.set(fpool)
        }

        fpool.set(rect)
        pool.mapRect(fpool)
        // Adds 0.5 before truncating, so 10.4 becomes 10 and 10.6 becomes 11.
        rect.set(
            (fpool.left + 0.5f).toInt(), (fpool.top + 0.5f).toInt(),
            (fpool.right + 0.5f).toInt(), (fpool.bottom + 0.5f).toInt()
        )
    }
}
