/*
 * Shows one Obsaren item's description and a download button in a RecyclerView row. Labels come
 * from DataManager's dictionary, and the button is colored with the primary color. The description
 * block is hidden when there is no text. The button is hidden when the item is not approved, and
 * it is dimmed and disabled when its download period is inactive. Download clicks are forwarded to
 * ObsarenClickListener.
 */
package app.evredex

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import extensions.ViewStyler

/**
 * Binds once in init from the constructor's obsaren, so each holder shows a single item.
 */
class ObsarenViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val obsaren: Obsaren,
    val clickListener: ObsarenClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        hideEmptyDescription()
        bindViews()
        setDownloadButtonListener()
    }


    fun hideEmptyDescription() {
        // Both null and an empty string hide the whole description layout; whitespace-only text is
        // still shown.
        if (obsaren.desc == null || obsaren.desc == "") {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDesc).visibility = View.GONE
        }
    }


    fun setDownloadButtonListener() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnDownload).setOnClickListener { handleDownloadClick(it) }
    }


    /**
     * onDownload takes no arguments, so the listener must already know which item this holder
     * belongs to.
     */
    private fun handleDownloadClick(view: View) {
        clickListener.onDownload()
    }


    fun bindViews() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("description")
        itemView.findViewById<ButtonCustom>(ViewIds.btnDownload).text = dataManager.getDict("download")
        itemView.findViewById<TextViewCustom>(ViewIds.tvDesc).text = obsaren.desc

        ViewStyler.setButtonColor(itemView.findViewById<ButtonCustom>(ViewIds.btnDownload), dataManager.getPrimaryColor())

        // Hiding and dimming are separate checks: an unapproved item's button stays gone whatever
        // the download period says.
        if (!obsaren.is_approve) {
            itemView.findViewById<ButtonCustom>(ViewIds.btnDownload).visibility = View.GONE
        }

        // Dim the download button if content_period_download is inactive
        if (!obsaren.content_period_download.is_active!!) {
            itemView.findViewById<ButtonCustom>(ViewIds.btnDownload).alpha = .5f

            // Disable the download button
            itemView.findViewById<ButtonCustom>(ViewIds.btnDownload).isEnabled = false
        }
    }


    interface ObsarenClickListener {
        fun onDownload()
    }
}
