/*
 * Lists flash card rows plus one trailing add slot, and builds each row as a CardViewHolder.
 * setData stores the lists, collaborators and listener, and fixes the count at resultList.size +
 * 1. It must run before any holder is created, because onCreateViewHolder reads its lateinit
 * fields. getItemViewType marks only the last position as the add slot, and records each position
 * it is asked about for the next holder created.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.FlashCard
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdResponse

import app.obvilin.ui.CardViewHolder

import extensions.ViewInflater

class FlashCardListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var activity: Activity
    lateinit var activity2: Activity
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    /**
     * Holds the last position passed to getItemViewType, and onCreateViewHolder hands this value
     * to the holder it builds.
     */
    private var currentPosition = 0
    private lateinit var addCardClickListener: CardViewHolder.OnCardActionListener
    private var isAddCard = false
    /**
     * Only a default, which setData replaces with resultList.size + 1.
     */
    private var itemCount = 3
    private var cardStyle = 1
    private var flashCards = ArrayList<FlashCard>()
    private var selectedCards = ArrayList<Int>()
    private var resultList = ArrayList<FlashResponseCardIdResponse>()
    private var componentList = ArrayList<FlashCardComponentResponse>()
    private var isEditable = true

    /**
     * The add slot is recognised by this holder's view type. When either list is empty, only the
     * selection state is refreshed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CardViewHolder) {
            if (resultList.isNotEmpty() && componentList.isNotEmpty()) {
                if (holder.itemViewType == TYPE_ADD) {
                    holder.updateState(selectedCards)
                    return
                }
                // resultList[position] stays in range because the add slot takes the last
                // position: 4 results give a count of 5, with cards at 0–3 and the add slot at 4.
                holder.setData(flashCards, resultList[position], selectedCards, componentList, position)
                return
            }
            holder.updateState(selectedCards)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CARD -> {
                isAddCard = false
                val view = ViewInflater.inflate(parent, R.layout.view_flashcard_list_card)
                // A measure spec of 0 is UNSPECIFIED with size 0, so the card view is measured at
                // the size its layout asks for; the add slot view is not measured.
                view.measure(0, 0)
                CardViewHolder(context, activity2, view, mDataManager, false, isEditable, cardStyle, itemCount, currentPosition, addCardClickListener)
            }
            TYPE_ADD -> {
                isAddCard = true
                val view = ViewInflater.inflate(parent, R.layout.view_flashcard_list_card)
                CardViewHolder(context, activity2, view, mDataManager, true, isEditable, cardStyle, itemCount, currentPosition, addCardClickListener)
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                ProgressViewHolder(view)
            }
        }
    }

    fun setData(context: Context, activity: Activity, mDataManager: DataManager, cardStyle: Int, itemCount: Int, mFlashCard: ArrayList<FlashCard>, cardSelect: ArrayList<Int>, mResultList: ArrayList<FlashResponseCardIdResponse>, componentList: ArrayList<FlashCardComponentResponse>, addCardClickListener: CardViewHolder.OnCardActionListener) {
        this.context = context
        // Throws ClassCastException unless context is an Activity; holders get the separate
        // activity argument through activity2.
        this.activity = context as Activity
        this.activity2 = activity
        this.mDataManager = mDataManager
        this.flashCards = mFlashCard
        this.cardStyle = cardStyle
        this.selectedCards = cardSelect
        this.resultList = mResultList
        this.componentList = componentList
        // The count is fixed here, so later changes to mResultList don't alter it until setData
        // runs again; this method doesn't notify the RecyclerView.
        this.itemCount = mResultList.size + 1
        this.addCardClickListener = addCardClickListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        currentPosition = position
        return if (position == itemCount - 1) TYPE_ADD else TYPE_CARD
    }

    companion object {
        private val TYPE_CARD = 1
        private val TYPE_ADD = 3
    }
}
