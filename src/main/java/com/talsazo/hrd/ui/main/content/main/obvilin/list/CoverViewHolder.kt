package com.talsazo.hrd.ui.main.content.main.obvilin.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import extensions.ImageLoader
import extensions.click

/**
 * One material type offered by ChooseMaterialTypeActivity: the cover image and its name. A tap
 * reports the type code and the row position.
 */
class CoverViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface OnCoverClickListener {
        fun onCoverClick(type: String, position: Int)
    }

    fun bindCover(cover: UgcMainResponse.LearningContentCover, mDataManager: DataManager, clickListener: OnCoverClickListener) {
        ImageLoader.load(itemView.findViewById<ImageView>(ViewIds.imgCover), cover.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvMaterialType).text = cover.name
        itemView.click {
            clickListener.onCoverClick(cover.code.orEmpty(), adapterPosition)
        }
    }
}
