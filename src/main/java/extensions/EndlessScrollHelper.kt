package extensions

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listeners for lists: the load-more callback gets (totalItemCount, lastVisibleItemPosition)
 * on every scroll; the bottom-bar form shows [bottomLayout] once the list has scrolled past its
 * first item (the header), or shows its last row (a list too short to scroll), only while [showBottom].
 */
object EndlessScrollHelper {

    fun attach(
        recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?,
        onScrolled: (totalItemCount: Int, lastVisibleItemPosition: Int) -> Unit
    ) {
        if (recyclerView == null || layoutManager == null) return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onScrolled(layoutManager.itemCount, layoutManager.findLastVisibleItemPosition())
            }
        })
    }

    fun setup(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
        attach(recyclerView, layoutManager, onScrolled)
    fun setOnEndlessScroll(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
        attach(recyclerView, layoutManager, onScrolled)
    fun setOnLoadMoreListener(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
        attach(recyclerView, layoutManager, onScrolled)
    fun addLoadMoreListener(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
        attach(recyclerView, layoutManager, onScrolled)
    fun addOnLoadMoreListener(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
        attach(recyclerView, layoutManager, onScrolled)
    fun attachEndlessScroll(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
        attach(recyclerView, layoutManager, onScrolled)
    fun onLoadMore(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
        attach(recyclerView, layoutManager, onScrolled)
    fun addScrollListener(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
        attach(recyclerView, layoutManager, onScrolled)

    fun attach(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, bottomLayout: View?, showBottom: Boolean?) {
        if (recyclerView == null || layoutManager == null || bottomLayout == null) return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val pastHeader = layoutManager.findFirstVisibleItemPosition() > 0 ||
                    layoutManager.itemCount > 0 && layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1
                val show = showBottom == true && pastHeader
                // Set after the pass: RecyclerView also calls this while laying out (dy 0), and a bar shown then is laid out
                // unmeasured (0x0). A layout pass only shows it: the room the bar takes from the list could hide its last row again.
                if (show || dy != 0 || showBottom != true) bottomLayout.post { bottomLayout.visibility = if (show) View.VISIBLE else View.GONE }
            }
        })
    }

    /** The bottom-bar form with the list's own layout manager. */
    fun attach(recyclerView: RecyclerView?, bottomLayout: View?, enabled: Boolean?) =
        attach(recyclerView, recyclerView?.layoutManager as? LinearLayoutManager, bottomLayout, enabled)

    fun setup(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, bottomLayout: View?, showBottom: Boolean?) =
        attach(recyclerView, layoutManager, bottomLayout, showBottom)
    fun attachBottomLayout(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, bottomLayout: View?, showBottom: Boolean?) =
        attach(recyclerView, layoutManager, bottomLayout, showBottom)
    fun bindBottomLayout(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, bottomLayout: View?, showBottom: Boolean?) =
        attach(recyclerView, layoutManager, bottomLayout, showBottom)
    fun setupBottomBar(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, bottomLayout: View?, showBottom: Boolean?) =
        attach(recyclerView, layoutManager, bottomLayout, showBottom)

    fun scrollToBottom(recyclerView: RecyclerView?) {
        val count = recyclerView?.adapter?.itemCount ?: 0
        if (count > 0) recyclerView?.scrollToPosition(count - 1)
    }
}
