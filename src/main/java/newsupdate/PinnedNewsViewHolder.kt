/*
 * Row holding a horizontal strip of pinned news, built once when the holder is constructed. init
 * calls bindSection, which collapses the row to zero height when the list is empty. Otherwise it
 * sets the localized title and puts a NewsUpdatePinAdapter, sharing this holder's data manager,
 * list and listener, into the inner RecyclerView.
 */
package newsupdate

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter.NewsUpdateListener

class PinnedNewsViewHolder(private val context: Context, itemView: View, val mDataManager: DataManager, private val mPinList: ArrayList<NewsUpdate>, private val listener: NewsUpdateListener?): RecyclerView.ViewHolder(itemView) {

    /*---------------------------------------------------------------------------
     * VARIABLES
     *---------------------------------------------------------------------------*/

    init {
        // Throws ClassCastException if the context is not an Activity.
        val activity = context as Activity
        // Runs at construction, so the section reflects the list contents at that moment.
        bindSection()
    }

    /**
     * lateinit with no initializer, so setupAdapter may assign it from init even though it is
     * declared after init.
     */
    private lateinit var adapter: NewsUpdatePinAdapter

    /*---------------------------------------------------------------------------
     * CLASS METHODS
     *---------------------------------------------------------------------------*/

    fun bindSection() {
        if(mPinList.isEmpty()) {
            // An empty list collapses the row by setting the root view's layout height to 0.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindTitle()
            applyDefaultLayout()
            // The adapter must exist before setupRecyclerView reads it, or the lateinit access
            // throws.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = NewsUpdatePinAdapter()
        adapter.setup(context, mDataManager, mPinList)
        adapter.listener = listener
    }

    fun setupRecyclerView() {
        // Horizontal scrolling, not reversed.
        val lm = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

        with(itemView.findViewById<RecyclerView>(ViewIds.recyclerView)) {
            layoutManager = lm
            // The label is needed because inside with, adapter means the RecyclerView's own
            // property.
            adapter = this@PinnedNewsViewHolder.adapter
        }
    }

    /*---------------------------------------------------------------------------
     * VIEW BINDING
     *---------------------------------------------------------------------------*/

    fun bindTitle() {
        // The title is looked up by the dictionary key "pinned_news".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("pinned_news")
    }

    fun applyDefaultLayout() {

    }
}
