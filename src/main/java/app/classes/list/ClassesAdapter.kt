/*
 * Binds a list of Classes into a RecyclerView and picks the holder type when each holder is
 * created: ClassCardViewHolder or ClassViewHolder, based on DataManager.dynamicCardIsEnable. Each
 * holder gets its item, the listener for its type and margins from ViewDimens. setData and both
 * listener setters must run before the RecyclerView creates or binds any holder, because the
 * fields they fill are lateinit.
 */
package app.classes.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classlist3.ClassCardViewHolder
import app.classlist3.ClassViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate

class ClassesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var classesList: List<Classes>
    private lateinit var clickListener: ClassCardViewHolder.ClassCardClickListener
    private lateinit var secondaryClickListener: ClassViewHolder.ClassClickListener

    /**
     * Copy of classesList.size taken in setData; getItemCount returns it, so the count stays at
     * the size the list had when setData was called.
     */
    private var itemCount = 0

    fun setData(context: Context, dataManager: DataManager, classesList: List<Classes>) {
        this.context = context
        // The cast throws ClassCastException unless context is an Activity, so callers must pass
        // an activity context.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.classesList = classesList
        this.itemCount = classesList.size
    }

    // The activity reference is not kept.
    fun setActivity(activity: Activity) {

    }

    fun setClickListener(clickListener: ClassCardViewHolder.ClassCardClickListener) {
        this.clickListener = clickListener
    }

    fun setSecondaryClickListener(clickListener: ClassViewHolder.ClassClickListener) {
        this.secondaryClickListener = clickListener
    }

    /**
     * The position indexes classesList directly, and the same position is handed to
     * ViewDimens.applyMarginsForState after binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ClassCardViewHolder -> {
                // Card holders get clickListener; binding one before setClickListener throws
                // UninitializedPropertyAccessException.
                holder.bindClass(classesList[position], clickListener)
                ViewDimens.applyMarginsForState(
                    context,
                    holder.itemView.layoutParams as RecyclerView.LayoutParams,
                    holder.itemView,
                    position
                )
            }

            is ClassViewHolder -> {
                // These holders need secondaryClickListener, so setSecondaryClickListener must
                // have run first.
                holder.bind(
                    classesList[position],
                    secondaryClickListener
                )
                ViewDimens.applyMarginsForState(
                    context,
                    holder.itemView.layoutParams as RecyclerView.LayoutParams,
                    holder.itemView,
                    position
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is ignored and the flag is read on every creation. While it is false, holders
        // are ClassCardViewHolder with view_card_class_program_half; while it is true, they are
        // ClassViewHolder with view_card_new_home_no_description.
        if (!dataManager.dynamicCardIsEnable) {
            val view = parent.inflate(
                R.layout.view_card_class_program_half,
            )
            return ClassCardViewHolder(parent.context, view, dataManager)
        } else {
            val view = parent.inflate(
                R.layout.view_card_new_home_no_description,
            )
            return ClassViewHolder(parent.context, view, dataManager)
        }
    }

    override fun getItemCount(): Int = itemCount
}
