/*
 * Fills one learning path card in a RecyclerView: its name, progress percent, bar and material
 * count, status label, expiry text or date range, an optional points box, and a pager that steps
 * through the material list one section at a time. All data comes in through the constructor, and
 * init calls bind(), so the card is filled as soon as the holder is built. bind() sets the fixed
 * fields and installs back and next click listeners that share one local section index. Those
 * listeners call updateSection to redraw the section number and days left. Colors come from the
 * path's theme config as hex strings.
 */
package app.learningpath.ui2

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseThemeConfig
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.ui.main.progresslog.ProgressLogDetailActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils
import numbers.PercentUtils
import extensions.setStroke
import extensions.setTextColorHex
import extensions.setTintHex
import extensions.setTintRes

/**
 * mMaterialList drives the section pager, and mSchedulePathList only decides whether the day-left
 * layout stays visible. points is shown only when gamification is enabled.
 */
class LearningPathViewHolder2(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mLearningPath: LearningPath,
    val mSchedulePathList: ArrayList<SchedulePath>,
    val mMaterialList: ArrayList<Material>,
    val points: Int
) : RecyclerView.ViewHolder(itemView) {
    /**
     * These are hex color strings; the Color.parseColor calls in bind() throw
     * IllegalArgumentException if a value cannot be parsed as a color.
     */
    private val themeConfig: BaseThemeConfig.Config
    init {
        // the holder only works with an Activity context
        val activity = context as Activity
        // This must run before bind(), which reads themeConfig throughout. The !! throws
        // NullPointerException when theme_config or its config is null, so a path without theme
        // config cannot be shown.
        themeConfig = mLearningPath.theme_config?.config!!
        bind()
    }

    fun bind() {
        val view = this.itemView
        view.findViewById<TextViewCustom>(ViewIds.tvName).setText(
            mLearningPath.name
        )
        view.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(
            themeConfig.text_color
        )
        view.findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorHex(
            themeConfig.tertiary_text_color
        )
        view.findViewById<ImageView>(ViewIds.imgCalendar).setTintHex(
            themeConfig.tertiary_text_color
        )
        // "%%" is a literal percent sign, so a rounded value of 43 gives "43%". With no
        // transaction or progress, the percent falls back to 0f.
        view.findViewById<TextView>(ViewIds.tvPercent).text = String.format(
            "%s%%",
            PercentUtils.round(mLearningPath.transaction?.progress?.percent ?: 0f)
        )
        // The color is chosen from the transaction status; with no transaction, status 0 is used.
        view.findViewById<TextViewCustom>(ViewIds.tvPercent).setTextColorHex(
            ThemeUtils.getProgressColor(
                mDataManager,
                mLearningPath.transaction?.status ?: 0
            )
        )
        // A material count of 0 (or none, before enrolment) falls back to the path's item count as
        // the total. For example, with 0 complete and count_item 5 the text is "0 <of> 5".
        if ((mLearningPath.transaction?.progress?.count_material ?: 0) == 0) {
            view.findViewById<TextView>(ViewIds.tvMaterialCount).text = String.format(
                "%d %s %s",
                mLearningPath.transaction?.progress?.count_material_complete ?: 0,
                mDataManager.getDict("of"),
                mLearningPath.count_item
            )
        } else {
            // count_material is non-zero here, so transaction and progress both exist. For
            // example, 3 complete of 8 gives "3 <of> 8".
            view.findViewById<TextView>(ViewIds.tvMaterialCount).text = String.format(
                "%d %s %s",
                mLearningPath.transaction?.progress?.count_material_complete,
                mDataManager.getDict("of"),
                mLearningPath.transaction?.progress?.count_material
            )
        }
        // status_label is not shown directly; it is used as a key into the dictionary.
        view.findViewById<TextView>(ViewIds.tvStatus)
            .setText(mDataManager.getDict(mLearningPath.transaction?.progress?.status_label ?: ""))
        view.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(
            ThemeUtils.getProgressColor(
                mDataManager,
                mLearningPath.transaction?.status ?: 0
            )
        )
        // Only status -2 colors the bar by transaction.status, the same source used for the
        // percent text and label. Every other case, including a missing transaction, colors it by
        // progress.status, so the bar and the label can differ in color.
        if (mLearningPath.transaction?.status == -2) {
            view.findViewById<ProgressBar>(ViewIds.progressBar)
                .setProgress(PercentUtils.round(mLearningPath.transaction!!.progress?.percent ?: 0f))
            view.findViewById<ProgressBar>(ViewIds.progressBar).progressTintList =
                ColorStateList.valueOf(
                    Color.parseColor(
                        ThemeUtils.getProgressColor(
                            mDataManager,
                            mLearningPath.transaction!!.status ?: 0
                        )
                    )
                )
        } else {
            view.findViewById<ProgressBar>(ViewIds.progressBar).setProgress(
                PercentUtils.round(
                    mLearningPath.transaction?.progress?.percent
                        ?: 0f
                )
            )
            view.findViewById<ProgressBar>(ViewIds.progressBar).progressTintList =
                ColorStateList.valueOf(
                    Color.parseColor(
                        ThemeUtils.getProgressColor(
                            mDataManager,
                            mLearningPath.transaction?.progress?.status ?: 0
                        )
                    )
                )
        }
        // step through the sections with the back and next icons
        var sectionIndex = 0
        // sectionIndex is a local captured by both click listeners, so each click sees the other's
        // changes. With an empty list, no section is drawn and the arrows keep the visibility set
        // in the layout.
        if (!mMaterialList.isEmpty()) {
            val size = mMaterialList.size

            // The first section is shown before any click, so the back arrow starts hidden.
            updateSection(sectionIndex)

            view.findViewById<ImageView>(ViewIds.iconBack).visibility = View.INVISIBLE

            // With a single material there is nothing to step to, so both arrows are hidden.
            if (mMaterialList.size == 1) {
                view.findViewById<ImageView>(ViewIds.iconNext).visibility = View.INVISIBLE
            }

            view.findViewById<ImageView>(ViewIds.iconNext).setOnClickListener {
                // The bound keeps mMaterialList[sectionIndex] in range. For example, with size 3,
                // the first click moves to 1 and both arrows show. The second click moves to 2 and
                // hides next.
                if (sectionIndex < size - 1) {
                    sectionIndex++
                }
                updateSection(sectionIndex)
                view.findViewById<ImageView>(ViewIds.iconBack).visibility = View.VISIBLE

                if (sectionIndex == size - 1) {
                    view.findViewById<ImageView>(ViewIds.iconNext).visibility = View.INVISIBLE
                } else {
                    view.findViewById<ImageView>(ViewIds.iconNext).visibility = View.VISIBLE
                }
            }

            view.findViewById<ImageView>(ViewIds.iconBack).setOnClickListener {
                // This mirrors next: from index 1 a click moves to 0 and hides back, while next
                // becomes visible again.
                if (sectionIndex > 0) {
                    sectionIndex--
                }
                updateSection(sectionIndex)
                view.findViewById<ImageView>(ViewIds.iconNext).visibility = View.VISIBLE

                if (sectionIndex == 0) {
                    view.findViewById<ImageView>(ViewIds.iconBack).visibility = View.INVISIBLE
                } else {
                    view.findViewById<ImageView>(ViewIds.iconBack).visibility = View.VISIBLE
                }
            }
        }
        // In this branch, start is the enrolment's datetime_end and end is the path's
        // datetime_expire. Both must be non-empty, but only start is printed after "expired_on".
        // The day-left layout is always hidden here.
        if (mLearningPath.transaction != null && mLearningPath.type_learning_path == 0) {
            val start =
                DateTimeHelper.normalizeDateTime(mLearningPath.transaction!!.datetime_end)
            val end = DateTimeHelper.normalizeDateTime(mLearningPath.datetime_expire)
            if (!end.isNullOrEmpty() && !start.isNullOrEmpty()) {
                view.findViewById<TextViewCustom>(ViewIds.tvDate).text = String.format(
                    "%s %s",
                    mDataManager.getDict("expired_on"), DateTimeHelper.formatDayMonthYear(start)
                )
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvDate)
                    .setText(mDataManager.getDict("no_expiry"))
            }
            view.findViewById<LinearLayout>(ViewIds.layoutDayLeft).visibility = View.GONE
        } else if (mLearningPath.duration_expire == null || mLearningPath.duration_expire != 0) {
            val start = DateTimeHelper.normalizeDateTime(mLearningPath.datetime_expire)
            // no expiry date: show "no_expiry" and hide the day-left layout
            if (start.isNullOrEmpty()) {
                view.findViewById<TextViewCustom>(ViewIds.tvDate)
                    .setText(mDataManager.getDict("no_expiry"))
                view.findViewById<LinearLayout>(ViewIds.layoutDayLeft).visibility = View.GONE
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvDate).text = String.format(
                    "%s %s",
                    mDataManager.getDict("expired_on"), DateTimeHelper.formatDayMonthYear(start)
                )
            }
        } else {
            // duration_expire is 0 here. The null check uses the raw datetime_end, before
            // normalizing, and otherwise the text is a start-to-end range.
            val start = DateTimeHelper.normalizeDateTime(mLearningPath.datetime_start)
            if (mLearningPath.datetime_end == null) {
                view.findViewById<TextViewCustom>(ViewIds.tvDate)
                    .setText(mDataManager.getDict("no_expiry"))
                view.findViewById<LinearLayout>(ViewIds.layoutDayLeft).visibility = View.GONE
            } else {
                val end = DateTimeHelper.normalizeDateTime(mLearningPath.datetime_end)
                view.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                    DateTimeHelper.formatDateRange(start, end)
            }
        }
        // This runs after the date branches and overrides any that left the day-left layout
        // visible.
        if (mSchedulePathList.isEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.layoutDayLeft).visibility = View.GONE
        }
        if (mDataManager.gamificationIsEnable) {
            view.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvPointHead).setText(points.toString())
            // The unit text is picked from the point_unit dictionary entry, using points as the
            // count.
            view.findViewById<TextViewCustom>(ViewIds.tvPointDesc).setText(
                PluralFormatter.pickChoice(
                    mDataManager.getDict("point_unit"), points
                )
            )
        } else {
            view.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
        }
        // The cast throws ClassCastException if this layout's background is not a
        // GradientDrawable.
        val linearGradient = view.findViewById<LinearLayout>(ViewIds.getShapeList)
            .background as GradientDrawable

        // The end color comes first in the array, so it is drawn at the gradient's starting side.
        // Only the section colors are trimmed before parsing.
        linearGradient.colors = intArrayOf(
                Color.parseColor(themeConfig.section_box_background_end_color.trim()),
                Color.parseColor(themeConfig.section_box_background_start_color.trim())
        )
        view.findViewById<LinearLayout>(ViewIds.getShapeList).background = linearGradient
        view.findViewById<TextViewCustom>(ViewIds.tvSectionNumber).setTextColorHex(
            themeConfig.section_box_text_color
        )
        view.findViewById<ImageView>(ViewIds.iconBack).setTintHex(
            themeConfig.section_box_text_color
        )
        view.findViewById<ImageView>(ViewIds.iconNext).setTintHex(
            themeConfig.section_box_text_color
        )
        // The day-left box gets a stroke of width 2 in the section gradient's end color, tying it
        // to the section box.
        view.findViewById<LinearLayout>(ViewIds.layoutDayLeftBody).setStroke(
            2,
            themeConfig.section_box_background_end_color
        )

        val point_shape =
            view.findViewById<LinearLayout>(ViewIds.layoutPoint).background
        (point_shape as GradientDrawable).colors = intArrayOf(
            Color.parseColor(themeConfig.point_box_background_end_color),
            Color.parseColor(themeConfig.point_box_background_start_color)
        )
        view.findViewById<LinearLayout>(ViewIds.layoutPoint).background = point_shape
        view.findViewById<TextViewCustom>(ViewIds.tvPointHead).setTextColorHex(
            themeConfig.point_box_text_color
        )
        view.findViewById<TextViewCustom>(ViewIds.tvPointDesc).setTextColorHex(
            themeConfig.point_box_text_color
        )
        view.findViewById<ImageView>(ViewIds.iconPoint).setTintRes(
            R.color.white
        );

        // A click does nothing unless the progress has an action log. The code falls back to ""
        // and 0 when the content type code or the progress id is missing.
        view.findViewById<CardView>(ViewIds.cardLearningPath).setOnClickListener {
            if (mLearningPath.transaction?.progress?.has_action_log == true) {
                var activity = view.context as Activity
                ProgressLogDetailActivity.launch(
                    activity,
                    (if (mLearningPath.content_type?.code != null) mLearningPath.content_type!!.code else "")!!,
                    (if (mLearningPath.transaction?.progress?.id != null) mLearningPath.transaction?.progress?.id else 0)!!
                )
            }
        }
    }

    /**
     * Callers must pass an index from 0 to size - 1. A null day_left counts as 0.
     */
    fun updateSection(sectionIndex: Int) {
        val view = this.itemView
        view.findViewById<TextViewCustom>(ViewIds.tvSectionNumber).text = String.format(
            "%s %d",
            mDataManager.getDict("section"),
            mMaterialList[sectionIndex].sort
        )
        view.findViewById<TextViewCustom>(ViewIds.tvDayLeftUnit).text =
            PluralFormatter.pickChoice(
                mDataManager.getDict("day_left_unit"),
                mMaterialList[sectionIndex].day_left ?: 0
            )
        // A negative day_left prints "0", but the unit above was still picked with the negative
        // value. For example, -3 shows "0" with the unit chosen for -3.
        if ((mMaterialList[sectionIndex].day_left ?: 0) < 0) {
            view.findViewById<TextViewCustom>(ViewIds.tvDayLeft).text = "0"
        } else {
            view.findViewById<TextViewCustom>(ViewIds.tvDayLeft).text =
                (mMaterialList[sectionIndex].day_left ?: 0).toString()
        }
    }
}
