/*
 * Fills a list row with one item's name, a preview label, its download window and an image,
 * setting every view once when the holder is built. The download text depends on the item's expiry
 * type and, for type 2, on its approval. Label words come from the data manager's dictionary and
 * dates go through DateFormatter.
 */
package app.obsaren.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.util.DateFormatter

/**
 * The item and bitmap are fixed vals and binding runs only from init, so a holder always shows the
 * item it was created with.
 */
class ObsarenViewHolder (context: Context, itemView: View, val mDataManager: DataManager, val mObsaren: Obsaren, val bitmap: Bitmap?) : RecyclerView.ViewHolder(itemView) {
    init {
        bindViews()
    }
/**
 * Both dates are normalized up front, even for expiry types that never display them.
 */
fun bindViews(){
    val contentPeriodDownloadStart: String = DateFormatter.normalizeDateTime(mObsaren.getContent_period_download().getDatetime_start())
    val contentPeriodDownloadEnd: String = DateFormatter.normalizeDateTime(mObsaren.getContent_period_download().getDatetime_end())
    itemView.findViewById<TextViewCustom>(ViewIds.name).setText(mObsaren.name)
    itemView.findViewById<TextViewCustom>(ViewIds.preview).setText(mDataManager.getDict("preview"))
    // 0: no expiry, 1: fixed download period, 2: download period depends on approval
    when (mObsaren.getContent_period_download().getType_expire()) {
        // With no expiry the second line is hidden and the first reads the open_download label
        // followed by the no_expiry label.
        0 -> {
            itemView.findViewById<TextViewCustom>(ViewIds.open_download_day).setText(String.format("%s : %s", mDataManager.getDict("open_download"), mDataManager.getDict("no_expiry")))
            itemView.findViewById<TextViewCustom>(ViewIds.open_download_date).setVisibility(View.GONE)
        }
        // A fixed period shows the formatted start on the first line and "until" plus the
        // formatted end on the second.
        1 -> {
            itemView.findViewById<TextViewCustom>(ViewIds.open_download_day).setText(String.format("%s : %s", mDataManager.getDict("open_download"), DateFormatter.formatDayMonthYear(contentPeriodDownloadStart)))
            itemView.findViewById<TextViewCustom>(ViewIds.open_download_date).setText(String.format("%s %s", mDataManager.getDict("until"), DateFormatter.formatDayMonthYear(contentPeriodDownloadEnd)))
        }
        // Expiry values other than 0, 1 or 2 match no branch, so both download views keep their
        // layout defaults.
        2 -> {
            if (!mObsaren.is_approve()) {
                // Before approval no dates are shown; the first line shows download_duration
                // formatted through PluralFormatter with the days_after_approval text.
                itemView.findViewById<TextViewCustom>(ViewIds.open_download_day).setText(String.format("%s : %s", mDataManager.getDict("open_download"), PluralFormatter.format(mDataManager.getDict("days_after_approval"), mObsaren.getDownload_duration())))
                itemView.findViewById<TextViewCustom>(ViewIds.open_download_date).setVisibility(View.GONE)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.open_download_day).setText(String.format("%s : %s", mDataManager.getDict("open_download"), DateFormatter.formatDayMonthYear(contentPeriodDownloadStart)))
                itemView.findViewById<TextViewCustom>(ViewIds.open_download_date).setText(String.format("%s %s", mDataManager.getDict("until"), DateFormatter.formatDayMonthYear(contentPeriodDownloadEnd)))
            }
        }
    }
    // With no bitmap the preload drawable is shown instead.
    if (bitmap != null) {
        itemView.findViewById<ImageView>(ViewIds.image_obsaren).setImageBitmap(bitmap)
    } else {
        itemView.findViewById<ImageView>(ViewIds.image_obsaren).setImageResource(R.drawable.preload)
    }
}
}
