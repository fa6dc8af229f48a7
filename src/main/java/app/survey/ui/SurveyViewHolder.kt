/*
 * Binds one survey card in a RecyclerView list. The init block runs the header, duration, button
 * and click-listener binders once, in that order. All of them read the survey, contentType,
 * criteria and DataManager settings captured by the constructor. bindHeader fills the labels, the
 * expiry line and the optional provider, audience, category, parent and score rows.
 * bindSurveyButton sets the start button's colour and enabled flag, and the click handler reads
 * that flag at tap time to decide whether onStartSurvey fires. The class has no method to bind a
 * different survey, so each holder shows only the survey it was built with.
 */
package app.survey.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.PlaylistPermissionUtil
import extensions.ViewStyler
import logging.Logger
import java.text.NumberFormat
import java.util.Locale

/**
 * Everything needed for binding is passed in here rather than in a bind call. The views are filled
 * from these values during construction, so changing any of them afterwards has no effect on what
 * is shown.
 */
class SurveyViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val survey: Survey,
    val contentType: String,
    fromRecentSurvey: Boolean,
    val clickListener: SurveyClickListener,
    val criteria: Criteria?,
    val isPlaylistMode: Boolean,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast runs at construction, so passing a Context that is not an Activity throws a
     * ClassCastException before any view is bound. The activity is used only to launch the
     * criteria detail screen from the score arrow.
     */
    val activity: Activity = context as Activity

    /**
     * Called with no arguments, so the receiver must already know which survey the card belongs
     * to. It is invoked only when the start button is enabled at the moment of the tap.
     */
    interface SurveyClickListener {
        fun onStartSurvey()
    }

    /**
     * Binding happens once, here. The button click handler set up last does not copy the enabled
     * state; it reads whatever bindSurveyButton left on the view when the tap happens.
     */
    init {
        bindHeader()
        bindDuration()
        bindSurveyButton()
        setupClickListeners()
    }

    /**
     * The label is first set to the questionnaire text so that any survey type other than 0 or 1
     * still gets a label. For those types the image is left as the layout provides it.
     */
    fun bindHeader() {
        itemView.findViewById<TextViewCustom>(R.id.text_content_label).text =
            dataManager.getDict("questionnaire")

        when (survey.type) {
            0 -> {
                itemView.findViewById<TextViewCustom>(R.id.text_content_label).text =
                    dataManager.getDict("poll")
                itemView.findViewById<ImageView>(R.id.image_content)
                    .setImageResource(R.drawable.ic_poll)
            }
            1 -> {
                itemView.findViewById<TextViewCustom>(R.id.text_content_label).text =
                    dataManager.getDict("questionnaire")
                itemView.findViewById<ImageView>(R.id.image_content)
                    .setImageResource(R.drawable.ic_questionnaire)
            }
        }

        // When a slot exists its name is used even if that name is null; survey.name is used only
        // when slot itself is null.
        survey.slot?.let {
            itemView.findViewById<TextViewCustom>(R.id.text_title).text = it.name
        } ?: run {
            itemView.findViewById<TextViewCustom>(R.id.text_title).text = survey.name
        }

        // For "survey.survey" the progress comes from the user's transaction, otherwise from the
        // survey itself. Either source may be null, which makes progressStatus null and skips the
        // submitted branch.
        val progress = if (contentType == "survey.survey") {
            survey.transaction?.progress
        } else {
            survey.progress
        }
        val progressStatus = progress?.status

        // Only the first matching case runs. A submitted status wins over a time limit, and a time
        // limit wins over every content-type case. For example, a "course.course" item with
        // type_expire 1 and status 20 takes the time-limit branch and never reaches the course
        // branch.
        when {
            // Status 30: the survey has been submitted
            progressStatus == 30 -> {
                // The non-null assertion holds here because progressStatus was read from progress,
                // so status 30 implies progress exists.
                val dateComplete = DateFormatter.normalizeDateTime(progress!!.datetime_complete)

                itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                    String.format(
                        "%s : %s",
                        dataManager.getDict("submitted_on"),
                        DateFormatter.formatDayMonthYear(dateComplete)
                    )
            }

            // A time limit means content_period_doing.type_expire is 1.
            hasTimeLimit() -> {
                val datetimeEnd = DateFormatter.normalizeDateTime(survey.content_period_doing?.datetime_end)
                val isActive = survey.content_period_doing?.is_active

                // Each non-null is_active value writes the same "expired_on" prefix followed by
                // the end date from formatDisplay. A null is_active writes nothing, so the expiry
                // view keeps its layout text.
                when (isActive) {
                    false -> {
                        if (DateFormatter.hasPassed(survey.content_period_doing!!.datetime_end)) {
                            itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                                String.format(
                                    "%s %s",
                                    dataManager.getDict("expired_on"),
                                    DateFormatter.formatDisplay(datetimeEnd)
                                )
                        } else {
                            itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                                String.format(
                                    "%s %s",
                                    dataManager.getDict("expired_on"),
                                    DateFormatter.formatDisplay(datetimeEnd)
                                )
                        }
                    }
                    true -> {
                        itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                            String.format(
                                "%s %s",
                                dataManager.getDict("expired_on"),
                                DateFormatter.formatDisplay(datetimeEnd)
                            )
                    }
                    null -> {}
                }
            }

            // This case is reached only for surveys that are neither submitted nor time limited.
            // When there is no transaction, the period's end date decides between the "no_expiry"
            // text and a start-to-end range.
            contentType == "survey.survey" -> {
                val transaction = survey.transaction
                if (transaction == null) {
                    if (survey.content_period_doing?.datetime_end == null) {
                        itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                            dataManager.getDict("no_expiry")
                    } else {
                        val datetimeStart = DateFormatter.normalizeDateTime(survey.content_period_doing!!.datetime_start)
                        val datetimeEnd = DateFormatter.normalizeDateTime(survey.content_period_doing!!.datetime_end)
                        itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                            DateFormatter.formatDateRange(datetimeStart, datetimeEnd)
                    }
                } else {
                    // Status -2 shows "expired_on" followed by the transaction end date, or by the
                    // "no_expiry" text when there is no end date. Every other status shows a
                    // start-to-end range, or "no_expiry" when there is no end date. Status -2 also
                    // forces the button disabled at the end of bindSurveyButton.
                    when (transaction.status) {
                        -2 -> {
                            if (transaction.datetime_end == null) {
                                itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                                    String.format(
                                        "%s %s",
                                        dataManager.getDict("expired_on"),
                                        dataManager.getDict("no_expiry")
                                    )
                            } else {
                                val datetimeEnd = DateFormatter.normalizeDateTime(transaction.datetime_end)
                                itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                                    String.format(
                                        "%s %s",
                                        dataManager.getDict("expired_on"),
                                        DateFormatter.formatDayMonthYear(datetimeEnd)
                                    )
                            }
                        }
                        else -> {
                            if (transaction.datetime_end == null) {
                                itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                                    dataManager.getDict("no_expiry")
                            } else {
                                val datetimeStart = DateFormatter.normalizeDateTime(transaction.datetime_start)
                                val datetimeEnd = DateFormatter.normalizeDateTime(transaction.datetime_end)
                                itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                                    DateFormatter.formatDateRange(datetimeStart, datetimeEnd)
                            }
                        }
                    }
                }
            }

            // For courses only the transaction's end date matters; a missing transaction counts
            // the same as a missing end date.
            contentType == "course.course" -> {
                if (survey.transaction?.datetime_end == null) {
                    itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                        dataManager.getDict("no_expiry")
                } else {
                    val datetimeEnd = DateFormatter.normalizeDateTime(survey.transaction!!.datetime_end)
                    itemView.findViewById<TextViewCustom>(R.id.text_expiry).text = String.format(
                        "%s %s",
                        dataManager.getDict("expired_on"),
                        DateFormatter.formatDisplay(datetimeEnd)
                    )
                }
            }

            // Here the expiry view is hidden when the period or its type_expire is null, and type
            // 0 shows "no_expiry".
            contentType == "event.event" -> {
                when (survey.content_period_doing?.type_expire) {
                    null -> itemView.findViewById<TextViewCustom>(R.id.text_expiry).visibility = View.GONE
                    0 -> itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                        dataManager.getDict("no_expiry")
                    1 -> {
                        val datetimeEnd = DateFormatter.normalizeDateTime(survey.content_period_doing!!.datetime_end)
                        itemView.findViewById<TextViewCustom>(R.id.text_expiry).text = String.format(
                            "%s %s",
                            dataManager.getDict("expired_on"),
                            DateFormatter.formatDisplay(datetimeEnd)
                        )
                    }
                }
            }

            else -> {
                itemView.findViewById<TextViewCustom>(R.id.text_expiry).text =
                    dataManager.getDict("no_expiry")
            }
        }

        // The provider row is shown only when the provider feature is on and the provider has a
        // name. In every other case its visibility is left as the layout sets it.
        if (dataManager.providerIsEnabled) {
            survey.provider?.name?.let { name ->
                itemView.findViewById<TextViewCustom>(R.id.text_provider).text =
                    String.format("%s: %s", dataManager.getDict("content_provider"), name)
                itemView.findViewById<TextViewCustom>(R.id.text_provider).visibility = View.VISIBLE
            }
        }

        // Null and empty survey_type_display values leave the audience row untouched. Only the
        // value "instructor" with a non-empty instructor list appends the names; every other value
        // shows just the translated type.
        if (!survey.survey_type_display.isNullOrEmpty()) {
            if (survey.survey_type_display == "instructor" &&
                survey.instructor_list != null && survey.instructor_list!!.isNotEmpty()) {

                // The names are joined with ", " and a null name becomes an empty string. For
                // example, the names "A", null and "C" give "A, , C".
                var instructor = ""
                for ((index, value) in survey.instructor_list!!.withIndex()) {
                    instructor += if (index == 0) {
                        value.name ?: ""
                    } else {
                        String.format(", %s", value.name ?: "")
                    }
                }

                itemView.findViewById<TextViewCustom>(R.id.text_survey_type).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(R.id.text_survey_type).text =
                    String.format(
                        "%s %s: %s",
                        dataManager.getDict("_for"),
                        dataManager.getDict(survey.survey_type_display),
                        instructor
                    )
            } else {
                itemView.findViewById<TextViewCustom>(R.id.text_survey_type).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(R.id.text_survey_type).text =
                    String.format(
                        "%s %s",
                        dataManager.getDict("_for"),
                        dataManager.getDict(survey.survey_type_display)
                    )
            }
        }

        survey.category?.name?.let { name ->
            itemView.findViewById<TextViewCustom>(R.id.text_category).text =
                String.format("%s: %s", dataManager.getDict("category"), name)
            itemView.findViewById<TextViewCustom>(R.id.text_category).visibility = View.VISIBLE
        }

        survey.slot?.let { slot ->
            slot.parent1?.let {
                itemView.findViewById<LinearLayout>(R.id.layout_parent_1).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(R.id.text_parent_1).text = it.name
            }

            slot.parent2?.let {
                itemView.findViewById<LinearLayout>(R.id.layout_parent_2).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(R.id.text_parent_2).text = it.name
            }
        }

        // The count_submit value and the "respondents" dictionary text are both passed to
        // PluralFormatter.formatChoice, which builds the label.
        itemView.findViewById<TextViewCustom>(R.id.text_respondent).text =
            PluralFormatter.formatChoice(dataManager.getDict("respondents"), survey.count_submit)

        // When gamification is on but the card is not in playlist mode, the score row's visibility
        // is not changed here. When gamification is off, the row is always hidden.
        if (dataManager.gamificationIsEnable) {
            if (isPlaylistMode) {
                itemView.findViewById<LinearLayout>(R.id.layout_score).visibility = View.VISIBLE
                // Color.parseColor throws IllegalArgumentException if headerBackgroundColor is not
                // a colour string it can parse.
                itemView.findViewById<ImageView>(R.id.image_score)
                    .setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))

                // With null criteria or no results the row is hidden, but the score text and arrow
                // listener below are still set.
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(R.id.layout_score).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.image_score_arrow).visibility = View.GONE
                }

                // A submitted survey shows the points earned so far, and an unsubmitted one shows
                // the total available. A null criteria prints 0, while pickChoice receives null.
                // Locale.US grouping turns 12345 into "12,345".
                if (survey.is_submit!!) {
                    itemView.findViewById<TextViewCustom>(R.id.text_score).text =
                        String.format(
                            "%s %s %s",
                            dataManager.getDict("current"),
                            NumberFormat.getNumberInstance(Locale.US)
                                .format(criteria?.current_point ?: 0),
                            PluralFormatter.pickChoice(
                                dataManager.getDict("point_unit"),
                                criteria?.current_point?.toInt()
                            )
                        )
                } else {
                    itemView.findViewById<TextViewCustom>(R.id.text_score).text =
                        String.format(
                            "%s %s %s",
                            dataManager.getDict("total"),
                            NumberFormat.getNumberInstance(Locale.US)
                                .format(criteria?.total_point ?: 0),
                            PluralFormatter.pickChoice(
                                dataManager.getDict("point_unit"),
                                criteria?.total_point?.toInt()
                            )
                        )
                }

                // The arrow opens the criteria detail screen through onScoreClick, which checks
                // again for results at tap time.
                itemView.findViewById<ImageView>(R.id.image_score_arrow).setOnClickListener {
                    onScoreClick(this, it)
                }
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.layout_score).visibility = View.GONE
        }
    }

    /**
     * Returns false when content_period_doing is null, so items without a period never take the
     * time-limit branch.
     */
    fun hasTimeLimit(): Boolean {
        return survey.content_period_doing?.type_expire == 1
    }

    /**
     * Tints the duration icon and text with primaryColor; parseColor throws if that string cannot
     * be parsed.
     */
    fun bindDuration() {
        itemView.findViewById<ImageView>(R.id.image_duration)
            .setColorFilter(Color.parseColor(dataManager.primaryColor))

        ViewStyler.applyTextColor(
            itemView.findViewById<TextViewCustom>(R.id.tvDuration),
            dataManager.primaryColor
        )
    }

    /**
     * The button is first reset to its default look: white icon, visible icon, hidden error text
     * and the "take_this_survey" label. The steps below override this in order, so a later step
     * wins over an earlier one.
     */
    fun bindSurveyButton() {
        ViewStyler.applyIconTint(
            itemView.findViewById<ImageView>(R.id.iconbtnSurvey),
            R.color.white
        )

        itemView.findViewById<TextViewCustom>(R.id.text_start_learning).text =
            dataManager.getDict("take_this_survey")

        itemView.findViewById<ImageView>(R.id.iconbtnSurvey).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(R.id.text_error_message).visibility = View.GONE

        Logger.log("issubmit is ${survey.is_submit}")
        // A submitted survey is always disabled, relabelled and loses its icon, whatever the
        // content type or take flags say.
        if (survey.is_submit!!) {
            ViewStyler.applyBackgroundColor(
                itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                dataManager.buttonDisableColor
            )
            itemView.findViewById<TextViewCustom>(R.id.text_start_learning).text =
                dataManager.getDict("survey_already_taken")
            itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = false
            itemView.findViewById<ImageView>(R.id.iconbtnSurvey).visibility = View.GONE
        } else {
            // Events and learning paths are gated only by is_allow_take. Surveys depend on
            // assignment, and any other content type is always enabled.
            when (contentType) {
                "event.event", "learning_path.learningpath" -> {
                    if (survey.is_allow_take) {
                        ViewStyler.applyBackgroundColor(
                            itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                            dataManager.primaryColor
                        )
                        itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = true
                    } else {
                        ViewStyler.applyBackgroundColor(
                            itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                            dataManager.buttonDisableColor
                        )
                        itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = false
                    }
                }

                "survey.survey" -> {
                    // An assigned survey is gated by its transaction. With no transaction, neither
                    // the colour nor the enabled flag is set here, so the button keeps whatever
                    // state the layout gives it.
                    if (survey.is_assign) {
                        val transaction = survey.transaction
                        if (transaction != null) {
                            // When the transaction does not allow starting yet, the button is
                            // disabled and the start date is shown below it in parentheses.
                            if (!transaction.is_allow_start) {
                                ViewStyler.applyBackgroundColor(
                                    itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                                    dataManager.buttonDisableColor
                                )
                                itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = false

                                val startDate = DateFormatter.normalizeDateTime(transaction.datetime_start)
                                itemView.findViewById<TextViewCustom>(R.id.text_error_message).text =
                                    String.format(
                                        "(%s: %s)",
                                        dataManager.getDict("start_date"),
                                        DateFormatter.formatDisplay(startDate)
                                    )
                                itemView.findViewById<TextViewCustom>(R.id.text_error_message).visibility = View.VISIBLE
                            } else {
                                ViewStyler.applyBackgroundColor(
                                    itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                                    dataManager.primaryColor
                                )
                                itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = true
                            }
                        }
                    } else {
                        // Unassigned surveys fall back to the survey's own is_allow_take flag.
                        if (survey.is_allow_take) {
                            ViewStyler.applyBackgroundColor(
                                itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                                dataManager.primaryColor
                            )
                            itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = true
                        } else {
                            ViewStyler.applyBackgroundColor(
                                itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                                dataManager.buttonDisableColor
                            )
                            itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = false
                        }
                    }
                }

                else -> {
                    ViewStyler.applyBackgroundColor(
                        itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                        dataManager.primaryColor
                    )
                    itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = true
                }
            }
        }

        // This runs after the branches above, so a survey transaction with status -2 always ends
        // disabled, even if the code above enabled it.
        if (contentType == "survey.survey") {
            if (survey.transaction?.status == -2) {
                ViewStyler.applyBackgroundColor(
                    itemView.findViewById<LinearLayout>(R.id.btnSurvey),
                    dataManager.buttonDisableColor
                )
                itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled = false
            }
        }

        // A dependency swaps the button icon for the dependency image but does not change whether
        // the button is enabled.
        if (survey.is_dependency == true) {
            itemView.findViewById<ImageView>(R.id.image_dependency).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iconbtnSurvey).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.image_dependency).visibility = View.GONE
        }
    }

    /**
     * The start-button listener is always attached, and the enabled check inside
     * onSurveyButtonClick is what blocks disabled buttons.
     */
    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(R.id.btnSurvey).setOnClickListener {
            onSurveyButtonClick(this, it)
        }

        // The add-to-playlist control appears only when the card is in playlist mode and the
        // learning playlist feature is on; otherwise it is hidden.
        if (isPlaylistMode && dataManager.learningPlaylistIsEnable) {
            itemView.findViewById<LinearLayout>(R.id.layout_add_to_playlist).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.layout_add_to_playlist).setOnClickListener {
                onAddToPlaylistClick(it)
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.layout_add_to_playlist).visibility = View.GONE
        }
    }

    /**
     * isEnabled is read again at tap time, so the choice made in bindSurveyButton is what decides
     * whether onStartSurvey fires.
     */
    private fun onSurveyButtonClick(viewHolder: SurveyViewHolder, view: View) {
        if (itemView.findViewById<LinearLayout>(R.id.btnSurvey).isEnabled) {
            clickListener.onStartSurvey()
        }
    }

    /**
     * A survey with no content_type reports 0 as the content type id, along with the survey's own
     * id.
     */
    private fun onAddToPlaylistClick(view: View) {
        addToPlaylistListener.onAddToPlaylistClicked(
            survey.content_type?.id ?: 0,
            survey.id
        )
    }

    /**
     * Opens the detail screen only when criteria has results. It always passes "survey.survey" as
     * the content type, whatever contentType this holder was built with, together with this
     * survey's id.
     */
    private fun onScoreClick(surveyViewHolder: SurveyViewHolder, view: View) {
        if (criteria?.results!!.isNotEmpty()) {
            CriteriaDetailActivity.start(activity, dataManager, criteria, "survey.survey", survey.id)
        }
    }
}
