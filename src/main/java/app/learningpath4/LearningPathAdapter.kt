/*
 * Drives one RecyclerView that shows one of five detail screens, chosen by the integer mode field.
 * A set...Data call stores that screen's data and fixes the mode and row count. getItemViewType
 * then maps mode and position to a view type. onCreateViewHolder inflates a layout and hands the
 * stored data and listeners to each holder's constructor, while onBindViewHolder only fills text
 * sections and the content provider and sets the last material row's bottom margin. setListeners
 * must run before the first holder is created, and the set methods do not notify the RecyclerView
 * themselves.
 */
package app.learningpath4

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.approval.ApprovalResultAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import app.evredex.ObsarenViewHolder
import materialoverview.MaterialOverviewViewHolder
import learningpath2.LearningPathViewHolder as OverviewViewHolder
import information.provider.ContentProviderViewHolder
import app.request.holder.RequestDetailHolder
import app.request.holder.RequestStatusHolder
import app.learningpath.ui.MaterialScheduleTabs
import app.ui.ContentSectionHolder
import app.survey4.SurveySlotViewHolder
import app.viewholder.ApprovalRequestViewHolder
import app.viewholder.CertificateViewHolder
import app.viewholder.LearningPathViewHolder
import app.viewholder.SurveyViewHolder
import extensions.ViewInflater

/**
 * Holds state from the most recent set...Data call; fields another mode stored earlier are kept,
 * not cleared.
 */
class LearningPathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types 2, 3 and 6 have no constant here and appear as bare literals in getItemViewType
     * and onCreateViewHolder.
     */
    companion object {
        const val TYPE_OVERVIEW: Int = 0
        const val TYPE_DESCRIPTION: Int = 1
        const val TYPE_MATERIAL: Int = 4
        const val TYPE_CONTACT: Int = 5
        const val TYPE_SURVEY: Int = 7
        const val TYPE_CERTIFICATE: Int = 8

        const val TYPE_REQUEST: Int = 9
    }

    /**
     * Assigned by every set...Data method and read in onBindViewHolder for margin sizing, so
     * binding before any set call throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Set only by setLearningPathMaterials and setCriteriaData, yet read by holders of types 0, 1,
     * 4 and 5 and by onBindViewHolder, so the survey, certificate and request modes must not reach
     * those paths.
     */
    private lateinit var mLearningPath: LearningPath

    /**
     * Passed only to MaterialOverviewViewHolder's constructor; onBindViewHolder never hands it
     * over again.
     */
    private lateinit var mSection: ArrayList<Material>

    private lateinit var mDataManager: DataManager

    private lateinit var materialScheduleTabClickListener: MaterialScheduleTabs.MaterialScheduleTabClickListener

    private lateinit var obsarenClickListener: ObsarenViewHolder.ObsarenClickListener
    private lateinit var surveyClickListener: SurveySlotViewHolder.SurveySlotListener

    private lateinit var tagContentClickListener: TagHelper.TagListener

    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    private lateinit var headerViewHolderClickListener: LearningPathViewHolder.LearningPathCancelListener

    private lateinit var clickAdapterListener: ApprovalResultAdapter.ApprovalClickListener

    private lateinit var headerClickListener: RequestDetailHolder.DetailClickListener

    private lateinit var approvalResultClickListener: RequestStatusHolder.StatusClickListener

    private lateinit var mSurveyList: ArrayList<SurveySlot>

    private lateinit var mObsaren: Obsaren

    private var obsarenImage: Bitmap? = null

    private lateinit var mSchedulePathList: ArrayList<SchedulePath>

    private lateinit var mPublicRequest: PublicRequest

    /**
     * Nullable and assigned only by setCriteriaData, so the header holder in other modes sees
     * whatever value was stored last, or null.
     */
    private var criteria: Criteria? = null

    /**
     * Starts empty, so it is never uninitialized even before setLearningPathMaterials.
     */
    private var slotList: ArrayList<SchedulePath> = ArrayList()

    /**
     * 0 materials, 1 survey, 2 criteria, 3 certificate, 4 request; any other value makes every row
     * view type 0.
     */
    private var mode: Int = 0

    /**
     * Until a set...Data call, this reports no rows, because the lateinit material fields that
     * each row would need are still unset.
     */
    private var itemCount = 0

    /**
     * This and the two index fields reach the material holder only at construction, so a later
     * change needs a new holder to take effect.
     */
    private var materialCount = 0

    private var pageIndex = 0

    private var tabIndex = 0

    /**
     * Mode 4 gives one row of view type 9, an ApprovalRequestViewHolder built from mPublicRequest.
     */
    fun setPublicRequestData(
        context: Context,
        mDataManager: DataManager,
        mPublicRequest: PublicRequest
    ) {
        this.context = context
        // The cast throws ClassCastException for a non-Activity context, even though setActivity
        // keeps nothing.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mPublicRequest = mPublicRequest
        mode = 4
        itemCount = 1
    }

    /**
     * Mode 0 gives a single MATERIAL row, which is also the last row, so onBindViewHolder's
     * bottom-margin logic applies to it.
     */
    fun setLearningPathMaterials(
        context: Context,
        mDataManager: DataManager,
        mLearningPath: LearningPath,
        mSection: ArrayList<Material>,
        mSlotList: ArrayList<SchedulePath>,
        mSchedulePathList: ArrayList<SchedulePath>,
        materialCount: Int,
        pageIndex: Int,
        tabIndex: Int
    ) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLearningPath = mLearningPath
        this.mSection = mSection
        this.mSchedulePathList = mSchedulePathList
        this.slotList = mSlotList
        this.materialCount = materialCount
        this.pageIndex = pageIndex
        this.tabIndex = tabIndex
        mode = 0
        itemCount = 1
    }

    /**
     * The image may be null and is passed as is to CertificateViewHolder.
     */
    fun setObsarenData(
        context: Context,
        mDataManager: DataManager,
        mObsaren: Obsaren,
        image: Bitmap?
    ) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mObsaren = mObsaren
        obsarenImage = image
        mode = 3
        itemCount = 1
    }

    /**
     * Mode 2 gives six rows: position 0 header, 1 overview, 2 description text, 3 condition text,
     * 4 content provider, 5 contact text.
     */
    fun setCriteriaData(
        context: Context,
        mDataManager: DataManager,
        mLearningPath: LearningPath,
        criteria: Criteria?
    ) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLearningPath = mLearningPath
        this.criteria = criteria
        mode = 2
        itemCount = 6
    }

    /**
     * Mode 1 gives one row of view type 7 showing the whole survey list inside one holder.
     */
    fun setSurveyData(
        context: Context,
        mDataManager: DataManager,
        mSurveyList: ArrayList<SurveySlot>
    ) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mSurveyList = mSurveyList
        mode = 1
        itemCount = 1
    }

    /**
     * Every listener is lateinit, so this must be called before onCreateViewHolder reaches a view
     * type that reads one; type 0 alone reads three of them.
     */
    fun setListeners(
        materialScheduleTabClickListener: MaterialScheduleTabs.MaterialScheduleTabClickListener,
        obsarenClickListener: ObsarenViewHolder.ObsarenClickListener,
        surveyClickListener: SurveySlotViewHolder.SurveySlotListener,
        clickAdapterListener: ApprovalResultAdapter.ApprovalClickListener,
        headerClickListener: RequestDetailHolder.DetailClickListener,
        approvalResultClickListener: RequestStatusHolder.StatusClickListener,
        tagContentClickListener: TagHelper.TagListener,
        addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener,
        headerViewHolderClickListener: LearningPathViewHolder.LearningPathCancelListener
    ) {
        this.materialScheduleTabClickListener = materialScheduleTabClickListener
        this.obsarenClickListener = obsarenClickListener
        this.surveyClickListener = surveyClickListener
        this.clickAdapterListener = clickAdapterListener
        this.headerClickListener = headerClickListener
        this.approvalResultClickListener = approvalResultClickListener
        this.tagContentClickListener = tagContentClickListener
        this.addToPlaylistListener = addToPlaylistListener
        this.headerViewHolderClickListener = headerViewHolderClickListener
    }

    /**
     * Data goes into each holder's constructor here; only text and provider holders get more data
     * in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_OVERVIEW -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_course_enroll_header)
                LearningPathViewHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    mLearningPath,
                    criteria,
                    tagContentClickListener,
                    addToPlaylistListener,
                    headerViewHolderClickListener
                )
            }
            TYPE_DESCRIPTION -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_information_overview)
                OverviewViewHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    mLearningPath
                )

            }
            // Types 2 and 3 share a layout and holder class and differ only by the label string;
            // the text itself is chosen by position in onBindViewHolder.
            2 -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                ContentSectionHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    "DESCRIPTION"
                )
            }
            3 -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                ContentSectionHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    "CONDITION"
                )
            }
            TYPE_MATERIAL -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_material_overview_slp)
                MaterialOverviewViewHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    mLearningPath,
                    mSection,
                    slotList,
                    mSchedulePathList,
                    materialCount,
                    pageIndex,
                    tabIndex,
                    materialScheduleTabClickListener
                )
            }
            TYPE_CONTACT -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_content_provider)
                ContentProviderViewHolder(
                    parent.context,
                    v1,
                    mDataManager
                )
            }
            // Types 7, 8 and 9 all inflate the same layout and differ only in the holder and the
            // data it gets.
            7 -> {
                val v1 = ViewInflater.inflate(parent, R.layout.view_recyclerview)
                SurveyViewHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    mSurveyList,
                    surveyClickListener
                )
            }
            8 -> {
                val v1 = ViewInflater.inflate(parent, R.layout.view_recyclerview)
                CertificateViewHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    mObsaren,
                    obsarenImage,
                    obsarenClickListener
                )
            }
            9 -> {
                val v1 = ViewInflater.inflate(parent, R.layout.view_recyclerview)
                ApprovalRequestViewHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    mPublicRequest,
                    clickAdapterListener,
                    headerClickListener,
                    approvalResultClickListener
                )
            }
            else -> {
                val v1 = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                ContentSectionHolder(
                    parent.context,
                    v1,
                    mDataManager,
                    "CONTACT"
                )
            }
        }
    }

    /**
     * Other holder types are not bound here and show only what they received at construction.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentProviderViewHolder) {
            holder.bindLearningPath(mLearningPath)
            holder.setProvider(mLearningPath.provider)
        } else if (holder is ContentSectionHolder) {

            // Picks the text by position, not view type; in mode 2 positions 2 and 3 equal their
            // view types and position 5 falls to the contact text.
            when (position) {
                2 -> {
                    holder.bindText(mLearningPath.desc)
                }
                3 -> {
                    holder.bindText(mLearningPath.condition)
                }
                else -> {
                    holder.bindText(mLearningPath.contact)
                }

            }
        }


        // Only the last row is checked, for example position 0 when itemCount is 1 in mode 0; in
        // mode 2 the last row is position 5, a ContentSectionHolder, so nothing changes.
        if (position == (itemCount - 1)) {
            if (holder is MaterialOverviewViewHolder) {

                // When the transaction is not pending or cancelled, the material row gets a bottom
                // margin of one action bar height and zero on the other sides.
                if (!EnrollStatusHelper.isPendingOrCancelled(mLearningPath.transaction)) {
                    val layoutParams =
                        holder.itemView.layoutParams as RecyclerView.LayoutParams
                    ViewDimens.setMargins2(
                        context,
                        layoutParams,
                        0,
                        0,
                        0,
                        ViewDimens.getActionBarSize(context),
                        holder.itemView
                    )
                }
            }
        }

    }

    /**
     * Modes 0, 1, 3 and 4 return one type for every position because each of those modes has a
     * single row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            0 -> {
                TYPE_MATERIAL
            }
            1 -> {
                TYPE_SURVEY
            }
            2 -> {
                when (position) {
                    0 -> {
                        TYPE_OVERVIEW
                    }
                    1 -> {
                        TYPE_DESCRIPTION
                    }
                    2 -> {
                        2
                    }
                    3 -> {
                        3
                    }
                    4 -> {
                        TYPE_CONTACT
                    }
                    5 -> {
                        6
                    }
                    else -> {
                        0
                    }
                }
            }
            3 -> {
                TYPE_CERTIFICATE
            }
            4 -> {
                TYPE_REQUEST
            }
            else -> {
                0
            }
        }
    }

    /**
     * Stays 0 until a set...Data call, so the list is empty before one.
     */
    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Keeps no reference, so every set...Data method calls it only for the Activity cast on its
     * argument.
     */
    fun setActivity(activity: Activity) {
        // The activity is not kept by this adapter.
    }
}
