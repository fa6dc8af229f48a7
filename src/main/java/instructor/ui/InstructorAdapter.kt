/*
 * Adapter that shows instructors as cards, one InstructorCardHolder per item. setData must run
 * before layout: it fills the lateinit context, DataManager and list, and fixes the item count.
 * setClickListener must also run before binding, because onBindViewHolder hands that listener to
 * every card.
 */
package instructor.ui

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate

class InstructorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    private lateinit var instructorList : List<Instructor>
    private lateinit var clickListener: InstructorCardHolder.InstructorClickListener

    private lateinit var dataManager: DataManager
    /**
     * Cached from the list size in setData; it stays 0 until then, so an adapter without data
     * shows no items.
     */
    private var instructorCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       val itemView = parent.inflate(R.layout.view_card_instructor_half)
        return InstructorCardHolder(
            parent.context,
            itemView, dataManager
        )
    }

    override fun getItemCount(): Int {
        return instructorCount
    }

    fun setData(context: Context, dataManager: DataManager, instructorRespond : List<Instructor>) {
        this.context = context
        // Requires the context to be an Activity; any other Context throws a ClassCastException
        // here.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.instructorList = instructorRespond
        instructorCount = instructorRespond.size
    }

    fun setActivity(activity: Activity) {
    }

    fun setClickListener(clickListener: InstructorCardHolder.InstructorClickListener) {
        this.clickListener = clickListener
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InstructorCardHolder) {
            val d = instructorList[position]
            holder.bind(d, clickListener)

            /* set margins by position */
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Margins are applied on every bind from the current position, because a recycled view
            // may have held a card at a different place in the list.
            ViewDimens.applyMarginsForState(context, params, holder.itemView, position)
        }
    }

}
