/*
 * Shows a nullable list of surveys in a RecyclerView, with an optional count header, survey cards
 * and loading rows. Call setup before the list is displayed. Call setListeners before the first
 * survey row is created or bound. Both fill lateinit fields that view-holder creation and binding
 * read. A null entry in the list stands for a loading row. With a header, each adapter position is
 * one more than its list index.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.MultiContentListener

import extensions.inflate

import app.survey5.SurveyPlaylistViewHolder
import app.survey5.SurveyViewHolder

class SurveyListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var mSurveyDetailList: ArrayList<Survey?>
    private var totalCount = 0
    private lateinit var clickListener: SurveyViewHolder.OnSurveyClickListener
    private var hasHeader = false
    private lateinit var multiContentListener: MultiContentListener

    override fun getItemCount(): Int {
        // The header adds one row: three surveys with a header give four rows.
        return if (hasHeader) mSurveyDetailList.size + 1 else mSurveyDetailList.size
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mSurveyDetailList: ArrayList<Survey?>,
        totalCount: Int,
        hasHeader: Boolean
    ) {
        // This cast throws ClassCastException when the context is not an Activity.
        context as Activity
        this.mDataManager = mDataManager
        // The caller's list is kept by reference, so its later changes show up on the next notify.
        this.mSurveyDetailList = mSurveyDetailList
        this.totalCount = totalCount
        this.hasHeader = hasHeader
    }

    // View types: 0 = header, 1 = survey item, 2 = loading (null entry)
    override fun getItemViewType(position: Int): Int {
        if (hasHeader) {
            if (position == 0)
                return 0
            // Position minus one maps a row to its list index, so position 1 reads index 0.
            if (mSurveyDetailList[position - 1] == null)
                return 2
        } else {
            if (mSurveyDetailList[position] == null)
                return 2
        }
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = parent.inflate(R.layout.view_total)
                CountViewHolder(parent.context, view, mDataManager)
            }
            1 -> {
                // The card flag is read when a holder is created, not when it is bound. Rows
                // created before and after a change of the flag keep different layouts. Binding
                // dispatches on the holder's class, so both holder kinds are handled.
                if (mDataManager.dynamicCardIsEnable) {
                    val view = parent.inflate(R.layout.view_card_new_list_full)
                    SurveyPlaylistViewHolder(
                        context = parent.context,
                        itemView = view,
                        mDataManager = mDataManager,
                        multiContentListener = multiContentListener
                    )
                } else {
                    val view = parent.inflate(R.layout.view_card_survey_full)
                    SurveyViewHolder(parent.context, view, mDataManager)
                }
            }
            else -> {
                val view = parent.inflate(R.layout.view_loading_item)
                ProgressViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A ProgressViewHolder matches no branch, so loading rows are left unbound.
        when (holder) {
            is CountViewHolder -> {
                // The header shows totalCount from setup, not the number of entries in the list.
                holder.bindContentCount(totalCount, "survey")
            }
            is SurveyViewHolder -> {
                if (hasHeader) {
                    // The not-null assertion holds because null entries get view type 2 and a
                    // ProgressViewHolder, so they never reach this branch.
                    holder.bindSurvey(mSurveyDetailList[position - 1]!!, clickListener)
                } else {
                    holder.bindSurvey(mSurveyDetailList[position]!!, clickListener)
                }
            }
            is SurveyPlaylistViewHolder -> {
                if (hasHeader) {
                    holder.bindSurvey(mSurveyDetailList[position - 1]!!)
                } else {
                    holder.bindSurvey(mSurveyDetailList[position]!!)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSurveys(mSurveyDetailList: ArrayList<Survey?>) {
        this.mSurveyDetailList = mSurveyDetailList
        // The whole list is redrawn, since no item-level change is computed.
        notifyDataSetChanged()
    }

    fun setListeners(
        clickListener: SurveyViewHolder.OnSurveyClickListener,
        multiContentListener: MultiContentListener,
    ) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }
}
