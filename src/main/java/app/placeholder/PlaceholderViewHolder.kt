/*
 * Wraps a row view for placeholder items; binding leaves it unchanged.
 */
package app.placeholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun bindPlaceholder() {
    }
}
