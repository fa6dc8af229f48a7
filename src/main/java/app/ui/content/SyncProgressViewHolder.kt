/*
 * Fills a list row for one sync-progress entry with a title, a status label with a whole
 * percentage and a progress bar tinted by status, and passes taps to a listener. When the entry
 * has no parent content name, the title falls back to the name of the SyncProgress given at
 * construction.
 */
package app.ui.content

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.util.ThemeUtils
import extensions.ViewStyler

class SyncProgressViewHolder(
    itemView: View,
    mDataManager: DataManager,
    val progress: SyncProgress?,
    var listener: SyncProgressViewHolder.OnProgressClickListener?
) : RecyclerView.ViewHolder(itemView) {
    val dataManager = mDataManager

    fun bind(mProgress: SyncProgress.Progress) {
        if (mProgress.parent_content != null && mProgress.parent_content?.name != null)
            itemView.findViewById<TextViewCustom>(R.id.tvTitle).text = mProgress.parent_content!!.name ?: ""
        else
            itemView.findViewById<TextViewCustom>(R.id.tvTitle).text = progress?.name

        // A null percent counts as 0; the converted int drives both the label text and the bar.
        val mPercent = numbers.PercentUtils.toPercent(mProgress.percent ?: 0.0f)
        val mColor = ThemeUtils.getProgressColor(dataManager, mProgress.status ?: 0)
        itemView.findViewById<TextViewCustom>(R.id.tvStatus).text =
            String.format("%s %d%%", dataManager.getDict(mProgress.status_label ?: ""), mPercent)
        ViewStyler.applyColor(itemView.findViewById<TextViewCustom>(R.id.tvStatus), mColor)

        val progressBarStatus: ProgressBar? = itemView.findViewById(R.id.progressBar)
        val progressDrawableStatus = progressBarStatus?.progressDrawable as LayerDrawable
        // Only layer 1 of the layered drawable is tinted, using SRC_IN; the colour string must be
        // one that Color.parseColor accepts, or it throws.
        progressDrawableStatus.getDrawable(1).setColorFilter(
            Color.parseColor(mColor),
            PorterDuff.Mode.SRC_IN
        )

        itemView.findViewById<ProgressBar>(R.id.progressBar).setProgress(mPercent)
        itemView.setOnClickListener { handleItemClick(mProgress, it) }
    }

    private fun handleItemClick(mProgress: SyncProgress.Progress, it: View?) {
        listener?.onProgressClick(mProgress)
    }

    interface OnProgressClickListener {
        fun onProgressClick(progress: SyncProgress.Progress?)
    }
}
