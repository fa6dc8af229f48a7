/*
 * Shows Collaborate entries as rows with an avatar and full name, and diffs list updates with
 * CollaborateDiffCallback. For each position, getItemViewType picks the row kind: a non-null item
 * gets an account row, and a null item gets a loading row held by ProgressViewHolder. Tapping an
 * account row passes its Collaborate to onAccountClick.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import de.hdodenhof.circleimageview.CircleImageView
import extensions.inflate
import extensions.loadUrl

class AccountFilterAdapter :
    ListAdapter<Collaborate, RecyclerView.ViewHolder>(CollaborateDiffCallback()) {

    companion object {
        private const val ITEM_ACCOUNT = 1
        private const val ITEM_PROGRESS = 2
    }

    /**
     * Set by the owner of the adapter; while it is null, taps on rows do nothing.
     */
    var onAccountClick: ((Collaborate) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_ACCOUNT gets the loading layout.
        return if (viewType === ITEM_ACCOUNT) {
            val view = parent.inflate(R.layout.item_account_filter_list)
            AccountViewHolder(view)
        } else {
            val view = parent.inflate(R.layout.view_loading_item)
            ProgressViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows are never bound and keep their layout exactly as inflated.
        if (holder is AccountViewHolder) {
            val item = getItem(position)
            holder.bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) != null) ITEM_ACCOUNT else ITEM_PROGRESS
    }

    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(collaborate: Collaborate) {
            itemView.findViewById<CircleImageView>(ViewIds.avatarImageView).loadUrl(collaborate.account.image)
            // First and last name are joined by one space, so "Ana" and "Lee" give "Ana Lee".
            itemView.findViewById<TextViewCustom>(ViewIds.account_name).text = String.format("%s %s", collaborate.account.firstName, collaborate.account.lastName)

            // The listener is set again on each bind, so a recycled row reports the item it shows
            // now.
            itemView.setOnClickListener {
                onAccountClick?.invoke(collaborate)
            }
        }
    }
}
