/*
 * Shows the choices of a matching question as a nested horizontal list, handing the list to a new
 * MatchingAnswerAdapter on each bind.
 */
package com.talsazo.hrd.custom.view.dynamic.exam.testing.matching.viewholder.answer

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section

class AnswerListViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager
) :
    RecyclerView.ViewHolder(itemView) {

    private lateinit var mAnswerGroupList: List<Section.Question.Choice>
    private lateinit var adapter: MatchingAnswerAdapter

    fun bindChoices(answerGroupList: List<Section.Question.Choice>) {
        this.mAnswerGroupList = answerGroupList
        // The adapter must exist before setupRecyclerView attaches it.
        createAdapter()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        with(itemView) {
            val size = mAnswerGroupList.size
            // Up to three choices sit in one row; four or more use a two-row horizontal grid,
            // which is the layout the adapter's index mapping expects.
            if (size in 0..3) {
                findViewById<RecyclerView>(ViewIds.recyclerViewGridAnswer).layoutManager = LinearLayoutManager(
                    itemView.context, LinearLayoutManager.HORIZONTAL, false
                )
            } else {
                findViewById<RecyclerView>(ViewIds.recyclerViewGridAnswer).layoutManager = GridLayoutManager(
                    itemView.context, 2, GridLayoutManager.HORIZONTAL, false
                )
            }
            findViewById<RecyclerView>(ViewIds.recyclerViewGridAnswer).adapter = adapter
        }
    }

    fun createAdapter() {
        adapter = MatchingAnswerAdapter().also {
            it.setupChoices(context, mDataManager, mAnswerGroupList)
        }
    }
}
