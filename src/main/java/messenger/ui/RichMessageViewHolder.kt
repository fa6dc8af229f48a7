/*
 * Binds one message row whose text is parsed as HTML, along with a time line, a sender name and a
 * profile image. The time line follows the same duration or time-of-day choice as the plain
 * message row. showDisplay decides whether the sender's name and image are visible at all.
 */
package messenger.ui

import android.content.Context
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import extensions.gone
import extensions.loadImage
import extensions.visible
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.util.DateTimeHelper
import de.hdodenhof.circleimageview.CircleImageView

class RichMessageViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Same conversion as the plain row: below 60 seconds only the seconds change, e.g. 9 gives
     * "00:09"; from 3600 on, hours are unpadded, e.g. 3600 gives "1:00:00".
     */
    private fun formatDuration(totalSeconds: Int): String {
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return when (totalSeconds) {
            in 0..59 -> {
                // less than 1 minute → 00:ss
                String.format("00:%02d", seconds)
            }
            in 60..3599 -> {
                // between 1 minute and 1 hour → mm:ss
                String.format("%02d:%02d", minutes, seconds)
            }
            else -> {
                // otherwise → h:mm:ss
                String.format("%d:%02d:%02d", hours, minutes, seconds)
            }
        }
    }

    fun bind(
        mMessage: NewMessage,
        isDuration: Boolean
    ) {
        itemView.findViewById<TextViewCustom>(ViewIds.tv_mess_item_msg).apply {
            // Html.fromHtml turns markup in the message into styled text, so tags are rendered
            // rather than shown.
            this.text = Html.fromHtml(mMessage.message)
        }

        if(isDuration) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_mess_item_time).apply {
                this.text = mMessage.duration?.toInt()?.let { formatDuration(it) }
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_mess_item_time).apply {
                this.text = DateTimeHelper.getTimeOfDay(
                    DateTimeHelper.normalizeDateTime(
                        mMessage.datetime_create
                    ))
            }
        }

        // Group messages show the group name followed by the sender's first and last name in
        // parentheses; other messages show only account.name.
        if(mMessage.group != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                this.text = String.format("%s (%s %s)", mMessage.group.name, mMessage.account.first_name, mMessage.account.last_name)
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                this.text = mMessage.account.name
            }
        }

        // The name text is set above either way; only when showDisplay is true are the avatar and
        // name made visible and the account image loaded into the avatar.
        if(mMessage.showDisplay) {
            itemView.findViewById<CircleImageView>(ViewIds.ch_profileImage).visible()
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).visible()
            itemView.findViewById<CircleImageView>(ViewIds.ch_profileImage).loadImage(mMessage.account.image)
        } else {
            itemView.findViewById<CircleImageView>(ViewIds.ch_profileImage).gone()
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).gone()
        }
    }
}
