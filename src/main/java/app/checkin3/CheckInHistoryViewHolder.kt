/*
 * Builds a check-in history section that splits the check-in list of a SydaNix into runs of
 * consecutive entries falling on the same day. It writes a header with the user's check-in count
 * out of the total, then hands the runs to a nested CheckInHistoryAdapter shown in a vertical list
 * with dividers. All of this happens once, in the constructor, so the holder reflects only the
 * SydaNix it was created with.
 */
package app.checkin3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.SydaNix
import com.talsazo.hrd.util.DateFormatter

class CheckInHistoryViewHolder(context: Context,  val dataManager: DataManager, itemView: View, val sydaNix: SydaNix) : RecyclerView.ViewHolder(itemView) {
    private val context = context
    lateinit var adapter: CheckInHistoryAdapter

    private val groupedDates = ArrayList<ArrayList<SydaNix.Progress.Detail>>() // to collect grouped dates
    private var currentGroup = ArrayList<SydaNix.Progress.Detail>() // holds the group

    /**
     * Order matters here: grouping must finish before setupAdapter, because setData records the
     * group count at that moment, and setupAdapter must run before setupRecyclerView, which reads
     * the lateinit adapter.
     */
    init {
        groupCheckInDates()
        setupHeader()
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        this.adapter = CheckInHistoryAdapter()
        this.adapter.setData(context, dataManager, groupedDates)
    }

    /**
     * Only neighbours are compared, so entries for days a, a, b, a give three groups [a, a], [b],
     * [a], not two. An empty list leaves groupedDates empty, and a single entry gives one group
     * without ever reading its datetime_start. A null datetime_start on any compared entry throws.
     */
    fun groupCheckInDates() {
        val checkInList = sydaNix.check_in_progress.check_in_list
        if(checkInList.size > 0) {
            for (i in checkInList.indices) {
                if (i == 0) {
                    // First element
                    currentGroup.add(checkInList[i])
                } else {
                    val previousDate = DateFormatter.formatDayMonthYear(
                        DateFormatter.normalizeDateTime(
                            checkInList[i - 1].datetime_start!!
                        )
                    )
                    val datetimeStart = DateFormatter.normalizeDateTime(checkInList[i].datetime_start!!)
                    val currentDate = DateFormatter.formatDayMonthYear(datetimeStart)
                    if (previousDate == currentDate) {
                        // Same date, add to the current group
                        currentGroup.add(checkInList[i])
                    } else {
                        // New date, close current group and start a new one
                        groupedDates.add(currentGroup) // add current group to result
                        // create a new group and add the item
                        currentGroup = ArrayList()
                        currentGroup.add(checkInList[i])
                    }
                }

                // Handle the last element and add the final group
                if (i == checkInList.size - 1) {
                    // The last group is never closed by a date change, so it is added here once
                    // the final index is reached.
                    groupedDates.add(currentGroup)
                }
            }
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(DividerItemDecoration(itemView.context, LinearLayoutManager.VERTICAL))

        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun setupHeader() {
        itemView.findViewById<TextViewCustom>(ViewIds.textViewTitle).text = dataManager.getDict("check_in_history")
        itemView.findViewById<TextViewCustom>(ViewIds.text_view_check_in_status).text = String.format("%s %d %s %d",
            dataManager.getDict("you_have_checkedin"),
            sydaNix.check_in_progress.user_check_in,
            dataManager.getDict("out_of"),
            sydaNix.check_in_progress.count_check_in)
    }
}
