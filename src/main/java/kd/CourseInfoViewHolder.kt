/*
 * Fills one RecyclerView row that summarizes a course, onboard or learning path: a content summary
 * line, total time, time spent, expiry date and days left. The constructor runs populateView once.
 * It reads localized labels from the DataManager dictionary and tints icons and titles with its
 * primaryColor. Each section is filled for course, then onboard, then learning path, so when more
 * than one model is non-null the later model's text replaces the earlier one in the same view. A
 * view that no branch writes keeps whatever the layout gave it.
 */
package kd

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ScreenHelper
import extensions.applyColor
import java.util.Locale
import app.decoration.PluralFormatter

/**
 * The three nullable models and the DataManager are fixed at construction, and every display
 * decision depends on which of the models are non-null.
 */
class CourseInfoViewHolder(
    context: Context,
    itemView: View, val mDataManager: DataManager, val course: Course?,
    val onboard: Onboard?, val learningPath: LearningPath?
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Binding happens as soon as the holder is built. Because the models are vals, calling
     * populateView again redraws the same data.
     */
    init {
        populateView()
    }

    /**
     * Maps a content code from content_count_list to a localized plural pattern for formatChoice;
     * for example, "exam.exam" gives the dictionary entry for "tests". Any other code yields an
     * empty string, which is still passed to formatChoice.
     */
    private fun getContentLabelKey(code: String): String {
        return when (code) {
            "course.course" -> mDataManager.getDict("courses")
            "exam.exam" -> mDataManager.getDict("tests")
            "activity.activity" -> mDataManager.getDict("activities")
            else -> ""
        }
    }

    /**
     * Static titles are set first, then each section runs for course, onboard and learning path in
     * that order.
     */
    fun populateView() {

        // These titles are set on every call, whichever models are present, before primaryColor is
        // applied to them further down.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotalTimeTitle).text =
            mDataManager.getDict("total_time")
        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpendingTitle).setText(
            mDataManager.getDict("time_spending")
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvExpiryTitle).setText(
            mDataManager.getDict("expired_date")
        )


        // The course summary has two variants. When any required or optional material count is
        // positive, the second variant is written after the first and replaces it.
        if (course != null) {
            // This is true when section_list is null or non-empty, and false only when the list is
            // present and empty.
            val hasNoSections = course?.section_list?.isEmpty() != true
            if (hasNoSections) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentSummary).visibility =
                    View.VISIBLE
                // Joins the "total" label, the sections plural for count_section and the materials
                // plural for count_material with single spaces. Both plurals are lowercased in the
                // default locale.
                itemView.findViewById<TextView>(ViewIds.tvContentSummary).text =
                    String.format(
                        "%s %s %s",
                        mDataManager.getDict("total"),
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("sections"),
                            course.count_section
                        ).lowercase(Locale.getDefault()),
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("materials"),
                            course.count_material
                        ).lowercase(Locale.getDefault()),
                    )
            }

            // A null count counts as 0 here. For example, required 3 and optional null give
            // hasRequired true, so the six-part text is used, and the raw null optional count is
            // still passed to formatChoice.
            val hasRequired = (course.count_material_required ?: 0) > 0
            val hasOptional = (course.count_material_optional ?: 0) > 0

            // Produces "total", the sections plural, "with", the mandatory plural, "and", then the
            // optional plural, so both material kinds appear even when only one is positive.
            if (hasRequired || hasOptional) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentSummary).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvContentSummary).text =
                    String.format(
                        "%s %s %s %s %s %s",
                        mDataManager.getDict("total"),
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("sections"),
                            course.count_section
                        ).lowercase(Locale.getDefault()),
                        mDataManager.getDict("with"),
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("mandatory_materials"),
                            course.count_material_required
                        ).lowercase(Locale.getDefault()),
                        mDataManager.getDict("and"),
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("optional_materials"),
                            course.count_material_optional
                        ).lowercase(Locale.getDefault()),
                    )
            }
            // The access layout is shown only when is_access_content is exactly true; false and
            // null both hide it. For onboard or learning path this layout is never touched.
            if (course.is_access_content == true) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAccessContent).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAccessContent).visibility = View.GONE
            }
        }

        // The onboard summary is written only when content_count_list is non-null and non-empty.
        // Otherwise tvContentSummary keeps the course text or its layout state.
        if (onboard != null) {
            // A null list becomes false through the elvis operator, so the branch below can use
            // content_count_list without a null check.
            val hasActivityList = onboard.content_count_list?.isNotEmpty() ?: false
            if (hasActivityList) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentSummary).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvContentSummary).text =
                    String.format(
                        "%s %s ",
                        mDataManager.getDict("total"),
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("sections"),
                            onboard.count_section
                        ).lowercase(Locale.getDefault())
                    )


                // Reads back the text just set, which ends in a trailing space, so the per-type
                // counts can be appended to it.
                var info = itemView.findViewById<TextViewCustom>(ViewIds.tvContentSummary).text as String
                onboard.content_count_list.filter { it.count > 0 }.size
                // Entries with a count of 0 or less are dropped. If every entry is dropped, the
                // summary stays as the "total … sections " prefix with no "with" part.
                val countData = onboard.content_count_list
                    .filter { it.count > 0 }
                // Example: counts course 2, exam 0, activity 1 leave two entries. Index 0 appends
                // "with" plus the courses plural for 2, and index 1 appends ", " plus the
                // activities plural for 1.
                countData.forEachIndexed { index, content ->
                    info += if (index == 0) String.format(
                        "%s %s",
                        mDataManager.getDict("with"),
                        PluralFormatter.formatChoice(
                            getContentLabelKey(content.code),
                            content.count
                        ).lowercase(Locale.getDefault())
                    ) else String.format(
                        ", %s",
                        PluralFormatter.formatChoice(
                            getContentLabelKey(content.code),
                            content.count
                        ).lowercase(Locale.getDefault())
                    )
                }
                // The assembled string replaces the prefix written above.
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentSummary).text = info
            }
        }

        // Uses the same algorithm as the onboard block, so when both are present the learning path
        // summary replaces the onboard one.
        if (learningPath != null) {
            val hasActivityList = learningPath.content_count_list?.isNotEmpty() ?: false
            if (hasActivityList) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentSummary).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvContentSummary).text = String.format(
                    "%s %s ",
                    mDataManager.getDict("total"),
                    PluralFormatter.formatChoice(
                        mDataManager.getDict("sections"),
                        learningPath.count_section
                    ).lowercase(Locale.getDefault())
                )

                var info = itemView.findViewById<TextViewCustom>(ViewIds.tvContentSummary).text as String
                learningPath.content_count_list.filter { it.count > 0 }.size
                val countData = learningPath.content_count_list
                    .filter { it.count > 0 }
                countData.forEachIndexed { index, content ->
                    info += if (index == 0) String.format(
                        "%s %s",
                        mDataManager.getDict("with"),
                        PluralFormatter.formatChoice(
                            getContentLabelKey(content.code),
                            content.count
                        ).lowercase(Locale.getDefault())
                    ) else String.format(
                        ", %s",
                        PluralFormatter.formatChoice(
                            getContentLabelKey(content.code),
                            content.count
                        ).lowercase(Locale.getDefault())
                    )
                }
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentSummary).text = info
            }
        }

        // Color.parseColor throws IllegalArgumentException for a primaryColor string it cannot
        // parse. The same color tints the icon and the title in all four sections below.
        itemView.findViewById<ImageView>(ViewIds.ivTotalTime).setColorFilter(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotalTimeTitle).applyColor(mDataManager.primaryColor)
        // Each duration is converted to Int and passed to DateTimeHelper.formatHms. If course,
        // onboard and learning path durations are all null, tvTotalTime is not set by this method.
        if (course?.duration != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTotalTime).text =
                DateTimeHelper.formatHms(course?.duration?.toInt())
        }

        if (onboard?.duration != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTotalTime).text =
                DateTimeHelper.formatHms(onboard?.duration?.toInt())
        }

        if (learningPath?.duration != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTotalTime).text =
                DateTimeHelper.formatHms(learningPath?.duration?.toInt())
        }


        itemView.findViewById<ImageView>(ViewIds.ivTimeSpending).setColorFilter(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpendingTitle).applyColor(mDataManager.primaryColor)
        // Time spent comes from transaction.progress.duration. Any step in that chain being null
        // skips the model, and a later model overwrites an earlier one.
        if (course?.transaction?.progress?.duration != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpending).text =
                DateTimeHelper.formatHms(course?.transaction?.progress?.duration?.toInt())
        }

        if (onboard?.transaction?.progress?.duration != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpending).text =
                DateTimeHelper.formatHms(onboard?.transaction?.progress?.duration?.toInt())
        }

        if (learningPath?.transaction?.progress?.duration != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpending).text =
                DateTimeHelper.formatHms(learningPath?.transaction?.progress?.duration?.toInt())
        }



        itemView.findViewById<ImageView>(ViewIds.ivExpiry).setColorFilter(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvExpiryTitle).applyColor(mDataManager.primaryColor)
        // Expiry text is set only when a transaction exists. A null datetime_end shows the
        // "no_expiry" label instead of a date.
        if (course?.transaction != null) {
            val validateDate = course?.transaction?.datetime_end
            if (validateDate == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                    mDataManager.getDict("no_expiry")
            } else {
                // The normalized date feeds formatDayMonthYear here and getDaysUntil in the
                // days-left section.
                val endDate = DateTimeHelper.normalizeDateTime(validateDate)
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                    DateTimeHelper.formatDayMonthYear(endDate)
                // The text_12 dimension is read in pixels, truncated to Int, converted with
                // ScreenHelper.pxToDp and given to setTextSize. Only the dated branch changes the
                // size, so the "no_expiry" text keeps the size from the layout.
                itemView.findViewById<TextView>(ViewIds.tvExpiry).setTextSize(
                    ScreenHelper(itemView.context).pxToDp(
                        itemView.context.resources.getDimension(R.dimen.text_12).toInt()
                    ).toFloat()
                )
            }
        }

        // Mirrors the course expiry branch for onboard and overwrites the course result when both
        // have a transaction.
        if (onboard?.transaction != null) {
            val validateDate = onboard?.transaction?.datetime_end
            if (validateDate == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                    mDataManager.getDict("no_expiry")
            } else {
                val endDate = DateTimeHelper.normalizeDateTime(validateDate)
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                    DateTimeHelper.formatDayMonthYear(endDate)
                itemView.findViewById<TextView>(ViewIds.tvExpiry).setTextSize(
                    ScreenHelper(itemView.context).pxToDp(
                        itemView.context.resources.getDimension(R.dimen.text_12).toInt()
                    ).toFloat()
                )
            }

        }

        // Mirrors the expiry branch for learning path; it runs last, so its value wins.
        if (learningPath?.transaction != null) {
            val validateDate = learningPath?.transaction?.datetime_end
            if (validateDate == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                    mDataManager.getDict("no_expiry")
            } else {
                val endDate = DateTimeHelper.normalizeDateTime(validateDate)
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                    DateTimeHelper.formatDayMonthYear(endDate)
                itemView.findViewById<TextView>(ViewIds.tvExpiry).setTextSize(
                    ScreenHelper(itemView.context).pxToDp(
                        itemView.context.resources.getDimension(R.dimen.text_12).toInt()
                    ).toFloat()
                )
            }

        }


        // The days-left section mirrors the expiry section but writes both a number and a plural
        // title.
        itemView.findViewById<ImageView>(ViewIds.ivDayLeft).setColorFilter(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeftTitle).applyColor(mDataManager.primaryColor)
        // A transaction with no end date shows "no_expiry" as the value and picks the day_left
        // title form for 0.
        if (course?.transaction != null) {
            val validateDate = course?.transaction?.datetime_end
            if (validateDate == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeft).text =
                    mDataManager.getDict("no_expiry")
                // pickChoice selects a form of the day_left pattern by count, so the title agrees
                // with the number shown beside it.
                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeftTitle).text =
                    PluralFormatter.pickChoice(mDataManager.getDict("day_left"), 0)
            } else {
                // getDaysUntil is called twice, once for the "%d" text and once for the title.
                // Example: a result of 5 shows "5" and picks the day_left form for 5.
                val endDate = DateTimeHelper.normalizeDateTime(validateDate)
                itemView.findViewById<TextView>(ViewIds.tvDayLeft).text =
                    String.format("%d", DateTimeHelper.getDaysUntil(endDate))

                // The result is converted with toInt before pickChoice; the "%d" text above
                // formats the value as returned by getDaysUntil.
                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeftTitle).text =
                    PluralFormatter.pickChoice(
                        mDataManager.getDict("day_left"),
                        DateTimeHelper.getDaysUntil(endDate).toInt()
                    )
            }

        }

        // Same days-left logic for onboard, which replaces the course values when both exist.
        if (onboard?.transaction != null) {
            val validateDate = onboard?.transaction?.datetime_end
            if (validateDate == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeft).text =
                    mDataManager.getDict("no_expiry")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeftTitle).text =
                    PluralFormatter.pickChoice(mDataManager.getDict("day_left"), 0)
            } else {
                val endDate = DateTimeHelper.normalizeDateTime(validateDate)
                itemView.findViewById<TextView>(ViewIds.tvDayLeft).text =
                    String.format("%d", DateTimeHelper.getDaysUntil(endDate))

                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeftTitle).text =
                    PluralFormatter.pickChoice(
                        mDataManager.getDict("day_left"),
                        DateTimeHelper.getDaysUntil(endDate).toInt()
                    )
            }
        }

        // Same days-left logic for learning path; as the last block, it decides the final value
        // when several models have transactions.
        if (learningPath?.transaction != null) {
            val validateDate = learningPath?.transaction?.datetime_end
            if (validateDate == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeft).text =
                    mDataManager.getDict("no_expiry")
                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeftTitle).text =
                    PluralFormatter.pickChoice(mDataManager.getDict("day_left"), 0)
            } else {
                val endDate = DateTimeHelper.normalizeDateTime(validateDate)
                itemView.findViewById<TextView>(ViewIds.tvDayLeft).text =
                    String.format("%d", DateTimeHelper.getDaysUntil(endDate))

                itemView.findViewById<TextViewCustom>(ViewIds.tvDayLeftTitle).text =
                    PluralFormatter.pickChoice(
                        mDataManager.getDict("day_left"),
                        DateTimeHelper.getDaysUntil(endDate).toInt()
                    )
            }
        }


    }
}
