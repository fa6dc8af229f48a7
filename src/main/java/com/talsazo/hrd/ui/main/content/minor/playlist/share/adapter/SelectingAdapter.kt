/*
 * Lists the chosen collaborators by name with SelectingViewHolder, and passes onItemSelected to
 * each row.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate

class SelectingAdapter : ListAdapter<Collaborate, SelectingViewHolder>(CollaborateDiffCallback()) {
    var onItemSelected: ((Collaborate) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectingViewHolder {
        return SelectingViewHolder.create(parent)
    }

    override fun onBindViewHolder(holderSelecting: SelectingViewHolder, position: Int) {
        val item = getItem(position)
        // onItemSelected becomes the row's remove-button callback.
        holderSelecting.bind(item, onItemSelected)
    }
}
