/*
 * Fills a playlist's learning-progress row: a localized heading, a "completed out of total" line,
 * and a percent label with a matching progress bar.
 */
package app.ui.card

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent

import extensions.ViewStyler

class ProgressViewHolder(context: Context, itemView: View, val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Captured once at construction, before any recolor, so a recycled row can return to the
     * layout's own text colors in the zero case.
     */
    private val defaultPercentColors = itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress).textColors

    fun bindProgress(playlistProgress: BasePlaylistProgressContent) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitleProgress).text = mDataManager.getDict("learning_progress")
        // Missing counts show as 0. For example, 3 of 10 completed reads "(3 <out_of> 10)".
        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressDetail).text = String.format(
            "(%s %s %s)",
            playlistProgress.contentCompleteCount ?: 0,
            mDataManager.getDict("out_of"),
            playlistProgress.contentCount ?: 0
        )

        // Null or 0 shows "0%" in the default text color with an empty bar
        if (playlistProgress.percent == null || playlistProgress.percent == 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress).text = "0%"
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress).setTextColor(defaultPercentColors)
            itemView.findViewById<ProgressBar>(ViewIds.dsProgress).progress = 0
        } else {
            // A nonzero percent, such as 45, shows "45%" in progressCompletedColor. Layer 1 of the
            // bar is tinted with SRC_IN, so that color must be a string Color.parseColor accepts,
            // or it throws.
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress).text = String.format("%d%%", playlistProgress.percent)
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress), mDataManager.progressCompletedColor)
            val progressDrawable = itemView.findViewById<ProgressBar>(ViewIds.dsProgress)?.progressDrawable as LayerDrawable
            progressDrawable.getDrawable(1)
                .setColorFilter(
                    Color.parseColor(mDataManager.progressCompletedColor), PorterDuff.Mode.SRC_IN
                )
            // Null was already routed to the zero branch. ProgressBar clamps values outside its
            // range.
            itemView.findViewById<ProgressBar>(ViewIds.dsProgress).progress = playlistProgress.percent!!
        }
    }

}
