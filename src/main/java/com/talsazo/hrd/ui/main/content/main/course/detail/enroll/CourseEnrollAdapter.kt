/*
 * Shows a fixed nine-row detail screen for one course, where each position is its own view type
 * backed by a different view holder. The caller must run bindData and setListeners before the
 * RecyclerView creates holders, because onCreateViewHolder reads their lateinit fields and throws
 * UninitializedPropertyAccessException if either was skipped. Holders receive the course, counts
 * and flags through their constructors. onBindViewHolder passes the counts again to three holder
 * types and adjusts the bottom margin of the last row.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.ui.main.content.minor.material.viewholder.course.CourseSectionViewHolder
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import app.course.item.CourseViewHolder
import app.discussion.CourseDiscussionViewHolder
import app.download.FileItemListener
import ui.obsaren.ObsarenViewHolder
import extensions.inflate
import app.info.InfoViewHolder
import progress.ProgressLogViewHolder
import app.valdavan.ApprovalResultViewHolder
import relateditems.RelatedItemsViewHolder
import app.survey5.SurveyEntryViewHolder

class CourseEnrollAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 이너 컨텍스트
    lateinit var context: Context

    // 데이터매니저
    private lateinit var mDataManager: DataManager

    // 오브젝트
    private lateinit var mCourse: Course
    /**
     * Set only by bindData and handed to the survey row as its list.
     */
    private lateinit var mSurveyList: SurveyList
    /**
     * These three may be null; they are passed unchanged to the holders that take them, and a null
     * value does not change the row count.
     */
    private var obsaren: Obsaren? = null
    private var publicRequest: PublicRequest? = null
    private var criteria: Criteria? = null

    // 배열
    private var items: ArrayList<Any?>? = null

    /**
     * Stored from completedCnt and totalCnt in bindData.
     */
    private var completedCount = 0
    private var totalCount = 0

    /**
     * The holders take these values by position, and the order differs between them.
     * CourseSectionViewHolder takes scoreA, scoreB, completedCount, totalCount, then scoreC, so
     * swapping two arguments would silently show the wrong numbers.
     */
    private var scoreA = 0
    private var scoreB = 0
    private var scoreC = 0

    // Booleans
    private var isCertified = false
    /**
     * Only the row 0 holder receives this flag.
     */
    private var isOffline = false


    // 리스너
    private lateinit var startLearningClickListener: CourseViewHolder.CourseItemListener
    private lateinit var tagClickListener: TagHelper.TagListener
    private lateinit var materialFileClickListener: FileItemListener
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    // 뷰 타입 갯수
    private var viewTypeCount = 9

    /**
     * The view type equals the position for 0 to 8, and any larger position also maps to 8. With
     * getItemCount fixed at 9, every row has its own type and so its own holder class.
     */
    override fun getItemViewType(position: Int): Int =
        when (position) {
            0 -> 0 // 기본 정보 섹션
            1 -> 1 // 수강 진도정보
            2 -> 2 // 교안 및 목차
            3 -> 3 // 설문 및 평가
            4 -> 4
            5 -> 5
            6 -> 6
            7 -> 7
            8 -> 8 // 연계 콘텐츠
            else -> 8
        }

    /**
     * Constructor arguments are read when the holder is created, so values set by a later bindData
     * reach a created holder only through onBindViewHolder or through shared object references.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                val view = parent.inflate(R.layout.item_course)
                CourseViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mCourse,
                    scoreA,
                    completedCount,
                    startLearningClickListener,
                    criteria,
                    isOffline,
                    tagClickListener,
                    addToPlaylistListener
                )
            }
            // The progress row is built from the course's transaction and the fixed key string
            // "course.course".
            1 -> {
                val view = parent.inflate(R.layout.vh_new_progress)
                ProgressLogViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mCourse.transaction,
                    "course.course"
                )
            }
            2 -> {
                val view = parent.inflate(R.layout.vh_information_recyclerview)
                CourseSectionViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mCourse,
                    scoreA,
                    scoreB,
                    completedCount,
                    totalCount,
                    scoreC,
                    isCertified,
                    materialFileClickListener
                )
            }
            // Rows 3 to 7 inflate the same footer layout but attach different holders to it.
            3 -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                SurveyEntryViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mSurveyList,
                    null,
                    mCourse,
                    null,
                    null,
                    null,
                    null
                )
            }
            4 -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                InfoViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    course = mCourse
                )
            }
            5 -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                ObsarenViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    null,
                    mCourse,
                    null,
                    null,
                    obsaren
                )
            }
            6 -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                ApprovalResultViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    publicRequest
                )
            }
            7 -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                CourseDiscussionViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mCourse
                )
            }
            else -> {
                val view = parent.inflate(R.layout.vh_detail_related_item)

                // The section label is fetched from the data manager's dictionary each time this
                // holder is created.
                val relatedContentStr = mDataManager.getDict("related_content")
                RelatedItemsViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    relatedContentStr,
                    items,
                    multiContentListener
                )
            }
        }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only these three holder types get the counts again on every bind; the other rows keep
        // the values they were constructed with. InfoViewHolder also receives three leading zeros.
        if (holder is SurveyEntryViewHolder) {
            holder.setSurveyCounts(scoreA,scoreB,completedCount,totalCount,scoreC)
        } else if (holder is InfoViewHolder) {
            holder.setItemIds(0,0,0,scoreA,scoreB,completedCount,totalCount, scoreC)
        } else if (holder is ObsarenViewHolder) {
            holder.setIndices(scoreA,scoreB,completedCount,totalCount)
        }


        // With viewTypeCount at 9, this matches only position 8, the related-items row.
        if (position == viewTypeCount - 1) {
            // The cast throws if the item view carries layout params of another class.
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams

            // A bottom margin of 16 is used when the course cannot be enrolled (no
            // enroll_condition, or isEnrollable returns false) and the user is not certified. Any
            // other case uses 73. For example, a null enroll_condition with isCertified false
            // gives 16, and the same course with isCertified true gives 73.
            if((mCourse.enroll_condition==null || !EnrollStatusHelper.isEnrollable(mCourse.enroll_condition!!)) && !isCertified) {

                ViewDimens.setMargins2(context,params,0, 0, 0, 16,holder.itemView)
            } else {

                ViewDimens.setMargins2(context,params,0, 0, 0, 73, holder.itemView)
            }
        }
    }

    /**
     * Stores every value but calls no notify method, so a caller that rebinds an adapter already
     * in use must refresh it separately. The context must be an Activity, or the cast below throws
     * ClassCastException.
     */
    fun bindData(context: Context, mDataManager: DataManager, mCourse: Course,
                 mPublicRequest: PublicRequest?, _obsaren: Obsaren?, mSurveyList: SurveyList,
                 _items: ArrayList<Any?>?, scoreA:Int, scoreB:Int, completedCnt:Int, totalCnt:Int,
                 scoreC:Int, isCertified: Boolean, _criteria: Criteria?, _isOffline: Boolean
                 ) {

        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mCourse = mCourse
        this.obsaren = _obsaren
        this.mSurveyList = mSurveyList
        this.items = _items
        this.scoreA = scoreA
        this.scoreB = scoreB
        this.completedCount = completedCnt
        this.totalCount = totalCnt
        this.scoreC = scoreC
        this.publicRequest = mPublicRequest
        this.isCertified = isCertified
        this.criteria = _criteria
        this.isOffline = _isOffline
    }

    /**
     * Stores the callbacks passed to the course, section and related-items holders.
     */
    fun setListeners(startLearningClickListener: CourseViewHolder.CourseItemListener,
                     tagClickListener: TagHelper.TagListener,
                     materialFileClickListener: FileItemListener,
                     multiContentListener: MultiContentListener,
                     addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener) {
        this.startLearningClickListener = startLearningClickListener
        this.tagClickListener = tagClickListener
        this.materialFileClickListener = materialFileClickListener
        this.multiContentListener = multiContentListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    /**
     * This stays at nine even when items, obsaren, publicRequest or criteria are null.
     */
    override fun getItemCount(): Int = viewTypeCount

    // The activity is not kept by this adapter
    fun setActivity(activity: Activity) {

    }
}
