/*
 * Shows a download-PDF button for one public request, only when its status is 30, its account id
 * equals DataManager's userId and it has a request form. Any other request gets a row height of 0,
 * so the row takes no space. The check runs once in init, and a tap opens MaterialDocActivity with
 * the request's id and content name.
 */
package app.request.holder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity
import extensions.setRectangleButton
import kotlinx.android.synthetic.main.item_request_download.view.*

class DownloadHolder(
        private val context: Context,
        itemView: View,
        val mDataManager: DataManager,
        val mPublicRequest: PublicRequest) : RecyclerView.ViewHolder(itemView) {

    // Throws ClassCastException during construction if context is not an Activity.
    val activity = context as Activity

    init {
        if(mPublicRequest.status != 30
                || mPublicRequest.account == null
                || mPublicRequest.account?.id != mDataManager.userId
                || mPublicRequest.request_form == null){
            itemView.rootView.layoutParams.height = 0
        }
        else{
            bindDownload()
        }
    }


    private fun onDownloadClicked(view: View){
        MaterialDocActivity.startFromRequest(activity, mPublicRequest.id, mPublicRequest.content?.name ?: "", 4)
    }


    fun bindDownload() {
        with(itemView) {
            // Bind background button
            layoutDownload.setRectangleButton(mDataManager.primaryColor)

            // Bind download pdf
            tvTitle.text = mDataManager.getDict("download_pdf_public_request")
            layoutDownload.setOnClickListener { onDownloadClicked(it) }
        }
    }

}
