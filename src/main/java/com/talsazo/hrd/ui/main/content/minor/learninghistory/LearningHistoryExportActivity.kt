/*
 * Lets the user choose a start date, an end date and a status option, then asks the injected
 * download listener for a PDF covering that range. Both date labels start at one year ago through
 * today, formatted as yyyy-MM-dd. Tapping a label opens a date picker. Its callback stores the
 * chosen parts in the from/to fields and then rewrites that label. The export button reads the
 * label texts, not the fields, so the labels carry the request. Colours and dictionary text come
 * from the DataManager stored by bindData, which updateTitle and updateExportLabel later read.
 */
package com.talsazo.hrd.ui.main.content.minor.learninghistory

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener
import com.talsazo.hrd.util.FontProvider
import app.list.FileListPresenter
import app.list.LearningHistoryView
import extensions.ViewStyler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class LearningHistoryExportActivity : BaseMvpActivity(), LearningHistoryView {

    @Inject
    lateinit var presenter: FileListPresenter

    @Inject
    lateinit var presenterFile: DownloadFileListener

    private lateinit var mDataManager: DataManager

    /**
     * Zero in all three parts of a date means nothing has been picked yet, and the pickers then
     * fill in defaults. Months are zero-based, as in Calendar and DatePicker.
     */
    private var fromYear = 0
    private var fromMonth = 0
    private var fromDay = 0
    private var toYear = 0
    private var toMonth = 0
    private var toDay = 0

    /**
     * Passed as optionalId on export. It is 30 while the completed option is checked and null for
     * all statuses.
     */
    private var daysRange: Int? = 30

    override fun getLayoutId() = R.layout.activity_learning_history_export

    /**
     * Runs from onCreate after injection and attachView. The default labels are set before the
     * listeners, so the export check finds text without any picker being opened.
     */
    fun initViews() {
        presenter.loadData()
        presenter.showError()
        presenter.showEmpty()

        initDefaultDates()
        bindClickListeners()
        initStatusRadios()
    }

    private fun bindClickListeners() {
        findViewById<LinearLayout>(ViewIds.layoutDateFrom).setOnClickListener {
            showFromDatePicker()
        }

        findViewById<LinearLayout>(ViewIds.layoutDateTo).setOnClickListener {
            showToDatePicker()
        }

        findViewById<LinearLayout>(ViewIds.btnExport).setOnClickListener {
            // Export only proceeds when both labels hold text; otherwise the tap does nothing.
            if (findViewById<TextViewCustom>(ViewIds.textDateFrom).text.toString().isNotEmpty() &&
                findViewById<TextViewCustom>(ViewIds.textDateTo).text.toString().isNotEmpty()) {

                // The label strings are sent exactly as shown, in yyyy-MM-dd form, and the file
                // name is fixed.
                presenterFile.download(
                    0,
                    fileName = "Learning History.pdf",
                    dateStart = findViewById<TextViewCustom>(ViewIds.textDateFrom).text.toString(),
                    dateEnd = findViewById<TextViewCustom>(ViewIds.textDateTo).text.toString(),
                    optionalId = daysRange
                )
            }
        }
    }

    private fun initDefaultDates() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val startCalendar = Calendar.getInstance()
        // Only the year moves back, so on 29 February the previous year has no such day, and the
        // lenient Calendar rolls it to 1 March.
        startCalendar.set(
            startCalendar.get(Calendar.YEAR) - 1,
            startCalendar.get(Calendar.MONTH),
            startCalendar.get(Calendar.DAY_OF_MONTH)
        )
        findViewById<TextViewCustom>(ViewIds.textDateFrom).text = dateFormat.format(startCalendar.time)

        val endCalendar = Calendar.getInstance()
        // Setting today's own fields leaves the date unchanged, so the end label is always today's
        // date.
        endCalendar.set(
            endCalendar.get(Calendar.YEAR),
            endCalendar.get(Calendar.MONTH),
            endCalendar.get(Calendar.DAY_OF_MONTH)
        )
        findViewById<TextViewCustom>(ViewIds.textDateTo).text = dateFormat.format(endCalendar.time)
    }

    /**
     * Each click sets both check states explicitly, so exactly one option shows as checked and
     * daysRange follows it.
     */
    private fun initStatusRadios() {
        findViewById<RadioButton>(ViewIds.radioCompleted).setOnClickListener {
            findViewById<RadioButton>(ViewIds.radioCompleted).isChecked = true
            findViewById<RadioButton>(ViewIds.radioAllStatus).isChecked = false
            daysRange = 30
        }

        findViewById<RadioButton>(ViewIds.radioAllStatus).setOnClickListener {
            findViewById<RadioButton>(ViewIds.radioCompleted).isChecked = false
            findViewById<RadioButton>(ViewIds.radioAllStatus).isChecked = true
            daysRange = null
        }

        // The initial checked state matches the default daysRange of 30.
        findViewById<RadioButton>(ViewIds.radioCompleted).isChecked = true
    }

    /**
     * Must run before updateTitle and updateExportLabel. Both read the lateinit mDataManager and
     * would throw if it is unset.
     */
    override fun bindData(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        ViewStyler.tintToolbar(findViewById(ViewIds.toolBar), mDataManager.headerBackgroundColor)
        ViewStyler.tintBackground(findViewById(ViewIds.btnExport), mDataManager.primaryColor)
        ViewStyler.tintImage(findViewById(ViewIds.iconDateFrom), mDataManager.primaryColor)
        ViewStyler.tintImage(findViewById(ViewIds.iconDateTo), mDataManager.primaryColor)
        ViewStyler.tintRadioButton(findViewById(ViewIds.radioCompleted), mDataManager.primaryColor)
        findViewById<RadioButton>(ViewIds.radioCompleted).typeface = FontProvider.loadHeaderFont(this)
        findViewById<RadioButton>(ViewIds.radioCompleted).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_14))
        ViewStyler.tintRadioButton(findViewById(ViewIds.radioAllStatus), mDataManager.primaryColor)
        findViewById<RadioButton>(ViewIds.radioAllStatus).typeface = FontProvider.loadHeaderFont(this)
        findViewById<RadioButton>(ViewIds.radioAllStatus).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_14))
    }

    override fun updateTitle() {
        setupToolbar(findViewById(ViewIds.toolBar), mDataManager.getDict("learning_history"), mDataManager)
    }

    override fun updateExportLabel() {
        findViewById<TextView>(ViewIds.textExport).text = mDataManager.getDict("export")
    }

    /**
     * A type of 1 updates the from label, and any other value updates the to label; the to picker
     * passes 2.
     */
    fun updateDateLabel(type: Int) {
        val myCalendar = Calendar.getInstance()
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        when(type) {
            1 -> {
                // Calendar.set keeps the current time of day, and only the date part reaches the
                // label.
                myCalendar.set(fromYear, fromMonth, fromDay)
                findViewById<TextViewCustom>(ViewIds.textDateFrom).text = dateFormatter.format(myCalendar.time)
            }
            else -> {
                myCalendar.set(toYear, toMonth, toDay)
                findViewById<TextViewCustom>(ViewIds.textDateTo).text = dateFormatter.format(myCalendar.time)
            }
        }
    }

    fun showToDatePicker() {
        val today = Calendar.getInstance()

        // The from date is defaulted here too, because the lower bound below is built from it.
        if (fromDay == 0 && fromMonth == 0 && fromYear == 0) {
            fromYear = today.get(Calendar.YEAR) - 1
            fromMonth = today.get(Calendar.MONTH)
            fromDay = today.get(Calendar.DAY_OF_MONTH)
        }

        // An unpicked end date opens the dialog on today.
        if (toDay == 0 && toMonth == 0 && toYear == 0) {
            toYear = today.get(Calendar.YEAR)
            toMonth = today.get(Calendar.MONTH)
            toDay = today.get(Calendar.DAY_OF_MONTH)
        }

        val toDialog = DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, { view, year, month, dayOfMonth ->
            this.toDay = dayOfMonth
            this.toMonth = month
            this.toYear = year
            updateDateLabel(2)
        }, toYear, toMonth, toDay)

        val minDate = Calendar.getInstance()

        // The year shift is overwritten by the set calls that follow, so the bound becomes the
        // from date at the current time of day.
        minDate.add(Calendar.YEAR, -30)
        minDate.set(Calendar.YEAR, fromYear)
        minDate.set(Calendar.MONTH, fromMonth)
        minDate.set(Calendar.DAY_OF_MONTH, fromDay)

        val maxToDate = today
        val minToDate = minDate

        // The lower bound sits one second before that instant, and the upper bound is now, so the
        // end date can range from the from date to today.
        toDialog.datePicker.minDate = minToDate.timeInMillis - 1000
        toDialog.datePicker.maxDate = maxToDate.timeInMillis

        toDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        toDialog.show()
    }

    fun showFromDatePicker() {
        val today = Calendar.getInstance()

        // Same defaulting as the to picker, so the dialog opens on one year ago if nothing was
        // picked.
        if (fromDay == 0 && fromMonth == 0 && fromYear == 0) {
            fromYear = today.get(Calendar.YEAR) - 1
            fromMonth = today.get(Calendar.MONTH)
            fromDay = today.get(Calendar.DAY_OF_MONTH)
        }

        val fromDialog = DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, { view, year, month, dayOfMonth ->
            this.fromDay = dayOfMonth
            this.fromMonth = month
            this.fromYear = year
            updateDateLabel(1)
        }, fromYear, fromMonth, fromDay)

        val minDate = Calendar.getInstance()

        // For a date on the 15th in month index 2, dayMonth is 14 and month is 2. Subtracting both
        // from the date shifted back 30 years lands on day 1 of month 0.
        val dayMonth = if (today.get(Calendar.DAY_OF_MONTH) == 0) {
            today.get(Calendar.DAY_OF_MONTH)
        } else {
            today.get(Calendar.DAY_OF_MONTH) - 1
        }

        val month = today.get(Calendar.MONTH)

        // Earliest selectable date: January 1st, 30 years back
        minDate.add(Calendar.YEAR, -30)
        minDate.add(Calendar.MONTH, -month)
        minDate.add(Calendar.DAY_OF_MONTH, -dayMonth)

        fromDialog.datePicker.minDate = minDate.timeInMillis
        // The start date cannot be after today. It is not bounded by the chosen end date.
        fromDialog.datePicker.maxDate = today.timeInMillis

        fromDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fromDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, since presenter and presenterFile are lateinit and
        // attachView uses presenter.
        activityComponent.inject(this)
        presenter.attachView(this)

        // The download listener is given the lifecycle and a download type of 2 before any export
        // click can call download.
        presenterFile.attach(this, lifecycle, downloadType = 2)

        initViews()
        onInitComplete()
    }

    /**
     * Empty hook, called once after initViews in onCreate.
     */
    open fun onInitComplete() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter that onCreate attached.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow triggers back navigation, and the superclass result is still
            // returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 9 is forwarded to the download listener; other codes go only to the
        // superclass.
        if (requestCode == 9) {
            presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, since all its state is built in onCreate.
         */
        fun launch(mContext: Activity){
            val intent = Intent(mContext, LearningHistoryExportActivity::class.java)
            mContext.startActivity(intent)
        }
    }

}
