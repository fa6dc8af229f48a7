/*
 * Shows a list of exams in a RecyclerView, optionally preceded by a count header, with null list
 * entries drawn as loading rows. setup and setListeners must both run before the adapter is
 * attached, because the list, data manager and listeners are lateinit and reading them earlier
 * throws. getItemViewType picks a header, item or loading type for each position,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder maps the position back to a
 * list index.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.exam.adapter.ExamCardViewHolder
import app.exam.adapter.ExamViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.MultiContentListener
import extensions.inflater
import java.util.ArrayList

class ExamListAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    companion object {

        @JvmStatic
        private val VIEW_TYPE_HEADER : Int = 0

        @JvmStatic
        private val VIEW_TYPE_ITEM  : Int = 1

        @JvmStatic
        private val VIEW_TYPE_LOADING : Int = 2
    }

    /**
     * Only ExamViewHolder rows use clickListener, and only ExamCardViewHolder rows use
     * multiContentListener.
     */
    private lateinit var clickListener : ExamViewHolder.ExamClickListener
    private lateinit var multiContentListener: MultiContentListener


    /**
     * The adapter keeps the caller's list reference, so a null entry added by the caller becomes a
     * loading row after a notify call.
     */
    private lateinit var mExamDetailList : ArrayList<Exam?>
    private lateinit var mDataManager: DataManager

    private var examId : Int = 0
    // When true, position 0 is the count header and list items are shifted by one
    private var hasHeader : Boolean = false

    fun setListeners(clickListener: ExamViewHolder.ExamClickListener, multiContentListener: MultiContentListener){
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    /**
     * Replaces the list and redraws every row, with no per-item change animations.
     */
    fun setExamList(mExamDetailList : ArrayList<Exam?>){
        this.mExamDetailList = mExamDetailList
        notifyDataSetChanged()
    }


    fun setup(
        context: Context,
        mDataManager: DataManager,
        mExamDetailList: ArrayList<Exam?>,
        examId: Int,
        hasHeader: Boolean
    ) {
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.mExamDetailList = mExamDetailList
        this.examId = examId
        this.hasHeader = hasHeader
    }

    /**
     * The header adds one row, so 3 exams with a header give 4 rows.
     */
    override fun getItemCount(): Int {
        return if (this.hasHeader){
            mExamDetailList.size + 1
        }else{
            mExamDetailList.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CountViewHolder){
            // The header row shows the count for examId under the "exam" content type.
            holder.bindContentCount(examId,"exam")
        }else if (holder is ExamViewHolder){
             if (this.hasHeader){
                 // Position 1 maps to index 0. The !! holds because getItemViewType sends null
                 // entries to the loading holder instead.
                 holder.bindExam(mExamDetailList[position - 1]!!,clickListener)
             }else{
                 holder.bindExam(mExamDetailList[position]!!,clickListener)
             }
        }else if (holder is ExamCardViewHolder){
            if (this.hasHeader){
                holder.bindExam(mExamDetailList[position - 1]!!)
            }else{
                holder.bindExam(mExamDetailList[position]!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            VIEW_TYPE_HEADER -> {
                CountViewHolder(parent.context,parent.inflater(R.layout.view_total),mDataManager)
            }
            VIEW_TYPE_ITEM ->{
                // Any flag value other than true, including null, falls back to the plain exam
                // card layout.
                if (mDataManager.getDynamicCardIsEnable()==true){
                    ExamCardViewHolder(parent.context,parent.inflater(R.layout.view_card_new_list_full),mDataManager,multiContentListener = multiContentListener)
                }else{
                    ExamViewHolder(parent.context,parent.inflater(R.layout.view_card_exam_full),mDataManager)

                }

            }
            else ->{
                // Every other type, in practice the loading type, gets a progress row with no
                // binding.
                ProgressViewHolder(parent.inflater(R.layout.view_loading_item))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if(hasHeader){
            if (position == 0){
                VIEW_TYPE_HEADER
            }else{
                // With a header, position 3 checks list index 2.
                if(mExamDetailList[position - 1]==null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
            }
        }else{
            if(mExamDetailList[position]==null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
        }
    }
}
