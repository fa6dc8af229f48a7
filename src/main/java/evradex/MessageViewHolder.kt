/*
 * Binds a chat message row that carries sender details. The sender line shows the group name with
 * the sender's full name in parentheses when the message has a group, or just the full name
 * otherwise. The body is rendered from HTML. isShowDisplay decides whether the avatar and sender
 * line appear. isDateHeader controls a date strip that reads "today" for the current day and a
 * day-month-year string otherwise. Every flag branch sets visibility both ways, so a recycled row
 * carries no state from its previous message.
 */
package evradex

import android.content.Context
import android.text.Html
import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Message
import com.talsazo.hrd.util.DateTimeHelper
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader
import extensions.ViewStyler

class MessageViewHolder (context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView){

    fun bind(mMessage: Message) {
        val itemView = this.itemView

        // With a group the text reads "GroupName (First Last)"; without one, just "First Last".
        if (mMessage.getGroup() != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.Ap).setText(String.format("%s (%s %s)", mMessage.getGroup().getName(), mMessage.getAccount().getFirst_name(), mMessage.getAccount().getLast_name()))
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.Ap).setText(String.format("%s %s", mMessage.getAccount().getFirst_name(), mMessage.getAccount().getLast_name()))
        }
        // Html.fromHtml turns markup in the message into styled text, so tags show as formatting
        // rather than literal characters.
        itemView.findViewById<TextViewCustom>(ViewIds.wp).setText(Html.fromHtml(mMessage.getMessage()))
        val normalizedDate = DateTimeHelper.normalizeDateTime(mMessage.getDatetime_create())
        itemView.findViewById<TextViewCustom>(ViewIds.mu).setText(DateTimeHelper.getTimeOfDay(normalizedDate))

        if (mMessage.isShowDisplay) {
            itemView.findViewById<CircleImageView>(ViewIds.w8).setVisibility(View.VISIBLE)
            itemView.findViewById<TextViewCustom>(ViewIds.Ap).setVisibility(View.VISIBLE)
            // The avatar image is requested only on this branch, when it is visible.
            ImageLoader.loadImage(itemView.findViewById<CircleImageView>(ViewIds.w8), mMessage.getAccount().getImage())
        } else {
            // INVISIBLE keeps the avatar's space in the layout, while the sender line below is
            // removed from layout entirely with GONE.
            itemView.findViewById<CircleImageView>(ViewIds.w8).setVisibility(View.INVISIBLE)
            itemView.findViewById<TextViewCustom>(ViewIds.Ap).setVisibility(View.GONE)
        }

        if (mMessage.isDateHeader) {
            itemView.findViewById<LinearLayout>(ViewIds.nb).setVisibility(View.VISIBLE)
            // isToday compares against the current day in the device's time zone, using the parsed
            // instant's milliseconds.
            if (DateUtils.isToday(DateTimeHelper.parseDateTime2(DateTimeHelper.normalizeDateTime(mMessage.getDatetime_create())).getTime())) {
                itemView.findViewById<TextViewCustom>(ViewIds.tm).setText(String.format("%s", dataManager.getDict("today")))
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tm).setText(DateTimeHelper.formatDayMonthYear(DateTimeHelper.normalizeDateTime(mMessage.getDatetime_create())))
            }
            val newsDate = itemView.findViewById<TextViewCustom>(ViewIds.tm)
            ViewStyler.setTextColorRes(newsDate, R.color.gray)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.nb).setVisibility(View.GONE)
        }
    }

     /**
      * Set at construction, so it is ready before bind reads the "today" dictionary entry.
      */
     val dataManager = mDataManager
}
