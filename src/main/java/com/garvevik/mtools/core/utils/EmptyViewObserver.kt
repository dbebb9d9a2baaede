package com.garvevik.mtools.core.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Only changed, inserted and removed events refresh the state; range changes and moves do not.
 */
class EmptyViewObserver(private val recyclerView: RecyclerView, private val emptyView:View): RecyclerView.AdapterDataObserver() {
    private fun refreshState(){
        // Does nothing while the recycler view has no adapter.
        recyclerView.adapter?.let {
            if(it.itemCount==0)
                showEmptyView()
            else
                showList()
        }
    }

    init {
        // The empty view is shown from the start, before any adapter data arrives.
        showEmptyView()
    }

    private fun showEmptyView(){
        // Returns early when the empty view is already visible and the list hidden, so repeated
        // events do not re-run the show and hide calls.
        if(emptyView.visibility == View.VISIBLE && recyclerView.visibility != View.VISIBLE) return
        emptyView.show()
        recyclerView.hide()
    }

    private fun showList(){
        if(recyclerView.visibility == View.VISIBLE && emptyView.visibility != View.VISIBLE) return
        emptyView.hide()
        recyclerView.show()
    }

    override fun onChanged() {
        refreshState()

    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        refreshState()

    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        refreshState()
    }
}
