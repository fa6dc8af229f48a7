/*
 * Binds the location section of a class detail: a header with a see-all button above a vertical
 * list of the class's rooms, shown through a new RoomListAdapter. The constructor calls bind at
 * once. An empty room list collapses the section to zero height and skips the rest; otherwise the
 * header, button, adapter and list are set up in that order. The see-all button opens
 * LocationListActivity with the class and the display settings this holder was given.
 */
package app.classes2

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.rooms.list.RoomListAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list.LocationListActivity
import extensions.setButtonColor

class RoomListViewHolder(
        private val context: Context,
        itemView: View,
        val dataManager: DataManager,
        val classes: Classes,
    val showAll: Boolean,
    val spanCount: Int,
    val maxVisible: Int,
        ) : RecyclerView.ViewHolder(itemView){

    /**
     * Assigned only in bindAdapter; on the empty path it stays unset and setupRecycler is never
     * reached.
     */
    private lateinit var adapter: RoomListAdapter
    /**
     * The context must be an Activity; any other Context makes this cast throw while the holder is
     * being built.
     */
    private val activity = context as Activity


    init {
        bind()
    }

    fun bind() {
        // Handle empty room list
        if (classes.room_list!!.isEmpty()) {
            // Sets the root view's height to 0 rather than changing its visibility, so the row
            // takes no space.
            itemView.rootView.layoutParams.height = 0
            return
        } else {
            bindHeader()
            setupSeeMore()
            bindAdapter()
            setupRecycler()
        }
    }

    /**
     * Passes showAll, spanCount and maxVisible on unchanged, for use by the opened screen.
     */
    private fun onSeeMoreClick(holder :RoomListViewHolder, view : View) {
        LocationListActivity.start(
            holder.activity,
            holder.classes,
            holder.showAll,
            holder.spanCount,
            holder.maxVisible
        )
    }

    fun bindAdapter() {
        adapter = RoomListAdapter()
        adapter.initialize(
            activity,
            dataManager,
            classes.room_list!!
        )
        adapter.setViewMode(1)
    }

    // ----------------------------------------
    // UI HELPERS
    // ----------------------------------------

    fun bindHeader() {
        val header = itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
        header.text = dataManager.getDict("location")

        // See More button
        val btnSeeMore = itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore)
        btnSeeMore.visibility = View.VISIBLE
        btnSeeMore.setButtonColor(dataManager.primaryColor)
        btnSeeMore.text = dataManager.getDict("see_all")

        // Hide button if only 1 room
        if (classes.room_list!!.size == 1) {
            btnSeeMore.visibility = View.GONE
        }
    }

    fun setupSeeMore() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore)
            .setOnClickListener {
                onSeeMoreClick(this, it)
            }
    }

    fun setupRecycler() {
        val rv: RecyclerView = itemView.findViewById(ViewIds.rv)
        rv.layoutManager = LinearLayoutManager(itemView.context)
        // Relies on bindAdapter having run first; reading the lateinit adapter before then would
        // throw.
        rv.adapter = adapter
    }

}
