/*
 * Shows one playlist request as a row in a list and reports what the user does with it. `bind`
 * takes the content from the request and works out a content-type code once. That code picks the
 * type icon, the label and a shared color, and it also fills the image and the name. The approve
 * and reject buttons call `onUpdateStatus` with a fixed status code. The more icon calls
 * `onShowDetail` with the whole request. `mode` and `isApprover` are fixed when the holder is
 * built, while click listeners are set again on every `bind`, so a reused holder always acts on
 * its latest request.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import com.talsazo.hrd.util.ContentUtils
import extensions.load
import extensions.setBorder
import extensions.setIcon
import extensions.setPrimaryColor
import extensions.setTextColor
import extensions.setTint

/**
 * A [RecyclerView.ViewHolder] that displays [PlaylistRequest] items.
 * @property [dataManager] The [DataManager].
 * @property [clickListener] Receives the approve, reject and detail actions of the item.
 * @constructor Creates a [PlaylistItemViewHolder] item.
 */
class PlaylistItemViewHolder(
    itemView: View,
    val dataManager: DataManager,
    val clickListener: ItemActionListener,
    val mode: Int,
    val isApprover: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Displays all necessary information about the [PlaylistRequest] within the view.
     * @param [playlistRequest] The [PlaylistRequest] object.
     */
    fun bind(playlistRequest: PlaylistRequest) {
        val playlistItem = playlistRequest.content

        // The code falls back to the event program's content type and then to an empty string, so
        // the `ContentUtils` calls below never get null.
        var contentType = playlistItem.contentType?.code
        if (contentType == null) {
            contentType = (playlistItem.eventProgram?.contentType?.code ?: "")
        }

        //contentImageView
        with(itemView) {
            val contentImageView = findViewById<ImageView>(ViewIds.imgItem)
            contentImageView.load(
                playlistItem.image
            )
        }

        //contentNameTextView
        with(itemView) {
            val contentImageView = findViewById<TextViewCustom>(ViewIds.tvName)
            contentImageView.text = when {
                // `nameContent` is shown when it has text; a null or empty value shows `name`
                // instead.
                playlistItem.nameContent.isNullOrEmpty() -> playlistItem.name
                else -> playlistItem.nameContent
            }
        }

        //approveButton
        with(itemView) {
            val approveButton = findViewById<TextViewCustom>(ViewIds.btnAccept)
            // The role picks the dictionary key: approvers see the "accept" text and other users
            // see "approve", yet both send status 30.
            val dictEntry = if (isApprover) "accept" else "approve"
            approveButton.text = dataManager.getDict(dictEntry)
            approveButton.setPrimaryColor(dataManager.primaryColor)
            // `adapterPosition` is read when the click happens, not at bind time, so it gives the
            // row's position as it stands then.
            approveButton.setOnClickListener {
                // 30 is the status code sent on approval
                clickListener.onUpdateStatus(mode, playlistRequest.id, 30, adapterPosition)
            }
        }

        //rejectButton
        with(itemView) {
            val rejectButton = findViewById<TextViewCustom>(ViewIds.btnDecline)
            val dictEntry = if (isApprover) "decline" else "reject"
            rejectButton.text = dataManager.getDict(dictEntry)
            rejectButton.setBorder(2, R.color.gray)
            rejectButton.setOnClickListener {
                // -3 is the status code sent on rejection
                clickListener.onUpdateStatus(mode, playlistRequest.id, -3, adapterPosition)
            }
        }

        //typeColor
        val typeColor = ContentUtils.getContentColor(dataManager, contentType, playlistItem.type)

        //contentTypeImageView
        with(itemView) {
            val contentTypeImageView = findViewById<ImageView>(ViewIds.icType_layoutType)
            // Unlike the label and the color, the icon also depends on `learningPathType`.
            val imageRes = ContentUtils.getContentIconRes(contentType, playlistItem.type, playlistItem.learningPathType)
            contentTypeImageView.setIcon(imageRes)
            contentTypeImageView.setTint(typeColor)
        }

        //contentTypeTextView
        with(itemView) {
            val contentTypeTextView = findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
            contentTypeTextView.text = ContentUtils.getContentLabel(dataManager, contentType, playlistItem.type)
            contentTypeTextView.setTextColor(typeColor)
        }

        //moreImageView
        with(itemView) {
            val moreImageView = findViewById<ImageView>(ViewIds.imgMore)
            moreImageView.setOnClickListener { clickListener.onShowDetail(playlistRequest) }
        }

        //itemViewBackground
        itemView.setBorder(2, R.color.gray_medium, R.color.white)
    }

    /**
     * Status values sent are 30 for approve and -3 for reject; `mode` and the position are passed
     * through unchanged from the holder.
     */
    interface ItemActionListener {
        fun onUpdateStatus(mode: Int, id: Int, status: Int, position: Int)

        fun onShowDetail(playlistRequest: PlaylistRequest)
    }
}
