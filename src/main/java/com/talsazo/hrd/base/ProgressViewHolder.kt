/*
 * Holds a list row whose progress bar is switched to indeterminate mode once, when the holder is
 * created.
 */
package com.talsazo.hrd.base

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds

class ProgressViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.findViewById<ProgressBar>(ViewIds.progressBar).isIndeterminate = true
    }

}
