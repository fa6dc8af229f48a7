/*
 * Shows a full-screen date picker in one of two modes chosen by an integer type: 0 lets the user
 * pick several days from tomorrow onward, and 1 lets them pick a single day. The Dialog and its
 * view are built once in the constructor. Each call to show configures the matching calendar,
 * preselects the given dates, rebinds the buttons for that type and stores the listener. On
 * confirm, the chosen days are read from the visible calendar, turned into Calendar objects and
 * handed to the listener, and then the dialog closes.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CalendarDialog (private val context: Context,val mDataManager: DataManager) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_custom, null, false)
    val dialog:Dialog
    /**
     * show assigns this before the dialog appears; because it is lateinit, a confirm click
     * reaching the listener before any setClickListener call would throw.
     */
    private lateinit var clickListener: CalendarClickListener
    interface CalendarClickListener {
        fun onDatesConfirmed(type: Int, dateList: ArrayList<Calendar>)
    }

    companion object {}

    init {
        dialog = Dialog(context,R.style.DialogDatePickerTheme)
        setupWindow()
    }

    /**
     * Cancel only dismisses the dialog, so the listener gets no callback when the user backs out.
     */
    private fun onCancelClick(view: View){
        dialog.dismiss()
    }

    /**
     * v is the root view passed from bindListeners, and the calendars are looked up in it; the
     * clicked button arrives as view and is unused. A type other than 0 or 1 matches no branch, so
     * no callback fires and the dialog stays open.
     */
    private fun onConfirmClick(type: Int,v:View,view: View){
        val listDate = ArrayList<Calendar>()

        when(type){
            0->{
                val listDate2 = ArrayList<Date>()
                val widget = v.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays)
                val selectList = widget.selectedDates
                for (d in selectList) {
                    val date = d.date
                    listDate2.add(date)
                }
                // Sorting the Dates orders them by time, so the listener receives the earliest day
                // first whatever order the user tapped them in.
                listDate2.sort()
                for (d in listDate2){
                    val calendar = Calendar.getInstance()
                    calendar.time = d
                    listDate.add(calendar)
                }

                clickListener.onDatesConfirmed(type,listDate)
                dialog.dismiss()
            }
            1->{
                val widget = v.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay)
                val selectList = widget.selectedDates
                // Single selection mode leaves at most one entry here, so the list passed on has
                // zero or one element.
                for (d in selectList) {
                    val date = d.date
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    listDate.add(calendar)
                }

                clickListener.onDatesConfirmed(type,listDate)
                dialog.dismiss()
            }
        }
    }

    fun setClickListener(clickListener: CalendarClickListener){
        this.clickListener=clickListener
    }
    fun setupWindow(){
        // requestFeature has to come before setContentView, since Android refuses window features
        // once content is added; init calls this first.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(view)
        // The back key closes the dialog but outside taps do not; neither path calls the listener.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Setting the click listeners on each show replaces the earlier ones, so confirm always uses
     * the type from the latest call.
     */
    fun  bindListeners(type: Int){
        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {onCancelClick(it)}
        view.findViewById<RelativeLayout>(ViewIds.btnConfirm).setOnClickListener {onConfirmClick(type,view,it)}
    }
    /**
     * Only the calendar for the given type is configured and shown, and the other is hidden. For
     * any other type, neither calendar changes, but the button labels are still set.
     */
    fun bindSelection(type: Int, dateList:ArrayList<Calendar>){
        when(type){
            0->{
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE)
                // Color.parseColor throws IllegalArgumentException if getPrimaryColor returns a
                // string it cannot parse, such as one not in the '#RRGGBB' form.
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).setSelectionColor(Color.parseColor(mDataManager.getPrimaryColor()))
                val date = Calendar.getInstance()
                // Adding to DAY_OF_YEAR carries into the year, so on the last day of a year the
                // minimum becomes the first day of the next. The current time of day is kept.
                date.add(Calendar.DAY_OF_YEAR, 1)
                val dateTomorrow = date.time
                // applies tomorrow's date as a bound of the calendar state
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).state().edit().setMinimumDate(dateTomorrow).commit()
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).visibility = View.GONE
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).visibility = View.VISIBLE

                // Each passed date is marked selected, so reopening shows the earlier choice; an
                // empty list preselects nothing.
                if(!dateList.isNullOrEmpty()){
                    for(l in dateList){
                        view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).setDateSelected(l.time,true)
                    }
                }
            }
            1->{
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE)
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).setSelectionColor(Color.parseColor(mDataManager.getPrimaryColor()))

                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).visibility = View.VISIBLE
                view.findViewById<MaterialCalendarView>(ViewIds.calendarViewManyDays).visibility = View.GONE
                if(!dateList.isNullOrEmpty()){
                    // Only the last element is used because this calendar allows one selection; if
                    // three dates are passed, the third is shown.
                    view.findViewById<MaterialCalendarView>(ViewIds.calendarViewOneDay).setDateSelected(dateList.last().time,true)
                }
            }
        }

        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("confirm")
    }
    /**
     * The calendar is configured and the buttons are rebound before the listener is stored and the
     * dialog is shown.
     */
    fun show(type: Int, dateList:ArrayList<Calendar>, clickListener: CalendarClickListener){
        bindSelection(type,dateList)
        bindListeners(type)
        setClickListener(clickListener)
        dialog.show()
    }
}
