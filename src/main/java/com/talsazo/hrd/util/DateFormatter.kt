/*
 * Turns server date-time text into display strings, relative ages, durations, day counts and ages,
 * and drives on-screen countdown timers. Most formatters expect "yyyy-MM-dd HH:mm:ss" text. They
 * parse it with a US-locale parser in the device time zone, then format it with the default
 * locale. ISO strings are first rewritten into that form by normalizeDateTime, as parseDateTime,
 * hasPassed and isUpcoming do. When the default locale equals Locale("th"), the year is shifted by
 * 543. The countdown starters share the single countDownTimer field, and localised words come from
 * DataManager.getDict, with PluralFormatter choosing plural forms.
 */
package com.talsazo.hrd.util

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import app.decoration.PluralFormatter
import com.talsazo.hrd.data.DataManager
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

/**
 * Holds no state apart from countDownTimer. Every method builds its own SimpleDateFormat, so no
 * parser instance is shared between calls. The Thai branches below compare with Locale("th") using
 * Locale.equals, which means language "th" with no country or variant.
 */
object DateFormatter {

    /**
     * Only the most recently started countdown is held here. The resend countdown cancels the
     * earlier timer first; the other starters replace this reference without cancelling it, so
     * cancelCountdown reaches only the latest.
     */
    private var countDownTimer: CountDownTimer? = null

    @SuppressLint("DefaultLocale")
    fun getTimeAgo(mDataManager: DataManager, time: String): String {
        // An empty string yields "-" without parsing. Any other text must match "yyyy-MM-dd
        // HH:mm:ss", or parseDateTime2 throws ParseException.
        if (time == "") {
            return "-"
        } else {
            val now = Calendar.getInstance().time
            // The text is read in the device time zone, so diff is milliseconds elapsed. A future
            // time gives a negative diff, which falls into the "just_now" branch.
            val diff = now.time - parseDateTime2(time).time
            return when {
                // Thresholds are checked in ascending order, so the first one that fits wins. For
                // example, 5,400,000 ms (90 minutes) fails the minute test, passes the day test
                // and prints 1 with "hr_ago_unit".
                diff < 21 * 1000 -> mDataManager.getDict("just_now")
                diff < 60 * 1000 -> PluralFormatter.formatChoice(
                    mDataManager.getDict("sec_ago_unit"),
                    (diff / 1000).toInt()
                )
                diff < 60 * 60 * 1000 -> PluralFormatter.formatChoice(
                    mDataManager.getDict("min_ago_unit"),
                    (diff / (1000 * 60)).toInt()
                )
                diff < 24 * 60 * 60 * 1000 -> {
                    PluralFormatter.formatChoice(
                        mDataManager.getDict("hr_ago_unit"),
                        (diff / (1000 * 60 * 60)).toInt()
                    )
                }
                // The limit is 691,200,000 ms, which is eight days and still fits in Int. Ages of
                // eight days or more fall through to the absolute date and time.
                diff < 24 * 60 * 60 * 1000 * 8 -> PluralFormatter.formatChoice(
                    mDataManager.getDict("day_ago_unit"),
                    (diff / (1000 * 60 * 60 * 24)).toInt()
                )
                else -> {
                    return formatDateTime(time)
                }
            }
        }
    }

    /**
     * Returns whole seconds from now until futureDate, or 0 for null. A past date gives a negative
     * count, and toSeconds truncates toward zero, so 90,500 ms becomes 90.
     */
    fun getSecondsUntil(futureDate: String?): Long {
        if (futureDate == null) return 0
        val now = Calendar.getInstance().time
        // Text containing 'Z' is read as UTC through parseDate. Other text is read in the device
        // time zone. Both patterns stop at the seconds, and parse(String) ignores trailing
        // characters such as ".000Z".
        val diff = if (futureDate.contains('Z')) {
            futureDate.parseDate()
        } else {
            val inputTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(futureDate)
            inputTime
        }.time - now.time

        return TimeUnit.MILLISECONDS.toSeconds(diff)
    }

    /**
     * Both arguments must be "yyyy-MM-dd HH:mm:ss". Only the day, month and year tokens of
     * formatDayMonthYear are compared, so different times on one day still count as the same date.
     * If either string is empty the result is false.
     */
    fun isSameDate(dateStart: String, dateEnd: String): Boolean {
        return if (dateStart.isNotEmpty() && dateEnd.isNotEmpty()) {
            val startDay = formatDayMonthYear(dateStart).split(" ")[0].toInt()
            val startMonth = formatDayMonthYear(dateStart).split(" ")[1]
            val startYear = formatDayMonthYear(dateStart).split(" ")[2]
            val endDay = formatDayMonthYear(dateEnd).split(" ")[0].toInt()
            val endMonth = formatDayMonthYear(dateEnd).split(" ")[1]
            val endYear = formatDayMonthYear(dateEnd).split(" ")[2]
            (startDay == endDay && startMonth == endMonth && startYear == endYear)
        } else {
            false
        }
    }

    /**
     * Compares only the month field, so the same month in different years matches. formatDateList
     * checks isSameYear before calling this.
     */
    fun isSameMonth(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        return (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
    }

    fun isSameYear(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
    }

    /**
     * Compares day-of-month plus one with the other date's day; month and year are not checked
     * here. For example, 14 and 15 give true. From the 31st the sum is 32, which never matches a
     * following day.
     */
    fun isNextDay(dateToday: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = dateToday
        cal2.time = date2
        val yesterday = cal1.get(Calendar.DAY_OF_MONTH) + 1
        val day = cal2.get(Calendar.DAY_OF_MONTH)
        return yesterday == day
    }

    @SuppressLint("SimpleDateFormat")
    fun normalizeDateTime(string: String?): String {
        // Null or empty input gives "". Any other text goes to Joda's ISO dateTimeParser, which
        // throws IllegalArgumentException when the text is not ISO.
        val result = if (string.isNullOrEmpty()) ""
        else {
            val parser = ISODateTimeFormat.dateTimeParser()
            val utcTime = parser.parseDateTime(string)
            utcTime.withZone(DateTimeZone.UTC)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // The local fields of the parsed DateTime are written as "yyyy-MM-dd HH:mm:ss". This
            // is the form parseDateTime2 and the display formatters read.
            val date = dateFormat.format(Date(utcTime.toLocalDateTime().toDate().time)).toString()

            date
        }

        return result
    }

    fun getDateAfterMonths(months: Int): Date {
        val calendar = DateTime()
        // Joda clamps to the last valid day of the target month. For example, the 31st plus one
        // month lands on the 28th, 29th or 30th.
        return calendar.plusMonths(months).toDate()
    }

    @SuppressLint("SimpleDateFormat")
    fun buildIsoDate(dd: Int, MM: Int, yyyy: Int, hh: Int, mm: Int): String {
        @SuppressLint("SimpleDateFormat") val dateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Calendar.getInstance() keeps the current millisecond, and set() clears only the seconds.
        // The .SSS part therefore reflects the clock at call time.
        val utcDate = Calendar.getInstance().apply {
            set(yyyy, MM, dd, hh, mm, 0)
        }
        return dateFormat.format(utcDate.time)
    }

    /**
     * Both strings must be "yyyy-MM-dd HH:mm:ss". Each side is split into day, month text and year
     * taken from formatDayMonthYear, and the branches below pick the shortest range that stays
     * clear.
     */
    fun formatDateRange(dateStart: String, dateEnd: String): String {
        return if (dateStart.isNotEmpty()) {
            val startDay = formatDayMonthYear(dateStart).split(" ")[0].toInt()
            val startMonth = formatDayMonthYear(dateStart).split(" ")[1]
            val startYear = formatDayMonthYear(dateStart).split(" ")[2]
            if (dateEnd.isNotEmpty()) {
                val endDay = formatDayMonthYear(dateEnd).split(" ")[0].toInt()
                val endMonth = formatDayMonthYear(dateEnd).split(" ")[1]
                val endYear = formatDayMonthYear(dateEnd).split(" ")[2]
                // For days 3 and 5 of one month and year this gives "3 - 5 <month> <year>". A
                // month change within one year gives "3 <m1> - 5 <m2> <year>". A year change
                // repeats every field on both sides.
                when {
                    (startDay == endDay && startMonth == endMonth && startYear == endYear) -> {
                        String.format("%s %s %s", startDay, startMonth, startYear)
                    }
                    (startDay != endDay && startMonth == endMonth && startYear == endYear) -> {
                        String.format("%s - %s %s %s", startDay, endDay, startMonth, startYear)
                    }
                    (startMonth != endMonth && startYear == endYear) -> {
                        String.format("%s %s - %s %s %s", startDay, startMonth, endDay, endMonth, startYear)
                    }
                    else -> {
                        String.format("%s %s %s - %s %s %s", startDay, startMonth, startYear, endDay, endMonth, endYear)
                    }
                }
            } else {
                // With no end date the layout switches to "<month> <day>, <year>". An empty start
                // returns "" even if an end date is given.
                String.format("%s %d, %s", startMonth, startDay, startYear)
            }
        } else {
            ""
        }
    }

    /**
     * startDay only decides visibility. The displayed text comes from dateConvert, which must be
     * "yyyy-MM-dd HH:mm:ss" and is shown as the day number above the abbreviated month.
     */
    fun showDayLabel(startDay: String?, dateConvert: String, tvDateStart: TextView) {
        if (startDay == null || startDay.isEmpty()) {
            tvDateStart.visibility = View.GONE
        } else {
            tvDateStart.visibility = View.VISIBLE
            val displayDate = String.format("%d\n%s", formatDayMonthYear(dateConvert).split(" ")[0].toInt(),
                    formatDayMonthYear(dateConvert).split(" ")[1])
            tvDateStart.text = displayDate
        }
    }

    @SuppressLint("DefaultLocale")
    fun formatHms(integer: Int?): String {
        var displayTime = "00:00:00"
        integer?.let {
            val hms = String.format("%02d:%02d:%02d", it / 3600,
                (it % 3600) / 60, (it % 60))
            displayTime = hms
        }
        return displayTime
    }

    @SuppressLint("DefaultLocale", "SimpleDateFormat")
    fun formatDateList(dateList: ArrayList<String>?): String {

        val dateParser = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dayFormatter = SimpleDateFormat("d", Locale.getDefault())
        val shortMonthFormatter = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())

        val newDateList = dateList ?: arrayListOf()
        var result = ""

        // Trace for days 3, 4, 5 and 9 of one month. Pair (3,4) opens "3 - ", pair (4,5) adds
        // nothing, and pair (5,9) writes "5, " then the full date of 9. The result is "3 - 5, 9
        // <month> <year>".
        if (newDateList.size > 1) {
            // True while no "a - " run is open. It is cleared when a run starts and set again when
            // a gap or a month change ends the run.
            var isAppend = true
            var newLine: String // -> break line
            for (i in 1 until newDateList.size) {

                val date = dateList?.get(i)?.let { dateParser.parse(it) }
                val prevDate = dateList?.get(i - 1)?.let { dateParser.parse(it) }

                newLine = "\n"
                when {
                    isSameYear(prevDate!!, date!!) -> {
                        when {
                            isSameMonth(prevDate, date) -> {
                                when {
                                    isNextDay(prevDate, date) -> {
                                        if (isAppend) {
                                            result += String.format("%s - ", dayFormatter.format(prevDate))
                                            isAppend = false
                                        }
                                        if (i == newDateList.size - 1) { // last part
                                            result += formatDayMonthYear(
                                                formatDateTimeString(date)
                                            )
                                        }
                                    }
                                    else -> {
                                        // Both branches write the same "d, " text. The only
                                        // difference is that closing an open run resets isAppend,
                                        // so the next consecutive pair can start a new run.
                                        if (!isAppend) {
                                            result += String.format("%s, ", dayFormatter.format(prevDate))
                                            isAppend = true
                                        } else {
                                            result += String.format("%s, ", dayFormatter.format(prevDate))
                                        }
                                        if (i == newDateList.size - 1) { // last part
                                            result += formatDayMonthYear(
                                                formatDateTimeString(date)
                                            )
                                        }
                                    }
                                }
                            }

                            // Different month
                            else -> {
                                // The full date of prevDate ends the current group. If a run was
                                // open, that date becomes its end, as in "30 - 31 <month> <year>".
                                result += formatDayMonthYear(
                                    formatDateTimeString(prevDate)
                                )
                                isAppend = true
                                // On the last pair the final date follows a line break and a
                                // single space. Otherwise only the line break is added, and the
                                // next group starts on the next pass.
                                result += if (i == newDateList.size - 1) { // last part
                                    String.format("\n %s", formatDayMonthYear(formatDateTimeString(date)))
                                } else {
                                    newLine
                                }
                            }
                        }
                    }
                    else -> {
                        result += formatDayMonthYear(
                            formatDateTimeString(prevDate)
                        )
                        result += if (i == newDateList.size - 1) { // last part
                            String.format("\n %s", formatDayMonthYear(formatDateTimeString(date)))
                        } else {
                            newLine
                        }
                        isAppend = true
                    }
                }
            }
        } else if (newDateList.size == 1) { // Have only one item
            // A single item is printed as one full date. Null or empty lists skip both branches
            // and return "".
            val singleDate = newDateList.single()
            val date = dateParser.parse(singleDate)

            result = formatDayMonthYear(formatDateTimeString(date))
        }
        return result
    }

    /**
     * 45 gives "00:45" and 125 gives "02:05". 3725 takes the hour form "01:02:05", because the
     * first two ranges stop at 59 and 3599.
     */
    fun formatDuration(durationInSeconds: Int): String {
        var result = ""
        val hours = durationInSeconds / 3600
        val minutes = (durationInSeconds % 3600) / 60
        val seconds = durationInSeconds % 60
        if (durationInSeconds in 0..59) {
            result = String.format("00:%02d", seconds)
        } else if (durationInSeconds in 60..3599) {
            result = String.format("%02d:%02d", minutes, seconds)
        } else {
            result = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }
        return result
    }

    /**
     * Strips a leading "00:" hour, and for strings longer than 8 characters also drops everything
     * from the first ".". For example, "00:04:30.250" becomes "04:30". "01:04:30" stays unchanged,
     * and empty text gives "00:00".
     */
    fun formatShortTime(time: String): String {
        return if (time == "") {
            "00:00"
        } else {
            if (time.length > 8) {
                time.removePrefix("00:").substringBefore(".")
            } else {
                time.removePrefix("00:")
            }
        }
    }

    /**
     * Ticks every second for durationInSec and writes "time_left : " followed by the remaining
     * time. It calls tickWarning at most once and finish at the end. durationInSec * 1000 is
     * computed as Int before toLong, so the result is only right up to 2,147,483 seconds.
     */
    fun startCountdown(
        mDataManager: DataManager,
        durationInSec: Int,
        remindingTimeInSec: Int,
        tvTimeCountDown: TextView,
        finish: () -> Unit,
        tickWarning: () -> Unit
    ) {
        // Captured by the timer object, so each started countdown has its own one-shot flag for
        // tickWarning.
        var alreadyCall = false
        countDownTimer = object : CountDownTimer((durationInSec * 1000).toLong(), 1000) {

            // Callback function, fired on regular interval
            override fun onTick(millisUntilFinished: Long) {
                // If >= 1HR, display in 00:00:00 format
                // else display on 00:00 format

                if (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) >= 3600) {
                    // Minutes and seconds are found by subtracting the larger units already shown.
                    // For example, 3,725,400 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720
                    // = 5 seconds, shown as "01:02:05".
                    tvTimeCountDown.text = String.format(
                        "%s : %02d:%02d:%02d", mDataManager.getDict("time_left"),
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(
                                        millisUntilFinished
                                    )
                                ),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                )
                    )
                } else {
                    // Below one hour the hours term is 0, so only minutes and seconds are shown.
                    tvTimeCountDown.text =
                        String.format(
                            "%s : %02d:%02d", mDataManager.getDict("time_left"),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(
                                        TimeUnit.MILLISECONDS.toHours(
                                            millisUntilFinished
                                        )
                                    ),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                    )
                        )
                }

                // The when takes the first matching range. A reminder from 300 to 600 warns at 120
                // seconds left, while 601 or more reaches the second branch and warns at 300
                // seconds left. Values below 300 never warn.
                when (remindingTimeInSec) {
                    in 300..600 -> {
                        if (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) <= 120 && !alreadyCall) {
                            tickWarning()
                            alreadyCall = true
                        }
                    }
                    in 301..Int.MAX_VALUE -> {
                        if (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) <= 300 && !alreadyCall) {
                            tickWarning()
                            alreadyCall = true
                        }
                    }
                }
            }

            // Callback function, fired
            // when the time is up
            override fun onFinish() {
                finish()
            }
        }.start()
    }

    /**
     * typeFormat must equal one of the two literal patterns below exactly. Any other string starts
     * the timer but leaves the text unchanged on every tick. textShow is used only by the "%s
     * (%d)" layout.
     */
    fun startLabeledCountdown(
        mDataManager: DataManager,
        duration: Int,
        tvTimeCountDown: TextView,
        typeFormat: String,
        textShow: String,
        finish: () -> Unit
    ) {
        countDownTimer = object : CountDownTimer((duration * 1000).toLong(), 1000) {

            // Callback function, fired on regular interval
            override fun onTick(millisUntilFinished: Long) {
                // Both layouts truncate to whole seconds, so a tick at 59,990 ms shows 59.
                when (typeFormat) {
                    "%s : %02d:%02d:%02d" -> {
                        tvTimeCountDown.text =
                            String.format(
                                typeFormat, mDataManager.getDict("time_left"),
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(
                                            TimeUnit.MILLISECONDS.toHours(
                                                millisUntilFinished
                                            )
                                        ),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(
                                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                        )
                            )
                    }

                    "%s (%d)" -> {
                        // Shows textShow with the remaining whole seconds in parentheses.
                        tvTimeCountDown.text = String.format(
                            typeFormat, textShow,
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        )
                    }
                }
            }

            // Callback function, fired
            // when the time is up
            override fun onFinish() {
                finish()
            }
        }.start()
    }

    /**
     * Has the same name as the longer starter but only delegates to the fixed 60-second resend
     * countdown.
     */
    fun startCountdown(mDataManager: DataManager, tvTimeCountDown: TextView, finish: () -> Unit) =
        startResendCountdown(mDataManager, tvTimeCountDown, finish)

    /**
     * Cancels whatever timer the field holds before storing the new one. Repeated calls therefore
     * restart one 60-second countdown instead of stacking timers that all write to the label.
     */
    fun startResendCountdown(
        mDataManager: DataManager,
        tvTimeCountDown: TextView,
        finish: () -> Unit
    ) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60000, 1000) {
            // Callback function, fired on regular interval
            override fun onTick(millisUntilFinished: Long) {
                tvTimeCountDown.text =
                    String.format(
                        "%s (%d)", mDataManager.getDict("resend"),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                    )
            }

            // Callback function, fired
            // when the time is up
            override fun onFinish() {
                finish()
            }
        }.start()
    }

    /**
     * Cancels only the timer currently stored. The field is not cleared, so calling this again
     * simply cancels the same timer again.
     */
    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    @Throws(ParseException::class)
    fun String.parseDate(
        dateFormat: String = "yyyy-MM-dd'T'HH:mm:ss",
        timeZone: TimeZone = TimeZone.getTimeZone("UTC")
    ): Date {
        val parser = SimpleDateFormat(dateFormat, Locale.getDefault())
        parser.timeZone = timeZone

        return parser.parse(this)
    }

    /**
     * month is zero-based as in Calendar.set. The result is "yyyy-MM-dd" text, and under the Thai
     * locale the year is printed as year + 543.
     */
    fun formatDate(day: Int, month: Int, year: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val selectedDate =
            if (Locale.getDefault() == Locale("th")) String.format(
                "%d-%s-%s",
                dateFormat.format(calendar.time).split("-")[0].toInt() + 543,
                dateFormat.format(calendar.time).split("-")[1],
                dateFormat.format(calendar.time).split("-")[2]
            )
            else String.format(
                "%d-%s-%s",
                dateFormat.format(calendar.time).split("-")[0].toInt(),
                dateFormat.format(calendar.time).split("-")[1],
                dateFormat.format(calendar.time).split("-")[2]
            )
        return selectedDate
    }

    /**
     * Pads values 0 to 9 with one zero, so (7, 5) gives "07:05". Larger values print as they are.
     */
    fun formatHourMinute(hourOfDay: Int, minute: Int): String {
        val hour = if (hourOfDay in 0..9) "0$hourOfDay" else hourOfDay.toString()
        val min = if (minute in 0..9) "0$minute" else minute.toString()
        return "$hour:$min"
    }

    /**
     * Null gives false. Non-null text is normalised from ISO and compared with the current clock.
     * An empty string reaches parse as "" and throws ParseException instead of returning false.
     */
    fun hasPassed(dateString: String?): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return dateString?.run {
            System.currentTimeMillis() > dateFormat.parse(normalizeDateTime(dateString))
                .time
        } ?: false
    }

    /**
     * Mirrors hasPassed with the comparison reversed. An instant equal to the current millisecond
     * counts as neither passed nor upcoming.
     */
    fun isUpcoming(dateString: String?): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return dateString?.run {
            System.currentTimeMillis() < dateFormat.parse(normalizeDateTime(dateString))
                .time
        } ?: false
    }

    /**
     * The central display formatter. It turns "yyyy-MM-dd HH:mm:ss" into "d MMM yyyy", for example
     * day 7 giving "7 <Mon> <year>". isSameDate, formatDateRange, showDayLabel and formatDateList
     * split this output on spaces, so its three-token layout must be kept.
     */
    fun formatDayMonthYear(dateOldFormat: String): String {
        return if (dateOldFormat.isEmpty()) {
            ""
        } else {
            val defaultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val dayOfMonthFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
            val dateDefault = defaultDateFormat.parse(dateOldFormat)

            // In the Thai branch the year token is parsed as a number and raised by 543 before the
            // string is rebuilt.
            if (Locale.getDefault() == Locale("th")) String.format(
                "%s %s %d",
                dayOfMonthFormat.format(dateDefault).split(" ")[0],
                dayOfMonthFormat.format(dateDefault).split(" ")[1],
                dayOfMonthFormat.format(dateDefault).split(" ")[2].toInt() + 543
            )
            else dayOfMonthFormat.format(dateDefault)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDateOnly(date: String?): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateFormat2 = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

        return if (date.isNullOrEmpty()) ""
        else {
            val dateObject = dateFormat.parse(date)
            if (Locale.getDefault() == Locale("th")) String.format(
                "%s %s %d",
                dateFormat2.format(dateObject).split(" ")[0],
                dateFormat2.format(dateObject).split(" ")[1],
                dateFormat2.format(dateObject).split(" ")[2].toInt() + 543
            )
            else dateFormat2.format(dateObject)
        }
    }

    /**
     * Returns the day of the month without padding, or "" for empty input.
     */
    fun getDayOfMonth(dateOldFormat: String): String {
        val defaultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val dayOfMonthFormat = SimpleDateFormat("d", Locale.getDefault())

        return if (dateOldFormat.isEmpty()) ""
        else {
            val dateDefault = defaultDateFormat.parse(dateOldFormat)

            dayOfMonthFormat.format(dateDefault)
        }
    }

    fun getMonthAbbrev(dateOldFormat: String): String {
        val defaultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val dayOfMonthFormat = SimpleDateFormat("MMM", Locale.getDefault())

        return if (dateOldFormat.isEmpty()) ""
        else {
            val dateDefault = defaultDateFormat.parse(dateOldFormat)
            dayOfMonthFormat.format(dateDefault)
        }
    }

    /**
     * Output is "<Mon>, <year>". The Thai branch splits on ", " to raise the year by 543.
     */
    fun getMonthYear(dateOldFormat: String): String {
        val defaultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val monthYear = SimpleDateFormat("MMM, yyyy", Locale.getDefault())

        return if (dateOldFormat.isEmpty()) ""
        else {
            val dateDefault = defaultDateFormat.parse(dateOldFormat)
            if (Locale.getDefault() == Locale("th")) String.format(
                "%s, %d",
                monthYear.format(dateDefault).split(", ")[0],
                monthYear.format(dateDefault).split(", ")[1].toInt() + 543
            )
            else monthYear.format(dateDefault)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun getTimeOfDay(dateOldFormat: String): String {
        val defaultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val dayOfMonthFormat = SimpleDateFormat("HH:mm", Locale.US)

        return if (dateOldFormat.isEmpty()) ""
        else {
            val dateDefault = defaultDateFormat.parse(dateOldFormat)
            dayOfMonthFormat.format(dateDefault)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDateTime(dateOldFormat: String, shouldHidePrefix: Boolean = false): String {
        val defaultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val dateTimeFormat = if (shouldHidePrefix) SimpleDateFormat("d MMM yyyy, HH:mm", Locale.US)
        else SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault())
        val dateDefault = defaultDateFormat.parse(dateOldFormat)
        // The year part may carry a trailing comma from the "d MMM yyyy, HH:mm" pattern
        return if (Locale.getDefault() == Locale("th")) String.format(
            "%s %s %d, %s",
            dateTimeFormat.format(dateDefault).split(" ")[0],
            dateTimeFormat.format(dateDefault).split(" ")[1],
            dateTimeFormat.format(dateDefault).split(" ")[2].removeSuffix(",").toInt() + 543,
            dateTimeFormat.format(dateDefault).split(" ")[3]
        )
        else String.format(
            "%s %s %d, %s",
            dateTimeFormat.format(dateDefault).split(" ")[0],
            dateTimeFormat.format(dateDefault).split(" ")[1],
            dateTimeFormat.format(dateDefault).split(" ")[2].removeSuffix(",").toInt(),
            dateTimeFormat.format(dateDefault).split(" ")[3]
        )
    }

    // Callers use these names for formatDateTime and formatDayMonthYear.
    fun formatDateTimeText(dateOldFormat: String): String = formatDateTime(dateOldFormat)

    fun formatDateTimeDisplay(dateOldFormat: String): String = formatDateTime(dateOldFormat)

    fun formatDisplayDateTime(dateOldFormat: String): String = formatDateTime(dateOldFormat)

    fun formatDisplay(dateOldFormat: String): String = formatDateTime(dateOldFormat)

    fun formatDisplayDate(dateOldFormat: String): String = formatDayMonthYear(dateOldFormat)

    fun toDisplayDate(dateOldFormat: String): String = formatDayMonthYear(dateOldFormat)

    fun timeAgo(mDataManager: DataManager, time: String): String = getTimeAgo(mDataManager, time)

    /**
     * Blank text gives "". Otherwise the time is dropped and the layout becomes "<Mon> <d>,
     * <year>". The non-Thai branch ends with a trailing space.
     */
    fun formatDateTimeOrEmpty(dateOldFormat: String): String {
        val defaultDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val dateTimeFormat = SimpleDateFormat("d MMM yyyy HH:mm", Locale.getDefault())
        return if (dateOldFormat.isNotBlank()) {
            val dateDefault = defaultDateFormat.parse(dateOldFormat)
            if (Locale.getDefault() == Locale("th")) String.format(
                "%s %s, %d",
                dateTimeFormat.format(dateDefault).split(" ")[1],
                dateTimeFormat.format(dateDefault).split(" ")[0],
                dateTimeFormat.format(dateDefault).split(" ")[2].toInt() + 543
            )
            else String.format(
                "%s %s, %d ",
                dateTimeFormat.format(dateDefault).split(" ")[1],
                dateTimeFormat.format(dateDefault).split(" ")[0],
                dateTimeFormat.format(dateDefault).split(" ")[2].toInt()
            )
        } else {
            ""
        }
    }

    /**
     * Whole days by integer division, so 172,799 seconds gives 1.
     */
    fun toDays(sec: Int): Int {
        return sec / 86400
    }

    /**
     * With hideSeconds false, times under an hour show "mm:ss" and longer ones "hh:mm:ss", so 3725
     * gives "01:02:05". With hideSeconds true, a "mins" or "hrs" word is appended. That word's
     * plural form is picked with the total seconds as the count.
     */
    fun formatDurationWithUnit(mDataManager: DataManager, durationInSec: Int, hideSeconds: Boolean): String {
        var result = ""
        if (hideSeconds) {
            // Below one minute the second field is the raw second count, so 45 gives "00:45"
            // followed by the "mins" word.
            if (durationInSec < 60) {
                result = String.format(
                    "00:%02d %s",
                    durationInSec,
                    PluralFormatter.pickChoice(mDataManager.getDict("mins"), durationInSec)
                )
            } else if (durationInSec < 3600) {
                result = String.format(
                    "%02d:%02d %s",
                    (durationInSec % 3600) / 60,
                    (durationInSec % 60),
                    PluralFormatter.pickChoice(mDataManager.getDict("mins"), durationInSec)
                )
            } else if (durationInSec >= 3600) {
                result = String.format(
                    "%02d:%02d:%02d %s",
                    durationInSec / 3600,
                    (durationInSec % 3600) / 60,
                    (durationInSec % 60),
                    PluralFormatter.pickChoice(mDataManager.getDict("hrs"), durationInSec)
                )
            }
        } else {
            if (durationInSec < 3600) {
                result =
                    String.format("%02d:%02d", (durationInSec % 3600) / 60, (durationInSec % 60))
            } else if (durationInSec >= 3600) {
                result = String.format(
                    "%02d:%02d:%02d",
                    durationInSec / 3600,
                    (durationInSec % 3600) / 60,
                    (durationInSec % 60)
                )
            }
        }
        return result
    }

    @SuppressLint("SimpleDateFormat")
    fun getAge(dobString: String): Int {
        var date: Date? = null
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            date = sdf.parse(dobString)
        } catch (e: java.text.ParseException) {
            e.printStackTrace()
        }

        if (date == null) return 0

        val dob = Calendar.getInstance()
        val today = Calendar.getInstance()

        dob.time = date

        val year = dob[Calendar.YEAR]
        val month = dob[Calendar.MONTH]
        val day = dob[Calendar.DAY_OF_MONTH]

        // Starts from the year difference and subtracts one if this year's birthday is still
        // ahead. For example, if the birth day is the 20th and today is the 10th of the same
        // month, one year is subtracted. Future birth dates end up at 0.
        var age = today[Calendar.YEAR] - year

        if (today[Calendar.MONTH] == month) { // this year can have a birthday
            if (today[Calendar.DAY_OF_MONTH] < day) {
                age--
            }
        } else if (today[Calendar.MONTH] < month) {
            age--
        }

        return if (age < 0) 0 else age
    }

    @SuppressLint("SimpleDateFormat")
    fun parseDateTime2(date: String): Date {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDateTimeString(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
    }

    /**
     * Accepts ISO text and goes through normalizeDateTime first. Null or empty input becomes "",
     * which then fails to parse.
     */
    fun parseDateTime(date: String?): Date = parseDateTime2(normalizeDateTime(date))

    fun formatDate(date: Date): String = formatDayMonthYear(formatDateTimeString(date))

    fun convertDateTime(date: String?): Date = parseDateTime(date)

    fun formatTime(date: Date): String = getTimeOfDay(formatDateTimeString(date))

    /**
     * Counts days left, rounding up. For example, 1.2 days (103,680,000 ms) gives 2. Anything from
     * one second up to a full day gives 1, and less than a second or a past time gives 0.
     */
    fun getDaysUntil(datetimeEnd: String): Long {
        val now = Calendar.getInstance().time
        val diffMillis = parseDateTime2(datetimeEnd).time - now.time
        return when {
            diffMillis >= 86_400_000.0 -> ceil(diffMillis.toDouble() / 86_400_000.0).toLong()
            diffMillis >= 3_600_000 -> 1L
            diffMillis >= 1_000 -> 1L
            else -> 0L
        }
    }

    /**
     * Splits the remaining time into whole days, hours within the day and minutes within the hour.
     * For example, 90,061,000 ms gives 1, 1 and 1. A past end time gives negative counts.
     */
    @SuppressLint("DefaultLocale")
    fun formatTimeRemaining(datetimeEnd: String, mDataManager: DataManager): String {
        val now = Calendar.getInstance().time
        val diffMillis = parseDateTime2(datetimeEnd).time - now.time

        val days = PluralFormatter.formatChoice(mDataManager.getDict("days"),
            TimeUnit.MILLISECONDS.toDays(diffMillis).toInt())

        val hours = PluralFormatter.formatChoice(mDataManager.getDict("hrs"),
            (TimeUnit.MILLISECONDS.toHours(diffMillis) -
                    TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(diffMillis))).toInt())
        val minutes = PluralFormatter.formatChoice(mDataManager.getDict("mins"),
            (TimeUnit.MILLISECONDS.toMinutes(diffMillis) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diffMillis))).toInt())

        return String.format("%s - %s %s", days, hours, minutes)
    }

    /**
     * Seconds are dropped. 5400 gives hours and minutes, 3600 gives only hours, and anything under
     * an hour, including 0, gives only minutes.
     */
    @SuppressLint("DefaultLocale")
    fun formatLocalizedDuration(mDataManager: DataManager, durationInSec: Int): String {
        val hours = durationInSec / 3600
        val minutes = (durationInSec % 3600) / 60

        return if (hours != 0 && minutes != 0) {
            String.format("%s %s",
                PluralFormatter.formatChoice(mDataManager.getDict("hrs"), hours),
                PluralFormatter.formatChoice(mDataManager.getDict("mins"), minutes),
            )
        } else if (hours != 0 && minutes == 0) {
            String.format("%s", PluralFormatter.formatChoice(mDataManager.getDict("hrs"), hours))
        } else {
            String.format("%s", PluralFormatter.formatChoice(mDataManager.getDict("mins"), minutes))
        }
    }

    @SuppressLint("DefaultLocale")
    fun formatDurationAlias(mDataManager: DataManager, durationInSec: Int): String {
        // Under the Thai locale a space separates each number from its unit word. In other locales
        // the unit word follows the number directly.
        val format = if (Locale.getDefault() == Locale("th")) "%d %s" else "%d%s"
        val format2 = if (Locale.getDefault() == Locale("th")) "%d %s %d %s" else "%d%s %d%s"
        val hours = durationInSec / 3600
        val minutes = (durationInSec % 3600) / 60

        return if (hours != 0 && minutes != 0) {
            String.format(format2, hours, PluralFormatter.pickChoice(mDataManager.getDict("hour_alias"), hours),
                minutes, PluralFormatter.pickChoice(mDataManager.getDict("minute_alias"), minutes),
            )
        } else if (hours != 0 && minutes == 0) {
            String.format(format, hours, PluralFormatter.pickChoice(mDataManager.getDict("hour_alias"), hours))
        } else {
            String.format(format, minutes, PluralFormatter.pickChoice(mDataManager.getDict("minute_alias"), minutes))
        }
    }

    /**
     * Always prints both parts, even when hours or minutes are 0. The caller chooses the
     * dictionary keys for each unit.
     */
    @SuppressLint("DefaultLocale")
    fun formatHoursMinutes(
        mDataManager: DataManager, durationInSec: Int, dictHours: String, dictMinutes: String,
    ): String {
        val hours = durationInSec / 3600
        val minutes = (durationInSec % 3600) / 60

        return String.format("%s %s",
            PluralFormatter.formatChoice(mDataManager.getDict(dictHours), hours),
            PluralFormatter.formatChoice(mDataManager.getDict(dictMinutes), minutes),
        )
    }

    /**
     * monthNumber is one-based (1 is January), unlike Calendar. Values outside 1 to 12 give "".
     */
    fun getMonthName(mDataManager: DataManager, monthNumber: Int): String {
        return when (monthNumber) {
            1 -> mDataManager.getDict("january")
            2 -> mDataManager.getDict("february")
            3 -> mDataManager.getDict("march")
            4 -> mDataManager.getDict("april")
            5 -> mDataManager.getDict("may")
            6 -> mDataManager.getDict("june")
            7 -> mDataManager.getDict("july")
            8 -> mDataManager.getDict("august")
            9 -> mDataManager.getDict("september")
            10 -> mDataManager.getDict("october")
            11 -> mDataManager.getDict("november")
            12 -> mDataManager.getDict("december")
            else -> ""
        }
    }

    /**
     * True only when more than 86,400,000 ms have passed. Future times give a negative diff and
     * therefore false.
     */
    fun isOlderThanDay(time: String): Boolean {
        val now = Calendar.getInstance().time
        val diffMillis = now.time - parseDateTime2(time).time
        return diffMillis > 24 * 60 * 60 * 1000
    }

    /**
     * Returns a new instance on every call, using the default locale and no explicit time zone.
     */
    fun createDateFormat(type: String): SimpleDateFormat {
        return SimpleDateFormat(type, Locale.getDefault())
    }
}
