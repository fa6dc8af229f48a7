/*
 * Shows one class session as a list row, drawing all of it when the holder is constructed from the
 * session passed in. Only sessions of type 5 are drawn, with name, time range, themed colours and
 * a join button; every other type is collapsed. Pressing the join button hands the session's
 * conference label to a ConferenceClickListener supplied by the owner.
 */
package session2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.ThemeUtils
import extensions.ViewStyler

class SessionViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    mClasses: Classes,
    val mSession: Session,
    val clickListener: ConferenceClickListener
) : RecyclerView.ViewHolder(itemView) {
    init {
        val activity = context as Activity
        // Binding runs in the constructor, so the row shows the values of the mSession given
        // there.
        bindSession()
    }

    fun bindSession() {

        when (mSession.type) {
            5 -> {
                bindDetails()
                bindJoinButton()
            }

            else -> {
                // Other session types stay in the list but take no height, because the root view's
                // layout height is set to 0.
                itemView.rootView.layoutParams.height = 0
            }
        }

    }

    fun bindJoinButton() {
        itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setOnClickListener {
            // Sends the conference label, or an empty string when the session has no conference.
            clickListener.onConferenceClick(this.mSession.conference?.label ?: "")
        }
    }

    fun bindDetails() {
        // Both times are normalized first and then reduced to the time of day, which ends up in
        // tvTime as "start - end".
        val startDate: String = DateFormatter.normalizeDateTime(mSession.datetime_start)
        val endDate: String = DateFormatter.normalizeDateTime(mSession.datetime_end)

        // The root background uses the primary colour passed through ThemeUtils.withOpacity with
        // 10; the live icon and label take the plain primary colour.
        ViewStyler.setBackgroundColor(
            itemView.findViewById<LinearLayout>(ViewIds.layoutRoot),
            ThemeUtils.withOpacity(mDataManager.primaryColor, 10)
        )
        ViewStyler.setTint(itemView.findViewById<ImageView>(ViewIds.imgLiveVDO), mDataManager.primaryColor)
        ViewStyler.setTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvLiveVDO), mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = this.mSession.name
        // Without a conference the join button is hidden; otherwise its text is the dictionary
        // entry for the label, and its enabled state and background follow is_disable():
        // buttonDisableColor when disabled, the primary colour when enabled.
        if (this.mSession.conference == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).text =
                mDataManager.getDict(this.mSession.conference.label)
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).isEnabled =
                !this.mSession.conference.is_disable()
            if (this.mSession.conference.is_disable()) {
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).isEnabled = false
                ViewStyler.setBackgroundColor(
                    itemView.findViewById<TextViewCustom>(ViewIds.btnJoin),
                    mDataManager.buttonDisableColor
                )
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).isEnabled = true
                ViewStyler.setBackgroundColor(
                    itemView.findViewById<TextViewCustom>(ViewIds.btnJoin),
                    mDataManager.primaryColor
                )
            }
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text =
            String.format("%s - %s", DateFormatter.getTimeOfDay(startDate), DateFormatter.getTimeOfDay(endDate))
    }

    /**
     * Implemented by the row's owner to react when the join button is pressed.
     */
    interface ConferenceClickListener {
        fun onConferenceClick(joinUrl: String)
    }
}
