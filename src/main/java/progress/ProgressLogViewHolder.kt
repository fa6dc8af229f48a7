package progress

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.ui.main.progresslog.ProgressLogDetailActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils

import extensions.ViewStyler
import numbers.PercentUtils

/**
 * The holder fills its item view from the constructor arguments as soon as it is built, because
 * init calls bindTransaction. bindProgress later writes to the same bar, percent text, status text
 * and background views.
 */
class ProgressLogViewHolder(context: Context, itemView: View, val dataManager: DataManager, val transaction: Transaction?, val contentTypeCode: String): RecyclerView.ViewHolder(itemView) {
    init {
        // Runs during construction, so the transaction, dataManager and contentTypeCode given to
        // the constructor drive the first render. When the transaction is null, the views stay as
        // inflated.
        bindTransaction()
    }

    /**
     * A null progress renders as 0 percent, takes the colour for status 0, and shows the
     * dictionary entry for an empty label key.
     */
    fun bindProgress(progress: BaseProgress?) {

       val itemView = this.itemView

       val percent = progress?.percent ?: 0F
       val perc = PercentUtils.toPercent(percent)

       // The status code, or 0 when progress or its status is absent, picks one colour that is
       // shared by the bar styling and the background.
       val statusColor = ThemeUtils.getProgressColor(dataManager, progress?.status ?: 0)

       ProgressStyleHelper.updateProgressWithStatus(
           itemView.findViewById(ViewIds.progressBar),
           dataManager,
           itemView.findViewById(ViewIds.progressPercentText),
           itemView.findViewById(ViewIds.progressStatusText),
           statusColor,
           perc,
           dataManager.getDict(progress?.status_label ?: "")
       )

       ViewStyler.applyBackground(itemView.findViewById(ViewIds.layoutProgressBackground),statusColor)
   }

    fun bindTransaction() {

        val itemView = this.itemView

        // With no transaction, none of the views below are touched.
        if (transaction != null) {

            val progress = transaction.progress
            val percent = progress?.percent ?: 0F
            // perc feeds the bar only in the branch without a progress snapshot.
            val perc = PercentUtils.toPercent(percent)

            // Status -2 takes its colour from the transaction's own status
            val statusColor = if (transaction.status == -2) {
                ThemeUtils.getProgressColor(dataManager, transaction.status)
            } else {
                ThemeUtils.getProgressColor(dataManager,progress?.status ?: 0)
            }

            // Both titles are looked up through dataManager.getDict. The status title gets a
            // trailing ": " so it reads as a prefix to the status text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatusTitle).text = String.format("%s: ", dataManager.getDict("status"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvLearningProgressTitle).text = dataManager.getDict("learning_progress")

            ViewStyler.applyBackground(itemView.findViewById(ViewIds.layoutProgressBackground),statusColor)

            // Event, course and onboard types show material counts, activity shows checklist
            // counts, and every other type hides the count line. For example, 3 completed
            // materials out of 5 gives "(3 <out_of entry> 5)".
            if (contentTypeCode == "event.event" || contentTypeCode == "course.course" || contentTypeCode == "onboard.onboard") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).text = String.format(
                    "(%s %s %s)",
                    progress?.count_material_complete,
                    dataManager.getDict("out_of"),
                    progress?.count_material
                )
                ViewStyler.applyTextColor(itemView.findViewById(ViewIds.tvProgress_layoutMaterial), "#AFB1B4")
            } else if (contentTypeCode == "activity.activity") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).text = String.format(
                    "(%s %s %s)",
                    progress?.count_checklist_complete,
                    dataManager.getDict("out_of"),
                    progress?.count_checklist
                )
                ViewStyler.applyTextColor(itemView.findViewById(ViewIds.tvProgress_layoutMaterial), "#AFB1B4")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutMaterial).visibility = View.GONE
            }

            // When a snapshot exists, its percent and label drive the bar instead of the live
            // progress values. The colour still comes from statusColor computed above.
            val progressSnap = transaction.progress_snap
            if (progressSnap != null) {


                // The label falls back from the snapshot label to the progress label, then to the
                // empty key. A null snapshot percent is drawn as 0.
                ProgressStyleHelper.updateProgressWithStatus(
                    itemView.findViewById(ViewIds.progressBar),
                    dataManager,
                    itemView.findViewById(ViewIds.progressPercentText),
                    itemView.findViewById(ViewIds.progressStatusText),
                    statusColor,
                    progressSnap.percent?.let { PercentUtils.toPercent(it) } ?: 0,
                    dataManager.getDict(progressSnap.status_label ?: progress?.status_label ?: "")
                )


            } else {


                ProgressStyleHelper.updateProgressWithStatus(
                    itemView.findViewById(ViewIds.progressBar),
                    dataManager,
                    itemView.findViewById(ViewIds.progressPercentText),
                    itemView.findViewById(ViewIds.progressStatusText),
                    statusColor,
                    perc,
                    dataManager.getDict(progress?.status_label ?: "")
                )

            }

            // The action log icon and click target are set up only when has_action_log is true. A
            // click casts the item's context to Activity and opens ProgressLogDetailActivity with
            // the content type and the progress id, or 0 when the id is null.
            if (progress?.has_action_log == true) {

                itemView.findViewById<ImageView>(ViewIds.ivActionLog).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutActionLog).setOnClickListener {
                    val activity = itemView.context as Activity
                    ProgressLogDetailActivity.launch(activity, contentTypeCode, progress.id ?: 0)
                }

            }

            if (progress?.is_override == true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvOverride).visibility = View.VISIBLE
            }

            // The snapshot marker shows only when the snapshot percent exists and differs from the
            // live one, for example snapshot 80 against live 100.
            if (progressSnap?.percent != null && progressSnap.percent != progress?.percent) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSnapshotPercent).visibility = View.VISIBLE
            }

            // The expiry note needs both an expired progress and no snapshot. If the transaction
            // status is also -2, the branch further down replaces this text.
            if (progress?.is_expired == true && progressSnap == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).text = String.format(
                    "(%s)",
                    dataManager.getDict("new_content_added_after_expiration")
                )
            }

            // The snapshot end time falls back to the transaction end time. A label "done" with
            // percent 80.0 formats as "(done 80% <on_when entry> <date>)", because the percent is
            // cut to an Int and the "%" suffix is passed in as its own argument.
            if (progressSnap?.status != null) {

                val dateTime = DateTimeHelper.normalizeDateTime(
                    progressSnap.datetime_end ?: transaction.datetime_end
                )

                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).text = String.format(
                    "(%s %s%s %s)",
                    dataManager.getDict(progressSnap.status_label ?: ""),
                    progressSnap.percent?.toInt(),
                    "% ${dataManager.getDict("on_when")}",
                    DateTimeHelper.formatDateTimeOrEmpty(dateTime)
                )

            } else if (transaction.status == -2) {

                // Without a snapshot status, a status of -2 produces a note from the transaction's
                // own label and end time, with no percent.
                val dateTime =
                    DateTimeHelper.normalizeDateTime(transaction.datetime_end ?: transaction.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).text = String.format(
                    "(%s %s %s)",
                    dataManager.getDict(transaction.status_label ?: ""),
                    dataManager.getDict("on_when"),
                    DateTimeHelper.formatDateTimeOrEmpty(dateTime)
                )

            }

            // The note is hidden only when there is no snapshot, the progress is not expired and
            // the status is not -2. A snapshot without a status leaves the note's visibility
            // unchanged.
            if (progressSnap == null && progress?.is_expired != true && transaction.status != -2) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressNote).visibility = View.GONE
            }

        }

   }

}
