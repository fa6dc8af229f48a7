/*
 * Binds one chosen account row: its full name goes to the binding, and its remove button reports
 * the entry to the given callback. create inflates the binding without attaching it to the parent.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import app.binding.ItemAccountBinding
import extensions.clickWithScale

class SelectingViewHolder(private val binding: ItemAccountBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: Collaborate, onRemoveAccountClick: ((Collaborate) -> Unit)?) {
        binding.setText(item.account.firstName + " " + item.account.lastName)
        // The click handler is set again on each bind, so a recycled row removes the entry it
        // shows now.
        itemView.findViewById<ImageView>(ViewIds.removeAccountButton).clickWithScale {
            onRemoveAccountClick?.invoke(item)
        }
        // This applies the name right away, before the row is drawn.
        binding.executePendingBindings()
    }

    companion object ViewHolderFactory {
        fun create(parent: ViewGroup): SelectingViewHolder {
            val binding =
                ItemAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return SelectingViewHolder(binding)
        }
    }
}
