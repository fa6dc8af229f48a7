/*
 * Binds the header row for a material from the ObviLin given at construction. It loads the image
 * and name, and hides the info block, the play area and the header icon. A background overlay is
 * shown, tinted with the data manager's black color passed through ThemeUtils.withOpacity with 50.
 */
package app.obvilin.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.ThemeUtils
import extensions.applyBackgroundColor
import extensions.loadImage

class MaterialHeaderHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mObviLin: ObviLin
) : RecyclerView.ViewHolder(itemView) {
    init {
        bindHeader()
    }

    /**
     * Visibility is set on every call, so a recycled header view always ends in this same state.
     */
    fun bindHeader() {
        itemView.findViewById<ImageView>(ViewIds.img_header).apply {
            loadImage(mObviLin.image)
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvHeaderName).apply {
            text = mObviLin.name_content
        }
        itemView.findViewById<LinearLayout>(ViewIds.layoutHeaderInfo).visibility = View.GONE
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutPlay).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.imgHeaderIcon).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvHeaderName).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.imgBackground).apply {
            visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.imgBackground)
                .applyBackgroundColor(ThemeUtils.withOpacity(mDataManager.blackColor, 50))
        }
    }
}
