/*
 * Lists one day's sessions, showing each session's start and end time, its name, and colours
 * chosen by its type. setData must run before the list is shown, because it supplies the list and
 * the count that onBindViewHolder and getItemCount use. setClickListener must run before a
 * clickable row is tapped. Taps on rows of type 1 to 4 go to the shared SessionClickListener; type
 * 0 rows show a description instead.
 */
package schedule2

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateFormatter
import extensions.applyBackgroundColor
import extensions.inflate

class ScheduleDayAdapter : RecyclerView.Adapter<ScheduleDayAdapter.ViewHolder>() {

    private lateinit var clickListener: SessionClickListener
    private lateinit var sessionList: List<Session>
    /**
     * Copy of sessionList.size taken in setData. It stays 0 until then, so no row is bound before
     * the list exists.
     */
    private var itemCount = 0

    interface SessionClickListener {
        fun onSessionClick(session: Session)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(session: Session) {
            val startDate = DateFormatter.normalizeDateTime(session.datetime_start)
            val endDate = DateFormatter.normalizeDateTime(session.datetime_end)
            // Both ends pass through normalizeDateTime before getTimeOfDay, and the row shows them
            // as "start - end".
            var dateText: String? = DateFormatter.getTimeOfDay(startDate) + " - " + DateFormatter.getTimeOfDay(endDate)
            itemView.findViewById<TextViewCustom>(ViewIds.timeText).text = dateText

            dateText = session.name
            itemView.findViewById<TextViewCustom>(ViewIds.sessionNameText).text = dateText

            // Holders are recycled, so the description, detail icon and click listener are reset
            // before the type branch runs; otherwise a reused row would keep the previous
            // session's state.
            itemView.findViewById<TextViewCustom>(ViewIds.descText).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.detailIcon).visibility = View.VISIBLE
            itemView.setOnClickListener(null)
            // Type 0 rows show the description in place of the detail icon, are coloured light
            // gray and take no clicks. A type outside 0 to 4 keeps the reset defaults and gets no
            // colours and no listener.
            if (session.type == 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.descText).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.descText).text = session.desc
                itemView.findViewById<ImageView>(ViewIds.detailIcon).visibility = View.GONE

                applyBackgroundColor(itemView.findViewById<View>(ViewIds.iconType), R.color.gray_light)
                applyBackgroundColor(itemView.findViewById<RelativeLayout>(ViewIds.dayLayout), R.color.gray_light)

            } else if (session.type == 1) {
                //live
                applyBackgroundColor(itemView.findViewById<View>(ViewIds.iconType), R.color.session_live)
                // Types 1 to 4 pair a strong colour for the icon strip with a lighter one for the
                // row background.
                applyBackgroundColor(itemView.findViewById<RelativeLayout>(ViewIds.dayLayout), R.color.session_live_light)

                itemView.setOnClickListener {
                    clickListener.onSessionClick(session)
                }

            } else if (session.type == 2) {
                //conference
                applyBackgroundColor(itemView.findViewById<View>(ViewIds.iconType), R.color.session_conference)
                applyBackgroundColor(itemView.findViewById<RelativeLayout>(ViewIds.dayLayout), R.color.session_conference_light)

                itemView.setOnClickListener {
                    clickListener.onSessionClick(session)
                }

            } else if (session.type == 3) {
                //classroom

                applyBackgroundColor(itemView.findViewById<View>(ViewIds.iconType), R.color.session_classroom)
                applyBackgroundColor(itemView.findViewById<RelativeLayout>(ViewIds.dayLayout), R.color.session_classroom_light)

                itemView.setOnClickListener {
                    clickListener.onSessionClick(session)
                }

            } else if (session.type == 4) {
                //activity

                applyBackgroundColor(itemView.findViewById<View>(ViewIds.iconType), R.color.session_activity)
                applyBackgroundColor(itemView.findViewById<RelativeLayout>(ViewIds.dayLayout), R.color.session_activity_light)

                itemView.setOnClickListener {
                    clickListener.onSessionClick(session)
                }
            }

            // SRC_IN tints the icon black while keeping its transparency, on every row even where
            // the icon is hidden.
            itemView.findViewById<ImageView>(ViewIds.detailIcon).setColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.black),
                    PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflate(parent, R.layout.vh_schedule_day_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(sessionList[position])
    }

    fun setData(context: Context, sessionList: List<Session>) {
        // Throws ClassCastException when the context is not an Activity.
        val activity = context as Activity
        this.sessionList = sessionList
        // The count is fixed here, so later changes to the list's size show only after setData
        // runs again.
        this.itemCount = sessionList.size
    }

    fun setClickListener(clickListener: SessionClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }
}
