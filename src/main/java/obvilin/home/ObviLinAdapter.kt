/*
 * Adapts a list of ObviLin items into a row of learning material cards, binding each through a
 * view holder imported under an alias from another package. setData must run before the list is
 * shown, because it fills the lateinit fields that binding and holder creation read.
 */
package obvilin.home

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learning.ui2.ObviLinViewHolder as LearningMaterialCardViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate

class ObviLinAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    private lateinit var clickListener: OnItemClickListener
    private lateinit var dataManager: DataManager
    private lateinit var obviLinList: List<ObviLin>
    /**
     * A snapshot of the list size taken in setData, so it does not follow later changes to the
     * list.
     */
    private var itemCount: Int = 0

    interface OnItemClickListener {
        fun onItemClick(obviLin: ObviLin)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LearningMaterialCardViewHolder) {
            holder.bind(obviLinList[position], clickListener)
        }

        // Margins are applied to every holder, whatever its type, based on its position.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(
            context, layoutParams, holder.itemView, position
        )
    }

    /**
     * Ignores viewType, so every row uses the same card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_card_learning_material_home)
        return LearningMaterialCardViewHolder(parent.context, view, dataManager)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setData(context: Context, dataManager: DataManager, obviLinList: List<ObviLin>) {
        this.context = context
        // Throws ClassCastException if the given context is not an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.obviLinList = obviLinList
        this.itemCount = obviLinList.size
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener) {
        this.clickListener = clickListener
    }

    fun setActivity(activity: Activity) {
        // The activity is not retained.
    }

}
