/*
 * Fills a learning-path detail row in one pass when the holder is constructed. It reads
 * mLearningPath, the optional criteria, and DataManager feature flags and dictionary labels to set
 * the image, name, code badge, provider, category, level, tags, playlist button, pending start
 * date, points and enrolment count. Several optional views are only ever switched to VISIBLE, so
 * their hidden state comes from the layout. Taps are sent back out: cancel goes to
 * LearningPathCancelListener, add-to-playlist goes to the playlist listener with the content type
 * id and item id, and the points arrow opens the criteria detail screen.
 */
package app.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.applyBorder
import extensions.applyTextColor
import extensions.loadImage
import app.decoration.PluralFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import java.text.NumberFormat
import java.util.Locale

/**
 * Its data comes in through the constructor and is bound from init. Calling bind again re-reads
 * the same mLearningPath and criteria.
 */
class LearningPathViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mLearningPath: LearningPath,
    val criteria: Criteria?,
    val tagContentClickListener: TagHelper.TagClickListener,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener,
    val clickListener: LearningPathCancelListener
) : RecyclerView.ViewHolder(itemView) {
    init {
        // Binding here means the views are filled as soon as the holder exists, before it is
        // attached to any list.
        bind()
    }
    private fun onCriteriaClick(container: View, v: View) {
        // Expects criteria and its count to be present, because the !! turns a null into an
        // exception. A count of 0 does nothing, and a count of 3 opens the detail screen.
        if (criteria?.count!! > 0)
            CriteriaDetailActivity.start(
                container.context as Activity,
                mDataManager = mDataManager,
                criteria = criteria,
                contentId = mLearningPath.id,
                contentType = "learning_path.learningpath"
            )
    }

    private fun onAddToPlaylistClick(v: View) {
        // A missing content_type sends 0 as the type id, together with the learning path id.
        addToPlaylistListener.onAddToPlaylistClicked(
            mLearningPath.content_type?.id ?: 0,
            mLearningPath.id
        )
    }

    private fun onCancelClick(v: View) {
        // The callback carries no data, so the receiver must already know which learning path is
        // being cancelled.
        clickListener.onCancel()
    }

    fun bind(){
        val learningPathIV = itemView.findViewById<ImageView>(ViewIds.imgCover)
        learningPathIV.loadImage(mLearningPath.image)
        itemView.findViewById<TextViewCustom>(ViewIds.text_name).text = mLearningPath.name

        // Comparing with true treats both null and false as not cancellable. In that case the
        // cancel text keeps the visibility and text it has in the layout.
        if(mLearningPath.is_allow_cancel==true){
            itemView.findViewById<TextViewCustom>(ViewIds.text_cancel).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.text_cancel).text = mDataManager.getDict("cancel_content")
            itemView.findViewById<TextViewCustom>(ViewIds.text_cancel).paintFlags = itemView.findViewById<TextViewCustom>(ViewIds.lp_text_cancel).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // Content Provider
        if (mDataManager.providerIsEnabled) {
            mLearningPath.provider?.name?.let {
                // Shown only when the provider feature is on and the provider name is non-null,
                // formatted as the dictionary label, a colon, then the name.
                itemView.findViewById<TextViewCustom>(ViewIds.text_content_provider).text =
                    "%s: %s".format(mDataManager.getDict("content_provider"), it)
                itemView.findViewById<TextViewCustom>(ViewIds.text_content_provider).visibility = View.VISIBLE
            }
        }

        // Category
        mLearningPath.category?.name?.let {
            itemView.findViewById<TextViewCustom>(ViewIds.text_category).text = "%s: %s".format(mDataManager.getDict("category"), it)
            itemView.findViewById<TextViewCustom>(ViewIds.text_category).visibility = View.VISIBLE
        }

        // Content Code
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text =
            "%s : %s".format(mDataManager.getDict("id"), mLearningPath.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).applyTextColor(
            mDataManager.contentLearningPathColor
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).applyBorder(2, mDataManager.contentLearningPathColor)
        // The label and border are applied first, and a null or empty code then hides the badge.
        // The "null" that String.format writes for a null code is therefore never seen.
        if (mLearningPath.code.isNullOrEmpty())
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE

        // Level
        if (!mLearningPath.content_level?.name.isNullOrEmpty()) {
            // Runs only for a non-empty level name. Otherwise the level view stays as the layout
            // defines it.
            itemView.findViewById<TextViewCustom>(ViewIds.text_content_level).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.text_content_level).text =
                "%s : %s".format(mDataManager.getDict("content_level"), mLearningPath.content_level?.name)
        }

        // Hiển thị tag của khoá học
        if (!mLearningPath.tag_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.text_title_tags).text =
                "%s:".format(mDataManager.getDict("tag"))
            itemView.findViewById<ConstraintLayout>(ViewIds.layout_content_tag).visibility = View.VISIBLE

            // Clears earlier tag views so that binding again does not stack duplicates before
            // TagHelper adds the current tag list.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
            TagHelper(itemView.context).addTagContents(
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2),
                mLearningPath.tag_list,
                mDataManager,
                tagContentClickListener
            )
        }

        // These two layouts are hidden for every learning path, whatever the data.
        itemView.findViewById<LinearLayout>(ViewIds.layout_register_business).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layout_add_card).visibility = View.GONE

        if(mDataManager.learningPlaylistIsEnable) {
            // With playlists enabled, the button is stretched to full width and shows its icon.
            // With playlists disabled, the whole right-top bottom group is hidden instead.
            itemView.findViewById<LinearLayout>(ViewIds.layout_btn_add_to_play_list).layoutParams.width =ViewGroup.LayoutParams.MATCH_PARENT
            itemView.findViewById<ImageView>(ViewIds.img_add_play_list).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.text_btn_add_to_play_list).text =mDataManager.getDict("add_to_playlist")
        }
        else{
            itemView.findViewById<LinearLayout>(ViewIds.layout_bottom_in_right_top).visibility = View.GONE
        }

        if ((EnrollStatusHelper.isPendingNotAllowedToStart(mLearningPath.transaction))){
            // The !! relies on the pending check only passing when a transaction exists. The start
            // datetime is normalised, then shown as "(label: date)".
            val _startDate = DateFormatter.normalizeDateTime(mLearningPath.transaction!!.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.text_period_time).text = "(${mDataManager.getDict("start_date")}: ${DateFormatter.toDisplayDate(_startDate)})"
            itemView.findViewById<TextViewCustom>(ViewIds.text_period_time).visibility= View.VISIBLE
        }

        if(mDataManager.gamificationIsEnable){
            itemView.findViewById<LinearLayout>(ViewIds.learning_path_gamification).visibility = View.VISIBLE
            // Color.parseColor throws IllegalArgumentException if headerBackgroundColor is not a
            // valid colour string.
            itemView.findViewById<ImageView>(ViewIds.point_unit).setColorFilter(Color.parseColor(mDataManager.headerBackgroundColor))
            // A criteria count of 0 hides the points section and arrow again. A null criteria
            // leaves them visible, because null == 0 is false.
            if(criteria?.count==0){
                itemView.findViewById<LinearLayout>(ViewIds.learning_path_gamification).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.image_down).visibility = View.GONE
            }


            // Locale.US grouping means 1234 points display as "1,234", and missing criteria shows
            // 0. The unit word comes from pickChoice with the point_unit text and the integer
            // point value, which is null when there is no criteria.
            itemView.findViewById<TextViewCustom>(ViewIds.title_point).text = "%s %s %s".format(mDataManager.getDict("current"), NumberFormat.getNumberInstance(
                Locale.US).format(criteria?.current_point ?: 0),
                PluralFormatter.pickChoice(mDataManager.getDict("point_unit"), criteria?.current_point?.toInt()) )

            // Only attached when gamification is on. itemView is passed as the container, so its
            // context must be an Activity for the detail screen to start.
            itemView.findViewById<ImageView>(ViewIds.image_down).setOnClickListener {
                v -> onCriteriaClick(itemView,v)
            }

        }

        // A null enroll_condition passes null as the success-transaction count, and the helper
        // decides between the count view and the unlimited layout.
        EnrollStatusHelper.showEnrolledCount(
            mLearningPath.capacity,
            mLearningPath.enroll_condition?.count_success_transaction,
            mDataManager,
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled),
            itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited),
            itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited)
        )

        // Attached whatever the playlist flag is. When the flag is off, the enclosing group is
        // hidden, so the button cannot be tapped.
        itemView.findViewById<LinearLayout>(ViewIds.layout_btn_add_to_play_list).setOnClickListener { v ->
            onAddToPlaylistClick(v)
        }

        // Attached even when cancelling is not allowed. Whether it can be tapped depends only on
        // the visibility of text_cancel.
        itemView.findViewById<TextViewCustom>(ViewIds.text_cancel).setOnClickListener { v ->
            onCancelClick(v)
        }
    }

    interface LearningPathCancelListener {
        fun onCancel()
    }


}
