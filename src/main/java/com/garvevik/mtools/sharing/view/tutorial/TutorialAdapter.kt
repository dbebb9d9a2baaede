/*
 * Backs the tutorial pager. It holds a list of TutorialPage items, inflates the page layout for
 * each new holder and binds each position's page into a TutorialViewHolder. The list starts empty,
 * so nothing shows until setItems is called.
 */
package com.garvevik.mtools.sharing.view.tutorial

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvevik.mtools.sharing.SharingLayouts

class TutorialAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private val items = mutableListOf<TutorialPage>()

    /**
     * Replaces the whole list and rebinds every page, with no per-item diff.
     */
    fun setItems(newItems: List<TutorialPage>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The cast holds because onCreateViewHolder only creates TutorialViewHolder instances.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as TutorialViewHolder).bind(items[position])
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder =
        TutorialViewHolder(LayoutInflater.from(parent.context).inflate(SharingLayouts.tutorialPage, parent, false))
}
