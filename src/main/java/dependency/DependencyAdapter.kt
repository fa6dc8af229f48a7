/*
 * Displays a list of dependencies in a RecyclerView and picks one of two row layouts from each
 * dependency's content type code. setup must run before the adapter is used, because it fills the
 * lateinit fields and fixes the item count, which stays zero until then. Program rows go to
 * DependencyClassViewHolder and all others go to SchedulePathViewHolder, and both holders get the
 * shared schedule path list. The last row gets a bottom margin equal to the action bar height.
 */
package dependency

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.ViewDimens
import app.dependency.DependencyClassViewHolder
import extensions.ViewInflater
import app.schedule.SchedulePathViewHolder

class DependencyAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*---------------------------------------------------------------------------
     * VARIABLES
     *---------------------------------------------------------------------------*/

    companion object {
        const val TYPE_PROGRAM = 0
        const val TYPE_COURSE = 1
    }

    lateinit var context: Context
    lateinit var mDataManager: DataManager
    lateinit var mDependencyList: List<Dependency>
    lateinit var mSchedulePathList: ArrayList<SchedulePath>

    /**
     * Size of the dependency list, taken once in setup; it does not follow later changes to the
     * list's size.
     */
    private var itemCount: Int = 0

    /*---------------------------------------------------------------------------
     * CLASS METHODS
     *---------------------------------------------------------------------------*/

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // A null content_type throws here. Only the exact code "content_program.contentprogram"
        // maps to TYPE_PROGRAM (0); every other code maps to TYPE_COURSE (1).
        return when(mDependencyList[position].content_type!!.code) {
            "content_program.contentprogram" -> TYPE_PROGRAM
            else -> TYPE_COURSE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // The holder is marked not recyclable, so RecyclerView does not rebind it for another
        // position.
        holder.setIsRecyclable(false)
        when {
            holder is DependencyClassViewHolder -> holder.bind(mDependencyList[pos])
            holder is SchedulePathViewHolder -> holder.bindFullDetails(mDependencyList[pos])
        }

        // Only the final position gets the margin; with 5 items, that is position 4.
        if(pos == itemCount - 1) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val margin = ViewDimens.getActionBarSize(context)
            ViewDimens.setMargins(context, params, 0, 0, 0, margin, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        // viewType 0 inflates the program layout, and any other value falls to the classes layout.
        return when(viewType) {
            TYPE_PROGRAM -> {
                v = ViewInflater.inflate(parent, R.layout.vh_dependency_program_item)
                DependencyClassViewHolder(parent.context, v, mDataManager, mSchedulePathList)
            }

            else -> {
                v = ViewInflater.inflate(parent, R.layout.vh_dependency_classes_item)
                SchedulePathViewHolder(parent.context, v, mDataManager, mSchedulePathList)
            }
        }
    }

    /*---------------------------------------------------------------------------
     * LOAD DATA METHODS
     *---------------------------------------------------------------------------*/

    fun setup(context: Context, dataManager: DataManager, dependencyList: List<Dependency>, mSchedulePathList: ArrayList<SchedulePath>) {
        this.context = context
        this.mDataManager = dataManager
        this.mDependencyList = dependencyList
        this.mSchedulePathList = mSchedulePathList
        // This is the only place the item count is set.
        this.itemCount = mDependencyList.size
    }
}
