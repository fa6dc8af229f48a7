/*
 * Lists ContentConflict entries and creates a ConflictViewHolder for each row. Each holder gets
 * the DataManager, the read-only flag and the click listener passed to setup. setup must be called
 * before rows are created, since dataManager and listener are lateinit and reading them earlier
 * throws UninitializedPropertyAccessException.
 */
package app.schedule2

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflict
import com.talsazo.hrd.util.MultiContentListener
import extensions.ViewInflater

class ConflictAdapter : RecyclerView.Adapter<ConflictViewHolder>() {

    /**
     * setup stores the caller's list by reference, so getItemCount follows later changes to that
     * list.
     */
    private var contentConflicts = ArrayList<ContentConflict>()
    private lateinit var dataManager : DataManager
    private var readOnly : Boolean = true
    private lateinit var listener : MultiContentListener

    fun setup(context: Context, dataManager: DataManager,
              contentConflictList: ArrayList<ContentConflict>,
              readOnly: Boolean, listener: MultiContentListener) {
        // The context is expected to be an Activity
        val activity = context as Activity
        this.dataManager = dataManager
        contentConflicts = contentConflictList
        this.readOnly = readOnly
        this.listener = listener
    }

    override fun getItemCount() = contentConflicts.size

    override fun onBindViewHolder(holder: ConflictViewHolder, position: Int) =
        holder.bind(contentConflicts[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConflictViewHolder {
        val v = ViewInflater.inflate(parent, R.layout.vh_content_schedule_conflict)
        return ConflictViewHolder(parent.context, v, dataManager, readOnly, listener)
    }
}
