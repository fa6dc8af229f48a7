/*
 * Lays out a read-status line for a news item according to its is_read flag, once, at
 * construction. A read item gets margins of 16, 0, 16 and 8. It then shows a check icon and the
 * localized "read" label, both in the success colour. An unread item gets zero margins and zero
 * height, so the row takes no visible space. updateLayout picks the case and calls bindReadStatus
 * only on the read branch.
 */
package quaritra

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.util.ViewDimens
import extensions.IconBinder
import extensions.ViewStyler

class NewsReadStatusViewHolder(context: Context, itemView: View, mDataManager: DataManager, mNewsUpdate: NewsUpdate) : RecyclerView.ViewHolder(itemView) {
    private val newsUpdate = mNewsUpdate
    val dataManager = mDataManager
    private val context = context

    init {
        this.updateLayout()
    }

    fun updateLayout() {
        // The cast requires the view to carry RecyclerView.LayoutParams; any other params type, or
        // none, throws here.
        val layoutParams = itemView.getLayoutParams() as RecyclerView.LayoutParams
        val itemView = this.itemView
        if (newsUpdate.is_read) {
            val context = this.context
            ViewDimens.setMargins2(context, layoutParams, 16, 0, 16, 8, itemView)
            this.bindReadStatus()
        } else {
            val context = this.context
            ViewDimens.setMargins2(context, layoutParams, 0, 0, 0, 0, itemView)
            // Collapses the row while the news is unread
            itemView.getLayoutParams().height = 0
        }
    }

    fun bindReadStatus() {
        val itemView = this.itemView
        val readStatusHolder = itemView.findViewById<View>(ViewIds.Ig)
        val readStatusIcon = readStatusHolder.findViewById<ImageView>(ViewIds.a4)
        IconBinder.setIcon(readStatusIcon, R.drawable.ic_check_green)
        ViewStyler.tintImage(readStatusIcon, R.color.status_success)
        // getDimension returns pixels as a float, and toInt truncates it, so 20.6px becomes 20;
        // width and height get the same value.
        readStatusIcon.getLayoutParams().height = readStatusIcon.getResources().getDimension(R.dimen.icon_small).toInt()
        readStatusIcon.getLayoutParams().width = readStatusIcon.getResources().getDimension(R.dimen.icon_small).toInt()
        val readStatusText = readStatusHolder.findViewById<TextViewCustom>(ViewIds.Qj)
        // If getDict returns null, String.format writes the text "null" into the label.
        readStatusText.setText(String.format("%s", dataManager.getDict("read")))
        // This is the same Qj view as readStatusText, so the success tint lands on the "read"
        // label just set.
        val readStatusTextUnRead = readStatusHolder.findViewById<TextViewCustom>(ViewIds.Qj)
        ViewStyler.tintText(readStatusTextUnRead, R.color.status_success)
    }
}
