/*
 * Shows a list of Session rows for the picker and passes taps back through SessionClickListener.
 * setData swaps in the list and group id without notifying the RecyclerView, so the caller
 * refreshes it afterwards; each bound row reads the adapter's fields at the moment it is tapped.
 */
package classes.curriculum

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateFormatter
import extensions.inflate

/**
 * The sessions of one time group in the session picker: name, start and end time, and a mark
 * when the learner has checked it. A tap reports the date group (typeId) and the session to
 * SessionClickListener; cards disabled by an overlapping choice (isDisableCard) take no taps.
 */
class CurriculumSessionEvents : RecyclerView.Adapter<CurriculumSessionEvents.SessionEventViewHolder>() {

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var sessionList: List<Session> = emptyList()
    /**
     * 0 until setData; every tap from this adapter reports it as dateListId.
     */
    private var typeId = 0
    private var listener: SessionClickListener? = null

    interface SessionClickListener {
        fun onSessionClick(dateListId: Int, mSessionSelected: Session)
    }

    /**
     * Each call replaces the earlier values; rows already on screen change only when the caller
     * notifies the adapter.
     */
    fun setData(context: Context, dataManager: DataManager, sessionList: List<Session>, typeId: Int) {
        this.context = context
        this.dataManager = dataManager
        this.sessionList = sessionList
        this.typeId = typeId
    }

    fun setListener(listener: SessionClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionEventViewHolder {
        return SessionEventViewHolder(parent.inflate(R.layout.view_enroll_session_item))
    }

    override fun onBindViewHolder(holder: SessionEventViewHolder, position: Int) {
        holder.bindSession(sessionList[position])
    }

    override fun getItemCount(): Int = sessionList.size

    inner class SessionEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindSession(session: Session) {
            // A null name shows as blank text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = session.name ?: ""
            val start = DateFormatter.getTimeOfDay(DateFormatter.normalizeDateTime(session.datetime_start))
            val end = DateFormatter.getTimeOfDay(DateFormatter.normalizeDateTime(session.datetime_end))
            // Each time goes through normalizeDateTime and then getTimeOfDay, and the two are
            // shown as "start - end".
            itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text = String.format("%s - %s", start, end)
            itemView.findViewById<ImageView>(ViewIds.imgStatus).visibility =
                if (session.isChecked) View.VISIBLE else View.GONE
            itemView.isEnabled = !session.isDisableCard
            // typeId is read when the row is tapped, so it is the value from the latest setData;
            // with no listener set the tap does nothing.
            itemView.setOnClickListener { listener?.onSessionClick(typeId, session) }
        }
    }
}
