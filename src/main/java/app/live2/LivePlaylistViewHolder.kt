/*
 * Binds one Live item into a list row: image, date badge, type, category, name, time or state tag,
 * status label and provider, plus either a playlist add button or a "free" price tag, and an
 * optional zone tag. bind is the single entry point and reads colours, dictionary text and config
 * from dataManager. playlistMode decides between the playlist branch, which hands the button to
 * PlaylistPermissionUtil with playlistListener, and the price branch. zone decides between showing
 * a zone tag and attaching a click that goes through handleItemClick to multiContentListener. Each
 * branch sets both the shown and hidden states of the views it controls, because a recycled row
 * may still hold another item's state.
 */
package app.live2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

/**
 * playlistMode 0 means no playlist action. Any other value shows the add button, and 1 and 2 also
 * widen what counts as already added. Both listeners may be null.
 */
class LivePlaylistViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val playlistMode: Int = 0,
    val playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val multiContentListener: MultiContentListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Sends the item id and a ContentTypeLite built from content_type, with 0 and "" standing in
     * when content_type is null, and false as the last argument. A null multiContentListener makes
     * the click do nothing.
     */
    private fun handleItemClick(holder: LivePlaylistViewHolder, mLive: Live, view: View) {
        holder.multiContentListener?.handleContentAction(
            mLive.id,
            ContentTypeLite(
                mLive.content_type?.id ?: 0,
                mLive.content_type?.code ?: ""
            ),
            false
        )
    }

    /**
     * list holds adapter positions that are treated as already added to the playlist. A null zone
     * attaches the row click; a non-null zone shows the zone tag instead.
     */
    fun bind(mLive: Live, list: ArrayList<Int>? = null,zone:String?=null) {
        val dateFormatter = DateFormatter
        // Both times are normalised once here and reused by the date badge and the time range
        // below.
        val startDateTime = dateFormatter.normalizeDateTime(mLive.datetime_start)
        val endDateTime = dateFormatter.normalizeDateTime(mLive.datetime_end)

        ImageLoader.loadImage(itemView.findViewById(ViewIds.imgItem), mLive.image)


        // The badge is shown only when the raw start string is non-empty; a null or "" start hides
        // the whole badge.
        if (!mLive.datetime_start.isNullOrEmpty()) {
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE

            itemView.findViewById<TextViewCustom>(ViewIds.tvDate_layoutDate).text =
                dateFormatter.getDayOfMonth(startDateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth_layoutDate).text =
                dateFormatter.getMonthAbbrev(startDateTime)

            // Status 0 or 1 gets a primary-colour badge with white text. Any other status, for
            // example 3, is greyed out.
            if (mLive.status == 0 || mLive.status == 1) {
                ViewStyler.setBackgroundColorHex(
                    itemView.findViewById(ViewIds.layout_date),
                    dataManager.primaryColor
                )
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvDate_layoutDate), R.color.white)
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvMonth_layoutDate), R.color.white)
            } else {
                ViewStyler.setBackgroundColorRes(
                    itemView.findViewById(ViewIds.layout_date),
                    R.color.gray_background
                )
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvDate_layoutDate), R.color.gray)
                ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvMonth_layoutDate), R.color.gray)
            }
        } else {
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        }

        // The type row always shows the live icon. Color.parseColor throws
        // IllegalArgumentException if contentLiveColor is not a parseable colour string.
        IconBinder.setIcon(itemView.findViewById(ViewIds.icType_layoutType), R.drawable.ic_new_live)
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
            .setColorFilter(Color.parseColor(dataManager.contentLiveColor))
        ViewStyler.setTextColorHex(
            itemView.findViewById(ViewIds.tvType_layoutType),
            dataManager.contentLiveColor
        )
        // A null content_type looks up the dictionary with "".
        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
            dataManager.getDict(mLive.content_type?.code ?: "")

        // A null, empty or whitespace-only category clears the text. The view's visibility is left
        // untouched.
        if (!mLive.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                LabelUtils().formatCategory(mLive.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mLive.name

        // Status 0/1 shows the "start - end" time range and hides the state tag. Status 5 shows a
        // red "rerun" tag. Every other status, for example 2 or 3, shows the grey "end" tag.
        when (mLive.status) {
            0, 1 -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.VISIBLE
                IconBinder.setIcon(itemView.findViewById(ViewIds.icTime_layoutTime), R.drawable.ic_time)
                itemView.findViewById<TextViewCustom>(ViewIds.tvTime_layoutTime).text = String.format(
                    "%s - %s",
                    dateFormatter.getTimeOfDay(startDateTime),
                    dateFormatter.getTimeOfDay(endDateTime)
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveState).apply {
                    visibility = View.GONE
                }
            }

            5 -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveState).apply {
                    visibility = View.VISIBLE
                }.also {
                    it.text = dataManager.getDict("rerun")
                    ViewStyler.setBackgroundColorRes(it, R.color.red)
                }
            }

            else -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLiveState).apply {
                    visibility = View.VISIBLE
                }.also {
                    it.text = dataManager.getDict("end")
                    ViewStyler.setBackgroundColorRes(it, R.color.gray_opacity_30)
                }
            }
        }
        // The status label is suppressed for status 3 and 5. For any other status it appears only
        // when label is non-empty.
        if (!(mLive.status == 3 || mLive.status == 5)) {
            if (!mLive.label.isNullOrEmpty()) {
                val label = LabelUtils().resolveLabel(itemView.context, dataManager, mLive.label)
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).text = label.label
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
                // "content_label_full" inverts the styling to white text on a label.color
                // background. Other labels get label.color as the text colour.
                if (mLive.label == "content_label_full") {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutStatus).setTextColor(Color.WHITE)
                    ViewStyler.setBackgroundColorHex(
                        itemView.findViewById(ViewIds.tvStatus_layoutStatus),
                        label.color
                    )
                } else {
                    ViewStyler.setTextColorHex(itemView.findViewById(ViewIds.tvStatus_layoutStatus), label.color)
                }

                // This runs after the colour calls above, so for status 1 the text ends up black,
                // even on a full label's coloured background.
                if (mLive.status == 1) {
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility = View.VISIBLE
                    IconBinder.setIcon(itemView.findViewById(ViewIds.ic_layoutStatus), R.drawable.ic_live)
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus)
                        .setColorFilter(Color.parseColor(dataManager.contentLiveColor))
                    ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvStatus_layoutStatus), R.color.black)
                } else {
                    itemView.findViewById<ImageView>(ViewIds.ic_layoutStatus).visibility = View.GONE
                }
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.GONE
            }
        } else
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutStatus).visibility = View.GONE

        // The provider name goes through LabelUtils with dataManager. The extra layout is hidden
        // for every item.
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text =
            LabelUtils().formatProviderName(mLive.provider?.name, dataManager)
        itemView.findViewById<View>(ViewIds.layoutExtra).visibility = View.GONE

        // The playlist branch shows the action row and always hides the price tag.
        if (playlistMode != 0) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE

            // Mode 1 also counts requested items as added, mode 2 recommended ones
            var isInPlaylist = mLive.is_added_playlist || (list?.contains(adapterPosition) ?: false)
            // Any mode other than 1 or 2 relies only on is_added_playlist and list. Example: in
            // mode 2, an item with is_recommended true and not added is treated as in the
            // playlist.
            when (playlistMode) {
                1 -> isInPlaylist = isInPlaylist || mLive.is_requested
                2 -> isInPlaylist = isInPlaylist || mLive.is_recommended
            }
            // adapterPosition is read at bind time and passed along so the listener can tell which
            // row was acted on.
            PlaylistPermissionUtil.bindAddButton(
                dataManager,
                itemView.findViewById(ViewIds.BtnAddNewPlaylist),
                isInPlaylist,
                mLive.id,
                mLive.content_type?.id ?: 0,
                adapterPosition,
                playlistListener
            )
        } else {
            // In mode 0 the add button is hidden. The action row then shows only when explore is
            // enabled and discount_price is exactly 0f; 0.5f, for example, hides it.
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE

            if (dataManager.configExploreisEnable && mLive.discount_price == 0f) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.VISIBLE
                // Inside the price layout, the numeric price is hidden and the dictionary "free"
                // text is shown in its place.
                itemView.findViewById<View>(ViewIds.layoutPrice)
                    .findViewById<TextViewCustom>(ViewIds.tvPrice).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.layoutPrice)
                    .findViewById<TextViewCustom>(ViewIds.tvFree).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice)
                    .findViewById<TextViewCustom>(ViewIds.tvFree).text = dataManager.getDict("free")
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
            }
        }
        // Without a zone, the zone tag is hidden and the row becomes clickable.
        if (zone==null) {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutZone).visibility = View.GONE
            // setOnClickListener replaces any earlier listener, so the click captures this bind's
            // mLive.
            itemView.setOnClickListener { view: View ->
                handleItemClick(
                    this,
                    mLive,
                    view
                )
            }
        }else{
            // The zone string is used as a dictionary key, not shown verbatim.
            itemView.findViewById<TextViewCustom>(ViewIds.tvZone).text = dataManager.getDict(zone)
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutZone).visibility = View.VISIBLE
        }
    }

}
