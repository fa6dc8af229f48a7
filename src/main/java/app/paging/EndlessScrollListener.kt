/*
 * Detects when a RecyclerView is scrolled near its last item and calls onLoadMore once per page.
 * Each scroll compares the last visible position with the item count. The loading flag then blocks
 * further calls until the count grows past previousTotal or resetState clears it.
 */
package app.paging

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener(private val layoutManager: RecyclerView.LayoutManager) : RecyclerView.OnScrollListener() {

  private val visibleThreshold = 1
  private var previousTotal = 1
  private var loading = true

  /**
   * A 3-span grid gives 1 × 3 = 3 items of slack; other layouts give 1.
   */
  private val spanCount: Int = when (layoutManager) {
    is GridLayoutManager -> visibleThreshold * layoutManager.spanCount
    is StaggeredGridLayoutManager -> visibleThreshold * layoutManager.spanCount
    else -> visibleThreshold
  }

  /**
   * Seeded from the first element; an empty array gives 0.
   */
  private fun findMaxPosition(positions: IntArray): Int {
    var max = 0
    (0 until positions.size).forEach { i ->
      max = if (i == 0) positions[i] else if (positions[i] > max) {
        positions[i]
      } else {
        max
      }
    }
    return max
  }

  private val lastVisiblePosition: Int
    get() {
      return when (layoutManager) {
        is StaggeredGridLayoutManager -> {
          // There is one last position per span, and the greatest is the furthest item shown.
          val lastVisiblePositions = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
          findMaxPosition(lastVisiblePositions)
        }
        is GridLayoutManager -> (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        is LinearLayoutManager -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        else -> throw ClassNotFoundException()
      }
    }

  override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(view, dx, dy)
    val lastPosition = lastVisiblePosition
    val totalItemCount = layoutManager.itemCount
    // Total 20, spanCount 3: position 17 gives 20 > 19, which counts as the bottom.
    val isLastPositionReachedBottom = lastPosition + spanCount > totalItemCount - 1
    when {
      // Growth wins over the bottom check, so the scroll that first sees a new page never
      // requests.
      totalItemCount > previousTotal -> {
        previousTotal = totalItemCount
        loading = false
      }
      (isLastPositionReachedBottom && !loading) -> {
        loading = true
        onLoadMore(view)
      }
    }
  }

  /**
   * Called when scroll reaches end of the list
   */
  abstract fun onLoadMore(view: RecyclerView)

  fun resetState() {
    previousTotal = visibleThreshold
    loading = false
  }
}
