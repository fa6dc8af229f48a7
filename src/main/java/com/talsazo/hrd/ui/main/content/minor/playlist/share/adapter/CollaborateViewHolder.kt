/*
 * Fills one collaborator row through the data binding: a name text, an avatar URL and a role
 * label. The row also gets a tappable bordered label and a remove button. CollaborateAdapter
 * supplies the owner id, the single-entry flag, the callbacks and dataManager on each bind, and
 * create inflates the binding.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.util.PlaylistPermissionUtil
import app.binding.ShareToCollabItemBinding
import extensions.applyBorder
import extensions.clickWithScale

class CollaborateViewHolder(private val binding: ShareToCollabItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        collaborateDetail: Collaborate,
        ownerId: Int,
        isSingle: Boolean,
        onItemClick: ((Collaborate) -> Unit)?,
        onRemoveClick: ((Collaborate) -> Unit)?,
        dataManager: DataManager,
    ) {
        // The text given to setRole is the full name. When this account's id equals ownerId, a
        // second line holds the "playlist_owner" dictionary text in parentheses, for example "Ana
        // Lee\n(...)".
        binding.setRole(if (ownerId == collaborateDetail.account.id) {
            collaborateDetail.account.firstName + " " + collaborateDetail.account.lastName + "\n(${dataManager.getDict("playlist_owner")})"
        } else {
            collaborateDetail.account.firstName + " " + collaborateDetail.account.lastName
        })
        binding.setImageUrl(collaborateDetail.account.image)

        // A null groupString is passed as an empty string to the role lookup.
        binding.setName(PlaylistPermissionUtil.getRoleName(
            collaborateDetail.groupString ?: "",
            dataManager,
        ))

        itemView.findViewById<TextViewCustom>(ViewIds.namePositionTextView)
            .applyBorder(2, R.color.gray_medium, R.color.white)
        // Tapping the label passes this row's entry to onItemClick, if that callback is set.
        itemView.findViewById<TextViewCustom>(ViewIds.namePositionTextView).clickWithScale {
            onItemClick?.invoke(collaborateDetail)
        }

        // The remove button is hidden when only one collaborator is left
        if (isSingle) {
            // INVISIBLE keeps the button's space, so the row layout does not shift.
            itemView.findViewById<ImageView>(ViewIds.removePositionButton).visibility = View.INVISIBLE
        } else {
            // Visibility is set again here because a recycled holder may have been hidden by an
            // earlier single-entry bind.
            itemView.findViewById<ImageView>(ViewIds.removePositionButton).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.removePositionButton).clickWithScale {
                onRemoveClick?.invoke(collaborateDetail)
            }
        }
        // This applies the binding values at once, so the row shows its new data before it is
        // drawn.
        binding.executePendingBindings()
    }

    companion object ViewHolderFactory {
        fun create(parent: ViewGroup): CollaborateViewHolder {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            val binding = ShareToCollabItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )

            return CollaborateViewHolder(binding)
        }
    }
}
