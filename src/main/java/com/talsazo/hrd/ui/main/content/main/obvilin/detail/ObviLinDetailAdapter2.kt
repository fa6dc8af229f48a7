/*
 * Builds a detail screen for one ObviLin as a RecyclerView whose rows, and their order, depend on
 * whether mObviLin.transaction has a progress. setData stores the data and fixes itemCount at 8
 * rows without a progress or 7 with one. getItemViewType maps each position to a view type, and
 * onCreateViewHolder turns that type into a holder built from the stored fields. onBindViewHolder
 * only pushes the progress into the progress log row and adds margins to the last row.
 * updateProgress replaces the progress and refreshes position 3.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollmentListener
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens

import app.obvilin.ui.CriteriaViewHolder
import app.obvilin.ui.ObviLinDetailHolder
import app.obvilin.ui.MaterialDetailHolder
import app.obvilin.ui.MaterialDetailViewHolder
import app.obvilin.ui.MaterialPlayHolder
import app.obvilin.ui.MaterialStatsViewHolder
import app.obvilin.ui.RelatedMaterialHolder
import app.obvilin.ui.ReviewViewHolder

import app.learning.ui2.LearningContentViewHolder

import progress.ProgressLogViewHolder

import extensions.ViewInflater

/**
 * Rows are built from state set by setData and setListeners. Both must run before the RecyclerView
 * first asks for a count, type or view, since the lateinit fields and mObviLin are read
 * there.
 */
class ObviLinDetailAdapter2() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

    }

    /**
     * Public and lateinit; setData sets it, and onBindViewHolder reads it for the last-row
     * margins.
     */
    lateinit var context: Context
    private lateinit var playListener: MaterialPlayHolder.PlayListener
    /**
     * Only the second setListeners overload sets this. It is read when view type 8 is created,
     * which happens only when there is no progress, so that layout needs the overload that takes
     * it.
     */
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var tagClickListener: TagHelper.ObviLinTagClickListener
    private lateinit var dialogReviewClickListener: ReviewDialog2.ReviewListener
    private lateinit var filterClickListener: LearningContentViewHolder.FilterClickListener
    /**
     * These three stay null until setListeners runs; they are only handed to MaterialDetailHolder
     * when view type 1 is created.
     */
    private var enrollClickedListener: EnrollClickListener? = null
    private var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null
    private var materialListener: EnrollmentListener? = null

    private lateinit var mDataManager: DataManager

    private lateinit var mObviLin: ObviLin

    private var responseList: BaseResponseList? = null
    private var isRecommended = false
    private var isFavorite = false

    private var progress: BaseProgress? = null

    /**
     * setData caches this from the progress check, and getItemViewType repeats the same check, so
     * both must see the same transaction for positions and types to line up.
     */
    private var itemCount = 0
    private var isPreview = false
    /**
     * The whole list goes to the single related row (type 8); it is not spread over one row per
     * item.
     */
    private var relatedMaterials = ArrayList<ObviLin>()

    /**
     * Each branch inflates a layout and builds its holder from the adapter's current fields, so a
     * later change to those fields reaches only holders created afterwards, apart from the
     * progress, which is rebound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_detail_header_picture)
                MaterialPlayHolder(parent.context, rowView, playListener, mDataManager, mObviLin, isPreview)
            }
            1 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_detail_header_info)
                MaterialDetailHolder(parent.context, rowView, mDataManager, mObviLin, isRecommended, isFavorite, enrollClickedListener, addToPlaylistListener, materialListener, playListener)
            }
            2 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_detail_info_tab)
                MaterialDetailViewHolder(parent.context, rowView, mDataManager, mObviLin)
            }
            3 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_detail_infomation_1)
                MaterialStatsViewHolder(parent.context, rowView, mDataManager, mObviLin)
            }
            // criteria may be null here, since setData accepts a null Criteria.
            5 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_detail_gamification_tab)
                CriteriaViewHolder(parent.context, rowView, mDataManager, criteria, mObviLin, isPreview)
            }
            // Types 6 and 7 build the same holder class over different layouts: type 7 appears
            // only without a progress, type 6 only with one.
            6 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_detail_content_provider_detail)
                ObviLinDetailHolder(parent.context, rowView, mDataManager, mObviLin, tagClickListener)
            }
            7 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_detail_content_provider)
                ObviLinDetailHolder(parent.context, rowView, mDataManager, mObviLin, tagClickListener)
            }
            8 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_detail_related_item)
                RelatedMaterialHolder(parent.context, rowView, mDataManager, multiContentListener, tagClickListener, relatedMaterials, filterClickListener)
            }
            9 -> {
                val rowView = ViewInflater.inflate(parent, R.layout.view_recyclerview)
                ReviewViewHolder(parent.context, rowView, mDataManager, mObviLin, responseList, dialogReviewClickListener)
            }
            // view type 4: progress log
            else -> {
                val rowView = ViewInflater.inflate(parent, R.layout.vh_new_progress)
                // A null content_type or a null code passes an empty string as the code.
                ProgressLogViewHolder(parent.context, rowView, mDataManager, mObviLin.transaction, mObviLin.content_type?.code ?: "")
            }
        }
    }

    /**
     * Only ProgressLogViewHolder receives data here; every other row keeps what it was given in
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProgressLogViewHolder) {
            holder.bindProgress(progress)
        }

        // Without a progress, itemCount is 8, so the last position is 7, the related materials
        // row. With a progress the inner check fails and no margins are added.
        if (position == itemCount -1) {
            val transaction = mObviLin.transaction
            if (transaction?.progress == null) {

                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Passes 0, 16, 0, 16 to ViewDimens.setMargins2 with the row's own layout params
                // and view.
                ViewDimens.setMargins2(context, layoutParams, 0, 16, 0, 16, holder.itemView)
            }
        }

    }

    fun setData(context: Context, mDataManager: DataManager, mObviLin: ObviLin,
                progress: BaseProgress?, mRelatedMaterial: ArrayList<ObviLin>, criteria: Criteria?,
                responseList: BaseResponseList?, isPreview: Boolean, isRecommended: Boolean, isFavorite: Boolean) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.progress = progress
        this.mObviLin = mObviLin
        this.relatedMaterials = mRelatedMaterial
        this.criteria = criteria
        this.responseList = responseList
        this.isPreview = isPreview
        this.isRecommended = isRecommended
        this.isFavorite = isFavorite

        val transaction = mObviLin.transaction
        // With a progress, the play header (type 0) and related row (type 8) are dropped and the
        // progress log (type 4) is added, which gives 7 rows instead of 8.
        itemCount = if (transaction?.progress == null) 8 else 7
    }

    lateinit var activity: Activity
    /**
     * setData sets it and passes it to the criteria row (type 5); it may be null.
     */
    private var criteria: Criteria? = null

    /**
     * This overload leaves multiContentListener unset, so it only fits the layout with a progress,
     * where the related row (type 8) is never built.
     */
    fun setListeners(tagClickListener: TagHelper.ObviLinTagClickListener, dialogReviewClickListener: ReviewDialog2.ReviewListener, filterClickListener: LearningContentViewHolder.FilterClickListener, playListener: MaterialPlayHolder.PlayListener, enrollClickedListener: EnrollClickListener, addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener, materialListener: EnrollmentListener) {
        this.tagClickListener = tagClickListener

        this.dialogReviewClickListener = dialogReviewClickListener
        this.filterClickListener = filterClickListener

        this.playListener = playListener
        this.enrollClickedListener = enrollClickedListener
        this.addToPlaylistListener = addToPlaylistListener
        this.materialListener = materialListener
    }

    /**
     * Position 3 is the progress log row (type 4) only in the layout with a progress; without one,
     * position 3 is the stats row (type 3).
     */
    fun updateProgress(mLearningProgress: BaseProgress) {
        this.progress = mLearningProgress
        notifyItemChanged(3)
    }


    /**
     * This overload sets every listener, including multiContentListener, so it works for both
     * layouts.
     */
    fun setListeners(playListener: MaterialPlayHolder.PlayListener, multiContentListener: MultiContentListener,
                     tagClickListener: TagHelper.ObviLinTagClickListener, dialogReviewClickListener: ReviewDialog2.ReviewListener,
                     filterClickListener: LearningContentViewHolder.FilterClickListener, enrollClickedListener: EnrollClickListener,
                     addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener, materialListener: EnrollmentListener) {
        this.playListener = playListener
        this.multiContentListener = multiContentListener
        this.tagClickListener = tagClickListener
        this.filterClickListener = filterClickListener
        this.dialogReviewClickListener = dialogReviewClickListener
        this.enrollClickedListener = enrollClickedListener
        this.addToPlaylistListener = addToPlaylistListener
        this.materialListener = materialListener
    }

    override fun getItemCount(): Int {
        return this.itemCount
    }

    // Without a progress the list starts with the picture header and ends with related materials
    override fun getItemViewType(position: Int): Int {
        val transaction = mObviLin.transaction
        if (transaction?.progress == null) {
           return when (position) {
                0 -> {
                    0
                }
                1 -> {
                    1
                }
                2 -> {
                    2
                }
                3 -> {
                    3
                }
                // Position 4 gives type 5, skipping type 4, which only the progress layout uses.
                // Position 7, the last one since itemCount is 8, falls to else and gives type 8.
                4 -> {
                    5
                }
                5 -> {
                    7
                }
                6 -> {
                    9
                }
                else -> 8
            }
        } else {
            // With a progress, position 0 is the detail header, 3 the progress log, 5 the provider
            // detail and 6 the review row; itemCount 7 keeps positions within 0..6.
            return when (position) {
                0 -> {
                    1
                }
                1 -> {
                    2
                }
                2 -> {
                    3
                }
                3 -> {
                    4
                }
                4 -> {
                    5
                }
                5 -> {
                    6
                }
                else -> 9
            }
        }
    }
}
