/*
 * Shows a learning path as a fixed list of seven rows, one per section, with a RecyclerView.
 * getItemViewType turns each position into its own view type, and onCreateViewHolder builds the
 * matching holder. Most holders get their data through their constructors; onBindViewHolder fills
 * only the text sections and the provider row. The adapter keeps the data and listeners in
 * lateinit fields, so initialize and setClickListeners must both run before the list first creates
 * its rows.
 */
package learningpath3

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.learningpath2.LearningPathDetailViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate
import materialoverview.MaterialOverviewViewHolder
import learningpath2.LearningPathViewHolder
import app.learningpath.ui.MaterialScheduleTabs
import app.ui.ContentSectionHolder
import information.provider.ContentProviderViewHolder

class LearningPathAdapter : RecyclerView.Adapter<ViewHolder>() {


    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mLearningPath: LearningPath
    private lateinit var mSection: ArrayList<Material>
    private lateinit var mSchedulePathList: ArrayList<SchedulePath>
    private lateinit var materialScheduleTabClickListener: MaterialScheduleTabs.MaterialScheduleTabClickListener
    private lateinit var tagContentClick: TagHelper.TagListener
    private lateinit var enrollClickListener: EnrollClickListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    private var scheduleSize: Int = 0
    private var sectionSize: Int = 0
    private var criteria: Criteria? = null
    private var materialPosition: Int = 0
    private var slots: ArrayList<SchedulePath> = arrayListOf()
    /**
     * Covers positions 0 to 6, which are the only positions getItemViewType maps to a distinct
     * type.
     */
    private var itemCount: Int = 7



    /**
     * The header, overview and material rows are not touched here, because their holders received
     * their data when they were created.
     */
    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        if (holder is ContentSectionHolder){
            when(index){
                // The position decides the text. For example, index 3 gets the condition, and
                // index 6, the only other text row, falls to the contact.
                2 -> holder.bindContent(mLearningPath.desc)
                3 -> holder.bindContent(mLearningPath.condition)
                else -> holder.bindContent(mLearningPath.contact)
            }

        }else if (holder is ContentProviderViewHolder){
            holder.bindLearningPath(mLearningPath)
            holder.setProvider(mLearningPath.provider)
        }
        // Only index 6 gets the extra margin. Position 6 has its own view type, so the holder
        // carrying this margin is only ever reused for that same row.
        if (index == itemCount - 1) run {
            /*
             * Add last margin
             */
            val params: ViewGroup.LayoutParams = holder.itemView.layoutParams
            (params as RecyclerView.LayoutParams).let {
                // The only non-zero margin is the action bar height, which leaves room below the
                // final row.
                ViewDimens.instance.setMargins2(context,
                        it,
                        0,
                        0,
                        0,
                        ViewDimens.instance.getActionBarSize(context),
                        holder.itemView)
            }
        }
    }

    /**
     * Each view type is created by exactly one position, so constructor arguments are read from
     * the fields once, when that row's holder is built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        var viewHolder: ViewHolder? = null

        when(p1){
            // The header reads enrollClickListener, tagContentClick and addToPlaylistListener. It
            // throws UninitializedPropertyAccessException if setClickListeners has not run yet.
            0 ->
                viewHolder = LearningPathDetailViewHolder(parent.context, inflate(parent, R.layout.vh_course_un_enroll_header),
                        mDataManager,
                        mLearningPath,
                        enrollClickListener,
                        scheduleSize,
                        sectionSize,
                        criteria,
                        tagContentClick,
                        addToPlaylistListener)
            1 ->
                viewHolder = LearningPathViewHolder(parent.context, inflate(parent, R.layout.vh_information_overview), mDataManager, mLearningPath)
            // The material overview reads materialScheduleTabClickListener as well as the section
            // and schedule lists, so it also needs setClickListeners.
            4 ->
                viewHolder = MaterialOverviewViewHolder(parent.context, inflate(parent, R.layout.vh_material_overview_slp),
                        mDataManager,
                        mLearningPath,
                        mSection,
                        slots,
                        mSchedulePathList,
                        materialPosition,
                        scheduleSize,
                        0,
                        materialScheduleTabClickListener)
            2 -> viewHolder = ContentSectionHolder(parent.context, inflate(parent, R.layout.vh_information_textview), mDataManager, "DESCRIPTION")
            3 -> viewHolder = ContentSectionHolder(parent.context, inflate(parent, R.layout.vh_information_textview), mDataManager, "CONDITION")
            // Type 6 is the only type that reaches the else branch below, which builds the contact
            // section.
            5 ->
                viewHolder = ContentProviderViewHolder(parent.context, inflate(parent, R.layout.vh_content_provider), mDataManager)
            else -> viewHolder = ContentSectionHolder(parent.context, inflate(parent, R.layout.vh_information_textview), mDataManager, "CONTACT")
        }

        // Every branch of the when, including else, assigns a holder, so the non-null assertion
        // holds.
        return viewHolder!!
    }

    /**
     * Stores the data that view holders read when they are created. It must be called before the
     * adapter produces any rows.
     */
    fun initialize(context: Context,
                   mDataManager: DataManager,
                   mLearningPath: LearningPath,
                   mSection: ArrayList<Material>,
                   mSlotList: ArrayList<SchedulePath>,
                   mSchedulePathList: ArrayList<SchedulePath>,
                   materialPosition: Int,
                   scheduleSize: Int,
                   sectionSize: Int,
                   criteria: Criteria?
    ){

        this.context = context
        // The cast throws ClassCastException if context is not an Activity, for example an
        // application context.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLearningPath = mLearningPath
        this.mSection = mSection
        this.slots = mSlotList
        this.mSchedulePathList = mSchedulePathList
        this.materialPosition = materialPosition
        this.scheduleSize = scheduleSize
        this.sectionSize = sectionSize
        this.criteria = criteria
    }

    /**
     * Each listener is handed to the header or material holder when that holder is constructed.
     */
    fun setClickListeners(materialScheduleTabClickListener: MaterialScheduleTabs.MaterialScheduleTabClickListener,
                          enrollClickListener: EnrollClickListener,
                          tagContentClick: TagHelper.TagListener,
                          addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener){
        this.materialScheduleTabClickListener = materialScheduleTabClickListener
        this.enrollClickListener = enrollClickListener
        this.tagContentClick = tagContentClick
        this.addToPlaylistListener = addToPlaylistListener
    }

    fun setActivity(context: Activity){

    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Positions 1 to 6 return themselves as the type, so position 4 yields type 4, the material
     * overview.
     */
    override fun getItemViewType(position: Int): Int {
        when(position){
            in 1 .. 6 -> return position
        }

        // Position 0, and any position outside 1 to 6, uses the header type.
        return 0
    }

    companion object {

    }
}
