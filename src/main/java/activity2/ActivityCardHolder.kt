/*
 * Shows one titled row of activities inside an outer list, with a horizontal inner list and a
 * see-more link. bind stores the type name, the activities, the filter and the expanded flag, then
 * calls render. If the list is empty, render collapses the row to zero height. Otherwise it fills
 * the header, styles and wires the see-more link, builds a fresh ActivityListAdapter and attaches
 * it to the inner RecyclerView. The holder is that adapter's click listener, so a tapped card
 * opens the detail screen through the hosting activity.
 */
package activity2

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewStyler
import android.view.View
import android.view.ViewGroup
import java.util.Locale

class ActivityCardHolder(private val context: Context, itemView: View, val dataManager: DataManager,
                         val clickListener: CategoryActionListener
) : RecyclerView.ViewHolder(itemView), ActivityListAdapter.OnActivityClickListener {

    /**
     * The constructor's context is cast to an Activity, so building this holder with any other
     * context throws ClassCastException.
     */
    private val activity = context as android.app.Activity

    /**
     * Both lateinit fields are first set through bind, so render must not run before bind.
     */
    private lateinit var activityList: List<Activity>
    private lateinit var adapter: ActivityListAdapter

    private var typeName: String = ""
    /**
     * When true, bindHeader hides the see-more link.
     */
    private var expanded = false
    fun getExpanded():Boolean{
        return expanded
    }

    private var filter: String = ""
    fun getFilter():String{
        return filter
    }
    fun getTypeName():String{
        return typeName
    }

    fun bind(typeName: String, activities: List<Activity>,filter:String = "",expanded:Boolean = false) {
        this.typeName = typeName
        this.activityList = activities
        this.expanded = expanded
        this.filter = filter
        render()
    }

    fun render() {
        if(activityList.isEmpty()) {
            // An empty row keeps its slot in the outer list but takes no space: its margins are
            // zeroed and its height is set to 0.
            ViewDimens.setMargins(context, itemView.layoutParams as RecyclerView.LayoutParams, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
        }else{
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindHeader()
            bindSeeMoreStyle()
            bindSeeMoreClick()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun bindSeeMoreClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            clickListener.openActivityList(typeName,filter)
        }
    }

    fun bindHeader() {
        // Visibility is reset first because holders are recycled, and a row that was expanded
        // earlier would otherwise keep the link hidden.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if(expanded){
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        }else{
            if (dataManager.getDynamicCardIsEnable()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
            }
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.uppercase(Locale.getDefault())
    }

    fun bindSeeMoreStyle() {
        if (this.dataManager.getDynamicCardIsEnable()) {
            ViewStyler.applyTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), R.color.gray)
        } else {
            ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore), dataManager.getInformationColor())
            // Color.parseColor throws IllegalArgumentException if the information color string
            // cannot be parsed.
            itemView.findViewById<ImageView>(ViewIds.ivArrow).setColorFilter(Color.parseColor(dataManager.getInformationColor()))
        }
    }

    fun setupAdapter() {
        // A new adapter is created on every render, so the inner list is rebuilt from activityList
        // rather than updated in place.
        adapter = ActivityListAdapter()
        adapter.setData(context, this.dataManager, activityList)
        adapter.setClickListener(this)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvActivities).run {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ActivityCardHolder.adapter
        }
    }

    override fun onActivityClick(activity: Activity) {
        // Starts the detail screen from the Activity cast at construction rather than the card's
        // own context, always with learningPathType 0.
        ActivityDetailActivity.start(this.activity, activity.id, learningPathType = 0)
    }

}
