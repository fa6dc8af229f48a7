/*
 * Binds one CalendarEvent into a reused RecyclerView row, picking which texts, time block,
 * location line and icon appear from the event's code string. bind stores the event in a shared
 * field and then runs three steps in a fixed order: bindEventDetails fills text and sets
 * visibilities, bindIconColor tints the type marker and icon, and bindClickListener wires the row
 * tap. Every step reads that stored field, so bind must run first. Because rows are recycled, each
 * branch sets visibilities explicitly instead of relying on layout defaults.
 */
package calendar.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.util.DateTimeHelper
import com.google.gson.Gson
import extensions.ViewStyler

/**
 * Holds one calendar row. dataManager supplies dictionary lookups and per-type color strings, and
 * clickListener receives the bound event when the row is tapped.
 */
class CalendarEventViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val clickListener: OnEventClickListener
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by bind. Calling any bind* helper before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCalendarDay: CalendarEvent

    private val activity = context as Activity

    /**
     * The field is assigned before the helpers run because each of them reads it. Rebinding a
     * recycled holder overwrites all state from the previous event.
     */
    fun bind(mCalendarDay: CalendarEvent) {
        this.mCalendarDay = mCalendarDay
        bindEventDetails()
        bindIconColor()
        bindClickListener()
    }

    fun bindClickListener() {
        // The lambda reads the field when the tap happens, so after a rebind it reports the newest
        // event and not the one bound when the listener was created.
        itemView.setOnClickListener {
            clickListener.onEventClick(mCalendarDay)
        }
    }

    /**
     * Picks one of four layouts by code: timed "event.event", timed "live.live",
     * "public_learning.solvofen" with a location line, and an icon-only fallback for every other
     * code.
     */
    fun bindEventDetails() {
        // Normalized once up front. Only the two timed branches use it, and the others ignore it.
        val startDate = DateTimeHelper.normalizeDateTime(mCalendarDay.datetime_start)
        // Hidden by default so that only the "event.event" branch shows the class label. A
        // recycled view from an event row would otherwise keep it visible.
        itemView.findViewById<TextViewCustom>(ViewIds.textClass).visibility = View.GONE
        when (mCalendarDay.code) {
            "event.event" -> {
                // The end time is read only in the timed branches.
                val endDate = DateTimeHelper.normalizeDateTime(mCalendarDay.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.textStartTime).text =
                    DateTimeHelper.getTimeOfDay(startDate)
                itemView.findViewById<TextViewCustom>(ViewIds.textEndTime).text =
                    DateTimeHelper.getTimeOfDay(endDate)

                if (mCalendarDay.code == "event.event") {
                    itemView.findViewById<TextViewCustom>(ViewIds.textName).text =
                        mCalendarDay.event_program.name
                    itemView.findViewById<TextViewCustom>(ViewIds.textClass).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.textClass).text =
                        "Class: " + mCalendarDay.name
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.textName).text = mCalendarDay.name
                }
                // Joins room and location with a space. The cast throws ClassCastException if
                // location is a non-String object. A null location gives room plus a trailing
                // space, e.g. room "B2" gives "B2 ", but the line is then hidden below.
                itemView.findViewById<TextViewCustom>(ViewIds.textLocation).text =
                    String.format(
                        "%s %s",
                        mCalendarDay.room,
                        (mCalendarDay.location as String?) ?: ""
                    )
                // Timed rows show the start/end block in place of the type icon.
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imageIcon).visibility = View.GONE
                // Visibility depends on location alone, so a row with a room but a null location
                // shows no location line.
                if (mCalendarDay.location != null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.textLocation).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.textLocation).visibility = View.GONE
                }
            }
            "live.live" -> {
                val endDate = DateTimeHelper.normalizeDateTime(mCalendarDay.datetime_end)
                // Same time layout as "event.event", but with no class label and no location line.
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.textName).text = mCalendarDay.name
                itemView.findViewById<TextViewCustom>(ViewIds.textStartTime).text =
                    DateTimeHelper.getTimeOfDay(startDate)
                itemView.findViewById<TextViewCustom>(ViewIds.textEndTime).text =
                    DateTimeHelper.getTimeOfDay(endDate)
                itemView.findViewById<TextViewCustom>(ViewIds.textLocation).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.imageIcon).visibility = View.GONE
            }
            "public_learning.solvofen" -> {
                // INVISIBLE keeps the space the time block takes up in the layout, unlike GONE.
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(ViewIds.imageIcon).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.textName).text = mCalendarDay.name
                // The location comes untyped; round-trip it through JSON to read it as a Location
                val json = Gson().toJson(mCalendarDay.location)
                // Gson serializes a null location as "null", and parsing that returns null. That
                // is why the fields below are read with safe calls and fall back to "" before the
                // dictionary lookup.
                val location = Gson().fromJson(json, Location::class.java)
                // Produces "label - name" with each part translated, e.g. label "a" and name "b"
                // give getDict("a") + " - " + getDict("b").
                itemView.findViewById<TextViewCustom>(ViewIds.textLocation).text = String.format(
                    "%s - %s",
                    dataManager.getDict(location?.label ?: ""),
                    dataManager.getDict(location?.name ?: "")
                )
                // Checks the raw location field, not the parsed Location.
                if (mCalendarDay.location != null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.textLocation).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.textLocation).visibility = View.GONE
                }
                itemView.findViewById<ImageView>(ViewIds.imageIcon)
                    .setImageResource(R.drawable.ic_v2_public_learning)
            }
            else -> {
                // Icon-only rows: no time block and no location line. The name is always shown.
                itemView.findViewById<TextViewCustom>(ViewIds.textName).text = mCalendarDay.name
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(ViewIds.imageIcon).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.textLocation).visibility = View.GONE
                // Sets a drawable for six codes. Any other code sets none, so the ImageView keeps
                // whatever drawable a previous bind left on it.
                when (mCalendarDay.code) {
                    "exam.exam" -> itemView.findViewById<ImageView>(ViewIds.imageIcon)
                        .setImageResource(R.drawable.ic_v2_test)
                    "onboard.onboard" -> itemView.findViewById<ImageView>(ViewIds.imageIcon)
                        .setImageResource(R.drawable.ic_v2_onboard)
                    "course.course" -> itemView.findViewById<ImageView>(ViewIds.imageIcon)
                        .setImageResource(R.drawable.ic_v2_course)
                    "learning_path.learningpath" -> itemView.findViewById<ImageView>(ViewIds.imageIcon)
                        .setImageResource(R.drawable.ic_v2_learning_path)
                    "activity.activity" -> itemView.findViewById<ImageView>(ViewIds.imageIcon)
                        .setImageResource(R.drawable.ic_v2_activity)
                    "survey.survey" -> itemView.findViewById<ImageView>(ViewIds.imageIcon)
                        .setImageResource(R.drawable.ic_v2_survey)
                }
            }
        }
    }

    /**
     * Colors the iconType view through ViewStyler.setTint and imageIcon through a color filter,
     * both with the same hex string. Codes not listed here change neither view, so a recycled row
     * keeps its earlier tint and filter. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse.
     */
    fun bindIconColor() {
        when (mCalendarDay.code) {
            "exam.exam" -> {
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    dataManager.contentExamColor
                )
                // SRC_IN replaces the icon's colors with the given color while keeping its alpha,
                // so the drawable's shape stays and only its color changes.
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(dataManager.contentExamColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "onboard.onboard" -> {
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    dataManager.contentOnboardColor
                )
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(dataManager.contentOnboardColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "course.course" -> {
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    dataManager.contentCourseColor
                )
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(dataManager.contentCourseColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "live.live" -> {
                // "live.live" rows hide imageIcon in bindEventDetails, so only the iconType tint
                // shows. The filter still applies if the view is made visible later.
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    dataManager.contentLiveColor
                )
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(dataManager.contentLiveColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "public_learning.solvofen" -> {
                // Same pattern for "public_learning.solvofen": the color comes from
                // dataManager.contentSolvoFenColor.
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    dataManager.contentSolvoFenColor
                )
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(dataManager.contentSolvoFenColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "learning_path.learningpath" -> {
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    dataManager.contentLearningPathColor
                )
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(dataManager.contentLearningPathColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "activity.activity" -> {
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    dataManager.contentActivityColor
                )
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(dataManager.contentActivityColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "survey.survey" -> {
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    dataManager.contentSurveyColor
                )
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(dataManager.contentSurveyColor),
                    PorterDuff.Mode.SRC_IN
                )
            }
            "event.event" -> {
                // "event.event" takes its color from the event itself, not from a per-type
                // dataManager setting. Every event can therefore carry its own color.
                ViewStyler.setTint(
                    itemView.findViewById(ViewIds.iconType),
                    mCalendarDay.color
                )
                itemView.findViewById<ImageView>(ViewIds.imageIcon).setColorFilter(
                    Color.parseColor(mCalendarDay.color),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * Implemented by the row's owner. onEventClick receives the event currently bound to the
     * tapped holder.
     */
    interface OnEventClickListener {
        fun onEventClick(event: CalendarEvent)
    }
}
