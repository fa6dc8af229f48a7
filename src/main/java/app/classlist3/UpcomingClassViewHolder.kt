/*
 * Binds a Classes item into a row showing its image, name, an upcoming status prefix in the
 * upcoming color, and the content count with its plural word. Unlike the class card, it hides
 * layoutLabel and receives its click listener in the constructor instead of in bindClass.
 */
package app.classlist3

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes

class UpcomingClassViewHolder(context: Context, itemView: View, val dataManager: DataManager, val clickListener: ClassClickListener) : RecyclerView.ViewHolder(itemView) {

    interface ClassClickListener {
        fun onClassClicked(classes: Classes)
    }

    fun bindClass(classes: Classes) {
        ImageLoader.loadImage(
            itemView.findViewById<ImageView>(ViewIds.imgItem),
            classes.image
        )
        itemView.findViewById<TextViewCustom>(ViewIds.textViewItem).text = classes.name ?: ""
        // Hidden on every bind, so the label area never shows for this row.
        itemView.findViewById<LinearLayout>(ViewIds.layoutLabel).visibility = View.GONE

        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = String.format("%s : ", dataManager.getDict("upcoming"))
        ViewStyler.applyTextColor(
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
            dataManager.labelUpcomingColor
        )
        // A null count_content is shown as zero, formatted with the plural choice from the
        // "classes" dictionary entry.
        itemView.findViewById<TextViewCustom>(ViewIds.textViewClassCount).text = PluralFormatter.formatChoice(
            dataManager.getDict("classes"),
            classes.count_content ?: 0
        )
        itemView.setOnClickListener {
            clickListener.onClassClicked(classes)
        }
    }
}
