/*
 * Lists a user's flash-card sets behind a leading add-card item. Position 0 is always the add
 * item, and each later position p shows flashCardList[p - 1], so the adapter reports one more item
 * than the list holds. setup fills the lateinit context, data manager and both click listeners,
 * and must run before the RecyclerView asks for views. setFlashCardList later swaps in a new list
 * and triggers a full rebind.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater
import mymaterial.MyMaterialAddCardViewHolder
import mymaterial.MyMaterialSetCardViewHolder

class MyMaterialAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    /**
     * Starts empty, so getItemCount already returns 1 (the add item alone) before any list is
     * supplied.
     */
    private var flashCardList : ArrayList<UgcMainResponse> = ArrayList()
    lateinit var context : Context
    private lateinit var myMaterialAddCardViewHolderClickListener: MyMaterialAddCardViewHolder.AddCardClickListener
    private lateinit var myMaterialSetCardViewHolderClickListener: MyMaterialSetCardViewHolder.SetCardClickListener

    companion object {
        private const val VIEW_TYPE_CARD = 0
        private const val VIEW_TYPE_ADD = 3
    }




    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyMaterialSetCardViewHolder) {
            // position 0 holds the add-card item
            val flashCard = flashCardList[position - 1]
            holder.bind(flashCard, mDataManager, false,myMaterialSetCardViewHolderClickListener)
        }
        else if (holder is MyMaterialAddCardViewHolder)
        {
            holder.bind()
        }

        if (position == flashCardList.size - 1) {
            val p = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins(context, p, 16, 16, 16, 16, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_CARD) {
            val view = ViewInflater.inflate(parent, R.layout.view_card_my_material_list)
            MyMaterialSetCardViewHolder(parent.context, view)
        } else if (viewType == VIEW_TYPE_ADD)
        {
            val view = ViewInflater.inflate(parent, R.layout.view_add_card_my_material)
            // flashCardList.size is read when this holder is created, so a later setFlashCardList
            // does not change the value this holder received.
            MyMaterialAddCardViewHolder(parent.context, view,mDataManager,flashCardList.size,false,myMaterialAddCardViewHolderClickListener)
        }
        else {
            val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
            ProgressViewHolder(view)
        }
    }

    fun setActivity(activity: Activity) {
    }

    fun setFlashCardList(mFlashCardList : ArrayList<UgcMainResponse>)
    {
        // The caller's list is kept as is, not copied, and notifyDataSetChanged makes every
        // visible item rebind against it.
        this.flashCardList = mFlashCardList
        notifyDataSetChanged()
    }

    fun setup(context : Context, mFlashCardList : ArrayList<UgcMainResponse>, mDataManager: DataManager, myMaterialAddCardViewHolderClicklistener: MyMaterialAddCardViewHolder.AddCardClickListener, myMaterialSetCardViewHolderClickListener: MyMaterialSetCardViewHolder.SetCardClickListener)
    {
        this.context = context
        // Throws ClassCastException unless the context is an Activity.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        // setup calls no notify method, so if the adapter is already attached, new data should go
        // through setFlashCardList instead.
        this.flashCardList = mFlashCardList
        this.myMaterialAddCardViewHolderClickListener = myMaterialAddCardViewHolderClicklistener
        this.myMaterialSetCardViewHolderClickListener = myMaterialSetCardViewHolderClickListener
    }


    override fun getItemCount(): Int {
        // Both branches equal size + 1: an empty list gives 1 (add item only), and three sets give
        // 4.
        return if (!this.flashCardList.isEmpty()) {
            this.flashCardList.size + 1
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 gets the add type, so with 0 sets the single item is the add button and
        // no set card is built.
        return if (position == 0) {
            VIEW_TYPE_ADD
        } else {
            VIEW_TYPE_CARD
        }
    }


}
