/*
 * Binds the add-card row, which fills a total label from dictionary strings and the count fixed
 * when the holder was built. The card is tinted with the primary color, labelled and made
 * clickable only when getKMSIsEnable and getIsCreator are both true, and taps go to
 * AddCardClickListener.onAddCard. Otherwise the whole card is hidden.
 */
package mymaterial

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.ThemeUtils
import extensions.ViewStyler
import app.decoration.PluralFormatter

/**
 * count is fixed at construction, so bind shows the size the adapter had when this holder was
 * created.
 */
class MyMaterialAddCardViewHolder(
    private val context: Context,
    view: View,
    val dataManager: DataManager,
    val count: Int,
    val creatorMode: Boolean,
    val clickListener: AddCardClickListener
) : RecyclerView.ViewHolder(view) {

    init {
        // Throws ClassCastException unless context is an Activity.
        val activity = context as Activity
    }

    @SuppressLint("SetTextI18n")
    fun bind() {
        // In creator mode the label is hidden, but its text below is still filled in.
        if (creatorMode) itemView.findViewById<TextViewCustom>(ViewIds.tvTotal).visibility =
            View.GONE
        // The text is the "total" dictionary word followed by the "learning_materials" entry that
        // PluralFormatter formats for count, e.g. for 0 when the adapter's list is null or empty.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotal).text =
            "${dataManager.getDict("total")} ${
                PluralFormatter.formatChoice(
                    dataManager.getDict("learning_materials"),
                    count
                )
            }"
        // Both flags must be true for styling and a click listener; otherwise the card is hidden
        // and no listener is attached.
        if (dataManager.getKMSIsEnable() && dataManager.getIsCreator()) {
            ViewStyler.setBackgroundTint(
                itemView.findViewById<LinearLayout>(ViewIds.layoutCardBox),
                ThemeUtils.withOpacity(dataManager.getPrimaryColor(), 30)
            )
            ViewStyler.setStroke(
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardBorder),
                3,
                dataManager.getPrimaryColor()
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreate)
                .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreate)
                .text = dataManager.getDict("create_material")
            ViewStyler.setTextColor(
                itemView.findViewById<TextViewCustom>(ViewIds.tvCreate),
                dataManager.getPrimaryColor()
            )
            // Color.parseColor throws IllegalArgumentException when the primary color string is
            // not in a format it accepts.
            itemView.findViewById<ImageView>(ViewIds.ivIconPlus)
                .setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
            itemView.findViewById<CardView>(ViewIds.cvAddCard).setOnClickListener { view: View ->
                onAddCardClicked(
                    view
                )
            }
        } else {
            itemView.findViewById<CardView>(ViewIds.cvAddCard).visibility = View.GONE
        }
    }

    private fun onAddCardClicked(view: View) {
        clickListener.onAddCard()
    }

    /**
     * Implemented by the caller and handed in through MyMaterialAdapter.setup; called with no
     * arguments on each tap.
     */
    interface AddCardClickListener {
        fun onAddCard()
    }
}
