package emptyview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a home section that shows nothing (an unknown or hidden section code).
 */
class EmptyViewHolder(private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView)
