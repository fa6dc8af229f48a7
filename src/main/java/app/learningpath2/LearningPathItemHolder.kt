/*
 * Binds one learning path onto a list row. The row shows a status label, banner, type icon,
 * category, title, provider, date badge, and duration or schedule info. It ends with either a
 * free-price tag or an add-to-playlist button. The mode fixed at construction chooses the area: 0
 * gives the price area and any other value gives the playlist button, with 1 and 2 also naming an
 * extra flag that counts toward that button's state. DataManager supplies dictionary strings,
 * colors and a config flag. Row clicks go to the optional MultiContentListener, and the add button
 * is wired through PlaylistPermissionUtil with the optional playlist listener.
 */
package app.learningpath2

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
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import app.decoration.PluralFormatter

class LearningPathItemHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val mode: Int = 0,  // 0: default, 1: requested, 2: recommended
    val playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val multiContentListener: MultiContentListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Does nothing when no MultiContentListener was given. A missing content_type is sent as id 0
     * with an empty code, and the last argument is true only for type_learning_path 1.
     */
    private fun onContentClick(mContent: LearningPath, v: View) {
        multiContentListener?.let { listener ->
            val contentId = mContent.id
            val contentTypeId = mContent.content_type?.id ?: 0
            val contentCode = mContent.content_type?.code ?: ""
            listener.handleContentAction(
                contentId, ContentTypeLite(contentTypeId, contentCode),
                mContent.type_learning_path == 1
            )
        }
    }

    fun bind(mLearningPath: LearningPath, requestedIds: ArrayList<Int>? = null) {
        val v = itemView

        val labelPath = mLearningPath.label
        // A null or empty label hides the badge. Otherwise the dictionary text set first is
        // replaced right away by the LabelUtils label.
        if (labelPath.isNullOrEmpty()) {
            v.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
        } else {
            v.findViewById<TextViewCustom>(ViewIds.tvStatus).apply {
                visibility = View.VISIBLE
                text = dataManager.getDict(mLearningPath.label)
            }
            val labelInfo = LabelUtils().getLabelInfo(v.context, dataManager, mLearningPath.label)
            v.findViewById<TextViewCustom>(ViewIds.tvStatus).text = labelInfo.label
            // Only "content_label_full" gets white text on a background tinted with the label
            // color. Every other label gets label-colored text on a white tint.
            if (mLearningPath.label == "content_label_full") {
                v.findViewById<TextViewCustom>(ViewIds.tvStatus).apply {
                    setTextColor(Color.WHITE)
                    ViewStyler.setTintColor(this, labelInfo.color)
                }
            } else {
                v.findViewById<TextViewCustom>(ViewIds.tvStatus).apply {
                    ViewStyler.setTextColorValue(this, labelInfo.color)
                    ViewStyler.setBackgroundTintRes(this, R.color.white)
                }
            }
        }

        // Banner image and its background
        val imgItem = v.findViewById<ImageView>(ViewIds.imgItem)
        // The foreground and the background view load the same image, the second through
        // loadBackgroundImage.
        ImageLoader.loadImage(imgItem, mLearningPath.image)

        val imgItemBackground = v.findViewById<ImageView>(ViewIds.imgItemBackground)
        ImageLoader.loadBackgroundImage(imgItemBackground, mLearningPath.image)

        // Type indicator (scheduled vs regular learning path)
        if (mLearningPath.type_learning_path == 1) {
            // Type 1 gets the scheduled icon. Any other value, including 0, gets the regular one.
            IconBinder.setIcon(v.findViewById(ViewIds.icType_layoutType), R.drawable.ic_v2_schedule_learning_path)
        } else {
            IconBinder.setIcon(v.findViewById(ViewIds.icType_layoutType), R.drawable.ic_v2_learning_path)
        }
        // The icon and the type text share the learning-path color. Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        v.findViewById<ImageView>(ViewIds.icType_layoutType)
            .setColorFilter(Color.parseColor(dataManager.getContentLearningPathColor()))
        v.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).let {
            ViewStyler.setTextColorValue(it, dataManager.getContentLearningPathColor())
        }

        // Category label
        if (mLearningPath.category?.name.isNullOrBlank()) {
            // A missing content_type falls back to "", as in the other branch.
            v.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                dataManager.getDict(mLearningPath.content_type?.code ?: "")
            // Both branches set the same type text. They differ only in whether the category line
            // is shown and filled.
            v.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        } else {
            v.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                dataManager.getDict(mLearningPath.content_type?.code ?: "")
            // Show the category
            v.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            v.findViewById<TextViewCustom>(ViewIds.tvCategory)
                .setText(LabelUtils().formatCategory(mLearningPath.category?.name))
        }

        // Title
        v.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mLearningPath.name

        // Provider
        v.findViewById<TextViewCustom>(ViewIds.tvProvider).text =
            String.format("%s %s", dataManager.getDict("by"), mLearningPath.provider?.name ?: "")

        // Hidden by default
        v.findViewById<TextViewCustom>(ViewIds.tvExtraInfo).visibility = View.GONE
        // These start hidden on every bind, so a recycled row drops what an earlier item showed.
        // The branches below show again only what this item needs.
        v.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
        v.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE

        // Date badge
        if (mLearningPath.datetime_start != null) {
            // With a start date, the badge shows the day of month and the abbreviated month from
            // the normalized value, tinted with the primary color.
            val startDateTime = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
            v.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            v.findViewById<TextViewCustom>(ViewIds.tvDay).text = DateFormatter.getDayOfMonth(startDateTime)
            v.findViewById<TextViewCustom>(ViewIds.tvMonth).text = DateFormatter.getMonthAbbrev(startDateTime)
            // Apply primary color to date badge
            val dateBadge = v.findViewById<View>(ViewIds.layout_date)
            ViewStyler.setTintColor(dateBadge, dataManager.getPrimaryColor())
        } else {
            v.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        }

        // Duration/event info
        if (mLearningPath.type_learning_path == 1) {
            IconBinder.setIcon(v.findViewById(ViewIds.icInfo_layoutInfo), R.drawable.ic_v2_event)
            // A scheduled path shows a start-to-end range only when both ends exist. A missing
            // start or end shows "no_expiry".
            if (mLearningPath.datetime_end != null && mLearningPath.datetime_start != null) {
                val startDatetime = DateFormatter.normalizeDateTime(mLearningPath.datetime_start)
                val expDatetime = DateFormatter.normalizeDateTime(mLearningPath.datetime_end)
                v.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                    DateFormatter.formatDateRange(startDatetime, expDatetime)
            } else {
                v.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = dataManager.getDict("no_expiry")
            }
        } else {
            // Non-scheduled paths show the review area again, here holding the item count, and put
            // the total duration in the info line.
            v.findViewById<View>(ViewIds.layoutReview).visibility = View.VISIBLE
            IconBinder.setIcon(v.findViewById(ViewIds.icInfo_layoutInfo), R.drawable.ic_v2_total_time)
            // A null duration, or one whose toInt value is 0 or less, shows "no_expiry" in place
            // of a formatted time.
            if ((mLearningPath.duration?.toInt() ?: 0) > 0) {
                v.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                    LabelUtils().formatDuration(mLearningPath.duration?.toInt() ?: 0, dataManager)
            } else {
                v.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text = dataManager.getDict("no_expiry")
            }
            v.findViewById<ImageView>(ViewIds.icReview_layoutReview).setImageResource(R.drawable.ic_v2_material)
            v.findViewById<ImageView>(ViewIds.icReview_layoutReview).let { ViewStyler.setTintRes(it, R.color.gray) }
            // The count is printed as a number, followed by the word pickChoice picks from the
            // "items" dictionary entry; for example, count_item 5 gives "5" plus that word.
            v.findViewById<TextView>(ViewIds.tvReview_layoutReview).text =
                String.format("%s %s", mLearningPath.count_item.toString(), PluralFormatter.pickChoice(dataManager.getDict("items"), mLearningPath.count_item))
            v.findViewById<TextViewCustom>(ViewIds.tvReview_layoutReview).let { ViewStyler.setTextColorRes(it, R.color.gray) }
        }

        // Price / Playlist button area
        if (mode != 0) {
            // Playlist mode: show the add-to-playlist button
            v.findViewById<LinearLayout>(ViewIds.layoutRightItem).visibility = View.VISIBLE
            v.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE

            // The item counts as in a collection when is_added_playlist is set or requestedIds
            // contains this holder's adapter position. A null list adds nothing.
            val isInCollection = mLearningPath.is_added_playlist || (requestedIds?.contains(adapterPosition) ?: false)
            // Mode 1 also accepts is_requested and mode 2 accepts is_recommended. For example,
            // mode 2 with is_recommended true gives true even when nothing was added. Other
            // nonzero modes use only isInCollection.
            val showAddButton = when (mode) {
                1 -> isInCollection || mLearningPath.is_requested
                2 -> isInCollection || mLearningPath.is_recommended
                else -> isInCollection
            }

            PlaylistPermissionUtil.bindAddButton(
                dataManager,
                v.findViewById(ViewIds.BtnAddNewPlaylist),
                showAddButton,
                mLearningPath.id,
                mLearningPath.content_type?.id,
                adapterPosition,
                playlistListener
            )
        } else {
            // Default mode: show the free price
            v.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE

            // The free tag appears only when the explore config flag is on and discount_price is
            // exactly 0f. Any other price, or the flag being off, hides the whole right-side area.
            if (dataManager.configExploreisEnable && mLearningPath.discount_price == 0f) {
                v.findViewById<LinearLayout>(ViewIds.layoutRightItem).visibility = View.VISIBLE
                v.findViewById<View>(ViewIds.layoutPrice).apply {
                    visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvPrice).visibility = View.GONE
                    findViewById<TextViewCustom>(ViewIds.tvPriceFree).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvPriceFree).text = dataManager.getDict("free")
                }
            } else {
                v.findViewById<LinearLayout>(ViewIds.layoutRightItem).visibility = View.GONE
                v.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
            }
        }
        // The handler is reinstalled on each bind, so a click reports the item bound now.
        v.setOnClickListener {
            onContentClick(mLearningPath, it)
        }
    }
}
