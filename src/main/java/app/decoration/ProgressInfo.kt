/*
 * Works out a display color, a translated status label and a capped percentage from a
 * BaseProgress, all once in the constructor. It then paints them onto a status TextView, an
 * optional percentage TextView and an optional ProgressBar. Changing current after construction
 * does not update progressPercent. With a null progress the color stays dataManager.blackColor,
 * the label stays empty and the percentage stays 0.
 */
package app.decoration

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.widget.ProgressBar
import android.widget.TextView
import extensions.applyTextColor
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress

class ProgressInfo(
  context: Context,
  mDataManager: DataManager,
  private val progress: BaseProgress?,
  var current: Int?,
  val total: Int?,
  val percent: Int = 0,
  val flagged: Boolean = false
) {
    val dataManager = mDataManager

    /**
     * This is set only when progress, current and total are all non-null and total is not 0. It
     * equals percent capped at 100, and a negative percent passes through unchanged.
     */
    var progressPercent = 0
      private set
    var statusText = ""
      private set
    var color = ""
      private set
    private var status = 0

    init {
        color = dataManager.blackColor

        if (progress != null) {
            // A missing status_label looks up an empty key.
            statusText = dataManager.getDict(progress.status_label ?: "")
            // A null status is stored as 0, but it matches no branch below, so the color stays
            // black rather than the not-started color.
            status = progress.status ?: 0
            // maps the status code to its progress color
            when (progress.status) {
                0 -> color = dataManager.progressNotStartColor
                1, 5 -> color =
                    dataManager.progressWaitingApproveColor
                2 -> color = dataManager.progressWaitingListColor
                3 -> color = dataManager.progressWaitingFormColor
                21 -> color = dataManager.progressInProgressColor
                22 -> color = dataManager.progressVerifyingColor
                30 -> color = dataManager.progressCompletedColor
                -5 -> color = dataManager.progressFailedColor
                -4, -1, -11 ->
                    color = dataManager.progressCanceledColor
                -3 -> color = dataManager.progressRejectedColor
                -2, -6 -> color = dataManager.progressExpiredColor
            }
            // Current is capped to total, so current 12 with total 10 becomes 10. The percentage
            // itself is read from percent, not from current and total.
            if (current != null && total != null) {
                if (current!! > total) {
                    current = total
                }
                progressPercent = 0

                // A total of 0 leaves 0%, so percent 40 with total 0 shows 0.
                if (total != 0) {
                    progressPercent = if (flagged) {
                        percent
                    } else {
                        percent
                    }
                }
                // For example, percent 130 is shown as 100.
                if (progressPercent > 100) {
                    progressPercent = 100
                }
            }
        }
    }


    /**
     * Applies the progress color, the status label and the percentage to the given views.
     */
    fun bindViews(tvProgress: TextView, tvPercentage: TextView?, progressBar: ProgressBar?) {
        // progress line
        val front =
          progressBar?.progressDrawable as LayerDrawable?
        front?.getDrawable(1)?.setColorFilter(
          Color.parseColor(color),
          PorterDuff.Mode.SRC_IN
        )

        // label
        tvProgress.text = statusText
        // The color is a string, so it must be one that Color.parseColor accepts, such as #RRGGBB,
        // or the progress-bar tint above throws.
        tvProgress.applyTextColor(color)

        tvPercentage?.applyTextColor(color)

        // percentage
        if (tvPercentage != null) {
            // For example, a progressPercent of 45 is shown as "45%".
            tvPercentage.text = String.format("%d%%", progressPercent)
        }

        // progressbar
        progressBar?.progress = progressPercent
    }


    /**
     * Shows the status label with the given percentage in [tvProgress] and applies the progress color.
     *
     * <p>
     * A status of -1 shows the "unenroll" text instead and leaves the text color unchanged.
     * </p>
     *
     */
    fun bindProgressText(tvProgress: TextView, progressPercent: Int) {

        // This uses the progressPercent argument, not the stored field. Every status except -1
        // gives "label N%", so statusText "Done" with 80 shows "Done 80%".
        when (status) {
            -11, -5, 30, -2 -> tvProgress.text = String.format("%s %d%%", statusText, progressPercent)
            -1 -> {
                tvProgress.text = dataManager.getDict("unenroll")
                return
            }
            0, 21, 22 -> tvProgress.text = String.format("%s %d%%", statusText, progressPercent)
            else -> tvProgress.text = String.format("%s %d%%", statusText, progressPercent)
        }

        // This is reached for every status except -1, which returns early and keeps the text color
        // it had.
        tvProgress.applyTextColor(
          color
        )
    }
}
