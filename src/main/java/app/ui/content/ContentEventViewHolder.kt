/*
 * Fills a list row for one event with its title, labelled code, enrolment count against capacity,
 * date range and an optional warning, then passes taps to a listener as an event id. The code
 * label is coloured and styled using a label that ContentUtils derives from the event's
 * content-type code. Shown words are looked up through the DataManager dictionary. On every bind
 * the id and date visibility and the warning text are set again, so a recycled row does not keep
 * an earlier event's state.
 */
package app.ui.content

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.R as HrdR
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollStatusHelper
import extensions.ViewStyler

class ContentEventViewHolder(itemView: View, mDataManager: DataManager, var listener: OnEventClickListener?)
    : RecyclerView.ViewHolder(itemView) {
    val dataManager = mDataManager

    fun bind(mEvent: Content.Event) {
        itemView.findViewById<TextViewCustom>(HrdR.id.tvTitle).text = mEvent.name ?: ""
        // If the dictionary gives "ID" and the code is E7, this shows "ID : E7".
        itemView.findViewById<TextViewCustom>(HrdR.id.tvId).text =
            java.lang.String.format("%s : %s", dataManager.getDict("id"), mEvent.code)
        ViewStyler.applyStyle(itemView, 2, R.color.black, R.color.white)
        // A missing content type becomes an empty code, which is still passed to getContentLabel.
        val content_type_code = mEvent.content_type?.code ?: ""
        val rName = ContentUtils.getContentLabel(dataManager, content_type_code, 0)
        ViewStyler.applyColor(itemView.findViewById<TextViewCustom>(HrdR.id.tvId), rName)
        ViewStyler.applyTextStyle(itemView.findViewById<TextViewCustom>(HrdR.id.tvId), 2, rName)
        itemView.findViewById<TextViewCustom>(HrdR.id.tvId).visibility = View.VISIBLE
        // INVISIBLE, unlike GONE, keeps the id line's space in the layout when there is no code.
        if (mEvent.code == null || mEvent.code!!.isEmpty()) itemView.findViewById<TextViewCustom>(HrdR.id.tvId).visibility =
            View.INVISIBLE


        // Display enrolled count and capacity
        val cap = mEvent.capacity ?: 0
        // A null capacity is passed as 0, while the transaction count is passed as it stands.
        val count = mEvent.count_transaction
        EnrollStatusHelper.showEnrolledCount(
            cap, count, dataManager,
            itemView.findViewById<TextViewCustom>(HrdR.id.tvEnrolled),
            itemView.findViewById<android.widget.LinearLayout>(HrdR.id.layoutUnlimited),
            itemView.findViewById<TextViewCustom>(HrdR.id.tvUnlimited)
        )

        // Display datetime
        val date_start = DateTimeHelper.normalizeDateTime(mEvent.datetime_start)
        val date_end = DateTimeHelper.normalizeDateTime(mEvent.datetime_end)
        itemView.findViewById<TextViewCustom>(HrdR.id.tvDate).visibility = View.VISIBLE
        // The date line is hidden only when both normalized ends are empty; if only one is set,
        // formatDateRange still receives both strings.
        if (date_start.isEmpty() && date_end.isEmpty()) itemView.findViewById<TextViewCustom>(HrdR.id.tvDate).visibility =
            View.GONE else itemView.findViewById<TextViewCustom>(HrdR.id.tvDate).text =
            DateTimeHelper.formatDateRange(date_start, date_end)

        // Display warning label if available
        if (mEvent.warning_label != null && mEvent.warning_label!!.isNotEmpty()) {
            // The warning shows an asterisk, a space, then the dictionary text for the label key.
            itemView.findViewById<TextViewCustom>(HrdR.id.tvWarning).text =
                java.lang.String.format("%s %s", "*", dataManager.getDict(mEvent.warning_label))
        } else itemView.findViewById<TextViewCustom>(HrdR.id.tvWarning).text = ""
        itemView.setOnClickListener { handleItemClick(mEvent, it) }
    }

    private fun handleItemClick(mEvent: Content.Event, it: View?) {
        // A null event id is reported as 0.
        if (listener != null) listener!!.onEventClick(mEvent.id ?: 0)
    }

    interface OnEventClickListener {
        fun onEventClick(eventId: Int)
    }
}
