/*
 * Renders one titled section row that holds a horizontal list of playlists. bind stores the
 * section name, list, filter and expanded flag, then calls render. render collapses the row to
 * zero height and zero margins when the list is empty or the playlist feature is off in
 * DataManager. Otherwise it fills the header, styles the see-more control, wires its click, builds
 * a fresh PlaylistAdapter and attaches it to the inner RecyclerView. A see-more click passes the
 * stored typeName and filter to the CategoryActionListener.
 */
package playlist

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.util.CategoryActionListener
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewStyler

class PlaylistSectionViewHolder(private val context: Context, itemView: View, private val dataManager: DataManager, private val clickListener: CategoryActionListener) : RecyclerView.ViewHolder(
    itemView
) {

    /**
     * Rebuilt on every visible render, so each bind gets a new adapter instead of updating a
     * shared one.
     */
    private lateinit var adapter : PlaylistAdapter

    private var typeName: String = ""
    private var isExpanded: Boolean = false
    private var filter: String = ""
    private var playlists: ArrayList<Playlist> = ArrayList()

    fun getTypeName() = typeName
    fun isExpanded() = isExpanded
    fun getFilter() = filter
    fun getDataManager() = dataManager
    fun getClickListener() = clickListener

    init {
        // fails fast when the context is not an Activity
        val activity = context as Activity
    }


    private fun onSeeMoreClicked(view: View) {
        clickListener.openPlaylistList(typeName,filter)
    }


    fun bind(typeName: String, playlistList: ArrayList<Playlist>, filter: String, isExpanded: Boolean) {
        this.typeName = typeName
        this.playlists = playlistList
        this.filter = filter
        this.isExpanded = isExpanded
        render()
    }

    /**
     * Both branches set the height explicitly because holders are recycled: a row collapsed for
     * one section must get WRAP_CONTENT back when it is rebound to a non-empty section.
     */
    fun render() {
        if (playlists.isEmpty() || !dataManager.getLearningPlaylistIsEnable()) {
            // collapse the row when there is nothing to show
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins(context, params, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindHeader()
            applySeeMoreStyle()
            bindClickListeners()
            setupAdapter()
            setupRecyclerView()
        }
    }

    private fun setupAdapter() {
        adapter = PlaylistAdapter()
        // Passing true selects the home-style item layout in PlaylistAdapter.
        adapter.setData(context,dataManager,playlists,true)
    }

    private fun bindClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            onSeeMoreClicked(it)
        }
    }

    private fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvPlaylist).layoutManager = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        itemView.findViewById<RecyclerView>(ViewIds.rvPlaylist).adapter = adapter
    }

    private fun bindHeader() {
        // Expanded sections hide the see-more control. Otherwise its label uses the dictionary key
        // view_all when dynamic cards are on and see_more when they are off.
        if (isExpanded) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility =
                View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            if (dataManager.getDynamicCardIsEnable()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setText(dataManager.getDict("view_all"))
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setText(dataManager.getDict("see_more"))
            }
        }
        // The title is the section name uppercased in the default locale, so "recommended" becomes
        // "RECOMMENDED".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setText(typeName.toUpperCase())
    }

    private fun applySeeMoreStyle() {
        if (dataManager.getDynamicCardIsEnable()) {
            ViewStyler.setTextColorRes(
                itemView.findViewById<TextViewCustom>(
                    ViewIds.tvSeeMore
                ), R.color.gray
            )
        } else {
            ViewStyler.setTextColorHex(
                itemView.findViewById<TextViewCustom>(
                    ViewIds.tvSeeMore
                ), dataManager.getInformationColor()
            )
            // Color.parseColor throws IllegalArgumentException if getInformationColor returns a
            // string it cannot parse. The icon tint is set only in this branch.
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(Color.parseColor(dataManager.getInformationColor()))
        }
    }

}
