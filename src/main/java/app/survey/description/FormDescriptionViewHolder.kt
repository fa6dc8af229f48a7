/*
 * Shows a description string in a list row, set once when the holder is built, and hides the text
 * view when the string is empty.
 */
package app.survey.description

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom

class FormDescriptionViewHolder(itemView: View, val formDescription: String) :
    RecyclerView.ViewHolder(itemView) {

    init {
        extractDescription()
    }

    fun extractDescription() {
        itemView.findViewById<TextViewCustom>(R.id.tvDescription).text = formDescription
        if (formDescription.length == 0)
            // GONE also frees the view's space in the layout, unlike INVISIBLE.
            itemView.findViewById<TextViewCustom>(R.id.tvDescription).visibility = View.GONE
    }
}
