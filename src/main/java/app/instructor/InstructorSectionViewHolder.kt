/*
 * Binds the instructor section of a scrolling list. It either lays out a header, a see-all button
 * and a nested list of up to two instructors, or collapses itself to zero height. setInstructors
 * stores the list and rebinds. A row click opens the instructor detail screen, and see-all goes to
 * a listener or, if none is set, to the full instructor list screen.
 */
package app.instructor

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list.InstructorListActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.ViewDimens
import extensions.applyColor

class InstructorSectionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView),
    InstructorAdapter.OnInstructorClickListener {
    val activity = context as Activity
    private var instructors: ArrayList<Instructor>? = null
    private lateinit var adapter: InstructorAdapter
    private var listener: OnSeeAllListener? = null

    fun setInstructors(instructors: ArrayList<Instructor>?) {
        this.instructors = instructors
        bindInstructors()
    }

    fun bindInstructors() {
        // Both a non-empty list and the enabled flag are required; a null list, an empty list or a
        // disabled flag collapses the section. Height is reset to WRAP_CONTENT because a recycled
        // holder may still carry the zero height from an earlier collapse.
        if (instructors?.isNotEmpty() == true && dataManager.instructorIsEnabled) {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindHeader()
            setupSeeMoreButton()
            // The adapter must be created before setupRecyclerView, which reads this lateinit
            // field.
            setupAdapter()
            setupRecyclerView()
        } else {
            // Collapse the section when there is nothing to show
            ViewDimens.setMargins(context, itemView.layoutParams as RecyclerView.LayoutParams, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
        }
    }

    fun setupAdapter() {
        adapter = InstructorAdapter()
        adapter.setup(context, dataManager, instructors!!)
        adapter.setClickListener(this)
    }

    fun setListener(listener: OnSeeAllListener) {
        this.listener = listener
    }

    fun setupSeeMoreButton() =
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).run {
            setOnClickListener { onSeeAllClick(it) }
        }

    fun setupRecyclerView() =
        itemView.findViewById<RecyclerView>(ViewIds.rvInstructor).run {
            layoutManager = LinearLayoutManager(itemView.context)
            adapter = this@InstructorSectionViewHolder.adapter
            // Lets the outer list handle scrolling instead of this inner list.
            this@run.isNestedScrollingEnabled = false
        }

    fun bindHeader() = with(itemView) {
        findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("instructor")
        findViewById<ButtonCustom>(ViewIds.btnSeeMore).run {
            visibility = View.VISIBLE
            applyColor(dataManager.primaryColor)
            text = dataManager.getDict("see_all")
        }
        // The adapter shows at most two rows, so see-all stays visible only when some instructors
        // are hidden, for example with 3 or more.
        if (instructors!!.size <= 2) findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.GONE
    }

    /**
     * When a listener is set, onSeeAll returns Unit, which is not null, so the elvis branch opens
     * the full list only when no listener is set.
     */
    private fun onSeeAllClick(v: View) = listener?.onSeeAll()
        ?: InstructorListActivity.start(activity, instructors!!)

    override fun onInstructorClick(instructor: Instructor) =
        InstructorDetailActivity.start(activity, instructor.id)

    interface OnSeeAllListener {
        fun onSeeAll()
    }
}
