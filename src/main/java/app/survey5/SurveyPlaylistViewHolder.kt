/*
 * Fills one survey row of a RecyclerView list from a Survey and the shared DataManager, and can
 * also show an add-to-playlist button. bindSurvey writes the image, content type icon and label,
 * category, name, provider and period, hides several unused views, and chooses the playlist layout
 * by mode. The add button is handed to PlaylistPermissionUtil along with the holder's adapter
 * position. A row click is routed through the companion helper to multiContentListener as a
 * content id plus a ContentTypeLite.
 */
package app.survey5

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

/**
 * Mode 0 hides the playlist controls. Modes 1 and 2 show them and widen what counts as already
 * added. Without multiContentListener, row clicks do nothing.
 */
class SurveyPlaylistViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mode: Int = 0,
    val playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val multiContentListener: MultiContentListener? = null
) : RecyclerView.ViewHolder(itemView) {

    fun bindSurvey(mSurveyContent: Survey, playlistContentIds: ArrayList<Int>? = null) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvItemTag).visibility = View.GONE

        // Populate Image
        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.loadImage(imgItem, mSurveyContent.image)

        val imgItemBackground = itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
        ImageLoader.loadBackgroundImage(imgItemBackground, mSurveyContent.image)

        val contentTypeIcon = itemView.findViewById<ImageView>(ViewIds.imgContentType)
        IconBinder.setIcon(contentTypeIcon, R.drawable.ic_v2_survey)
        // Color.parseColor throws IllegalArgumentException when contentSurveyColor is not a colour
        // string it accepts.
        contentTypeIcon.setColorFilter(Color.parseColor(mDataManager.contentSurveyColor))

        val contentTypeName = itemView.findViewById<TextViewCustom>(ViewIds.tvContentType)
        ViewStyler.applyColor(contentTypeName, mDataManager.contentSurveyColor)
        // View.findViewById returns the view itself when its own id matches, so contentTypeDesc is
        // the same TextView coloured just above.
        val contentTypeDesc = contentTypeName.findViewById<TextViewCustom>(ViewIds.tvContentType)
        // The !! makes binding throw a NullPointerException when the survey has no content_type or
        // the type has no code; the code is the dictionary key for the label.
        contentTypeDesc.text = mDataManager.getDict(mSurveyContent.content_type?.code!!)

        // A null or blank category name leaves tvItemCategory unwritten, so it keeps whatever text
        // the view held before.
        if (mSurveyContent.category?.name.isNullOrBlank()) {
            // Do Nothing
        } else {
            val category = itemView.findViewById<TextViewCustom>(ViewIds.tvItemCategory)
            category.text = LabelUtils().getCategoryLabel(mSurveyContent.category?.name)
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).text = mSurveyContent.name
        val organization = itemView.findViewById<TextViewCustom>(ViewIds.tvItemProvider)
        organization.text = LabelUtils().getProviderLabel(mSurveyContent.provider?.name, mDataManager)
        itemView.findViewById<TextViewCustom>(ViewIds.tvItemSubInfo).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.imgItemPeriod).setImageResource(R.drawable.ic_v2_event)
        val expiry = itemView.findViewById<TextViewCustom>(ViewIds.tvItemPeriod)
        expiry.text = LabelUtils().getPeriodLabel(mSurveyContent.content_period_doing?.datetime_end, mSurveyContent.content_period_doing?.datetime_start, mDataManager)
        itemView.findViewById<View>(ViewIds.viewItemExtra).visibility = View.GONE

        // Any mode other than 0, including values above 2, shows the playlist layout; only 1 and 2
        // add an extra flag below.
        if (mode != 0) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylistAction).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.viewPlaylistSpacer).visibility = View.GONE

            // This is true when the survey is flagged as added or when playlistContentIds contains
            // this holder's adapterPosition; a null list counts as not containing it. Example:
            // with mode 1, is_added_playlist false, a null list and is_requested true,
            // existingAction ends up true.
            var existingAction = mSurveyContent.is_added_playlist || playlistContentIds?.contains(adapterPosition) == true

            // Mode 1 also counts requested content, mode 2 recommended content
            when (mode) {
                1 -> {
                    existingAction = existingAction || mSurveyContent.is_requested
                }
                2 -> {
                    existingAction = existingAction || mSurveyContent.is_recommended
                }
            }

            // The adapter position is read at bind time, and the content type id is null when the
            // survey has no content_type.
            PlaylistPermissionUtil.bindAddButton(
                mDataManager,
                itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist),
                existingAction,
                mSurveyContent.id,
                mSurveyContent.content_type?.id,
                adapterPosition,
                playlistListener
            )

        } else {
            // In mode 0 the layout, the button and the spacer are all hidden, so no playlist
            // control takes space.
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylistAction).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewPlaylistSpacer).visibility = View.GONE
        }

        // Each bind replaces the previous listener, so a recycled row reports the survey that was
        // bound last.
        itemView.setOnClickListener {
            notifyContentClick(this, mSurveyContent, it)
        }
    }

    companion object {
        /**
         * This does nothing when the holder has no multiContentListener. A missing content_type is
         * sent as id 0 with an empty code.
         */
        private fun notifyContentClick(holder: SurveyPlaylistViewHolder, mSurveyContent: Survey, view: View) {
            holder.multiContentListener?.let {
                it.onContentSelected(mSurveyContent.id, ContentTypeLite(mSurveyContent.content_type?.id ?: 0, mSurveyContent.content_type?.code ?: ""))
            }
        }
    }
}
