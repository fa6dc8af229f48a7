/*
 * Lets items in a RecyclerView be dragged up or down through ItemTouchHelper, and passes each move
 * to the listener as a from and to position. Holders of the four listed types get no movement
 * flags, so they cannot be dragged. Every other holder can move vertically. Long-press drag is
 * off, so a drag starts only when ItemTouchHelper.startDrag is called for a holder. No swipe
 * direction is ever granted, so no item is swiped.
 */
package app.decoration

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.lanrelio.LanreLioViewHolder
import app.profile.ProfileViewHolder
import home.continuelearning.ContinueLearningSectionHolder
import mymaterial.MyMaterialViewHolder

/**
 * Callback class for enabling drag & move behavior in a RecyclerView
 * @property listener [ItemMoveCallback2]
 */
class ItemMoveCallback(private var listener: ItemMoveCallback2) : ItemTouchHelper.Callback() {

    companion object {}

    /**
     * We check if the ViewHolder can be dragged
     */
    override fun getMovementFlags(
      recyclerView: RecyclerView,
      viewHolder: RecyclerView.ViewHolder
    ): Int {
        return if (viewHolder is ProfileViewHolder ||
          viewHolder is LanreLioViewHolder ||
          viewHolder is MyMaterialViewHolder ||
          viewHolder is ContinueLearningSectionHolder) {
            // Zero flags turn off both drag and swipe for these fixed rows.
            0
        } else {
            // The swipe flags are 0, so onSwiped is never reached, even though
            // isItemViewSwipeEnabled returns true.
            makeMovementFlags(
              ItemTouchHelper.UP or ItemTouchHelper.DOWN,
              0
            )
        }
    }

    override fun onMove(
      recyclerView: RecyclerView,
      viewHolder: RecyclerView.ViewHolder,
      target: RecyclerView.ViewHolder
    ): Boolean {
        // Every target is accepted, including a fixed holder, so a movable row can be dropped past
        // one.
        return true
    }


    override fun onMoved(
      recyclerView: RecyclerView,
      viewHolder: RecyclerView.ViewHolder,
      fromPos: Int,
      target: RecyclerView.ViewHolder,
      toPos: Int,
      x: Int,
      y: Int
    ) {
        // ItemTouchHelper calls this once per accepted step, so one long drag reaches the listener
        // as a series of moves.
        listener.onItemMove(fromPos, toPos)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
