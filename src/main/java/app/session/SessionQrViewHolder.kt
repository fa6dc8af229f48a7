/*
 * Shows or collapses a session's QR code row. The constructor stores the class and session and
 * then immediately calls updateQrVisibility. That method either collapses the row to zero height
 * or calls showQrCode, which loads the QR image or hides the image view when no code data exists.
 */
package app.session

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.EnrollStatusHelper
import extensions.ImageLoader

class SessionQrViewHolder(context: Context, itemView: View, mDataManager: DataManager, mClasses: Classes, mSession: Session) : RecyclerView.ViewHolder(itemView) {
    private val context: Context
    val session: Session
    private val cls: Classes

    fun showQrCode() {

            val qr = session.session_qr_code
            var qrIv: ImageView? = null
            if (qr != null) {
                val data = qr.qr_code
                if (data != null) {
                    qrIv = itemView.findViewById(ViewIds.imgQrCode)
                    qrIv!!.visibility = View.VISIBLE
                    ImageLoader.load(qrIv, data)
                }
            }
            // qrIv stays null when either session_qr_code or its qr_code is null, so the image is
            // hidden.
            if (qrIv == null) {
                itemView.findViewById<ImageView>(ViewIds.imgQrCode).visibility = View.GONE
            }

    }

    fun updateQrVisibility() {
        // True only when is_display_qr_code is explicitly false; a null flag leaves the row
        // visible.
        var hideQR = session.is_display_qr_code?.let { !it } ?: false
        if (EnrollStatusHelper.isPendingOrCancelled(cls.transaction)) {
            // For a pending or cancelled enrollment, a non-null is_check_in replaces the display
            // decision. For example, a display flag of true with is_check_in set to true still
            // hides the row.
            hideQR = session.is_check_in?.let{it} ?: hideQR
        }
        if (hideQR){
            itemView.rootView.layoutParams.height = 0
            return
        }
        showQrCode()
    }

    init {
        this.context = context
        cls = mClasses
        session = mSession
        // The hosting context is expected to be an Activity
        val activity = context as Activity
        updateQrVisibility()
    }
}
