/*
 * Fills a profile list row with the current app version. The label comes from the DataManager
 * dictionary and the value from the app_version string resource. Both texts are written once in
 * init, when the holder is built, not on each bind. The context and profile arguments are not
 * stored.
 */
package app.profile2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile

class ProfileVersionViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    profile: Profile
) : RecyclerView.ViewHolder(itemView) {
    init {
        bindVersion()
        setupProfile()
    }

    fun bindVersion() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvCurrentVersionTitle)!!.text = dataManager.getDict("current_version")
        itemView.findViewById<TextViewCustom>(ViewIds.tvCurrentVersion)!!.text = itemView.context.getString(R.string.app_version)
    }

    fun setupProfile() {
    }
}
