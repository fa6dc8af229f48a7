/*
 * Feeds a RecyclerView with learning materials in a plain list or a tag list, and can put a count
 * header row or a content title row before them. setup fills the tag mode fields, including the
 * tag list and the LearningContent for the title row, while setupSimple fills the plain mode
 * fields and the compact flag; setTagMaterials and setMaterials only forward to these two.
 * setListeners must run before rows are created, because onCreateViewHolder hands the listeners to
 * the holders. View types are 0 for the header, 1 for a plain material, 2 for loading, 3 for the
 * content title and 4 for a tag material.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learning.ui2.LearningContentViewHolder
import app.learning.ui2.ObviLinViewHolder2
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.TagHelper.ObviLinTagClickListener
import extensions.inflate

/**
 * Rows take one of three layouts. With hasHeader, a count header sits at position 0 and
 * obviLinList follows. With contentType "tag", a title row sits at 0 and
 * obviLinTagList follows. Otherwise obviLinList is shown alone. A null entry in
 * either list shows as a loading row.
 */
class ObviLinAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each lateinit field here throws UninitializedPropertyAccessException if it is read before
     * setup or setListeners has assigned it.
     */
    private lateinit var dataManager: DataManager
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var tagClickListener: ObviLinTagClickListener
    private lateinit var filterClickListener: LearningContentViewHolder.FilterClickListener

    private var contentPosition = 0
    /**
     * The value "tag" picks the tag layout, but only while hasHeader is false.
     */
    private var contentType = ""
    private var hasHeader = false
    /**
     * Fixed when setup runs, as the tag list size plus one for the title row: five tag items give
     * six rows. Nothing else in this class changes it.
     */
    private var tagItemCount = 0
    /**
     * Picks bindCompactCount over bindContentCount for the header row.
     */
    private var isCompact = false

    /**
     * Both lists start empty, so getItemCount returns 0 before any setup.
     */
    private var obviLinList: ArrayList<ObviLin?> = arrayListOf()
    private var obviLinTagList: ArrayList<ObviLin?> = arrayListOf()
    /**
     * Only setup assigns this, and the title row binds it with !!, so type 3 rows need setup
     * rather than setupSimple.
     */
    private var learningContent: LearningContent? = null

    companion object

    /**
     * Replaces only obviLinList; in tag mode the row count comes from tagItemCount, so this call
     * does not change it.
     */
    fun updateLearningMaterials(mObviLinList: ArrayList<ObviLin?>) {
        obviLinList = mObviLinList
        notifyDataSetChanged()
    }

    // The names ObviLinListFragment2 calls.
    fun updateMaterials(materials: ArrayList<ObviLin?>) = updateLearningMaterials(materials)

    /**
     * Only notifies RecyclerView; the caller must already have put the null entry into the list at
     * that position, or the counts disagree.
     */
    fun notifyLoadingItem(position: Int) = notifyItemInserted(position)

    /**
     * totalCount becomes contentPosition and hasFilter becomes hasHeader; the cast hands over the
     * same list object as the tag list.
     */
    @Suppress("UNCHECKED_CAST")
    fun setTagMaterials(context: Context, dataManager: DataManager, materials: ArrayList<ObviLin?>, totalCount: Int, hasFilter: Boolean,
                        type: String, materialsContent: ArrayList<ObviLin>, learningContent: LearningContent) =
        setup(context, dataManager, materials, totalCount, hasFilter, type, materialsContent as ArrayList<ObviLin?>, learningContent)

    /**
     * isConiclexMode becomes isCompact.
     */
    fun setMaterials(context: Context, dataManager: DataManager, materials: ArrayList<ObviLin?>, totalCount: Int, hasFilter: Boolean,
                     type: String, isConiclexMode: Boolean) =
        setupSimple(context, dataManager, materials, totalCount, hasFilter, type, isConiclexMode)

    fun setActivity(activity: Activity) {
        // No reference to the activity is kept.
    }

    fun setContext(context: Context) {
        // No reference to the context is kept.
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mObviLinList: ArrayList<ObviLin?>,
        contentPosition: Int,
        hasHeader: Boolean,
        type: String,
        mObviLinTagList: ArrayList<ObviLin?>,
        mLearningContent: LearningContent
    ) {
        setContext(context)
        // Throws ClassCastException if the context is not an Activity.
        setActivity(context as Activity)
        this.dataManager = mDataManager
        this.obviLinList = mObviLinList
        this.contentPosition = contentPosition
        this.contentType = type
        this.hasHeader = hasHeader
        this.obviLinTagList = mObviLinTagList
        this.learningContent = mLearningContent
        this.tagItemCount = mObviLinTagList.size + 1
    }

    /**
     * Leaves obviLinTagList, learningContent and tagItemCount unchanged.
     */
    fun setupSimple(
        context: Context,
        mDataManager: DataManager,
        mObviLinList: ArrayList<ObviLin?>,
        contentPosition: Int,
        hasHeader: Boolean,
        type: String,
        isCompact: Boolean
    ) {
        setContext(context)
        setActivity(context as Activity)
        this.dataManager = mDataManager
        this.obviLinList = mObviLinList
        this.contentPosition = contentPosition
        this.contentType = type
        this.hasHeader = hasHeader
        this.isCompact = isCompact
    }

    fun setListeners(
        multiContentListener: MultiContentListener,
        tagclickListener: ObviLinTagClickListener,
        filterClickListener: LearningContentViewHolder.FilterClickListener
    ) {
        this.multiContentListener = multiContentListener
        this.tagClickListener = tagclickListener
        this.filterClickListener = filterClickListener
    }

    override fun getItemCount(): Int {
        return when {
            // hasHeader is checked first, so it wins even when contentType is "tag".
            hasHeader -> obviLinList.count() + 1
            contentType == "tag" -> tagItemCount
            else -> obviLinList.count()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountViewHolder -> {
                if (isCompact) holder.bindCompactCount(contentPosition)
                else holder.bindContentCount(contentPosition, "learning_content")
            }
            is LearningContentViewHolder -> {
                // Reached only through view type 3, which exists only in tag mode.
                holder.bind(
                    mLearningContent = learningContent!!
                )
            }
            is ObviLinViewHolder2 -> {
                // With the header, row 1 shows obviLinList[0].
                if (hasHeader) {
                    holder.bind(
                        mObviLin = obviLinList[position - 1]!!
                    )
                } else {
                    if (contentType == "tag") {
                        // In tag mode, row p shows obviLinTagList[p - 1], because row 0 is the
                        // title.
                        holder.bind(
                            mObviLin = obviLinTagList[position - 1]!!
                        )
                    } else {
                        holder.bind(
                            mObviLin = obviLinList[position]!!
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //Inflate total
        val dynamicCardIsEnable = dataManager.getDynamicCardIsEnable()
        val totalView = parent.inflate(R.layout.view_total)
        val totalView2 = parent.inflate(R.layout.view_total_new)

        when (viewType) {
            //Total
            0 -> {
                // The dynamic card flag decides which of the two header layouts the count row
                // uses.
                return CountViewHolder(parent.context, if (dynamicCardIsEnable) totalView2 else totalView, dataManager)
            }
            //Learning Material
            1 -> {
                return ObviLinViewHolder2(
                    context = parent.context,
                    itemView = parent.inflate(R.layout.view_card_learning_material_list),
                    mDataManager = dataManager,
                    multiContentListener = multiContentListener,
                )
            }
            //Learning Content Title
            3 -> {
                return LearningContentViewHolder(
                    context = parent.context,
                    itemView = parent.inflate(R.layout.vh_tag_material),
                    dataManager = dataManager,
                    tagClickListener = tagClickListener,
                    filterListener = filterClickListener
                )
            }
            //Learning Material List
            4 -> {
                // Types 1 and 4 build the same holder with the same layout; onBindViewHolder uses
                // hasHeader and contentType to choose which list it reads.
                return ObviLinViewHolder2(
                    context = parent.context,
                    itemView = parent.inflate(R.layout.view_card_learning_material_list),
                    mDataManager = dataManager,
                    multiContentListener = multiContentListener,
                )
            }
        }
        // View type 2, and any other unmatched type, gets a loading row.
        return ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            hasHeader -> {
                if (position == 0) 0
                else if (obviLinList[position - 1] == null) 2
                else 1
            }
            !hasHeader && contentType == "tag" -> {
                when {
                    // For example, in tag mode with the tag list [m, null], rows 0, 1 and 2 give
                    // types 3, 4 and 2.
                    position == 0 -> 3
                    else -> {
                        if (obviLinTagList[position - 1] == null) 2
                        else 4 // Learning Material List
                    }
                }
            }
            // Plain mode with no header: row p maps straight to obviLinList[p].
            obviLinList[position] == null -> 2
            else -> 1
        }
    }
}
