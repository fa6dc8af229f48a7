/*
 * Shows a list of Classes cards in a RecyclerView and picks one of two card holders from a
 * DataManager flag. setData must run before the RecyclerView asks for counts or holders, because
 * context, dataManager and the list are lateinit and would throw if read first. clickListener must
 * also be set before the first bind.
 */
package app.classes3

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classlist2.ClassViewHolder2
import app.classlist2.CompactClassViewHolder
import extensions.inflate
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.ViewDimens

class ClassesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var classesList: List<Classes>
    lateinit var context: Context
    private var itemCount: Int = 0

    private lateinit var dataManager: DataManager
    lateinit var clickListener: ClickListener
    private var filter = ""

    /**
     * The context is cast to Activity here, so a non-Activity context throws ClassCastException.
     * The item count is copied from the list size at this moment, so later changes to the list are
     * not picked up until setData is called again.
     */
    fun setData(context: Context, dataManager: DataManager, classesList: List<Classes>, filter: String) {
        this.context = context
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.classesList = classesList
        this.filter = filter
        this.itemCount = classesList.size
    }

    interface ClickListener {
        fun onClassClick(classes: Classes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            CompactClassViewHolder(parent.context, parent.inflate(R.layout.view_card_class_half), dataManager)
        } else {
            ClassViewHolder2(parent.context, parent.inflate(R.layout.view_card_new_home_no_description), dataManager, filter)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both holders receive the same clickListener, so reading it before it is assigned throws.
        when (holder) {
            is CompactClassViewHolder -> holder.bind(classesList[position], clickListener)
            is ClassViewHolder2 -> holder.bind(classesList[position], clickListener)
        }

        (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
            // Margins are set again on every bind because a recycled view keeps the layout params
            // from its previous position.
            ViewDimens.applyMarginsForState(context, this, holder.itemView, position)
        }
    }

    override fun getItemCount() = itemCount

    /**
     * Every position gets the same type: the flag set gives 1 and a ClassViewHolder2, which also
     * receives the filter; the flag unset gives 0 and a CompactClassViewHolder.
     */
    override fun getItemViewType(position: Int) = if (dataManager.dynamicCardIsEnable) 1 else 0

    companion object {

    }

    fun setActivity(activity: Activity) {

    }
}
