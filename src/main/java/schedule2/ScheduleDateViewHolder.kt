/*
 * Renders one schedule day as a title with the day number and date, above a nested list of that
 * day's sessions. bind stores the date and position first, because bindDateText and setupAdapter
 * read those fields. Each bind builds a new ScheduleDayAdapter and layout manager for the nested
 * list.
 */
package schedule2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.util.DateFormatter

class ScheduleDateViewHolder(
        private val context: Context,
        itemView: View,
        private val dataManager: DataManager,
        private val clickListener: ScheduleDayAdapter.SessionClickListener) : RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter: ScheduleDayAdapter
    private lateinit var date: ScheduleList.Date
    private var position = 0

    fun bind(
            date: ScheduleList.Date,
            position: Int) {
        this.date = date
        this.position = position

        bindDateText()
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = ScheduleDayAdapter()
        // The !! throws NullPointerException when a day has no session list.
        adapter.setData(context, date.session_list!!)
        adapter.setClickListener(clickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun bindDateText() {
        // Midnight is appended so the formatter receives a date-time string. The day number is
        // 1-based, so position 2 shows as day 3.
        val helperDate = String.format("%s 00:00:00", date.date)
        itemView.findViewById<TextViewCustom>(ViewIds.dayTitleText).text = 
                String.format("%s %d : %s", dataManager.getDict("schedule_day"), position + 1, DateFormatter.formatDayMonthYear(helperDate))
    }
}
