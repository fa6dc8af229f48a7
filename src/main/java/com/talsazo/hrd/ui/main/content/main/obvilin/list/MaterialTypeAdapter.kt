/*
 * Shows learning-content covers in a RecyclerView, one CoverViewHolder per cover. setup must run
 * before the RecyclerView asks for items, because it fills the lateinit data manager, cover list
 * and click listener that getItemCount and onBindViewHolder read. Each bind hands the holder the
 * cover at that position, along with the shared data manager and listener.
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
import extensions.ViewInflater

class MaterialTypeAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private lateinit var mDataManager: DataManager
    /**
     * The caller's list is stored by reference, so getItemCount reports its current size.
     */
    lateinit var coverList : ArrayList<UgcMainResponse.LearningContentCover>

    companion object {
        private const val VIEW_TYPE_MATERIAL = 0
    }

    lateinit var clickListener: CoverViewHolder.OnCoverClickListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Any other holder type is left unbound.
            if (holder is CoverViewHolder)
            {
                val cover = coverList[position]
                holder.bindCover(cover, mDataManager,clickListener)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_MATERIAL) {
            val view = ViewInflater.inflate(parent, R.layout.view_material_type)
            CoverViewHolder(parent.context, view)
        }
        else {
            val view = ViewInflater.inflate( parent, R.layout.view_loading_item)
            ProgressViewHolder(view)
        }
    }

    fun setContext(context: Context) {
    }


     fun setActivity(activity: Activity) {
    }


    fun setup(context : Context, mDataManager: DataManager, coverList : ArrayList<UgcMainResponse.LearningContentCover>, clickListener : CoverViewHolder.OnCoverClickListener)
    {
        setContext(context)
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.coverList = coverList
        this.clickListener = clickListener
    }


    override fun getItemCount(): Int {
        return this.coverList.size
    }

    /**
     * Every position reports VIEW_TYPE_MATERIAL, so onCreateViewHolder always builds a
     * CoverViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_MATERIAL
    }


}
