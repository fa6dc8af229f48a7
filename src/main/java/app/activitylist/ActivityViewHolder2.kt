/*
 * Binds one Activity row of a RecyclerView list. bindActivity fills the status label, thumbnail,
 * type, category, title, provider and expiry text from the Activity and the DataManager, then
 * shows or hides the add-to-playlist controls according to mode. The DataManager supplies the
 * dictionary strings and the activity color. The optional position list and the two listeners let
 * the owning adapter mark rows added locally and receive add and click events.
 */
package app.activitylist

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.SlotUtils

/**
 * mode 0 hides the playlist controls. Modes 1 and 2 show the add button, and also count
 * is_requested (mode 1) or is_recommended (mode 2) as already added. The context parameter is not
 * stored; bindActivity uses itemView.context instead.
 */
class ActivityViewHolder2(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mode: Int = 0, // 0 = none, 1 = request, 2 = recommendation
    val listener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val multiContentListener: MultiContentListener? = null
) : RecyclerView.ViewHolder(itemView) {

    fun bindActivity(mActivity: Activity, list: ArrayList<Int>? = null) {
        // Bind Status Label (if any)
        val statusLabel = itemView.findViewById<TextViewCustom>(R.id.label_status)

        SlotUtils.bindStatusLabel(
            itemView.context,
            mDataManager,
            statusLabel,
            mActivity.label
        )

        // Bind Thumbnail
        val thumbnail = itemView.findViewById<ImageView>(R.id.thumbnail)
        // The thumbnail and the background view behind it are loaded from the same image value,
        // through two different ImageLoader methods.
        ImageLoader.loadImage(thumbnail, mActivity.image)
        val background = itemView.findViewById<ImageView>(R.id.thumbnail_background)
        ImageLoader.loadImageBackground(background, mActivity.image)

        // Bind Type Icon
        val typeIcon = itemView.findViewById<ImageView>(R.id.type_icon)
        IconBinder.bindIcon(typeIcon, R.drawable.ic_v2_activity)
        // Set Type Icon Color (activity color)
        typeIcon.setColorFilter(Color.parseColor(mDataManager.getContentActivityColor()))

        // BIND TYPE TEXT - WITH ACTIVITY COLOR
        val typeText =
            itemView.findViewById<TextViewCustom>(R.id.type_text)
        // The same getContentActivityColor string tints the icon above and colors this text, so
        // both follow one setting.
        ViewStyler.applyTextColor(typeText, mDataManager.getContentActivityColor())
        // The content type code is the dictionary key; a null content_type or code makes !! throw
        // here.
        typeText.text = mDataManager.getDict(mActivity.content_type?.code!!)

        // The category label is only written when the name is non-null and not blank; otherwise it
        // is left empty.
        itemView.findViewById<TextViewCustom>(R.id.category_text).text = ""
        // category_text is cleared just above because a reused holder could still show the
        // previous row's category.
        mActivity.category?.name?.let {
            if (it.isNotBlank()) {
                val categoryLabel = itemView.findViewById<TextViewCustom>(R.id.category_text)
                categoryLabel.text = LabelUtils().getCategoryLabel(mActivity.category?.name)
            }
        }

        val activityName = itemView.findViewById<TextViewCustom>(R.id.activity_name)
        activityName.text = mActivity.name

        // Find the provider name TextViewCustom
        val providerName = itemView.findViewById<TextViewCustom>(R.id.instructor_name)
        providerName.text = LabelUtils().getProviderLabel(mActivity.provider?.name, mDataManager )

        // Rating is always hidden
        itemView.findViewById<TextViewCustom>(R.id.rating_text).visibility = View.GONE


        // Bind Duration Icon
        val durationIcon = itemView.findViewById<ImageView>(R.id.duration_icon)
        IconBinder.bindIcon(durationIcon, R.drawable.ic_v2_event)
        // Find the duration text TextViewCustom
        if((mActivity.duration_expire ?: 0) > 0) {
            // Reached only when duration_expire is positive. A null, zero or negative value shows
            // "no_expiry" instead.
            val durationText = itemView.findViewById<TextViewCustom>(R.id.duration_text)
            // The !! cannot fail here, because the condition above only passes for a non-null
            // value.
            val valueExpiry = mActivity.duration_expire!!
            durationText.text = LabelUtils().formatExpireDuration(valueExpiry, mDataManager)
        }else{
            val durationText = itemView.findViewById<TextViewCustom>(R.id.duration_text)
            durationText.text = mDataManager.getDict("no_expiry")
        }

        // Turn price off
        val price = itemView.findViewById<View>(R.id.price_container)
        price.visibility = View.GONE

        val layoutAddToPlaylist = itemView.findViewById<LinearLayout>( R.id.layout_add_to_playlist )

        // Any mode other than 0 shows the play frame; lyt_options is hidden in both branches.
        if( mode != 0 ){

            itemView.findViewById<LinearLayout>( R.id.frame_play_btn ).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.lyt_options).visibility = View.GONE

            // A row counts as added if the server flag is set or if this row's adapterPosition is
            // in list. Example: is_added_playlist false, list [2, 5] and adapterPosition 5 gives
            // true.
            var isRequested = mActivity.is_added_playlist || list?.contains(adapterPosition) == true
            val isRecommended = mActivity.is_recommended
            val isActivity = mActivity.is_requested

            // Any nonzero mode other than 1 or 2 keeps only the value computed above.
            when( mode ){
                1 -> { // Request
                    isRequested = isRequested || isActivity
                }
                2 -> { // Recommendation
                    isRequested = isRequested || isRecommended
                }
            }

            // The adapter position and the listener go to bindAddButton together with isRequested,
            // so the callback can tell which row was added.
            PlaylistPermissionUtil.bindAddButton(mDataManager, itemView.findViewById<LinearLayout>( R.id.layout_add_to_playlist ), isRequested, mActivity.id, mActivity.content_type?.id, adapterPosition, listener )

        }else{

            itemView.findViewById<LinearLayout>( R.id.frame_play_btn ).visibility = View.GONE
            // Mode 0 hides both the play frame and the add container.
            layoutAddToPlaylist.visibility = View.GONE
            itemView.findViewById<View>(R.id.lyt_options).visibility = View.GONE

        }

        // Set the click listener
        itemView.setOnClickListener { v ->
            multiContentListener?.onContentClick(
                mActivity.id,
                ContentTypeLite(
                    mActivity.content_type?.id ?: 0,
                    mActivity.content_type?.code ?: ""
                )
            )
        }
    }

}
