/*
 * Binds one UgcMainResponse to a set-card row, filling its images, last-edit time and name. It
 * then sets an optional request-status badge whose text and color come from content_request, and a
 * publish or unpublish indicator chosen by is_display. Finally it routes taps to
 * SetCardClickListener with the card's id and content type code. The badge maps statuses 0 and 21
 * to one awaiting key and 30 to "approved", and for any other status it uses the server's
 * status_label. Every view is set on each bind, so a reused holder shows only the current card.
 */
package mymaterial

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.ThemeUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

class MyMaterialSetCardViewHolder(
    private val context: Context,
    view: View
) : RecyclerView.ViewHolder(view) {

    init {
        val activity = context as Activity
    }

    fun bind(
        mFlashCardResponse: UgcMainResponse,
        mDataManager: DataManager,
        creatorMode: Boolean,
        clickListener: SetCardClickListener
    ) {
        // The string from normalizeDateTime is what getTimeAgo turns into the last-edit label.
        val updateTime: String =
            DateFormatter.normalizeDateTime(mFlashCardResponse.datetime_update)
        // The same image field feeds both the foreground image and the blurred-or-plain background
        // view it is loaded into.
        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgItem), mFlashCardResponse.image)
        ImageLoader.loadBackground(itemView.findViewById<ImageView>(ViewIds.imgItemBackground), mFlashCardResponse.image)
        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime), R.drawable.ic_time)
        ViewStyler.setTintRes(itemView.findViewById<ImageView>(ViewIds.icTime_layoutTime), R.color.gray68)
        itemView.findViewById<TextViewCustom>(ViewIds.tvLastEdit).text =
            DateFormatter.getTimeAgo(mDataManager, updateTime)
        itemView.findViewById<TextViewCustom>(ViewIds.tvNameSetCard).text =
            mFlashCardResponse.name_content
        // This label is hidden on every bind.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSetRequest).visibility = View.GONE
        if (mFlashCardResponse.content_request?.status != null) {
            val requestStatus = mFlashCardResponse.content_request?.status
            // status drives the badge color: it stays 1 for the awaiting case and otherwise takes
            // the raw value. E.g. 21 gives key "waiting_approve" with color for 1, 30 gives
            // "approved" with color for 30, and 25 gives status_label (or "" if null) with color
            // for 25.
            var status = 1
            val statusKey: String
            // Statuses 0 and 21 are both shown as awaiting approval
            if (requestStatus == 0 || requestStatus == 21) {
                statusKey = "waiting_approve"
            } else if (requestStatus != 30) {
                status = mFlashCardResponse.content_request?.status ?: 0
                statusKey = mFlashCardResponse.content_request?.status_label ?: ""
            } else {
                status = mFlashCardResponse.content_request?.status ?: 0
                statusKey = "approved"
            }

            val tvColor = ThemeUtils.getProgressColor(mDataManager, status)
            ViewStyler.setTextBackgroundTint(
                itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView),
                ThemeUtils.withOpacity(tvColor, 30)
            )
            ViewStyler.setTextColor(
                itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView),
                tvColor
            )
            // Every branch shows the badge and sets its text to getDict(statusKey), because the
            // "rejected" branch looks up that same key; the "approved" key from status 30 reaches
            // the else branch.
            when (statusKey) {
                "waiting_approve", "approve" -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).text =
                        mDataManager.getDict(statusKey)
                }
                "rejected" -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).text =
                        mDataManager.getDict("rejected")
                }
                else -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).text =
                        mDataManager.getDict(statusKey)
                }
            }
        } else {
            // Without a request status the badge is hidden, so a reused holder does not keep an
            // earlier card's badge.
            itemView.findViewById<TextViewCustom>(ViewIds.requestStatusTextView).visibility = View.GONE
        }
        // A null is_display counts as unpublished. The publish icon uses the raw request status,
        // or 0 if it is missing, not the remapped one, so status 21 colors the badge for 1 but
        // this icon for 21.
        if (mFlashCardResponse.is_display == true) {
            itemView.findViewById<LinearLayout>(ViewIds.clStatus).visibility = View.VISIBLE
            ViewStyler.setTint(
                itemView.findViewById<ImageView>(ViewIds.imgStatus),
                ThemeUtils.getProgressColor(
                    mDataManager,
                    mFlashCardResponse.content_request?.status ?: 0
                )
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatusSetCard).text =
                mDataManager.getDict("publish")
        } else {
            // clStatus is made visible in both branches; only the icon tint and text differ.
            itemView.findViewById<LinearLayout>(ViewIds.clStatus).visibility = View.VISIBLE
            ViewStyler.setTintRes(itemView.findViewById<ImageView>(ViewIds.imgStatus), R.color.red)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatusSetCard).text =
                mDataManager.getDict("unpublish")
        }
        // setOnClickListener replaces the previous listener on each bind, so a reused holder
        // reports the card it was last bound to.
        itemView.findViewById<CardView>(ViewIds.cvAddCard).setOnClickListener { view ->
            onCardClicked(
                clickListener,
                mFlashCardResponse,
                view
            )
        }
    }

    private fun onCardClicked(
        clickListener: SetCardClickListener,
        mFlashCardResponse: UgcMainResponse,
        view: View
    ) {
        // A null id is sent as 0 and a null content type code as an empty string.
        clickListener.onSetCardClicked(
            mFlashCardResponse.id ?: 0,
            mFlashCardResponse.content_type?.code ?: ""
        )
    }

    /**
     * Implemented by the caller and handed in through MyMaterialAdapter.setup.
     */
    interface SetCardClickListener {
        fun onSetCardClicked(
            idContent: Int,
            contentType: String
        )
    }

}
