/*
 * Binds one Course into a playlist-style card that has a type badge, category, provider, duration,
 * rating, and either a price area or an add-to-playlist button. The constructor's mode chooses the
 * bottom area: 0 is the plain listing, which may show a free tag, and any other mode shows the add
 * button wired to callback. Clicks open the content through multiContentListener. The optional
 * playlistTypes list holds adapter positions already marked as added. Every optional block has its
 * visibility set on each bind so recycled cards stay correct.
 */
package app.course3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.SlotUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

class PlaylistCourseViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val mode: Int = 0,
    val callback: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val multiContentListener: MultiContentListener? = null,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * playlistTypes is matched against this holder's adapterPosition, so it must hold positions in
     * the current adapter, not course ids.
     */
    fun bind(mCourse: Course, playlistTypes: ArrayList<Int>? = null) {
        SlotUtils.bindStatusLabel(
            itemView.context,
            dataManager,
            itemView.findViewById(ViewIds.tvStatus),
            mCourse.label
        )
        // Image Load
        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.load(imgItem, mCourse.image)

        // Backgound Image Load
        val bgImgItem = itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
        ImageLoader.loadBackground(bgImgItem, mCourse.image)

        val tvTypeIcon = itemView.findViewById<ImageView>(ViewIds.icType)
        IconBinder.bindIcon(tvTypeIcon, R.drawable.ic_v2_course)
        tvTypeIcon.setColorFilter(Color.parseColor(dataManager.contentCourseColor))

        val tvType = itemView.findViewById<TextViewCustom>(ViewIds.tvType)
        ViewStyler.applyTextColor(tvType, dataManager.contentCourseColor)
        // The dictionary key is the content type code. A null content_type or code throws here.
        tvType.text = dataManager.getDict(mCourse.content_type?.code!!)

        // A blank category clears the text instead of leaving it alone, because a reused card
        // would otherwise keep the previous course's category.
        if(!mCourse.category?.name.isNullOrBlank()) {
            val topic = itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)
            topic.text = LabelUtils().formatCategory(mCourse.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mCourse.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = LabelUtils().formatProvider(mCourse.provider?.name, dataManager)
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoLabel).visibility = View.GONE

        val tvIcon = itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
        IconBinder.bindIcon(tvIcon, R.drawable.ic_v2_total_time)

        // A null duration is shown as 0. The Float is truncated by toInt, so 90.9 becomes 90
        // before formatting.
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
            LabelUtils().formatDuration(mCourse.duration?.toInt() ?: 0, dataManager)

        // is_review must be non-null. When it is true, a missing review or score shows "0" instead
        // of failing.
        if (mCourse.is_review!!) {
            itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.VISIBLE
            val tvRatingIcon = itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview)
            IconBinder.bindIcon(tvRatingIcon, R.drawable.ic_v2_rating)
            itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview)
                .setColorFilter(itemView.resources.getColor(R.color.colorStar))

            itemView.findViewById<TextViewCustom>(ViewIds.tvRating).text =
                mCourse.review?.score?.toString() ?: "0"
            val textRating = itemView.findViewById<TextViewCustom>(ViewIds.tvRating)
            textRating.setTextColor(textRating.resources.getColor(R.color.colorStar))

            itemView.findViewById<TextViewCustom>(ViewIds.tvReviewCount).text =
                LabelUtils().formatReviewCount(mCourse.review?.count?.toString() ?: "0")
        } else {
            itemView.findViewById<View>(ViewIds.layoutReview).visibility = View.GONE
        }
        // Price is hidden by default; only the mode 0 free-course branch at the end shows it
        // again.
        itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
        // When content_type is missing, the click still fires, with id 0 and an empty code in the
        // ContentTypeLite.
        itemView.setOnClickListener {
            multiContentListener?.openContent(
                mCourse.id,
                ContentTypeLite(
                    mCourse.content_type?.id ?: 0,
                    mCourse.content_type?.code ?: ""
                )
            );
        }
        // Mode 0 is the plain listing; any other mode shows the add-to-playlist button
        if (mode != 0) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
            // Starts true when the course is already in a playlist or its position is listed in
            // playlistTypes; a null list counts as not listed.
            var added = if (mCourse.is_added_playlist) true else (playlistTypes?.contains(adapterPosition) == true)
            // Mode 1 also counts a requested course as added, and mode 2 a recommended one.
            // Example: mode 1, not in a playlist, position 5 not in playlistTypes, is_requested
            // true gives added = true. Other non-zero modes keep the value computed above.
            when (mode) {
                1 -> {
                    added = if (added) added else mCourse.is_requested
                }
                2 -> {
                    added = if (added) added else mCourse.is_recommended
                }
            }
            PlaylistPermissionUtil.bindAddButton(
                dataManager,
                itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist),
                added,
                mCourse.id,
                mCourse.content_type?.id,
                adapterPosition,
                callback
            )
        } else itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
        // Only the plain listing decides the bottom bar here; in other modes the add-button branch
        // above has already shown it.
        if (mode == 0) {
            // The free tag needs both the explore config flag and a discount_price of exactly 0F;
            // a price of 0.01F, or the flag off, hides the whole bottom bar.
            if (dataManager.configExploreisEnable && mCourse.discount_price == 0F) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvPrice).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).text =
                    dataManager.getDict(
                        "free",
                    )
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
            }
        }
    }

}
