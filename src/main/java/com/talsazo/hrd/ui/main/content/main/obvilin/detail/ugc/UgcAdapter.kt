/*
 * Shows a fixed upload tile, then a default-image tile, then one tile per entry of the response's
 * image/video list. setup must run before the adapter is used, since it fills the lateinit fields
 * and the row count that the RecyclerView callbacks read. Each bind is handed to
 * UgcImageViewHolder, which reports taps through the shared click listener.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import extensions.inflate

class UgcAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var clickListener: UgcImageViewHolder.ClickListener
    private lateinit var mainResponse: UgcMainResponse
    private lateinit var dataManager: DataManager
    /**
     * Passed unchanged to every view holder at creation, so a new value needs a new setup and a
     * fresh holder set.
     */
    private var selectedId = 0
    /**
     * Cached at setup so getItemCount does not re-read the response.
     */
    private var itemCount = 0
    companion object{
        private const val VIEW_UPLOAD_SECTION = 1
        private const val VIEW_IMAGE = 2
    }

    fun setup(
        context: Context,
        dataManager: DataManager,
        mainResponse: UgcMainResponse,
        selectedId: Int,
        clickListener: UgcImageViewHolder.ClickListener
    ){
        this.context = context
        this.activity = context as Activity
        this.dataManager = dataManager
        this.mainResponse = mainResponse
        this.selectedId = selectedId
        this.clickListener = clickListener
        // The two fixed rows come before the list. For example, a list of 3 gives 5 rows. A null
        // list gives 2 rows, so no row ever reaches the list branch in onBindViewHolder.
        itemCount = 2 + (mainResponse.image_video_list?.size ?: 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType){
            VIEW_UPLOAD_SECTION -> {
                // Both view types use the same holder and layout; which views appear depends only
                // on which bind method runs.
                UgcImageViewHolder(parent.context, parent.inflate(R.layout.vh_ugc_image_choose), dataManager, selectedId, clickListener)
            }

            VIEW_IMAGE -> {
                UgcImageViewHolder(parent.context, parent.inflate(R.layout.vh_ugc_image_choose), dataManager, selectedId, clickListener)
            }

            else -> {
                ProgressViewHolder(parent.inflate(R.layout.view_loading_item))
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UgcImageViewHolder){
            when (position){
                0 -> { // UGC Upload Section
                    holder.bindUploadSection(mainResponse)
                }

                1 -> { // Default Image
                    holder.bindDefaultImage(mainResponse, position)
                }

                else -> {// Image List API
                    // Rows from 2 upward map to list indices from 0. For example, position 4 binds
                    // list item 2. The non-null assertion rests on itemCount counting list rows
                    // only when the list exists.
                    holder.bindImageVideo(mainResponse.image_video_list!![position -2], mainResponse)
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is its own type; the default-image row and list rows share a type and
        // are told apart by position during binding.
        return if (position == 0) VIEW_UPLOAD_SECTION else VIEW_IMAGE
    }
}
