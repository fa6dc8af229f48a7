/*
 * Backs a RecyclerView that shows at most the first two instructors of a list, each row with a
 * photo and a name and position tinted in the data manager's primary colour. setup must run before
 * the adapter is used, since it fills the lateinit fields that binding reads. Row clicks are
 * forwarded to an optional listener.
 */
package app.instructor

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import de.hdodenhof.circleimageview.CircleImageView
import extensions.applyColor
import extensions.inflate
import extensions.loadUrl

class InstructorAdapter : RecyclerView.Adapter<InstructorAdapter.InstructorViewHolder>() {

    lateinit var context: Context

    lateinit var activity: Activity
    private lateinit var instructors: MutableList<Instructor>
    private lateinit var dataManager: DataManager
    private var clickListener: OnInstructorClickListener? = null

    // At most two instructors are shown in the section
    private var visibleCount = 2

    /**
     * Binding reads the lateinit list, so this fails if setup was never called.
     */
    override fun onBindViewHolder(holder: InstructorViewHolder, position: Int) =
        holder.bind(instructors[position])

    /**
     * Reports visibleCount rather than the list size, so positions past the second are never
     * bound.
     */
    override fun getItemCount(): Int = visibleCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructorViewHolder =
        InstructorViewHolder(parent.inflate(R.layout.vh_instructor_horizontal_item))

    fun setup(context: Context, dataManager: DataManager, instructorList: MutableList<Instructor>) {
        this.context = context
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = context as Activity
        this.dataManager = dataManager
        instructors = instructorList

        // Lowers the count to the list size when fewer than two instructors exist: a one-item list
        // gives 1, an empty list gives 0, and a list of 5 keeps 2.
        if (instructorList.size < 2) {
            visibleCount = instructorList.size
        }
    }

    fun setClickListener(clickListener: OnInstructorClickListener) {
        this.clickListener = clickListener
    }

    inner class InstructorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(instructor: Instructor) = with(itemView) {
            findViewById<CircleImageView>(ViewIds.imgInstructor).loadUrl(instructor.image)
            findViewById<TextViewCustom>(ViewIds.tvName).apply {
                text = instructor.name
                applyColor(dataManager.primaryColor)
            }

            findViewById<TextViewCustom>(ViewIds.tvPosition).apply {
                text = instructor.position
                applyColor(dataManager.primaryColor)
            }

            // Does nothing when no listener has been set.
            setOnClickListener { clickListener?.onInstructorClick(instructor) }
        }
    }

    interface OnInstructorClickListener {
        fun onInstructorClick(instructor: Instructor)
    }
}
