/*
 * A RecyclerView row for a profile password entry: a translated, uppercased title, a fixed masked
 * placeholder, a "last update" line with a relative time, and a button tinted with the primary
 * color that opens the reset-password screen. bind stores both profile objects and then calls
 * render, which reads them. Calling render before bind has set both lateinit fields throws. The
 * context is cast to Activity once, at construction, and that activity launches the reset screen.
 */
package app.form.choice

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils
import extensions.ViewStyler
import java.util.Locale

class ResetPasswordViewHolder(
    private val context: Context,
    itemView: View, val dataManager: DataManager
    ) :
    RecyclerView.ViewHolder(itemView) {
    val activity: Activity
    private lateinit var mBaseMyProfile: BaseMyProfile
    private lateinit var mMyProfile: MyProfile
    fun bind(mBaseMyProfile: BaseMyProfile, mMyProfile: MyProfile, refresh: Boolean) {
        this.mMyProfile = mMyProfile
        this.mBaseMyProfile = mBaseMyProfile
        render()
    }

    private fun onResetPasswordClick(view: View) {
        // A null last_update is passed on as an empty string rather than null.
        ResetPasswordActivity.start(activity,mMyProfile,mBaseMyProfile.last_update ?: "")
    }

    fun render() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            dataManager.getDict(mMyProfile.name?:"").uppercase(Locale.getDefault())
        // Masked password placeholder
        itemView.findViewById<TextViewCustom>(ViewIds.tvPassword).text = "● ● ● ● ● ● ● ●"

        itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword).text =
            dataManager.getDict("reset_password")

        ViewStyler.tintText(itemView.findViewById<TextViewCustom>(ViewIds.tvTitle), "#AFB1B4")

        // When the normalized value is empty, the label falls back to the dictionary text followed
        // by " -" and no relative time is computed.
        val lastUpdate= DateTimeHelper.normalizeDateTime(mBaseMyProfile.last_update)
        if (lastUpdate.isEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate).text = java.lang.String.format("%s -",
                dataManager.getDict("last_update")
            )
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate).text =
                java.lang.String.format(
                    "%s %s",
                    dataManager.getDict("last_update"),
                    DateTimeHelper.getTimeAgo(dataManager, lastUpdate)
                )
        }
        ViewStyler.tintText(itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate), "#AFB1B4")

        ViewStyler.tintText(itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword), dataManager.primaryColor)
        // The background uses the same primary color passed through withOpacity with 10, so button
        // text and background share one hue.
        ViewStyler.tintBackground(itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword),  ThemeUtils.withOpacity(dataManager.primaryColor, 10))


        // Setting the listener on each render replaces the previous one, so repeated binds leave a
        // single handler.
        itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword).setOnClickListener {
            onResetPasswordClick(it)
        }

    }

    init {
        // Throws ClassCastException if the supplied context is not an Activity.
        activity = context as Activity
    }
}
