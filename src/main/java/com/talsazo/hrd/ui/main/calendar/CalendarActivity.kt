/*
 * Shows a month calendar with a list of events for the chosen day, and opens the matching detail
 * screen when an event is tapped. On create, the presenter is attached, given its notify calls and
 * the click listeners are wired, then today's month and day are requested. Presenter callbacks
 * (setDataManager, hideLoading, showMonths, showEvents) style the screen, set up the calendar
 * widget, mark days that have events and fill the list. The fields year, month, day, selectedDay
 * and mode hold the current selection and are read by each load request. The "my" and "all"
 * buttons switch mode and reload the same selected day.
 */
package com.talsazo.hrd.ui.main.calendar

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.ui.CalendarEventViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent
import com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.NetworkChecker
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.santalu.emptyview.EmptyView
import extensions.applyGrayStyle
import extensions.applyHeaderBackground
import extensions.applyPrimaryStyle
import extensions.applyTextColor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import logging.Logger
import marker.DayMarker

class CalendarActivity :
    BaseMvpActivity(),
    CalendarView,
    CalendarEventViewHolder.OnEventClickListener {
    /**
     * Opens this screen from another activity with a plain intent that carries no extras.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, CalendarActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calendar
    }

    @Inject
    lateinit var presenter: CalendarPresenter

    @Inject
    lateinit var adapter: CalendarDayAdapter
    /**
     * Views resolve on first access, so they must not be touched before the content layout is in
     * place.
     */
    private val tvMonth: TextViewCustom by lazy { findViewById(ViewIds.tvMonth) }
    private val calendarView: MaterialCalendarView by lazy { findViewById(ViewIds.calendarView) }
    private val emptyView: EmptyView by lazy { findViewById(ViewIds.emptyView) }
    private val arrowDown: ImageView by lazy { findViewById(ViewIds.ivArrow) }
    private val myDate: TextViewCustom by lazy { findViewById(ViewIds.tvDate) }
    private val myCalendar: ButtonCustom by lazy { findViewById(ViewIds.btnMyCalendar) }
    private val allCalendar: ButtonCustom by lazy { findViewById(ViewIds.btnAllCalendar) }
    private val calendarDate: LinearLayout by lazy { findViewById(ViewIds.layoutCalendarToggle) }
    private val recyclerView: RecyclerView by lazy { findViewById(ViewIds.recyclerView) }
    private val toolbar: Toolbar by lazy { findViewById(ViewIds.toolBar) }
    /**
     * Day shown in the list header and reused when the mode buttons reload; stays null until
     * loadSelectedDay or a date tap sets it.
     */
    private var selectedDay: Date? = null
    /**
     * Last requested year, month and day, with month stored 1-based (January is 1) as passed to
     * the presenter.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * Starts true to match a calendar that is visible at first; onToggleCalendar flips it.
     */
    private var isExpanded: Boolean = true
    /**
     * Set only through setDataManager; any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    /**
     * 0 requests "my" calendar data and 1 requests "all"; any other value makes loadDayContent and
     * loadMonthContent send nothing.
     */
    private var mode: Int = 0

    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before attachView, because presenter is a lateinit field filled by
        // the component.
        activityComponent.inject(this)
        presenter.attachView(this)
        // Registers the presenter notifications and click listeners before the first data request
        // below, so replies arrive with the handlers in place.
        loadData()
        loadSelectedDay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after teardown stops the presenter calling back into a destroyed view.
        presenter.detachView()
    }

    /**
     * Puts the empty view into its loading state rather than an empty message.
     */
    override fun showEmptyState() {
        emptyView.showLoading()
    }

    override fun hideEmptyState() {
        emptyView.showContent()
    }

    fun loadData() {
        presenter.notifyDataReady()
        presenter.notifyRetry()
        presenter.notifyError()
        presenter.notifyEmpty()
        setupClickListeners()
    }

    /**
     * Splits the date into the year, month and day fields and asks for that day's events.
     * Calendar.MONTH is zero-based, so a date in March gives 2 and month++ makes it 3.
     */
    fun selectDay(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
        month++
        loadDayContent()
    }

    /**
     * Same as selectDay but keeps the old day field and asks only for the month's data, which
     * showMonths later uses to mark days.
     */
    fun selectMonth(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        month++
        loadMonthContent()
    }

    /**
     * Keeps the data manager for later calls and styles the toolbar and buttons; "my" starts
     * highlighted, matching the starting mode 0.
     */
    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager

        // Styles
        toolbar.applyHeaderBackground(mDataManager.getHeaderBackgroundColor())

        // Button
        myCalendar.applyPrimaryStyle(mDataManager.getPrimaryColor())
        allCalendar.applyGrayStyle(R.color.gray_medium)
        myDate.applyTextColor(mDataManager.getPrimaryColor())
    }

    override fun showCalendar() {
        setupToolbar(toolbar, dataManager.getDict("menu_calendar"), dataManager)
    }

    /**
     * Chooses the day to load: the stored selectedDay if there is one, otherwise today, which is
     * then stored and marked in the widget. The month is loaded before the day, so day markers and
     * the event list both match the current mode.
     */
    fun loadSelectedDay() {
        calendarView.clearSelection()
        var date: Date = Calendar.getInstance().getTime()
        if (selectedDay != null) {
            date = selectedDay!!
        } else {
            selectedDay = date

            calendarView.setDateSelected(date, true)
        }
        selectMonth(date)
        selectDay(date)
    }

    override fun refreshCalendar() {
        myCalendar.text = dataManager.getDict("my_calendar")
        allCalendar.text = dataManager.getDict("all_calendar")
    }

    /**
     * Hands the new list to the adapter with this activity as the click listener, so taps come
     * back to onEventClick.
     */
    fun updateAdapter(mCalendarDayList: List<CalendarEvent>) {
        adapter.setupAdapter(this, dataManager, mCalendarDayList, this)
    }

    fun setupClickListeners() {
        calendarDate.setOnClickListener { view -> onToggleCalendar(view) }
        myCalendar.setOnClickListener { view -> onMyCalendarClick(view) }
        allCalendar.setOnClickListener { view -> onAllCalendarClick(view) }
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * Sets up the list once; later refreshes in showEvents only notify the adapter, so decorations
     * are not stacked.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.setAdapter(adapter)
    }

    /**
     * Opens a detail screen chosen by the event's content code; codes not listed here do nothing.
     * All branches pass the event id, and some also pass a fixed content-type string.
     */
    override fun onEventClick(mCalendarDay: CalendarEvent) {
        when (mCalendarDay.code) {
            "event.event" -> {
                // Events tied to both a learning path and a section first load the path's schedule
                // through the presenter, and the classes screen opens only in that callback. Other
                // events open the classes screen straight away.
                if (mCalendarDay.learning_path_id != null && mCalendarDay.learning_path_section_id != null) {
                    // Only an explicit true takes this branch; false or null select section type 2
                    // below instead of 1.
                    if (mCalendarDay.is_schedule == true) {
                        presenter.loadLearningPathSection(
                            pathId = mCalendarDay.learning_path_id,
                            task = 1,
                        ) { scheduleList ->
                            ClassesDetailActivity.Launcher.startClassesDetail(
                                this@CalendarActivity,
                                id = mCalendarDay.id,
                                learningPathId = mCalendarDay.learning_path_id,
                                learningPathSectionId = mCalendarDay.learning_path_section_id,
                                selectedSectionType = 1,
                                sectionType = "learning_path.learningpath",
                                isSchedule = true,
                                scheduleList = scheduleList,
                            )
                        }
                    } else {
                        presenter.loadLearningPathSection(
                            pathId = mCalendarDay.learning_path_id,
                            task = 1,
                        ) { scheduleList ->
                            ClassesDetailActivity.Launcher.startClassesDetail(
                                this@CalendarActivity,
                                id = mCalendarDay.id,
                                learningPathId = mCalendarDay.learning_path_id,
                                learningPathSectionId = mCalendarDay.learning_path_section_id,
                                selectedSectionType = 2,
                                sectionType = "learning_path.learningpath",
                                isSchedule = true,
                                scheduleList = scheduleList,
                            )
                        }
                    }
                } else {
                    ClassesDetailActivity.Launcher.startWithContentType(
                        this,
                        id = mCalendarDay.id,
                    )
                }
            }
            "exam.exam" -> {
                ExamDetailActivity.startExamDetail(
                    this,
                    examId = mCalendarDay.id,
                    contentType = "exam.exam",
                )
            }
            "onboard.onboard" -> {
                OnboardActivity.OnboardLauncher.start(
                    this,
                    onboardId = mCalendarDay.id,
                )
            }
            "course.course" -> {
                CourseDetailActivity.start(
                    this,
                    courseId = mCalendarDay.id,
                )
            }
            "live.live" -> {
                LiveDetailActivity.launcher.startLive(
                    this,
                    liveId = mCalendarDay.id,
                )
            }
            "public_learning.solvofen" -> {
                // Without a content request id the solvofen screen opens directly; with one, the
                // public request screen opens and gets both ids.
                if (mCalendarDay.content_request_id == null) {
                    SolvoFenActivity.start(this, solvoFenId = mCalendarDay.id)
                } else {
                    PublicRequestActivity.start(
                        this,
                        publicRequestId = mCalendarDay.content_request_id,
                        solvoFenId = mCalendarDay.id,
                    )
                }
            }
            "learning_path.learningpath" -> {
                LearningPathScheduleDetailActivity.Launcher.launch(
                    this,
                    id = mCalendarDay.id,
                    isStart = 0,
                )
            }
            "activity.activity" -> {
                ActivityDetailActivity.startWithFragment(
                    this,
                    activityId = mCalendarDay.id,
                )
            }
            "survey.survey" -> {
                SurveyDetailActivity.launchForSurvey(
                    this,
                    surveyId = mCalendarDay.id,
                    contentType = "survey.survey",
                )
            }
        }
    }

    /**
     * Writes the selected day into the header, for example "5 Mar 2024" in an English locale, then
     * loads the events into the adapter. The first call sets up the recycler view and raises
     * checkInAllowed; later calls only refresh the adapter.
     */
    override fun showEvents(mCalendarDayList: List<CalendarEvent>) {
        val sdf = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
        myDate.text = sdf.format(selectedDay)
        updateAdapter(mCalendarDayList)
        if (!checkInAllowed) {
            checkInAllowed = true
            setupRecyclerView()
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows the current month in the header and sets up the calendar widget: no top bar, primary
     * selection colour, a one-year range on each side and the date and month listeners.
     */
    override fun hideLoading() {
        val sdf = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        // Thai locale shows the Buddhist Era year (Gregorian year + 543)
        if (Locale.getDefault() == Locale("th")) {
            // The "MMMM yyyy" output is split on the space and the year part is shifted, so 2000
            // becomes 2543; this relies on the month name being a single word.
            tvMonth.text =
                String.format(
                    "%s %d",
                    sdf.format(Calendar.getInstance().time).split(" ")[0],
                    sdf.format(Calendar.getInstance().time).split(" ")[1].toInt() + 543,
                )
        } else {
            tvMonth.text =
                sdf.format(Calendar.getInstance().time)
        }

        // Both bounds are moved to the first of the current month, then one year back or forward,
        // so the widget allows from the first of this month last year to the first of this month
        // next year.
        var mMinimumDate: Calendar = Calendar.getInstance()
        var mMaximumDate: Calendar = Calendar.getInstance()
        mMinimumDate.set(Calendar.DAY_OF_MONTH, 1)
        mMinimumDate.add(Calendar.YEAR, -1) // add given number of year
        mMaximumDate.set(Calendar.DAY_OF_MONTH, 1)
        mMaximumDate.add(Calendar.YEAR, 1) // add given number of year

        calendarView.setTopbarVisible(false)
        calendarView.setSelectionColor(Color.parseColor(dataManager.getPrimaryColor()))
        calendarView.state().edit().setMinimumDate(mMinimumDate.time).setMaximumDate(mMaximumDate.time).commit()
        // The same formatter is handed to onMonthChanged so the header keeps the same pattern when
        // paging months.
        calendarView.setOnDateChangedListener { widget, date, selected -> onDateSelected(widget, date, selected) }
        calendarView.setOnMonthChangedListener { widget, date -> onMonthChanged(sdf, widget, date) }
    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Marks the days of a month reply that have events. Only items with is_calendar set are kept,
     * each "yyyy-MM-dd" string is parsed with a US locale so the digits parse the same in any
     * locale, and all marked days go into one decorator. A string that does not fit the pattern
     * makes parse throw ParseException.
     */
    override fun showMonths(mCalendarMonthList: List<CalendarMonth>) {
        var mSchedule: Calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        var calendarDateList = mutableListOf<CalendarDay>()
        val markersList: MutableList<CalendarMonth> = mutableListOf()
        mCalendarMonthList.forEach { item ->
            if (item.is_calendar) {
                markersList.add(item)
            }
        }
        markersList.forEach { item ->
            mSchedule.time = sdf.parse(item.date)
            calendarDateList.add(CalendarDay.from(mSchedule.time))
        }

        // Each call adds a new decorator to the widget, so days marked by earlier months stay
        // marked.
        calendarView.addDecorator(
            EventDayDecorator(
                ContextCompat.getColor(this, R.color.calendar),
                calendarDateList,
                DayMarker.create(),
            ),
        )
    }

    /**
     * Saves the tapped date before loading it, so a later mode switch reloads this day and
     * showEvents prints it; the selected flag is not read.
     */
    private fun onDateSelected(
        widget: MaterialCalendarView,
        date: CalendarDay,
        selected: Boolean,
    ) {
        selectedDay = date.date
        selectDay(date.date)
    }

    /**
     * Updates the header for the month paged to and loads that month's markers; the event list and
     * selectedDay are left as they were. A null calendarDay throws at the !! checks.
     */
    private fun onMonthChanged(
        sdf: SimpleDateFormat,
        view: MaterialCalendarView?,
        calendarDay: CalendarDay?,
    ) {
        // Thai locale shows the Buddhist Era year (Gregorian year + 543)
        if (Locale.getDefault() == Locale("th")) {
            tvMonth.text =
                String.format(
                    "%s %d",
                    sdf.format(calendarDay!!.date).split(" ")[0],
                    sdf.format(calendarDay!!.date).split(" ")[1].toInt() + 543,
                )
        } else {
            tvMonth.text =
                sdf.format(calendarDay!!.date)
        }

        selectMonth(calendarDay!!.date)
    }

    /**
     * Hides or shows the calendar grid and swaps the arrow icon to match; only visibility changes,
     * not the selection.
     */
    private fun onToggleCalendar(view: View?) {
        if (isExpanded) {
            calendarView.setVisibility(View.GONE)
            arrowDown.setImageResource(R.drawable.ic_arrow_down)
            isExpanded = false
        } else {
            calendarView.setVisibility(View.VISIBLE)
            arrowDown.setImageResource(R.drawable.ic_arrow_up)
            isExpanded = true
        }
    }

    /**
     * Highlights "my", sets mode 0 and reloads the stored day and its month under that mode.
     */
    private fun onMyCalendarClick(view: View?) {
        myCalendar.applyPrimaryStyle(dataManager.getPrimaryColor())
        allCalendar.applyGrayStyle(R.color.gray_medium)
        mode = 0
        loadSelectedDay()
    }

    /**
     * Highlights "all", sets mode 1 and reloads the stored day and its month under that mode.
     */
    private fun onAllCalendarClick(view: View?) {
        myCalendar.applyGrayStyle(R.color.gray_medium)
        allCalendar.applyPrimaryStyle(dataManager.getPrimaryColor())
        mode = 1
        loadSelectedDay()
    }

    /**
     * Sends a day request only when the network check passes, using the 1-based month from
     * selectDay and the mode picked by the buttons.
     */
    private fun loadDayContent() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (mode) {
                0 -> {
                    presenter.loadMyDay(year = year, month = month, day = day)
                }
                1 -> {
                    presenter.loadAllDay(year = year, month = month, day = day)
                }
            }
        }
    }

    /**
     * Sends a month request for the stored year and month under the current mode, only when the
     * network check passes.
     */
    private fun loadMonthContent() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            when (mode) {
                0 -> {
                    presenter.loadMyMonth(year = year, month = month)
                }
                1 -> {
                    presenter.loadAllMonth(year = year, month = month)
                }
            }
        }
    }

    /**
     * The toolbar's home arrow goes back; every item, including home, is then also passed to the
     * superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
