/*
 * Fills one list row from a single SolvoFen item when the holder is built, reading dictionary
 * text, colors and feature flags from DataManager. bindDetails sets the name, code badge,
 * provider, learning period and enroll state, and bindButtons then attaches the taps. The enroll
 * button opens the item's url in another app, and the add-to-playlist button passes the item's
 * content type id and id to the listener.
 */
package app.ui.solvofen

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.PlaylistPermissionUtil
import de.hdodenhof.circleimageview.CircleImageView
import extensions.applyBgColor
import extensions.applyBorder
import extensions.applyTextColor
import extensions.load
import app.decoration.PluralFormatter

class SolvoFenViewHolder(
    private val context:Context,
    itemView: View,
    val mDataManager: DataManager,
    val mSolvoFen: SolvoFen,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
): RecyclerView.ViewHolder(itemView){
    /**
     * Binding runs once, here, because each holder is built for a single SolvoFen item.
     */
    init {
        // The holder expects to be hosted by an Activity
        val activity = context as Activity
        // Details run before buttons, so the enroll button's enabled state and color are set
        // before its click listener is attached.
        bindDetails()
        bindButtons()
    }

    private fun openContentUrl(view: View){
        val intent = Intent(Intent.ACTION_VIEW)
        // A null url is parsed as an empty string, so building the intent never fails on a missing
        // url.
        intent.data = Uri.parse(mSolvoFen.url?:"")
        try {
            // Starts from the row view's own context, not the constructor's context.
            itemView.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app can open this url; the tap does nothing.
        }
    }

    private fun addToPlaylist(view: View){
        // A missing content type or type id is sent as 0.
        addToPlaylistListener.onAddToPlaylistClicked(mSolvoFen.content_type?.id?:0, mSolvoFen.id)
    }


    fun bindButtons() {
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setOnClickListener{openContentUrl(it)}

        // Only when the playlist feature is on does the button show and get a listener; otherwise
        // it is hidden and has no listener.
        if (mDataManager.learningPlaylistIsEnable) {
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).setOnClickListener { addToPlaylist(it) }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
    }

    fun bindDetails() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mSolvoFen.name
        // With a dictionary value "ID" and code "A12", the badge reads "ID : A12".
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text = String.format("%s : %s",mDataManager.getDict("id"),mSolvoFen.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).applyTextColor(mDataManager.contentSolvoFenColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).applyBorder(2,mDataManager.contentSolvoFenColor)
        // The text and colors are set first, then the badge is hidden when the code is null or
        // empty.
        if(mSolvoFen.code.isNullOrEmpty()){itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE}

        // The provider block shows only when the feature flag is on and the item has a provider.
        if (mDataManager.providerIsEnabled && mSolvoFen.provider != null){
            itemView.findViewById<LinearLayout>(ViewIds.layoutContentProvider).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProviderName).text = String.format("%s", mSolvoFen.provider.name)
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).load(mSolvoFen.provider.image)
        }else{
            itemView.findViewById<LinearLayout>(ViewIds.layoutContentProvider).visibility = View.GONE
        }

        // A nonzero duration wins over the start and end dates. The day count goes through a
        // plural-aware format and is followed by the learning-period label.
        if(mSolvoFen.duration_expire != 0){
            itemView.findViewById<TextViewCustom>(ViewIds.tvLearningPeriod).text = String.format("%s %s",
                PluralFormatter.formatChoice(mDataManager.getDict("days"), DateFormatter.toDays(mSolvoFen.duration_expire)),
                mDataManager.getDict("of_learning_period"))

        }else {
            val startDateTime = mSolvoFen.datetime_start
            val endDateTime = mSolvoFen.datetime_end

            // With neither date, the whole learning-period row is hidden.
            if (startDateTime.isNullOrEmpty() && endDateTime.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutLearningPeriod).visibility = View.GONE
            } else if (!startDateTime.isNullOrEmpty() && endDateTime.isNullOrEmpty()) {
                // A start without an end means the content never expires
                itemView.findViewById<TextViewCustom>(ViewIds.tvLearningPeriod).text = mDataManager.getDict("no_expiry")
            } else {
                // Reached when both dates are set, or when only the end is set, in which case an
                // empty or null start is passed on.
                val startDate = DateFormatter.normalizeDateTime(startDateTime)
                val endDate = DateFormatter.normalizeDateTime(endDateTime)

                itemView.findViewById<TextViewCustom>(ViewIds.tvLearningPeriod).text = DateFormatter.formatDateRange(startDate, endDate)
            }
        }
        // The !! throws if enroll_condition or its code is null. Past this line, enroll_condition
        // is used without null checks.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollStatus).text = mDataManager.getDict(mSolvoFen.enroll_condition?.code!!)
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).applyBgColor(mSolvoFen.enroll_condition.color)

        //STATE ACTION
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).isEnabled = mSolvoFen.enroll_condition.is_clickable

        // The dependency icon mirrors the is_dependency flag.
        if (mSolvoFen.enroll_condition.is_dependency) {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.GONE
        }
    }
}
