/*
 * Lists inspectors in a RecyclerView. setup stores the context, DataManager and list, getItemCount
 * and onBindViewHolder then read that list, and each holder fills the photo, name and position
 * from one Instructor.
 */
package inspector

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

/**
 * The inspectors of a checklist: photo, name and position of each. setup must run before the
 * adapter is attached.
 */
class InspectorAdapter : RecyclerView.Adapter<InspectorAdapter.InspectorViewHolder>() {

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var inspectors: List<Instructor> = emptyList()

    /**
     * Replaces the list reference but does not notify the adapter, so calling it after attachment
     * leaves the rows stale until the caller notifies; dataManager is lateinit and read on every
     * bind, so a bind before setup throws.
     */
    fun setup(context: Context, dataManager: DataManager, inspectorList: List<Instructor>) {
        this.context = context
        this.dataManager = dataManager
        inspectors = inspectorList
    }

    /**
     * Zero until setup runs, since the list starts empty.
     */
    override fun getItemCount(): Int = inspectors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InspectorViewHolder =
        InspectorViewHolder(parent.inflate(R.layout.vh_instructor_horizontal_item))

    override fun onBindViewHolder(holder: InspectorViewHolder, position: Int) =
        holder.bind(inspectors[position])

    inner class InspectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(inspector: Instructor) = with(itemView) {
            findViewById<CircleImageView>(ViewIds.imgInstructor).loadUrl(inspector.image)
            findViewById<TextViewCustom>(ViewIds.tvName).apply {
                text = inspector.name
                // Only the name takes the account's primaryColor; the position line keeps the
                // layout's own color.
                applyColor(dataManager.primaryColor)
            }
            findViewById<TextViewCustom>(ViewIds.tvPosition).text = inspector.position
        }
    }
}
