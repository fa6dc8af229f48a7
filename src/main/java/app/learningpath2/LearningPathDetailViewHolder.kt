/*
 * Fills a detail card for one learning path and wires its enroll and add-to-playlist buttons. All
 * data arrives through the constructor and the init block binds it at once, so the card shows that
 * one path for the life of the holder. bindLearningPath runs before setupClickListeners. It reads
 * display strings from DataManager.getDict, feature switches and colors from DataManager, and
 * enrollment state from the path's enroll_condition. Schedule and seat counts go to
 * EnrollStatusHelper and tags go to TagHelper, while clicks are passed outward through the
 * listener interfaces given to the constructor.
 */
package app.learningpath2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import extensions.ImageLoader
import extensions.ViewStyler
import app.decoration.PluralFormatter
import java.text.NumberFormat
import java.util.Locale

class LearningPathDetailViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mLearningPath: LearningPath,
    val clickListener: EnrollClickListener,
    position: Int,
    val index: Int,
    val criteria: Criteria?,
    val tagContentClick: TagHelper.TagListener,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast runs during construction, before the init block, so a Context that is not an
     * Activity throws ClassCastException when the holder is created. The Activity is later passed
     * to CriteriaDetailActivity.start.
     */
    val activity = context as Activity

    /**
     * Binding here fills the view once, using the path, criteria and index given to the
     * constructor.
     */
    init {
        bindLearningPath()
        setupClickListeners()
    }

    /**
     * The init block calls this after bindLearningPath, which decides whether the enroll button is
     * enabled. A disabled view does not deliver clicks, so onEnroll fires only when binding
     * enabled the button.
     */
    fun setupClickListeners() {
        // Setup enroll button
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setOnClickListener {
            clickListener.onEnroll()
        }
        // Khi bấm nút "Add to playlist"
        if(mDataManager.learningPlaylistIsEnable){
            // Both states are set explicitly: the playlist button is visible with a listener only
            // when the playlist feature is on, and GONE otherwise.
            itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist) .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).setOnClickListener {
                val contentType = mLearningPath.content_type?.id ?: 0 // Nếu mLearningPath.content_type là null, trả về 0
                val contentId = mLearningPath.id
                addToPlaylistListener.onAddToPlaylistClicked(contentType,contentId)
            }
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).visibility = View.GONE
        }
    }

    fun bindLearningPath() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutOutline).visibility = View.GONE
        // Set title and image
        itemView.findViewById<ImageView>(ViewIds.imgCover).also {
            ImageLoader.loadCoverImage(it, mLearningPath.image)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
            text = mLearningPath.name
        }
        // Provider and category rows are only ever switched to VISIBLE. When the flag is off or
        // the name is null, they keep whatever visibility the layout declares.
        if(mDataManager.providerIsEnabled){
            if (mLearningPath.provider != null && mLearningPath.provider?.name != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).apply {
                    text = String.format(
                        "%s: %s",
                        mDataManager.getDict("content_provider"),
                        mLearningPath.provider?.name
                    )
                }
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.VISIBLE
            }
        }
        if (mLearningPath.category != null && mLearningPath.category?.name != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).apply {
                text = String.format(
                    "%s: %s",
                    mDataManager.getDict("category"),
                    mLearningPath.category?.name
                )
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvId).apply {
            // The text is set even when code is null, where String.format renders "null". The
            // check below then hides the chip for a null or empty code, so that text never shows.
            text = String.format("%s : %s", mDataManager.getDict("id"), mLearningPath.code)
            ViewStyler.setTextColor(this, mDataManager.contentLearningPathColor)
            ViewStyler.setStroke(this, 2, mDataManager.contentLearningPathColor)
        }
        if (mLearningPath.code == null || mLearningPath.code?.length == 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }
        // Content level shows only for a non-null, non-empty name. For example, the name "Basic"
        // gives the content_level text followed by " : Basic".
        if (mLearningPath.content_level?.name != null && mLearningPath.content_level?.name?.length != 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentLevel).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentLevel).apply {
                text = String.format(
                    "%s : %s",
                    mDataManager.getDict("content_level"),
                    mLearningPath.content_level?.name
                )
            }
        }
        itemView.findViewById<LinearLayout>(ViewIds.layoutInfo).apply {
            visibility = android.view.View.GONE
        }
        // A null count is treated as 0, so the waiting line appears only for at least one pending
        // transaction. With 3, it reads the waiting_for_approval text followed by " 3".
        if ((mLearningPath.enroll_condition?.count_waiting_approve_transaction ?: 0) > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvWaitingApproval).apply {
                visibility = android.view.View.VISIBLE
                text = String.format(
                    "%s %s",
                    mDataManager.getDict("waiting_for_approval"),
                    mLearningPath.enroll_condition?.count_waiting_approve_transaction
                )
            }
        }
        // Set status and button colors
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollStatus).apply {
            // The double-bang makes a non-null enroll_condition with a non-null code a
            // precondition. If either is null, a NullPointerException is thrown during
            // construction, before any later step runs.
            text = mDataManager.getDict(mLearningPath.enroll_condition?.code!!)
        }
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).apply {
            // The enroll_condition color is applied first and may be replaced just below.
            ViewStyler.setBackgroundColor(
                this,
                mLearningPath.enroll_condition?.color
            )
            // With the explore config on, every case other than 24 disables the button and
            // repaints it with the disabled color. Otherwise the button is enabled only when
            // is_clickable is exactly true, so null counts as not clickable.
            if (mDataManager.configExploreisEnable && mLearningPath.enroll_condition?.case != 24) {
                isEnabled = false
                ViewStyler.setBackgroundColor(this, mDataManager.buttonDisableColor)
            } else {
                isEnabled = mLearningPath.enroll_condition?.is_clickable == true
            }
        }
        if (mLearningPath.enroll_condition?.is_dependency == true) {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.GONE
        }

        // Set enrollment info
        mLearningPath.enroll_condition?.let {
            // When is_schedule is true, the enrollment schedule is shown. When it is false or
            // null, the success count against capacity is shown instead.
            if (it.is_schedule == true) {
             val schedule = mLearningPath.enroll_condition?.schedule
              EnrollStatusHelper.showOpenEnrollment(
                  schedule,
                  mDataManager,
                  itemView.findViewById(ViewIds.layoutEnrolled),
                  itemView.findViewById(ViewIds.tvOpenEnrollment)
              )
            }else{
                val capacity = mLearningPath.capacity
                val countSuccessTransaction = mLearningPath.enroll_condition?.count_success_transaction

                EnrollStatusHelper.showEnrolledCount(
                    capacity, countSuccessTransaction, mDataManager,
                    itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled),
                    itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited),
                    itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited)
                )
            }

        }

        // gamifi
        if (mDataManager.gamificationIsEnable) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).apply {
                visibility = android.view.View.VISIBLE
            }
            itemView.findViewById<ImageView>(ViewIds.imgPoint).apply {
                setColorFilter(Color.parseColor(mDataManager.headerBackgroundColor))
            }

            // The point row was just made visible, so index 0 hides it and the info icon again.
            if (index == 0) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.imgPointInfo).visibility = View.GONE
            }
            // The total is set only when criteria and total_point are non-null. toInt
            // drops the fraction, and Locale.US groups thousands, so 1234.9 shows as "1,234".
            val totalPoint = criteria?.total_point
            if (totalPoint != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvTotalPoint).text = String.format(
                    "%s %s %s",
                    mDataManager.getDict("total"),
                    NumberFormat.getNumberInstance(Locale.US).format(totalPoint.toInt()),
                    PluralFormatter.pickChoice(
                        mDataManager.getDict("point_unit"),
                        totalPoint.toInt()
                    )
                )
            }
            itemView.findViewById<ImageView>(ViewIds.imgPointInfo).setOnClickListener {
                // The listener also checks index and starts CriteriaDetailActivity only for a
                // positive index. It passes criteria even when it is null.
                if (index > 0) {
                    CriteriaDetailActivity.start(
                        activity,
                        mDataManager,
                        criteria,
                        "learning_path.learningpath",
                        mLearningPath.id
                    )
                }
            }
        }

        // Tag
        if (!mLearningPath.tag_list.isNullOrEmpty()) {
            // Đặt tiêu đề
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).apply {
                text = String.format("%s:", mDataManager.getDict("tag"))
            }

            // Hiện layout chứa tag
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).apply {
                visibility = View.VISIBLE
            }

            // Xoá các tag cũ
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()

            // Thêm tag mới
            val tagHelper = TagHelper(itemView.context)
            // The flexbox is cleared just above, so only this path's tags end up in it. Tags are
            // added only when tag_list has at least one entry; otherwise the tag layout keeps its
            // declared visibility.
            val flexbox = itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2)
            tagHelper.addTagContents(flexbox, mLearningPath.tag_list, mDataManager, tagContentClick)
        }
    }
}
