/*
 * Lists collaborators with CollaborateViewHolder, and hands each row the owner id, a flag for a
 * one-entry list, both click callbacks and dataManager.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate

class CollaborateAdapter :
    ListAdapter<Collaborate, CollaborateViewHolder>(CollaborateDiffCallback()) {

    /**
     * This must be assigned before the first bind, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataManager: DataManager
    var onItemClick: ((Collaborate) -> Unit)? = null
    var onRemoveClick: ((Collaborate) -> Unit)? = null
    var ownerId: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollaborateViewHolder {
        return CollaborateViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: CollaborateViewHolder, position: Int) {
        val item = getItem(position)
        // With one item, itemCount == 1 is true, and that row hides its remove button.
        holder.bind(item, ownerId, itemCount == 1, onItemClick, onRemoveClick, dataManager)
    }
}
