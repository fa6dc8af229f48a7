/*
 * Shows one day's calendar events in a RecyclerView, inflating each row from vh_calendar_item and
 * handing it to a CalendarEventViewHolder for binding. The item count and list are fixed at the
 * moment setupAdapter runs. Call setupAdapter before the RecyclerView asks for rows, because every
 * lateinit field is filled there.
 */
package com.talsazo.hrd.ui.main.calendar

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent
import extensions.inflate
import calendar.ui.CalendarEventViewHolder

class CalendarDayAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    lateinit var mContext: Context
    lateinit var mActivity: Activity
    private lateinit var mDataManager: DataManager


    companion object


    /**
     * Copied from the list size in setupAdapter, so changing the list afterwards does not change
     * how many rows are shown.
     */
    @get:JvmName("countOfItems") private var itemCount = 0
    private lateinit var mCalendarDayList: List<CalendarEvent>
    private lateinit var clickListener: CalendarEventViewHolder.OnEventClickListener


    fun setupAdapter(context: Context, mDataManager: DataManager, mCalendarDayList: List<CalendarEvent>, clickListener: CalendarEventViewHolder.OnEventClickListener) { // 일 일정 어댑터 셋업
        mContext = context
        // Throws ClassCastException when the given context is not an Activity.
        mActivity = context as Activity
        this.mDataManager = mDataManager
        this.mCalendarDayList = mCalendarDayList
        this.clickListener = clickListener
        itemCount = mCalendarDayList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { // 일 일정 뷰 생성
        val v = parent.inflate(R.layout.vh_calendar_item)
        // Uses the data manager and listener from setupAdapter; creating a row before setup throws
        // UninitializedPropertyAccessException.
        return CalendarEventViewHolder(parent.context, v, mDataManager, clickListener)
    }

    override fun getItemCount(): Int { // 아이템 갯수 반환
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other class are left unbound.
        when (holder) {
            is CalendarEventViewHolder -> holder.bind(mCalendarDayList[position])
        }
    }
}
