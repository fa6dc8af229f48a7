/*
 * Binds one section row: an upper-cased title, a see-more link whose wording and colour come from
 * DataManager, and a horizontal nested list of Live cards. bindData stores the section values and
 * calls render. render either collapses the row when the list is empty or runs the setup steps in
 * order. A card tap comes back through onLiveClick and opens the detail screen for that item,
 * while a see-more tap hands the section name and filter to the CategoryActionListener.
 */
package app.home.live

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import com.talsazo.hrd.util.ViewDimens
import com.talsazo.bki.R
import extensions.textColor
import extensions.textColorRes
import java.util.Locale

class LiveViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val clickListener: CategoryActionListener
) : RecyclerView.ViewHolder(itemView), LiveAdapter.LiveClickListener {

    /**
     * Cast at construction, so building this holder with a context that is not an Activity throws
     * ClassCastException.
     */
    private val activity = context as Activity
    private lateinit var adapter: LiveAdapter
    private lateinit var mLiveList: List<Live>
    /**
     * Only bindData changes these three fields. The see-more click reads typeName and filter at
     * tap time, so it uses the latest bound values.
     */
    var typeName: String = ""
        private set
    var filter: String = ""
        private set
    var seeMoreHidden: Boolean = false
        private set

    fun bindData(typeName: String, mLiveList: List<Live>, filter: String = "", seeMoreHidden: Boolean = false){
        this.typeName = typeName
        this.mLiveList = mLiveList
        this.seeMoreHidden = seeMoreHidden
        this.filter = filter
        render()
    }


    fun render() {
        // Reads the lateinit list, so render must not run before bindData. An empty section takes
        // no space: its height and all four margins are set to 0.
        if (mLiveList.isEmpty()) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, params, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
        } else {
            // Restored here because a recycled row may have been collapsed by an earlier empty
            // bind.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setupTitle()
            setupSeeMoreStyle()
            setupSeeMoreClick()
            // setupAdapter must come before setupRecycler, which reads the lateinit adapter field.
            setupAdapter()
            setupRecycler()
        }
    }

    fun setupAdapter(){
        // A new adapter is built on every render, with this holder as its card click listener.
        adapter = LiveAdapter()
        adapter.setData(context, mDataManager, mLiveList)
        adapter.setClickListener(this)
    }

    fun setupSeeMoreClick(){
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            clickListener.openLiveList(typeName, filter)
        }
    }

    fun setupRecycler(){
        itemView.findViewById<RecyclerView>(ViewIds.rvLive).apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@LiveViewHolder.adapter
        }
    }

    fun setupTitle(){
        // Reset to visible first, since a recycled row may still be hiding the link from an
        // earlier bind with seeMoreHidden set.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if (seeMoreHidden) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else if(mDataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
        }
        // Upper-cased with the device's default locale, so "news" shows as "NEWS".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            typeName.uppercase(Locale.getDefault())
    }

    fun setupSeeMoreStyle(){
        if(mDataManager.dynamicCardIsEnable){
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).textColorRes(R.color.gray)
        } else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore)
                .textColor(mDataManager.informationColor)
            // informationColor goes through Color.parseColor, so it must be a colour string that
            // method accepts, such as "#1A2B3C". Otherwise it throws IllegalArgumentException.
            itemView.findViewById<ImageView>(ViewIds.ivSeeMore)
                .setColorFilter(Color.parseColor(mDataManager.informationColor))
        }
    }

    override fun onLiveClick(mLive: Live) {
        // Only the item's id is passed to the detail launcher.
        LiveDetailActivity.launcher.startLive(activity, mLive.id)
    }

}
