/*
 * Binds a content card for a class in a list that can optionally offer add-to-playlist. Per-list
 * settings are fixed in the constructor. The tags choose between the event badge and the class
 * badge. playlistMode decides whether the add button appears and which flags count as already
 * added. The two optional listeners receive playlist actions and open actions. bind takes a
 * Classes and, optionally, adapter positions the caller treats as added. Taps on the card go
 * through onClassClicked with the class id and its content type.
 */
package app.classlist2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.SlotUtils

/**
 * With only context, view and DataManager passed, there are no tags, playlistMode is 0 and there
 * are no listeners. In that case the card always shows the class badge and keeps the playlist
 * controls hidden.
 */
class PlaylistClassViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val tags: HashMap<String, String>? = null,
    val playlistMode: Int = 0,
    val playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val multiContentListener: MultiContentListener? = null,
) : RecyclerView.ViewHolder(itemView) {


    /**
     * A missing content type is sent as id 0 with an empty code, so the listener always receives a
     * ContentTypeLite. With no multiContentListener the click does nothing.
     */
    private fun onClassClicked(holder: PlaylistClassViewHolder, mClasses: Classes, view: View?) {
        holder.multiContentListener?.onContentAction(
            mClasses.id,
            ContentTypeLite(
                mClasses.content_type?.id ?: 0,
                mClasses.content_type?.code ?: "",
            )
        )
    }

    /**
     * A null positions argument, the default, means no position is marked as added locally.
     */
    fun bind(mClasses: Classes, positions: ArrayList<Int>? = null) {
        // The raw label, including null, goes to SlotUtils, which fills or styles tvStatus.
        SlotUtils.bindStatusLabel(itemView.context, dataManager, itemView.findViewById(R.id.tvStatus), mClasses.label)

        val imgItem = itemView.findViewById<ImageView>(R.id.imgItem)
        ImageLoader.loadImage(imgItem, mClasses.image)
        val imgItemBackground = itemView.findViewById<ImageView>(R.id.imgItemBackground)
        // The same image URL feeds both the foreground image and a separately loaded background
        // image.
        ImageLoader.loadBackgroundImage(imgItemBackground, mClasses.image)

        // Only the presence of the key "tag_type=event" is checked, not its value. A null or empty
        // tag map falls into the class branch. For example, tags {"tag_type=event" to "1"} give
        // the event icon and the dictionary word "event".
        if (!tags.isNullOrEmpty() && tags.containsKey("tag_type=event")) {
            IconBinder.setIcon(itemView.findViewById<ImageView>(R.id.icType_layoutType), com.talsazo.bki.R.drawable.ic_v2_event)
            itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).apply {
                ViewStyler.applyEventColor(this, dataManager.contentEventColor)
                text = dataManager.getDict("event")
            }
        } else {
            IconBinder.setIcon(itemView.findViewById<ImageView>(R.id.icType_layoutType), com.talsazo.bki.R.drawable.ic_v2_class)
            itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).apply {
                ViewStyler.applyEventColor(this, dataManager.contentEventColor)
                // Non-event rows take the type from content_type and its code. If either is null,
                // the type label is left empty.
                text = mClasses.content_type?.code?.let { dataManager.getDict(it) } ?: ""
            }
        }
        // This tint is applied after either branch, so both badge icons share contentEventColor.
        // parseColor throws if that string is not a valid color.
        itemView.findViewById<ImageView>(R.id.icType_layoutType).setColorFilter(Color.parseColor(dataManager.contentEventColor))

        // A missing or blank category name clears the text, so a recycled card does not keep the
        // previous item's category.
        mClasses.category?.name?.takeIf { it.isNotBlank() }?.let {
            itemView.findViewById<TextViewCustom>(R.id.tvCategory).text = LabelUtils().formatCategory(mClasses.category?.name)
        } ?: run {
            itemView.findViewById<TextViewCustom>(R.id.tvCategory).text = ""
        }

        // The date badge appears only when there is a start time. It shows the day of month and
        // the abbreviated month from the normalized value, on a primary-color background.
        if (mClasses.datetime_start != null) {
            itemView.findViewById<View>(R.id.layout_date).visibility = View.VISIBLE
            val clearDate = DateFormatter.normalizeDateTime(mClasses.datetime_start)
            itemView.findViewById<TextViewCustom>(R.id.tvDayNumber).text = DateFormatter.getDayOfMonth(clearDate)
            itemView.findViewById<TextViewCustom>(R.id.tvMonth).text = DateFormatter.getMonthAbbrev(clearDate)
            ViewStyler.applyPrimaryColor(itemView.findViewById<View>(R.id.layout_date), dataManager.primaryColor)
        } else {
            itemView.findViewById<View>(R.id.layout_date).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(R.id.tvProgram).text = mClasses.event_program?.name ?: mClasses.name
        itemView.findViewById<TextViewCustom>(R.id.tvName).apply {
            visibility = View.VISIBLE
            text = mClasses.name ?: ""
        }
        // The net effect of these lines is that tvName is GONE for a null or empty name and shows
        // the name otherwise.
        if (mClasses.name == null || mClasses.name?.length == 0) {
            itemView.findViewById<TextViewCustom>(R.id.tvName).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvName).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tvName).text = mClasses.name
        }
        // The provider name goes through LabelUtils together with DataManager, which is passed
        // along to the formatter.
        itemView.findViewById<TextViewCustom>(R.id.tvProvider).text = LabelUtils().formatProvider(mClasses.provider?.name, dataManager)
        itemView.findViewById<TextViewCustom>(R.id.tvDate).visibility = View.GONE
        // The info row shows a map icon with the room and location in tvTime. tvDate and
        // layoutLocation are hidden on every bind.
        IconBinder.setIcon(itemView.findViewById<ImageView>(R.id.icInfo_layoutInfo), com.talsazo.bki.R.drawable.ic_map)
        itemView.findViewById<TextViewCustom>(R.id.tvTime).text = LabelUtils().formatRoomLocation(mClasses.room, mClasses.location)
        itemView.findViewById<View>(R.id.layoutLocation).visibility = View.GONE
        // Any nonzero mode shows the add-to-playlist area and hides btnOptions. Mode 0 hides the
        // area, the add button and btnOptions.
        if (playlistMode != 0) {
            itemView.findViewById<LinearLayout>(R.id.layoutAddToPlaylist).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.btnOptions).visibility = View.GONE
            // Counts as added when the server flag is set or positions contains adapterPosition. A null
            // positions list adds nothing.
            var isAdded = mClasses.is_added_playlist || (positions?.contains(adapterPosition) ?: false)
            // Mode 1 also counts requested classes as added, mode 2 recommended ones
            when (playlistMode) {
                1 -> isAdded = isAdded || mClasses.is_requested
                2 -> isAdded = isAdded || mClasses.is_recommended
            }
            // For example, with playlistMode 1, is_added_playlist false, a position not in
            // positions and is_requested true, isAdded is true. The helper also receives the class
            // id, the content type id, the adapterPosition read at bind time and playlistListener.
            PlaylistPermissionUtil.bindAddButton(
                dataManager,
                itemView.findViewById(R.id.BtnAddNewPlaylist),
                isAdded,
                mClasses.id,
                mClasses.content_type?.id,
                adapterPosition,
                playlistListener,
            )
        } else {
            itemView.findViewById<LinearLayout>(R.id.layoutAddToPlaylist).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.BtnAddNewPlaylist).visibility = View.GONE
            itemView.findViewById<View>(R.id.btnOptions).visibility = View.GONE
        }

        // The listener is replaced on each bind, so it captures the current mClasses.
        itemView.setOnClickListener { onClassClicked(this, mClasses, it) }
    }
}
