/*
 * Builds the detail screen of one ObviLin as a fixed set of rows, choosing the layout from the
 * transaction's progress and status, the enroll condition and progressMode. getItemCount and
 * getItemViewType apply the same test. A transaction with progress and a status other than 2 or
 * -2, or any non-zero progressMode, gives the ten-row layout. The exceptions are an enroll
 * condition code of "expired_on", or is_dependency being true while progressMode is 0. Every other
 * case gives five rows. Each holder takes its data from the fields stored by bindData when it is
 * created, so binding only touches margins.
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
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens

import app.obvilin.ui.ArticleViewHolder
import app.obvilin.ui.CriteriaViewHolder
import app.obvilin.ui.ObviLinDetailHolder
import app.obvilin.ui.ObviLinHolder
import app.obvilin.ui.MaterialDetailHolder
import app.obvilin.ui.MaterialHeaderHolder
import app.obvilin.ui.ProviderHolder
import app.obvilin.ui.RelatedMaterialHolder
import app.obvilin.ui.ReviewViewHolder
import app.obvilin.ui.TransactionInfoHolder
import app.obvilin.ui.WebContentViewHolder

import app.learning.ui2.LearningContentViewHolder

import progress.ProgressLogViewHolder

import extensions.ViewInflater

/**
 * Rows are fixed slots picked by position, not items of a data list. Call bindData and then
 * setListeners before the adapter is attached. getItemCount reads mObviLin and
 * onCreateViewHolder reads the listeners, and an unset lateinit field throws
 * UninitializedPropertyAccessException.
 */
class ObviLinDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mObviLin: ObviLin
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var enrollClickListener: ObviLinHolder.EnrollClickListener
    private lateinit var filterClickListener: LearningContentViewHolder.FilterClickListener
    /**
     * Passed as-is, possibly null, to the duration and gamification tab holders.
     */
    private var criteria: Criteria? = null
    /**
     * Possibly null, and handed only to the review row.
     */
    private var responseList: BaseResponseList? = null
    private var itemCount = 0
    /**
     * Passed to WebContentViewHolder when the web row is created.
     */
    private var webPosition = 0
    private lateinit var dialogReviewClickListener: ReviewDialog2.ReviewListener
    private var showGamification = false
    /**
     * Any non-zero value forces the ten-row layout whatever the transaction state, except when the
     * enroll condition code is "expired_on".
     */
    private var progressMode = 0
    private var relatedMaterials = ArrayList<ObviLin>()
    private lateinit var tagClickListener: TagHelper.FilterListener

    /**
     * Holders get their data in onCreateViewHolder. Binding only adjusts the margins of the last
     * row, and only when the transaction has no progress.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The last row is the article row (position 4) in the five-row layout and the
        // related-materials row (position 9) in the ten-row one. Because of the progress check,
        // the ten-row layout reaches the margin change only when progressMode is non-zero.
        if (position == getItemCount() - 1) {
            if (mObviLin.transaction?.progress == null) {
                val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                ViewDimens.instance.setMargins2(context, params, 0, 16, 0, 16, holder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This local context comes from the parent and shadows the field, so holders get the
        // parent view's context while onBindViewHolder uses the one stored by bindData.
        val context = parent.context
        return when (viewType) {
            VIEW_TYPE_BASE_INFO -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_detail_header_info)
                MaterialDetailHolder(context, view, mDataManager, mObviLin, false, false, null, null, null, null)
            }
            VIEW_TYPE_PROVIDER_DURABILITY -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_detail_provider_duration)
                ProviderHolder(context, view, mDataManager, mObviLin)
            }
            VIEW_TYPE_DETAIL_DURABILITY_TAB -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_detail_duration_tab)
                TransactionInfoHolder(context, view, mDataManager, criteria, mObviLin)
            }
            VIEW_TYPE_DETAIL_GAMIFICATION_TAB -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_detail_gamification_tab)
                CriteriaViewHolder(context, view, mDataManager, criteria, mObviLin, showGamification)
            }
            VIEW_TYPE_TYPE_SUB_TITLE -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_detail_title)
                ArticleViewHolder(context, view, mDataManager, mObviLin)
            }
            VIEW_TYPE_DETAIL_ARTICLE -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_article_enroll)
                ObviLinHolder(context, view, mDataManager, mObviLin, enrollClickListener)
            }
            VIEW_TYPE_WEBVIEW -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_webview)
                WebContentViewHolder(context, view, mDataManager, mObviLin, webPosition)
            }
            VIEW_TYPE_TYPE_REVIEW -> {
                val view = ViewInflater.inflate(parent, R.layout.view_recyclerview)
                ReviewViewHolder(context, view, mDataManager, mObviLin, responseList, dialogReviewClickListener)
            }
            VIEW_TYPE_TYPE_RELATED_MATERIALS -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_detail_related_item)
                RelatedMaterialHolder(context, view, mDataManager, multiContentListener, tagClickListener, relatedMaterials, filterClickListener)
            }
            VIEW_TYPE_HEADER_MEDIA -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_detail_header_picture)
                MaterialHeaderHolder(context, view, mDataManager, mObviLin)
            }
            VIEW_TYPE_CONTENT_PROVIDER_DETAILS -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_detail_content_provider_detail)
                ObviLinDetailHolder(context, view, mDataManager, mObviLin, tagClickListener)
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_new_progress)
                ProgressLogViewHolder(context, view, mDataManager, mObviLin.transaction, KE_ARTICLE)
            }
        }
    }

    /**
     * Must run before the first holder is created. Each listener is read only in
     * onCreateViewHolder, so holders already built keep the listeners they were constructed with.
     */
    fun setListeners(multiContentListener: MultiContentListener, tagClickListener: TagHelper.FilterListener, dialogReviewClickListener: ReviewDialog2.ReviewListener, filterClickListener: LearningContentViewHolder.FilterClickListener, enrollClickListener: ObviLinHolder.EnrollClickListener) {
        this.multiContentListener = multiContentListener
        this.tagClickListener = tagClickListener
        this.filterClickListener = filterClickListener
        this.dialogReviewClickListener = dialogReviewClickListener
        this.enrollClickListener = enrollClickListener
    }

    override fun getItemCount(): Int {
        var count = 5
        // A null transaction makes progress null, so the count is 5 unless a progress mode is set.
        // A null status passes both inequality checks.
        if ((mObviLin.transaction?.progress != null && mObviLin.transaction?.status != 2 && mObviLin.transaction?.status != -2) || progressMode != 0) {
            // Must stay equal to getItemViewType's choice of the ten-row list, or the count and
            // the row types disagree. A null enroll condition makes both code and is_dependency
            // null, which counts as not expired and not a dependency. Example: progress present,
            // status 1, is_dependency true, progressMode 0 gives 5, while the same with
            // progressMode 1 gives 10. "expired_on" gives 5 even with a progress mode.
            count = if (mObviLin.enroll_condition?.code != "expired_on" && (mObviLin.enroll_condition?.is_dependency != true || progressMode != 0)) {
                10
            } else {
                5
            }

            return count
        }

        return 5
    }

    /**
     * Returns a slot, not a data item. In each layout the else branch covers exactly the last
     * position that getItemCount allows.
     */
    override fun getItemViewType(position: Int): Int {
        // Transaction in progress (status neither 2 nor -2), or a progress mode is set
        if ((mObviLin.transaction?.progress != null && mObviLin.transaction?.status != 2 && mObviLin.transaction?.status != -2) || progressMode != 0) {
            if (mObviLin.enroll_condition?.code != "expired_on") {
                // A dependency without a progress mode uses the same five rows as the fallback
                // below, which matches the count of 5.
                if (mObviLin.enroll_condition?.is_dependency == true && progressMode == 0) {
                    return when (position) {
                        0 -> VIEW_TYPE_BASE_INFO
                        1 -> VIEW_TYPE_PROVIDER_DURABILITY
                        2 -> VIEW_TYPE_DETAIL_DURABILITY_TAB
                        3 -> VIEW_TYPE_TYPE_SUB_TITLE
                        else -> VIEW_TYPE_DETAIL_ARTICLE
                    }
                }

                // Ten-row layout: it starts with header media instead of base info, moves base
                // info to position 6 and has no sub-title row. Position 9 reaches the
                // related-materials else branch.
                return when (position) {
                    0 -> VIEW_TYPE_HEADER_MEDIA
                    1 -> VIEW_TYPE_PROVIDER_DURABILITY
                    2 -> VIEW_TYPE_DETAIL_DURABILITY_TAB
                    3 -> VIEW_TYPE_DETAIL_GAMIFICATION_TAB
                    4 -> VIEW_TYPE_WEBVIEW
                    5 -> VIEW_TYPE_DETAIL_ARTICLE
                    6 -> VIEW_TYPE_BASE_INFO
                    7 -> VIEW_TYPE_CONTENT_PROVIDER_DETAILS
                    8 -> VIEW_TYPE_TYPE_REVIEW
                    else -> VIEW_TYPE_TYPE_RELATED_MATERIALS
                }
            }
        }

        // Five-row layout for every other case, including an expired enroll condition while the
        // transaction is in progress. Position 4 is the last row, the article row.
        return when (position) {
            0 -> VIEW_TYPE_BASE_INFO
            1 -> VIEW_TYPE_PROVIDER_DURABILITY
            2 -> VIEW_TYPE_DETAIL_DURABILITY_TAB
            3 -> VIEW_TYPE_TYPE_SUB_TITLE
            else -> VIEW_TYPE_DETAIL_ARTICLE
        }
    }

    fun bindData(context: Context, mDataManager: DataManager, mObviLin: ObviLin, baseProgress: BaseProgress?, mRelatedMaterial: ArrayList<ObviLin>, criteria1: Criteria?, responseList: BaseResponseList?, webPosition: Int, showGamification: Boolean, progressMode: Int) {
        this.context = context
        // Throws ClassCastException unless context is an Activity.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mObviLin = mObviLin
        // The caller's list object is kept, not copied. bindData doesn't notify the RecyclerView,
        // so holders already created keep the objects they were built with.
        this.relatedMaterials = mRelatedMaterial
        this.criteria = criteria1
        this.responseList = responseList
        this.webPosition = webPosition
        this.showGamification = showGamification
        // getItemCount and getItemViewType read this on every call, so a later bindData can switch
        // between the five- and ten-row layouts.
        this.progressMode = progressMode
    }

    companion object {
        private const val VIEW_TYPE_BASE_INFO = 0
        private const val VIEW_TYPE_PROVIDER_DURABILITY = 1
        private const val VIEW_TYPE_DETAIL_DURABILITY_TAB = 2
        private const val VIEW_TYPE_DETAIL_GAMIFICATION_TAB = 3
        private const val VIEW_TYPE_TYPE_SUB_TITLE = 4
        private const val VIEW_TYPE_DETAIL_ARTICLE = 5
        private const val VIEW_TYPE_WEBVIEW = 6
        private const val VIEW_TYPE_TYPE_REVIEW = 8
        private const val VIEW_TYPE_TYPE_RELATED_MATERIALS = 9
        private const val VIEW_TYPE_HEADER_MEDIA = 10
        private const val VIEW_TYPE_CONTENT_PROVIDER_DETAILS = 11
        private const val KE_ARTICLE = "material.article"
    }
}
