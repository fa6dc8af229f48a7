/*
 * View holder for one titled section of instructors. bind stores the type name, list and collapsed
 * flag, then render builds the section. An empty list shrinks the row to zero height and skips all
 * setup. Otherwise the header, see-more styling and click, a fresh InstructorAdapter and a
 * horizontal RecyclerView are set up in that order. The holder is its own card click listener and
 * opens instructor detail for the tapped id, while see-more passes the type name and subtitle to
 * the CategoryActionListener.
 */
package instructor.ui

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
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import extensions.setTextColorHex
import extensions.setTextColorRes
import java.util.Locale

class InstructorSectionHolder(
    private val context: Context,
    itemView: View, val dataManager: DataManager, val clickListener : CategoryActionListener
) : RecyclerView.ViewHolder(itemView), InstructorCardHolder.InstructorClickListener {

    /**
     * The cast runs at construction, so the holder must be built with an Activity context or it
     * throws a ClassCastException.
     */
    private val activity = context as Activity
    private lateinit var adapter : InstructorAdapter
    private lateinit var instructorList : List<Instructor>
    var typeName = ""
        private set
    var isCollapsed = false
        private set
    val subtitle = ""

    fun bind(typeName : String, instructorList : List<Instructor>, isCollapsed : Boolean) {
        this.typeName = typeName
        this.instructorList = instructorList
        this.isCollapsed = isCollapsed
        render()
    }

    fun render() {
        // Reads instructorList, so render only works after bind has set it; calling it first
        // throws for the uninitialized lateinit property.
        if (instructorList.isEmpty()) {
            itemView.rootView.layoutParams.height = 0
        }else {
            itemView.rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindHeader()
            styleSeeMore()
            setupSeeMoreClick()
            // Must come before setupRecyclerView, which attaches the adapter field; in the reverse
            // order, the first bind would read an uninitialized lateinit property.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = InstructorAdapter()
        adapter.setData(context, dataManager, instructorList)
        adapter.setClickListener(this)
    }

    fun setupSeeMoreClick() {
        itemView.findViewById<LinearLayout>(R.id.llSeeMore).setOnClickListener {
            clickListener.openInstructorList(typeName, subtitle)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(R.id.rvInstructor).apply {
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            adapter = this@InstructorSectionHolder.adapter
        }
    }

    fun bindHeader() {
        // A collapsed section hides see-more entirely, but the title below is still set.
        if (isCollapsed) {
            itemView.findViewById<LinearLayout>(R.id.llSeeMore).visibility = View.GONE
        }else {
            itemView.findViewById<LinearLayout>(R.id.llSeeMore).visibility = View.VISIBLE
            if (dataManager.dynamicCardIsEnable) {
                itemView.findViewById<TextViewCustom>(R.id.tvSeeMore).text = dataManager.getDict("view_all")
            }else itemView.findViewById<TextViewCustom>(R.id.tvSeeMore).text = dataManager.getDict("see_more")
        }
        itemView.findViewById<TextViewCustom>(R.id.tvSectionTitle).text = typeName.uppercase(Locale.getDefault())
    }

    fun styleSeeMore() {
        if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(R.id.tvSeeMore).setTextColorRes(R.color.gray)
        }else {
            itemView.findViewById<TextViewCustom>(R.id.tvSeeMore).setTextColorHex(dataManager.informationColor)
            // Color.parseColor throws an IllegalArgumentException if informationColor is not a
            // valid color string.
            itemView.findViewById<ImageView>(R.id.ivRight).setColorFilter(Color.parseColor(dataManager.informationColor))
        }
    }

    override fun onInstructorClick(instructorData: Instructor) {
        InstructorDetailActivity.start(activity, instructorData.id)
    }


}
