/*
 * Fills one RecyclerView row for a profile field. bind stores the two models, then updateViews
 * writes the localized uppercase title, an "active" label and a last-update line with a relative
 * time, and colors all three. markRequired runs last so that the red asterisk is appended after
 * the title text is set.
 */
package app.form.choice

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.DateTimeHelper

import extensions.ViewStyler

import java.util.Locale

class MyProfileViewHolder(context: Context, itemView: View, private val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Both lateinit fields must be set by bind before updateViews or markRequired runs, or reading
     * them throws.
     */
    private lateinit var myProfile: MyProfile
    private lateinit var baseMyProfile: BaseMyProfile

    fun bind(mBaseMyProfile: BaseMyProfile, mMyProfile: MyProfile, isLast: Boolean) {
        myProfile = mMyProfile
        baseMyProfile = mBaseMyProfile
        updateViews()
    }

    fun getDataManager(): DataManager {
        return mDataManager
    }

    // Appends a red asterisk to the title when the field is not optional
    fun markRequired() {
        // Written as == false, so only an explicit false adds the star.
        if (myProfile.is_optional == false) {
            val star = SpannableString("*")
            star.setSpan(ForegroundColorSpan(Color.parseColor(getDataManager().getRedColor())),
                0,
                star.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            itemView.findViewById<TextViewCustom>(
                ViewIds.tvTitle).append(star)
        }
    }

    fun updateViews() {
        // The dictionary text for the field name is uppercased with the device locale.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = getDataManager().getDict(myProfile.name ?: "").uppercase(Locale.getDefault())
        itemView.findViewById<TextViewCustom>(ViewIds.tvActive).text = String.format("\u25CF %s", getDataManager().getDict("active"))

        ViewStyler.setTextColorHex(itemView.findViewById<TextViewCustom>(ViewIds.tvTitle), "#AFB1B4")

        val lastUpdatedTime = DateTimeHelper.normalizeDateTime(baseMyProfile.last_active)
        // When normalizing the timestamp gives an empty result, the row shows a dash in place of
        // the relative time, as in "<last_update text> -".
        if(lastUpdatedTime.isEmpty())
            itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate).text = String.format("%s -", getDataManager().getDict("last_update"))
        else
            itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate).text = String.format("%s %s", getDataManager().getDict("last_update"), DateTimeHelper.getTimeAgo(getDataManager(), lastUpdatedTime))

        ViewStyler.setTextColorHex(itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate), "#AFB1B4")
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvActive), R.color.color_success)

        // Must follow the title assignment above, because setting the text replaces any star
        // appended earlier.
        markRequired()

    }
}
