/*
 * Binds a Classes item into a card that takes 70% of the screen width, showing its image, name,
 * content count with a plural word from the "classes" dictionary entry, and an upcoming status
 * label. Taps are reported to the caller's ClassCardClickListener.
 */
package app.classlist3

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import app.decoration.ScreenSizer
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes

class ClassCardViewHolder(context: Context, itemView: View, val dataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    interface ClassCardClickListener {
        fun onClassClicked(classes: Classes)
    }

    init {
        // Needs the item view to already carry layout params, as when inflated against its parent,
        // otherwise reading width throws.
        itemView.rootView.layoutParams.width = ScreenSizer.fractionOfScreenWidth(0.7)
    }

    fun bindClass(classes: Classes, clickListener: ClassCardClickListener) {
        ImageLoader.loadImage(
            itemView.findViewById<ImageView>(ViewIds.imgItem),
            classes.image
        )
        // A null name or count_content shows as empty text and zero rather than failing.
        itemView.findViewById<TextViewCustom>(ViewIds.textViewItem).text = classes.name ?: ""
        itemView.findViewById<TextViewCustom>(ViewIds.textViewContentCount).text = PluralFormatter.formatChoice(
            dataManager.getDict("classes"),
            classes.count_content ?: 0
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = String.format("%s : ", dataManager.getDict("upcoming"))
        ViewStyler.applyTextColor(
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
            dataManager.labelUpcomingColor
        )
        // The listener is replaced on every bind, so a recycled card reports the item it now
        // shows.
        itemView.setOnClickListener {
            clickListener.onClassClicked(classes)
        }
    }
}
