/*
 * Binds one message row: the message text on a bubble tinted with the DataManager's primary color,
 * and a time line showing either a formatted duration or the message's time of day. The caller
 * picks which one with the isDuration flag.
 */
package messenger.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import extensions.applyBackgroundTint
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.util.DateTimeHelper

class PlainMessageViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Example: 75 seconds gives minutes 1 and seconds 15, so "01:15"; 3725 gives 1 hour, 2 minutes
     * and 5 seconds, so "1:02:05".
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
            applyBackgroundTint(dataManager.primaryColor)
            this.text = mMessage.message
        }

        if(isDuration) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_mess_item_time).apply {
                // When duration is null the safe calls yield null, leaving the time text empty.
                this.text = mMessage.duration?.toInt()?.let { formatDuration(it) }
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_mess_item_time).apply {
                // The creation datetime is normalized first, then reduced to a time of day.
                this.text = DateTimeHelper.getTimeOfDay(
                    DateTimeHelper.normalizeDateTime(
                        mMessage.datetime_create
                    ))
            }
        }
    }
}
