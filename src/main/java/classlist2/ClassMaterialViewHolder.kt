/*
 * Shows a single curriculum row for a class: a title, a pluralised count of its materials, an icon
 * tinted with dataManager.getPrimaryColor() and a badge for materials still to do; tapping the row
 * opens MaterialActivity. The constructor binds at once through init, so everything the row needs
 * is passed in as constructor values. A class with no materials gets a zero-height row and no
 * click listener.
 */
package classlist2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.decoration.PluralFormatter

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity

class ClassMaterialViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val classes: Classes,
    val showCurriculum: Boolean,
    val itemPosition: Int,
    val itemCount: Int
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The context must be an Activity, or this cast throws ClassCastException while the holder is
     * being built; the activity is used only to start MaterialActivity.
     */
    val activity: Activity = (context as Activity)

    /**
     * Property initialisers and init blocks run in declaration order, so activity is already set
     * when bind runs.
     */
    init {
        bind()
    }

    fun bind() {
        if (classes.count_material == 0) {
            // The row is hidden by zeroing the height on itemView.rootView's layout params; text,
            // badge and listener are not touched.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindCurriculumInfo()
            setItemClickListener()
        }
    }

    fun showTodoBadge(num: Int) {
        // A count of zero or below hides the badge.
        if (num > 0) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutTodoBadge).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvTodoCount).text = num.toString()
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutTodoBadge).visibility = View.GONE
        }
    }

    fun setItemClickListener() {
        itemView.setOnClickListener { onItemClick(this,it) }
    }

    fun bindCurriculumInfo() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvCurriculumTitle).text = dataManager.getDict("curriculum")
        itemView.findViewById<TextViewCustom>(ViewIds.tvItemCount).text = String.format("%s",
            PluralFormatter.formatChoice(dataManager.getDict("items"),classes.count_material)
        )
        itemView.findViewById<ImageView>(ViewIds.ivCurriculumIcon).setImageResource(R.drawable.ic_v2_material)
        // Color.parseColor throws IllegalArgumentException if getPrimaryColor returns a string it
        // cannot parse.
        itemView.findViewById<ImageView>(ViewIds.ivCurriculumIcon).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))

        // A missing transaction or progress counts as 0, which hides the badge.
        val todoCount = classes.transaction?.progress?.count_material_todo ?:0
        showTodoBadge(todoCount)
    }

    companion object {
        private fun onItemClick(holder: ClassMaterialViewHolder,it: View) {
            // Passes the class, the showCurriculum flag and the row position and total count given
            // at construction.
            MaterialActivity.startFromClasses(
                holder.activity,
                holder.classes,
                holder.showCurriculum,
                holder.itemPosition,
                holder.itemCount
            )
        }
    }
}
