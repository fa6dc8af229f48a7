/*
 * Shows a row with two totals: time spent and learning time. All binding happens once, when the
 * holder is built. If duration is null, the row is collapsed. Otherwise the two icons are tinted
 * with the primary colour and the two titles get the secondary colour. The titles come from
 * dictionary lookups, and the minute counts are formatted by DateTimeHelper.
 */
package app.lanrelio

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration
import com.talsazo.hrd.util.DateTimeHelper
import extensions.ViewStyler
import kotlin.math.floor

class LanreLioViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val duration: ContentDuration?,
    showDivider: Boolean
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The row's content comes from the constructor arguments, because no separate bind method
     * exists.
     */
    init {
        bindOrHide()
    }

    private fun bindOrHide() {
        if (duration == null) {
            // A null duration sets the root view's layout height to 0 and skips all view binding.
            itemView.rootView.layoutParams.height = 0
            return
        }

        bindViews()
    }

    private fun bindViews() {
        itemView.apply {
            val icLanreLio = findViewById<ImageView>(ViewIds.icLanreLio)
            ViewStyler.setTint(icLanreLio, dataManager.primaryColor)

            val icTimeSpending = findViewById<ImageView>(ViewIds.icTimeSpending)
            ViewStyler.setTint(icTimeSpending, dataManager.primaryColor)

            val tvTimeSpendingTitle = findViewById<TextViewCustom>(ViewIds.tvTimeSpendingTitle)
            ViewStyler.setTextColor(tvTimeSpendingTitle, dataManager.secondaryColor)

            val tvLanreLioTitle = findViewById<TextViewCustom>(ViewIds.tvLanreLioTitle)
            ViewStyler.setTextColor(tvLanreLioTitle, dataManager.secondaryColor)

            // The "total_xx" entry is used as the format pattern, and the "time_spending" entry
            // fills its placeholder.
            findViewById<TextView>(ViewIds.tvTimeSpendingTitle).text = String.format(
                dataManager.getDict("total_xx"),
                dataManager.getDict("time_spending")
            )

            findViewById<TextViewCustom>(ViewIds.tvLanreLioTitle).text =
                dataManager.getDict("total_learning_hours")

            // bindViews runs only after bindOrHide's null check, so this assertion cannot fail.
            duration!!

            // A missing value counts as 0. floor drops partial minutes, so 12.7 shows as 12
            // minutes.
            val totalMinute = floor(duration.duration ?: 0f).toInt()
            val totalMinuteContent = floor(duration.duration_content ?: 0f).toInt()
            findViewById<TextView>(ViewIds.tvTimeSpendingValue).text =
                DateTimeHelper.formatDurationAlias(dataManager, totalMinute)

            findViewById<TextViewCustom>(ViewIds.tvLanreLioValue).text =
                DateTimeHelper.formatDurationAlias(dataManager, totalMinuteContent)
        }
    }
}
