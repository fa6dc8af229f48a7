/*
 * Tells DiffUtil that two entries are the same row when their account ids match, and that a row is
 * rebound unless the two entries are equal.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import androidx.recyclerview.widget.DiffUtil
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate

class CollaborateDiffCallback : DiffUtil.ItemCallback<Collaborate>() {
    override fun areItemsTheSame(oldItem: Collaborate, newItem: Collaborate): Boolean {
        return oldItem.account.id == newItem.account.id
    }

    override fun areContentsTheSame(oldItem: Collaborate, newItem: Collaborate): Boolean {
        return oldItem == newItem
    }
}
