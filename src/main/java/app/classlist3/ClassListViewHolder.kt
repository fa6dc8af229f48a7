/*
 * Fills a list row for one Classes item. It shows an optional status label, the image in both
 * foreground and background views, a content-type icon and text in the event color, the category,
 * name and provider, and an info tag for upcoming or ongoing state with a date or count.
 * filterType decides whether playlist controls appear and which extra flags mark the item as
 * already added. Taps go to the MultiContentListener.
 */
package app.classlist3

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.PlaylistPermissionUtil.OnAddToPlaylistListener

/**
 * filterType defaults to 0, which hides the playlist controls; values 1 and 2 also treat requested
 * or recommended items as added.
 */
class ClassListViewHolder(context: Context, itemView: View, val dataManager: DataManager, val filterType: Int?=0, val playlistCallback: OnAddToPlaylistListener?=null, val multiContentListener: MultiContentListener?=null) : RecyclerView.ViewHolder(itemView) {

    fun bindClass(classes: Classes, ListOfUniquePlaylist: ArrayList<Int>?=null) {
        // A null or empty label hides tvStatus; otherwise its text and color come from
        // LabelUtils.resolveLabel.
        if(classes.label!=null && classes.label!!.isNotEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict(classes.label!!)
            val label = LabelUtils().resolveLabel(itemView.context, dataManager, classes.label!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = label.label
            // Only "content_label_full" gets white text on a background in the label color; every
            // other label keeps its background and takes the color as text color.
            if(classes.label!! == "content_label_full") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(Color.WHITE)
                ViewStyler.applyBackgroundColor(
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                    label.color
                )
            }
            else {
                ViewStyler.applyTextColor(
                    itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                    label.color
                )
            }
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE
        }
        ImageLoader.loadImage(
            itemView.findViewById<ImageView>(ViewIds.imgItem),
            classes.image
        )
        ImageLoader.loadBackground(
            itemView.findViewById<ImageView>(ViewIds.imgItemBackground),
            classes.image
        )
        IconBinder.setIcon(
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType),
            R.drawable.ic_v2_class_program
        )
        // Color.parseColor throws IllegalArgumentException if contentEventColor is not a color
        // string it can parse.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.contentEventColor))
        ViewStyler.applyTextColor(
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType),
            dataManager.contentEventColor
        )
        // Both branches set the type text from content_type.code, and the !! there throws if
        // content_type or its code is null. Only the category line's visibility differs, and it is
        // shown when the category name has non-blank text.
        if(classes.category?.name != null && !classes.category?.name!!.isBlank()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(classes.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.textViewCategory).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.textViewCategory).text = LabelUtils().formatCategory(classes.category?.name)
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(classes.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.textViewCategory).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.textViewItem).text = classes.name
        itemView.findViewById<TextViewCustom>(ViewIds.textViewProvider).text = String.format("%s %s", dataManager.getDict("by"), classes.provider?.name)

        // Upcoming takes precedence: an item with count_upcoming 2 and count_ongoing 3 shows the
        // upcoming tag and start date, not the ongoing count. count_upcoming must not be null or
        // the !! throws.
        if(classes.count_upcoming!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text = dataManager.getDict("upcoming")
            ViewStyler.applyTextColor(
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType),
                dataManager.labelUpcomingColor
            )
            ViewStyler.applyBackgroundColor(
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType),
                dataManager.labelUpcomingColor
            )
            // Alpha 25 out of 255 turns the background into a faint tint of the same color used
            // for the text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25
            itemView.findViewById<ImageView>(ViewIds.imageViewCheckIn).setImageResource(R.drawable.ic_content_event)
            if(classes.datetime_start!=null && classes.datetime_start!!.isNotBlank()){
                val date:String = DateFormatter.normalizeDateTime(classes.datetime_start!!)
                itemView.findViewById<TextViewCustom>(ViewIds.textViewCheckInDate).text = DateFormatter.formatDayMonthYear(date)
            }else{
                // Cleared explicitly so a recycled row does not keep the previous item's date.
                itemView.findViewById<TextViewCustom>(ViewIds.textViewCheckInDate).text = ""
            }
        }else{
            // count_ongoing is dereferenced with !! as well, so it too must be non-null here.
            if(classes.count_ongoing!! > 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).text = dataManager.getDict("ongoing")
                ViewStyler.applyTextColor(
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType),
                    dataManager.labelOngoingColor
                )
                ViewStyler.applyBackgroundColor(
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType),
                    dataManager.labelOngoingColor
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).background.alpha = 25
                itemView.findViewById<ImageView>(ViewIds.imageViewCheckIn).setImageResource(R.drawable.ic_v2_material)
                // Shows the count followed by the word PluralFormatter picks for that count from
                // the "classes" dictionary entry.
                itemView.findViewById<TextViewCustom>(ViewIds.textViewCheckInDate).text = String.format(
                    "%s %s",
                    classes.count_ongoing.toString(),
                    PluralFormatter.pickChoice(
                        dataManager.getDict("classes"),
                        classes.count_ongoing
                    )
                )
            }
            else{
                // With no upcoming or ongoing classes the tag is hidden, but the count line is
                // still written from the same count_ongoing value as the ongoing branch.
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfoType).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.imageViewCheckIn).setImageResource(R.drawable.ic_v2_material)
                itemView.findViewById<TextViewCustom>(ViewIds.textViewCheckInDate).text = String.format(
                    "%s %s",
                    classes.count_ongoing.toString(),
                    PluralFormatter.pickChoice(
                        dataManager.getDict("classes"),
                        classes.count_ongoing
                    )
                )
            }
        }

        itemView.findViewById<View>(ViewIds.view_wrap_content).visibility = View.GONE

        // A null filterType fails this test and falls into the else branch, so it shows the
        // playlist controls like a non-zero filter.
        if(filterType != null && filterType == 0){
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.view_wrap_option_playlist).visibility = View.GONE
        }
        else{
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.view_wrap_option_playlist).visibility = View.GONE

            // ListOfUniquePlaylist is matched against the row's adapter position, not the class
            // id, so with [4] passed, whichever item sits at position 4 is marked as added.
            var isAddedToPlaylist = classes.is_added_playlist || (ListOfUniquePlaylist?.contains(adapterPosition) == true)
            if(filterType == 1){
                isAddedToPlaylist = isAddedToPlaylist || classes.is_requested
            }else if(filterType == 2){
                isAddedToPlaylist = isAddedToPlaylist || classes.is_recommended
            }

            PlaylistPermissionUtil.bindAddButton(dataManager, itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist), isAddedToPlaylist,
                classes.id, classes.content_type.id, adapterPosition,
                playlistCallback)
        }

        // A click does nothing when no multiContentListener was given.
        itemView.setOnClickListener {
            if(multiContentListener!=null) {
                // The content type is reduced to its id and code before being passed to
                // openContent along with the class id.
                ContentTypeLite(classes.content_type.id, classes.content_type.code).let { it1 ->
                    multiContentListener.openContent(
                        classes.id,
                        it1
                    )
                }
            }
        }
    }
}
