/*
 * Shows MaterialCount entries as horizontal rows, each with a slot-type icon and text. setup
 * stores the context, DataManager and list, and sets the row count from the list size. Each bound
 * row is filled through SlotUtils, imported as ContentChecker, and gets margins from ViewDimens
 * based on its position. setup must run before any binding, since onBindViewHolder reads the
 * lateinit context and DataManager and the list.
 */
package app.material

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.util.SlotUtils as ContentChecker
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater

class MaterialCountAdapter : RecyclerView.Adapter<MaterialCountAdapter.MaterialCountViewHolder>() {

    lateinit var context : Context
    private var materials : List<MaterialCount>? = null
    /**
     * The row count is kept apart from materials and stays at zero when setup gets a null list, so
     * no row is bound then.
     */
    private var count : Int = 0
    private lateinit var mDataManager : DataManager

    fun setup(context: Context, dataManager: DataManager,
              courses : List<MaterialCount>?) {
        this.context = context
        // This cast throws ClassCastException when the context is not an Activity.
        setActivity(context as Activity)
        this.mDataManager = dataManager
        this.materials = courses
        if (courses != null) {
            setCount(courses.size)
        }
    }

    /**
     * Any count set here must not exceed the list size, because onBindViewHolder indexes materials
     * by position.
     */
    fun setCount(content_count : Int){
        this.count = content_count
    }

    override fun getItemCount() = count

    override fun onBindViewHolder(holder: MaterialCountViewHolder, position: Int) {
        holder.bindMaterialCount(materials!![position])

        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(context, params, holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialCountViewHolder {
        val v = ViewInflater.inflate(parent, R.layout.vh_material_count)
        return MaterialCountViewHolder(v)
    }

    fun setActivity(activity: Activity) {

    }

    inner class MaterialCountViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The icon is tinted black with SRC_IN after the slot binder runs. A null type falls back
         * to 1.
         */
        fun bindMaterialCount(count: MaterialCount?) {
            itemView.apply {
                ContentChecker.bindSlotType(mDataManager, findViewById<ImageView>(ViewIds.imgSlotType),
                    findViewById(ViewIds.tvSlotType), count?.code, count?.count!!,count?.type ?: 1)
                findViewById<ImageView>(ViewIds.imgSlotType).setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN)
            }
        }
    }
}
