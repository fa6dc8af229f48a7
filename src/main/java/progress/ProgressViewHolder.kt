/*
 * Fills one progress row in a list from whichever of seven optional models the holder was built
 * with, and it does so once, from init, at construction time. bindProgress checks each model in a
 * fixed order and runs a block only for models that are not null. The classes, course, onboard,
 * learningPath and activity blocks read transaction.progress and pass the bar, label, percent,
 * completed-count and flag views to ProgressStyleHelper. The solvoFen block does the same but
 * skips the completed count. The learningResult block reads fields on the result itself and sets
 * every view directly.
 */
package progress

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import extensions.tintView
import app.decoration.PluralFormatter
import numbers.PercentUtils

/**
 * Each nullable model selects one block in bindProgress, and a null model skips its block. All
 * blocks target the same view ids, so views set by more than one block keep the values from the
 * later block. mDataManager supplies the status colors and the getDict label lookups.
 */
class ProgressViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val classes: Classes? = null,
    val course: Course? = null,
    val onboard: Onboard? = null,
    val learningPath: LearningPath? = null,
    val activity: Activity? = null,
    val solvoFen: SolvoFen? = null,
    val learningResult: LearningResult? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binding happens at construction, so itemView must already hold every ViewIds view. Views are
     * looked up again on each call, and nothing is cached.
     */
    init {
        bindProgress()
    }

    /**
     * The blocks run in the order classes, course, onboard, learningPath, activity, solvoFen,
     * learningResult.
     */
    fun bindProgress() {
        // transaction!! throws if a classes model has no transaction, but progress itself may be
        // null, and every count and percent below then falls back to 0.
        classes?.let { data ->
            val progress = data.transaction!!.progress
            // The completed count adds check-ins, submitted required surveys and passed required
            // exams, for example 3 + 1 + 2 = 6.
            val totalJumlahComplete =
                (data.transaction.progress?.user_check_in ?: 0) + (data.transaction.progress?.count_submit_survey_required
                    ?: 0) + (data.transaction.progress?.count_pass_exam_required ?: 0)
            // The total adds scheduled check-ins, submitted and unsubmitted required surveys, and
            // submitted and unsubmitted required exams, for example 4 + 1 + 2 + 1 + 0 = 8, which
            // gives 6 completed of 8.
            val totalJumlah =
                (data.transaction.progress?.count_check_in ?: 0) + (data.transaction.progress?.count_submit_survey_required
                    ?: 0) + (data.transaction.progress?.count_submit_exam_required
                    ?: 0) + (data.transaction.progress?.count_unsubmit_survey_required
                    ?: 0) + (data.transaction.progress?.count_unsubmit_exam_required ?: 0)
            // A missing percent becomes 0.0f before conversion, so the bar shows 0 rather than
            // failing.
            val progressPercent =
                PercentUtils.toPercent(data.transaction.progress?.percent ?: 0.0f)
            // A missing status is passed as 0. The returned color is used for the bar, the labels
            // and the flag alike.
            val colorProgress =
                ThemeUtils.getProgressColor(mDataManager, progress?.status ?: 0)
            val progressText = progress?.status_label ?: ""
            // The local name points at the same ProgressStyleHelper object, not a new instance.
            val progressStyleHelperStyle = ProgressStyleHelper

            // The status label key is looked up through getDict, and a null label becomes an empty
            // key.
            progressStyleHelperStyle.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressBar),
                mDataManager,
                itemView.findViewById(ViewIds.tvProgress),
                itemView.findViewById(ViewIds.tvPercent),
                colorProgress,
                progressPercent,
                mDataManager.getDict(progressText)
            )

            // The summed Int counts are used here, so this block never passes null counts.
            progressStyleHelperStyle.setCompletedText(
                mDataManager,
                totalJumlahComplete,
                totalJumlah,
                itemView.findViewById(ViewIds.tvCompleted)
            )

            // The flag shares the status color with the bar so the row reads as one state.
            progressStyleHelperStyle.setFlagColor(
                itemView.findViewById(ViewIds.imgFlag),
                colorProgress
            )
        }

        // Unlike classes, the material counts here have no 0 fallback, so null reaches
        // setCompletedText when progress is missing.
        course?.let { c ->
            val progress = c.transaction!!.progress
            val totalCompleted = c.transaction.progress?.count_material_complete
            val totalJumlah = c.transaction.progress?.count_material
            val progressPercent =
                PercentUtils.toPercent(c.transaction.progress?.percent ?: 0.0f)
            val colorProgress = ThemeUtils.getProgressColor(
                mDataManager,
                progress?.status ?: 0
            )
            val progressText = progress?.status_label ?: ""
            val progressStyleHelperStyle = ProgressStyleHelper

            progressStyleHelperStyle.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressBar),
                mDataManager,
                itemView.findViewById(ViewIds.tvProgress),
                itemView.findViewById(ViewIds.tvPercent),
                colorProgress,
                progressPercent,
                mDataManager.getDict(progressText)
            )

            progressStyleHelperStyle.setCompletedText(
                mDataManager,
                totalCompleted,
                totalJumlah,
                itemView.findViewById(ViewIds.tvCompleted)
            )

            progressStyleHelperStyle.setFlagColor(
                itemView.findViewById(ViewIds.imgFlag),
                colorProgress
            )
        }

        // Follows the same material-count path as course, with nullable counts passed through
        // unchanged.
        onboard?.let { o ->
            val progress = o.transaction!!.progress
            val totalCompleted = o.transaction.progress?.count_material_complete
            val totalJumlah = o.transaction.progress?.count_material
            val progressPercent =
                PercentUtils.toPercent(o.transaction.progress?.percent ?: 0.0f)
            val colorProgress = ThemeUtils.getProgressColor(
                mDataManager,
                progress?.status ?: 0
            )
            val progressText = progress?.status_label ?: ""
            val progressStyleHelperStyle = ProgressStyleHelper

            progressStyleHelperStyle.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressBar),
                mDataManager,
                itemView.findViewById(ViewIds.tvProgress),
                itemView.findViewById(ViewIds.tvPercent),
                colorProgress,
                progressPercent,
                mDataManager.getDict(progressText)
            )

            progressStyleHelperStyle.setCompletedText(
                mDataManager,
                totalCompleted,
                totalJumlah,
                itemView.findViewById(ViewIds.tvCompleted)
            )

            progressStyleHelperStyle.setFlagColor(
                itemView.findViewById(ViewIds.imgFlag),
                colorProgress
            )
        }

        // Follows the same material-count path as course for a learning path transaction.
        learningPath?.let { lp ->
            val progress = lp.transaction!!.progress
            val totalCompleted = lp.transaction.progress?.count_material_complete
            val totalJumlah = lp.transaction.progress?.count_material
            val progressPercent =
                PercentUtils.toPercent(lp.transaction.progress?.percent ?: 0.0f)
            val colorProgress = ThemeUtils.getProgressColor(
                mDataManager,
                progress?.status ?: 0
            )
            val progressText = progress?.status_label ?: ""
            val progressStyleHelperStyle = ProgressStyleHelper

            progressStyleHelperStyle.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressBar),
                mDataManager,
                itemView.findViewById(ViewIds.tvProgress),
                itemView.findViewById(ViewIds.tvPercent),
                colorProgress,
                progressPercent,
                mDataManager.getDict(progressText)
            )

            progressStyleHelperStyle.setCompletedText(
                mDataManager,
                totalCompleted,
                totalJumlah,
                itemView.findViewById(ViewIds.tvCompleted)
            )

            progressStyleHelperStyle.setFlagColor(
                itemView.findViewById(ViewIds.imgFlag),
                colorProgress
            )
        }

        // Uses checklist counts instead of material counts. Everything else matches the course
        // block.
        activity?.let { a ->
            val progress = a.transaction!!.progress
            val totalCompleted = a.transaction.progress?.count_checklist_complete
            val totalJumlah = a.transaction.progress?.count_checklist
            val progressPercent =
                PercentUtils.toPercent(a.transaction.progress?.percent ?: 0.0f)
            val colorProgress = ThemeUtils.getProgressColor(
                mDataManager,
                progress?.status ?: 0
            )
            val progressText = progress?.status_label ?: ""
            val progressStyleHelperStyle = ProgressStyleHelper

            progressStyleHelperStyle.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressBar),
                mDataManager,
                itemView.findViewById(ViewIds.tvProgress),
                itemView.findViewById(ViewIds.tvPercent),
                colorProgress,
                progressPercent,
                mDataManager.getDict(progressText)
            )

            progressStyleHelperStyle.setCompletedText(
                mDataManager,
                totalCompleted,
                totalJumlah,
                itemView.findViewById(ViewIds.tvCompleted)
            )

            progressStyleHelperStyle.setFlagColor(
                itemView.findViewById(ViewIds.imgFlag),
                colorProgress
            )
        }

        // Material counts and percent feed calculateProgressPercent instead of going straight to
        // the bar, and no completed-count text is set in this block.
        solvoFen?.let { p ->
            val progress = p.transaction!!.progress
            val totalCompleted = p.transaction.progress?.count_material_complete
            val totalJumlah = p.transaction.progress?.count_material
            val progressPercent =
                PercentUtils.toPercent(p.transaction.progress?.percent ?: 0.0f)
            val colorProgress = ThemeUtils.getProgressColor(
                mDataManager,
                progress?.status ?: 0
            )
            // Combines total, completed and percent with the "course.course" key, and the result
            // replaces progressPercent in the update call below.
            val progressStyle = ProgressStyleHelper.calculateProgressPercent(
                totalJumlah,
                totalCompleted,
                progressPercent,
                "course.course"
            )
            val progressText = progress?.status_label ?: ""
            val progressStyleHelperStyle = ProgressStyleHelper

            progressStyleHelperStyle.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressBar),
                mDataManager,
                itemView.findViewById(ViewIds.tvProgress),
                itemView.findViewById(ViewIds.tvPercent),
                colorProgress,
                progressStyle,
                mDataManager.getDict(progressText)
            )

            progressStyleHelperStyle.setFlagColor(
                itemView.findViewById(ViewIds.imgFlag),
                colorProgress
            )

            // Runs after updateProgressWithStatusColor, so whatever that call writes into
            // tvPercent stays hidden for solvoFen rows.
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).visibility = View.GONE
        }

        // Bypasses ProgressStyleHelper entirely, so each view is colored and filled here, and a
        // missing status, percent or count is read as 0.
        learningResult?.let { result ->
            val percent = PercentUtils.toPercent(result.percent ?: 0.0f)
            val progressColor =
                ThemeUtils.getProgressColor(mDataManager, result.status ?: 0)
            // The bar is looked up once here and filled further down, after the labels and flag.
            val progressBar = itemView.findViewById<ProgressBar>(ViewIds.progressBar)

            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).apply {
                // A null status_label falls back to an empty label.
                text = mDataManager.getDict(result.status_label ?: "")
                tintView(progressColor)
            }

            itemView.findViewById<ImageView>(ViewIds.imgFlag).apply {
                // Color.parseColor throws IllegalArgumentException if the status color string
                // cannot be parsed.
                setColorFilter(Color.parseColor(progressColor))
            }

            // The safe call skips this step when the layout has no tvPercent. A percent of 75 is
            // shown as "75%".
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent)?.apply {
                text = "%d%%".format(percent)
                tintView(progressColor)
            }

            progressBar.apply {
                // layer 1 of the progress drawable is the filled part
                val layerDrawable = progressDrawable as android.graphics.drawable.LayerDrawable
                val progressDrawable = layerDrawable.getDrawable(1)
                // SRC_IN keeps the layer's shape and replaces only its color, so the fill takes
                // the status color.
                progressDrawable.setColorFilter(
                    Color.parseColor(progressColor),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )

                // Inside apply this sets ProgressBar.progress, because the local progressDrawable
                // shadows only the drawable, not the progress property. For example, 75 fills
                // three quarters of a 0–100 bar.
                progress = percent
            }

            itemView.findViewById<TextView>(ViewIds.tvCompleted).apply {
                // Null counts become 0, so the sentence always has two numbers.
                val completed = result.count_completed ?: 0
                val total = result.count_total ?: 0
                // Builds the getDict text for "you_completed", the completed count, the "out_of"
                // text, and the "items" text formatted by PluralFormatter.formatChoice for the
                // total, for example with completed 3 and total 5.
                text = "%s %d %s %s".format(
                    mDataManager.getDict("you_completed"),
                    completed,
                    mDataManager.getDict("out_of"),
                    PluralFormatter.formatChoice(
                        mDataManager.getDict("items"),
                        total
                    )
                )
            }
        }
    }
}
