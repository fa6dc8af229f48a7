/*
 * Fills the start-learning card as soon as it is constructed: the title and description come from
 * the data manager's dictionary, and the title and image take the primary color.
 */
package ui.startlearning

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class StartLearningViewHolder(context: Context, itemView: View, val dataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    init {
        bindViews()
    }

    fun bindViews() {
        itemView.findViewById<TextViewCustom>(ViewIds.text_start_learning).apply {
            text = dataManager.getDict("start_learning")
            ViewStyler.applyColor(this, dataManager.getPrimaryColor())
        }
        itemView.findViewById<TextViewCustom>(ViewIds.text_start_learning_desc).apply {
            text = dataManager.getDict("start_learning_desc")
        }
        itemView.findViewById<ImageView>(ViewIds.image_start_learning).apply {
            // Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
            setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
        }
    }
}
