/*
 * Shows one row per curriculum date, with a formatted date label above a nested vertical list of
 * that date's times. The nested list gets a new SessionTimeAdapter on every bind. setData must run
 * before the adapter is attached, because the context, data manager and session list are lateinit
 * and are read while counting and binding. setSessions swaps the list and redraws every row. The
 * click listener is handed to each nested adapter when its row binds, so rows already on screen
 * keep the listener they were bound with.
 */
package classes.curriculum

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classes.session2.SessionTimeAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate
import java.text.SimpleDateFormat
import java.util.Locale

class ClassesSessionAdapter : RecyclerView.Adapter<ClassesSessionAdapter.SessionViewHolder>() {

    /**
     * Used for the status bar height and passed down to every nested time adapter.
     */
    private lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mSessionList: List<Curriculum.DateList>
    private var sessionClickListener: CurriculumSessionEvents.SessionClickListener? = null

    /**
     * There is no diffing: every visible row rebinds and rebuilds its nested adapter.
     */
    fun setSessions(mSessionList: List<Curriculum.DateList>) {
        this.mSessionList = mSessionList
        notifyDataSetChanged()
    }

    fun setData(
        context: Context,
        mDataManager: DataManager,
        mSessionList: List<Curriculum.DateList>
    ) {
        this.context = context
        // Unused cast; fails fast when the context is not an Activity
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.mSessionList = mSessionList
    }

    fun setSessionClickListener(listener: CurriculumSessionEvents.SessionClickListener?) {
        sessionClickListener = listener
    }

    /**
     * Throws UninitializedPropertyAccessException if neither setData nor setSessions has run yet.
     */
    override fun getItemCount(): Int = mSessionList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val view = parent.inflate(R.layout.vh_classes_session_header)
        return SessionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        holder.bindSession(mSessionList[position])

        // setPadding takes raw pixels, so left is 16px and right is 15px on any density, and
        // bottom equals the status bar height.
        holder.itemView.setPadding(
            16,
            0,
            15,
            ViewDimens.getStatusBarHeight(context)
        )
    }

    open inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var adapter: SessionTimeAdapter

        fun bindSession(mSession: Curriculum.DateList) {
            // The header layout is hidden on every bind, so only the date label and its times
            // show.
            itemView.findViewById<LinearLayout>(ViewIds.sessionHeaderLayout).visibility = View.GONE

            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // A null date becomes an empty string, which SimpleDateFormat.parse rejects with a
            // ParseException, so each session needs a yyyy-MM-dd date.
            val date = format.parse(mSession.date.orEmpty())

            itemView.findViewById<TextViewCustom>(ViewIds.dateText).text =
                DateTimeHelper.formatDayMonthYear(
                    DateTimeHelper.formatDateTimeString(date)
                )

            setupTimeAdapter(mSession)
            setupRecyclerView()
        }

        fun setupTimeAdapter(mSession: Curriculum.DateList) {
            // A fresh adapter per bind keeps a recycled holder from showing the previous date's
            // times.
            adapter = SessionTimeAdapter()
            adapter.setData(
                context,
                mDataManager,
                mSession.time_list.orEmpty(),
                displayMode = 2,
                typeId = mSession.id ?: 0
            )
            // Only the session click listener is forwarded; the first two listener slots are
            // always null.
            adapter.setListeners(
                null,
                null,
                sessionClickListener
            )
        }

        fun setupRecyclerView() {
            itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
                LinearLayoutManager(itemView.context)

            itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
            // With nested scrolling off, scrolling is left to the outer list instead of this inner
            // one.
            itemView.findViewById<RecyclerView>(ViewIds.recyclerView).isNestedScrollingEnabled = false
        }
    }
}
