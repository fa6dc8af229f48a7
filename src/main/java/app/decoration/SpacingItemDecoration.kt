/*
 * Puts mSpacing above and below each RecyclerView item, so with a spacing of 8 two neighbouring
 * items are 16 apart. The first adapter position gets no top space.
 */
package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val mSpacing: Int) :
  RecyclerView.ItemDecoration() {


    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
        outRect.bottom = mSpacing
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0
        } else {
            val holder: RecyclerView.ViewHolder = parent.getChildViewHolder(view)
            // A later item whose layout height is 0 gets no space at all, so a hidden row leaves
            // no gap.
            if (holder.itemView.layoutParams.height == 0) {
                outRect.top = 0
                outRect.bottom = 0
            } else {
                outRect.top = mSpacing
            }
        }
    }
}
