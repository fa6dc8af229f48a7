/*
 * Binds one live-session record into a recycled list row, filling the date tile, content-type
 * label, category, name, time range, progress bar and either a status label or a click handler.
 * All work happens in bind, which looks up each child view through ViewIds on every call and sets
 * its visibility, text and colour explicitly so a reused row keeps nothing from the item it showed
 * before. Progress colour, percent and label come from the record's transaction when present,
 * falling back to the record's own progress. Row clicks are fanned out to up to three optional
 * listeners.
 */
package app.live2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.LearningActionListener
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import numbers.PercentUtils

/**
 * Every listener is optional; a null one is skipped at click time, so a row can be bound with no
 * click handling at all.
 */
class LiveViewHolder2(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val listener: OnLiveClickListener? = null,
    private val actionListener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val contentHandler: MultiContentListener? = null,
    val liveCallback: LearningActionListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Single-method callback that receives the bound Live when the row is tapped.
     */
    fun interface OnLiveClickListener {
        fun onLiveClick(live: Live)
    }

    /**
     * When status is null the row becomes clickable and the status layout is hidden; any other
     * value is looked up with getDict and shown in the status layout instead, and no click
     * listener is attached here.
     */
    fun bind(mLive : Live, status: String? = null) {
        val startDateTime = DateTimeHelper.normalizeDateTime(mLive.datetime_start)
        val endDateTime = DateTimeHelper.normalizeDateTime(mLive.datetime_end);
        // The badge is hidden on every bind.
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutBadge).visibility = View.GONE;
        val imgItem =  itemView.findViewById<ImageView>(ViewIds.imgItem);
        ImageLoader.load(imgItem, mLive.image);
        // The date tile is shown only when a start datetime exists, so a null or empty start hides
        // the whole tile.
        if (!mLive.datetime_start.isNullOrEmpty()) {
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).text = DateTimeHelper.getDayOfMonth(startDateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).text = DateTimeHelper.getMonthAbbrev(startDateTime)
            // Status 0 or 1 gets the primary-colour tile with white text; any other status,
            // including null, falls to the gray styling.
            if (mLive.status == 0 || mLive.status == 1) {
                ViewStyler.setBackgroundColor(itemView.findViewById<View>(ViewIds.layout_date), dataManager.primaryColor)
                ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate), R.color.white)
                ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate), R.color.white)
            } else {
                ViewStyler.setBackgroundColorRes(itemView.findViewById<View>(ViewIds.layout_date), R.color.gray_background)
                ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate), R.color.gray)
                ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate), R.color.gray)
            }
        } else {
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        }
        IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.icContentType), R.drawable.ic_new_live)
        //icon image
        itemView.findViewById<ImageView>(ViewIds.icContentType).setColorFilter(Color.parseColor(dataManager.contentLiveColor));
        ViewStyler.setTextColor(itemView.findViewById(ViewIds.tvContentType), dataManager.contentLiveColor);
        // content_type and its code must be non-null here, because the !! throws otherwise.
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).text = dataManager.getDict(mLive.content_type?.code!!);
        // category
        if (!mLive.category?.name.isNullOrBlank()) {
            // A null, empty or whitespace-only category name clears the text, so a reused row
            // never shows an earlier category.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().format(mLive.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mLive.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
        itemView.findViewById<TextViewCustom>(ViewIds.tvExtra).visibility = View.GONE
        IconBinder.setIcon(itemView.findViewById(ViewIds.icTime_layoutTime), R.drawable.ic_time)
        // Shows the start and end times joined by " - ", both taken from the normalized datetimes
        // computed at the top of bind.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTime_layoutTime).text = String.format(
            "%s - %s",
            DateTimeHelper.getTimeOfDay(startDateTime),
            DateTimeHelper.getTimeOfDay(endDateTime)
        )
        //progress
        itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE;
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress), R.color.white)
        // Status -2 on the transaction selects the expired branch; a null transaction yields null,
        // which is never -2.
        val isExpired = mLive.transaction?.status == -2

        // Inside this branch the transaction is known to be non-null, since its status matched -2,
        // so the !! below cannot throw.
        if (isExpired) {
            val transactionProgress = itemView.findViewById<ProgressBar>(ViewIds.progressBar_layoutProgress) as ProgressBar
            val percentView = itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutProgress) as TextViewCustom
            val statusView = itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress) as TextViewCustom
            val textColor =
                ThemeUtils.instance.getProgressColor(dataManager,mLive.transaction!!.status)
            // A missing progress or percent counts as 0f before conversion.
            val percent = PercentUtils.toPercent(mLive.transaction?.progress?.percent ?: 0f)
            val statusLabel = mLive.transaction?.progress?.status_label ?: "" // dipakai untuk ditampilkan

            // Panggil updateProgressWithStatusColor langsung di sini
            ProgressStyleHelper.updateProgressWithStatusColor(
                transactionProgress, dataManager, percentView, statusView,
                textColor, percent,
                dataManager.getDict(statusLabel)
            )
        } else {
            // Each value falls back in order from the transaction's progress, to the transaction,
            // to the record's own progress. For example, with no transaction and progress.status
            // 2, the colour is picked for status 2; with nothing set, status 0, percent 0f and an
            // empty label are used.
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById<ProgressBar>(ViewIds.progressBar_layoutProgress),
                dataManager,
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutProgress),
                itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress),
                ThemeUtils.instance.getProgressColor(dataManager,mLive.transaction?.progress?.status ?: mLive.transaction?.status ?: mLive.progress?.status ?: 0),
                PercentUtils.toPercent(mLive.transaction?.progress?.percent ?: mLive.progress?.percent ?: 0f),
                dataManager.getDict(mLive.transaction?.progress?.status_label ?: mLive.transaction?.status_label ?: mLive.progress?.status_label ?: "")
            )
        }
        // Runs after the helper, so the progress text always ends up white whatever the helper
        // set.
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvProgress_layoutProgress), R.color.white)

        // toString turns a null label into the text "null", so only an actual "expired" label
        // matches.
        if (mLive.transaction?.progress?.status_label.toString() == "expired") {
            ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutProgress), R.color.white)
        }
        if (status == null) {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.GONE
            // A tap notifies the click listener, then the content handler with the id and a
            // ContentTypeLite, then the learning callback, skipping any that are null.
            itemView.setOnClickListener {
                listener?.onLiveClick(mLive)
                contentHandler?.let { handler ->
                    handler.handleAction(
                        id = mLive.id,
                        contentType = ContentTypeLite(
                            id = mLive.content_type?.id ?:0,
                            code = mLive.content_type?.code ?: ""
                        )
                    )
                }
                liveCallback?.let{
                    // Unlike the ContentTypeLite above, the code is passed through as-is and may
                    // be null.
                    it.onActionSelected(mLive.id, mLive.content_type?.code)
                }
            }
        }else{
            // The status text is looked up with getDict before it is displayed.
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict(status)
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
        }
    }
}
