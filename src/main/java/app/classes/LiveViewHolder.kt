/*
 * Binds one session's live-video row in a RecyclerView. The constructor does all the work: it
 * casts the context to an Activity and fills the row from the session at once, so each holder is
 * bound once, when it is created. When the session has no live, the row's root view is collapsed
 * to zero height. Otherwise the icon, label and background take the primary color. The join
 * button's text, enabled state and click handler depend on the live's status and disable flag. A
 * join tap reaches the listener with the live's label.
 */
package app.classes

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
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils
import extensions.setBackgroundColorInt
import extensions.setTextColorInt
import extensions.setTintColor

class LiveViewHolder(
  private val context: Context,
  itemView: View,
  val mDataManager: DataManager,
  mClasses: Classes,
  val mSession: Session,
  val liveClickListener: LiveClickListener
) : RecyclerView.ViewHolder(itemView) {

  lateinit var activity:Activity

  init {
    // The cast throws a ClassCastException when the holder is built with a context that is not an
    // Activity.
    this.activity = context as Activity
    setupLive()
  }

  fun setupLive() {
    if(mSession.live == null) {
      // Collapse the row when the session has no live
      itemView.rootView.layoutParams.height = 0
    } else {
      bindLiveDetails()
    }
  }

  fun bindLiveDetails() {
    itemView.findViewById<ImageView>(ViewIds.imgLiveVDO).setTintColor(mDataManager.primaryColor)
    itemView.findViewById<TextViewCustom>(ViewIds.tvLiveVDO).setTextColorInt(mDataManager.primaryColor)
    itemView.findViewById<LinearLayout>(ViewIds.layoutRoot).setBackgroundColorInt(ThemeUtils.withOpacity(mDataManager.primaryColor, 10))

    itemView.findViewById<TextViewCustom>(ViewIds.tvLiveVDO).setText(mDataManager.getDict("live"))

    val start = DateTimeHelper.normalizeDateTime(mSession.datetime_start)
    val end  = DateTimeHelper.normalizeDateTime(mSession.datetime_end)

    // The button starts hidden and is shown only inside the non-null branch below. Because
    // setupLive reaches this method only when live is non-null, the button is shown whenever the
    // method is entered that way.
    itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).visibility = View.GONE
    mSession.live?.let { live ->
      itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).visibility = View.VISIBLE
      // Status 4 takes its button text from status_label, and every other status uses label. A
      // null choice is looked up as getDict("").
      val l: String? = if(live.status == 4) live.status_label else live.label
      itemView.findViewById<TextViewCustom>(ViewIds.btnJoin)
        .text = mDataManager.getDict(l ?: "")

      itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mSession.name ?: ""

      // A null is_disable counts as not disabled, so status 2 with a null flag gives an enabled,
      // primary-colored button, while status 3 is always greyed out. The click sends live.label
      // even when the text shown came from status_label.
      if((live.is_disable != true) && (live.status != 3)) {
        itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).isEnabled = true
        itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setBackgroundColorInt(mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setOnClickListener {
            liveClickListener.onJoinClick(live.label ?: "")
        }
      } else {
        itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).isEnabled = false
        itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setBackgroundColorInt(mDataManager.buttonDisableColor)
      }
      itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text = String.format("%s - %s", DateTimeHelper.getTimeOfDay(start), DateTimeHelper.getTimeOfDay(end))
    }
  }
  /**
   * Implemented by the screen that owns the list. It receives the live's label, or an empty
   * string, when an enabled join button is tapped.
   */
  interface LiveClickListener {
    fun onJoinClick(mediaLabel: String)
  }
}
