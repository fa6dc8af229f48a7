/*
 * Binds one chat message row. The message text sits on a background tinted with the primary
 * colour, and the clock time comes from the normalized creation timestamp. A date header strip
 * appears only when the message's isDateHeader flag is set. It shows the localized "today" entry
 * for a message from the current day, or a day-month-year string otherwise. Each branch sets the
 * header's visibility, so a recycled row never keeps a stale header.
 */
package evradex

import android.content.Context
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
import extensions.ViewStyler

class MessageDateViewHolder(context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    fun bind(mMessage: Message) {
        val itemView = this.itemView
        ViewStyler.tintBackground(itemView.findViewById<TextViewCustom>(ViewIds.wp), dataManager.getPrimaryColor(), .2f)
        itemView.findViewById<TextViewCustom>(ViewIds.wp).setText(mMessage.getMessage())
        // This normalized value only feeds the time label; the header path below normalizes the
        // raw field again before parsing.
        val normalizedDate = DateTimeHelper.normalizeDateTime(mMessage.getDatetime_create())
        itemView.findViewById<TextViewCustom>(ViewIds.mu).setText(DateTimeHelper.getTimeOfDay(normalizedDate))

        if (mMessage.isDateHeader) {
            itemView.findViewById<LinearLayout>(ViewIds.nb).setVisibility(View.VISIBLE)
            // DateUtils.isToday checks the parsed instant's milliseconds against the current day
            // in the device's time zone.
            if (DateUtils.isToday(DateTimeHelper.parseDateTime2(DateTimeHelper.normalizeDateTime(mMessage.getDatetime_create())).getTime())) {
                itemView.findViewById<TextViewCustom>(ViewIds.tm).setText(String.format("%s", dataManager.getDict("today")))
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tm).setText(DateTimeHelper.formatDayMonthYear(DateTimeHelper.normalizeDateTime(mMessage.getDatetime_create())))
            }
            val newsDate = itemView.findViewById<TextViewCustom>(ViewIds.tm)
            ViewStyler.setTextColorRes(newsDate, R.color.gray)
        } else {
            // GONE removes the header from layout, so a non-header row reserves no space for it
            // even when reused from a header row.
            itemView.findViewById<LinearLayout>(ViewIds.nb).setVisibility(View.GONE)
        }
    }

    /**
     * Kotlin initializes this property at construction, so it is set before any bind call despite
     * being declared after bind.
     */
    val dataManager = mDataManager
}
