/*
 * Shows a list with a trailing loading row and asks for the next page through onLoadMore when its
 * scroll listener reaches the end. Subclasses create and bind the item rows. replaceItems diffs in
 * each new list, finishLoading drops the loading row, and startLoading restores it and reopens the
 * listener.
 */
package app.paging

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R

abstract class LoadMoreAdapter<T, VH : RecyclerView.ViewHolder>(
  val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    /**
     * The layout resource id doubles as the view type of the loading row and as the layout
     * inflated for it.
     */
    const val VIEW_LOAD_MORE = R.layout.view_loading_item
  }

  private var scrollListener: EndlessScrollListener? = null
  private var loadingFinished = false
  private val delayMillis = 200L
  private val items = arrayListOf<T>()
  var onLoadMore: () -> Unit = {}

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // Drops any listener from an earlier attach so only one requests pages; the layout manager
    // must already be set or the !! throws.
    scrollListener?.let(recyclerView::removeOnScrollListener)
    scrollListener = LoadMoreScrollListener(this, recyclerView.layoutManager!!)
    recyclerView.addOnScrollListener(scrollListener!!)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
    VIEW_LOAD_MORE -> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    else -> createItemViewHolder(parent, viewType)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is LoadMoreAdapter<*, *>.LoadingViewHolder -> {
      }
      else -> bindItemViewHolder(holder as VH, position)
    }
  }

  /**
   * The last position is the loading row unless loading has finished; all item rows share the
   * default type 0.
   */
  override fun getItemViewType(position: Int): Int = when {
    (position == itemCount - 1 && !loadingFinished) -> VIEW_LOAD_MORE
    else -> super.getItemViewType(position)
  }

  override fun getItemCount(): Int = if (loadingFinished) items.size else items.size + 1

  fun getItem(position: Int) = items[position]

  abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

  abstract fun bindItemViewHolder(holder: VH, position: Int)

  /**
   * The diff runs before clear since oldList is this same items list. Both sizes count the
   * never-matching loading row, so going from 10 to 15 items compares 11 rows with 16.
   */
  open fun replaceItems(newItems: List<T>) {
    val diffCallback = LoadMoreDiffCallback(items, newItems)
    val diffResult = DiffUtil.calculateDiff(diffCallback)
    items.clear()
    items.addAll(newItems)
    diffResult.dispatchUpdatesTo(this)
  }

  fun finishLoading() {
    loadingFinished = true
    notifyDataSetChanged()
  }

  fun startLoading() {
    val rowAdded = loadingFinished
    loadingFinished = false
    // The loading row returns at the last position: inserted when finishLoading had dropped it,
    // else rebound; after 200 ms the scroll listener is reset so it can request again.
    if (rowAdded) notifyItemInserted(itemCount - 1) else notifyItemChanged(itemCount - 1)
    // Handler() binds to the calling thread's looper, so this must run on a thread that has one,
    // such as the main thread.
    Handler().postDelayed({
      scrollListener?.resetState()
    }, delayMillis)
  }

  inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

  inner class LoadMoreDiffCallback(
    private val oldList: List<T>,
    val newList: List<T>
  ) : DiffUtil.Callback() {

    private fun getItemPair(oldItemPosition: Int, newItemPosition: Int): Pair<T, T>? {
      // Positions past either list's end (the loading row) or null items give no pair, and such
      // rows compare as different.
      return if (oldList.getOrNull(oldItemPosition) == null || newList.getOrNull(newItemPosition) == null) {
        null
      } else Pair(oldList[oldItemPosition], newList[newItemPosition])
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val pair = getItemPair(oldItemPosition, newItemPosition)
      return if (pair == null) {
        false
      } else {
        diffCallback.areItemsTheSame(pair.first, pair.second)
      }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val pair = getItemPair(oldItemPosition, newItemPosition)
      return if (pair == null) {
        false
      } else {
        diffCallback.areContentsTheSame((pair.first), pair.second)
      }
    }

    override fun getNewListSize(): Int = if (loadingFinished) newList.size else newList.size + 1

    override fun getOldListSize(): Int = itemCount
  }

  /**
   * Nested, not inner: it holds the adapter explicitly and only forwards to its onLoadMore lambda,
   * which is a no-op until set.
   */
  class LoadMoreScrollListener(private val adapter: LoadMoreAdapter<*, *>, layoutManager: RecyclerView.LayoutManager)
    : EndlessScrollListener(layoutManager) {
    override fun onLoadMore(view: RecyclerView) {
      adapter.onLoadMore()
    }
  }
}
