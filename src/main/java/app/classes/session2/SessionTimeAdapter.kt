/*
 * Lists a curriculum's time slots as rows, each with the start time of its first session, the end
 * time of its last, and a nested vertical RecyclerView of that slot's sessions. setData must run
 * before the list is laid out, and displayMode then governs every row. Modes 0 and 1 decide which
 * time labels and timeline line show and use SessionClassesAdapter. Mode 2 hides the time column
 * and uses CurriculumSessionEvents with typeId. Listeners from setListeners are handed to each
 * nested adapter as it is built, so they must be set before rows bind.
 */
package app.classes.session2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import classes.curriculum.CurriculumSessionEvents
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateFormatter
import extensions.inflate

class SessionTimeAdapter: RecyclerView.Adapter<SessionTimeAdapter.SessionTimeViewHolder>() {

    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var sessionTimeList: List<Curriculum.TimeList>

    /**
     * Required whenever displayMode is not 2: setupAdapter reads it with !!, throwing
     * NullPointerException if it is null.
     */
    private var classes: Classes? = null
    /**
     * 0 spreads start and end labels over a timeline, 1 hides the timeline and end label, 2 hides
     * the time column; setData always overwrites this default.
     */
    private var displayMode = 1

    private var classesListener: SessionCallbacks? = null
    private var classListener: SessionClassesAdapter.ClassListener? = null

    private var sessionListener: CurriculumSessionEvents.SessionClickListener? = null

    /**
     * Only read in mode 2, where it goes to CurriculumSessionEvents.
     */
    private var typeId = 0

    fun setData(
        context: Context,
        dataManager: DataManager,
        sessionTimeList: List<Curriculum.TimeList>,
        classes: Classes? = null,
        displayMode: Int,
        typeId: Int = 0
    ) {
        this.context = context
        // Throws ClassCastException unless context is an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.sessionTimeList = sessionTimeList

        this.classes = classes
        this.displayMode = displayMode
        this.typeId = typeId
    }

    // The activity reference is not kept.
    fun setActivity(activity: Activity) {
    }

    fun setListeners(
        classesListener: SessionCallbacks?,
        classListener: SessionClassesAdapter.ClassListener?,
        sessionListener: CurriculumSessionEvents.SessionClickListener?
    ) {
        this.classesListener = classesListener
        this.classListener = classListener
        this.sessionListener = sessionListener
    }

    override fun onBindViewHolder(
        holder: SessionTimeViewHolder,
        position: Int
    ) {
        // Holders are kept out of recycling, so visibility set in updateVisibility (mode 2 never
        // shows layoutTime again) cannot carry over to another row.
        holder.setIsRecyclable(false)
        holder.bindSessionTime(sessionTimeList[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SessionTimeViewHolder {
        val bind = parent.inflate(R.layout.vh_classes_session_time)
        return SessionTimeViewHolder(bind)
    }

    /**
     * Reads the lateinit sessionTimeList, so setData must precede the first layout pass.
     */
    override fun getItemCount(): Int = sessionTimeList.size

    inner class SessionTimeViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds either a CurriculumSessionEvents or a SessionClassesAdapter. setupRecyclerView
         * casts it back using the same displayMode check that setupAdapter used, so the cast
         * matches the branch taken.
         */
        private lateinit var adapter: Any

        fun bindSessionTime(
            sessionTime: Curriculum.TimeList
        ) {
            updateVisibility()
            val sessionList = sessionTime.session_list

            // The first session's start and the last session's end bound the slot; if session_list
            // is null or empty, null is passed to normalizeDateTime.
            val startDatetime = DateFormatter.normalizeDateTime(sessionList?.firstOrNull()?.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartTime).text =
                DateFormatter.getTimeOfDay(startDatetime)

            val endDatetime = DateFormatter.normalizeDateTime(sessionList?.lastOrNull()?.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).text =
                DateFormatter.getTimeOfDay(endDatetime)

            // A null session_list becomes an empty nested list.
            setupAdapter(sessionList ?: emptyList())
            setupRecyclerView()
        }

        private fun updateVisibility() {
            // The top connector line is hidden on the first row, and on every row in mode 0.
            if (adapterPosition == 0 || displayMode == 0) {
                itemView.findViewById<View>(ViewIds.viewLineTop).visibility =
                    View.GONE
            } else {
                itemView.findViewById<View>(ViewIds.viewLineTop).visibility =
                    View.VISIBLE
            }

            when (displayMode) {
                0 -> {
                    itemView.findViewById<View>(ViewIds.viewTimeline).visibility =
                        View.VISIBLE

                    itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility =
                        View.VISIBLE

                    // With several rows, mode 0 shows the start label only on the first row and
                    // the end label only on the last. For three rows: position 0 shows start, 1
                    // shows neither, 2 shows end. A single row shows the end label and leaves
                    // start as the layout has it.
                    if (sessionTimeList.size > 1) {
                        if (adapterPosition == 0) {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility =
                                View.GONE
                            itemView.findViewById<TextViewCustom>(ViewIds.tvStartTime).visibility =
                                View.VISIBLE
                        } else if (adapterPosition == sessionTimeList.size - 1) {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvStartTime).visibility =
                                View.GONE
                            itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility =
                                View.VISIBLE
                        } else {
                            itemView.findViewById<TextViewCustom>(ViewIds.tvStartTime).visibility =
                                View.GONE
                            itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility =
                                View.GONE
                        }
                    }
                }
                1 -> {
                    // The start label is not touched here, so it keeps the layout's visibility.
                    itemView.findViewById<View>(ViewIds.viewTimeline).visibility =
                        View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility =
                        View.GONE
                }
                2 -> {
                    // Mode 2 removes the whole time column.
                    itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility =
                        View.GONE
                }
            }
        }

        fun setupAdapter(sessionList: List<Session>) {
            // A new nested adapter is built on every bind. Mode 2 gets typeId and the session
            // listener; every other mode gets classes and the two class listeners.
            if (displayMode == 2) {
                adapter = CurriculumSessionEvents().apply {
                    setData(
                        this@SessionTimeAdapter.context,
                        this@SessionTimeAdapter.dataManager,
                        sessionList,
                        this@SessionTimeAdapter.typeId
                    )
                    setListener(this@SessionTimeAdapter.sessionListener)
                }
            } else {
                adapter = SessionClassesAdapter().apply {
                    setData(
                        this@SessionTimeAdapter.context,
                        this@SessionTimeAdapter.dataManager,
                        sessionList,
                        this@SessionTimeAdapter.classes!!
                    )
                    setListeners(
                        this@SessionTimeAdapter.classesListener,
                        this@SessionTimeAdapter.classListener
                    )
                }
            }
        }

        fun setupRecyclerView() {
            itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                // A new vertical LinearLayoutManager is set on each bind, and nested scrolling is
                // turned off so the inner list does not take part in nested scrolling with its
                // parent.
                layoutManager = LinearLayoutManager(itemView.context)
                if (displayMode == 2) {
                    this.adapter = this@SessionTimeViewHolder.adapter as CurriculumSessionEvents
                } else {
                    this.adapter = this@SessionTimeViewHolder.adapter as SessionClassesAdapter
                }
                isNestedScrollingEnabled = false
            }
        }
    }
}
