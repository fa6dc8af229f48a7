/*
 * Binds one ObviLin record into a recycled list card: cover image, optional label and duration,
 * relative creation time, name, a provider or creator block, a colored content-type badge and a
 * row of tags. The holder keeps no per-item state. Each call to bind rewrites the views from the
 * record passed in, and DataManager supplies the label text, the time-ago wording and most badge
 * colors. The card's click handler is replaced on each bind, so a tap reports the record shown at
 * that moment.
 */
package app.learning.ui2

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.LabelUtils
import extensions.ImageLoader
import extensions.IconBinder
import extensions.ViewStyler
import obvilin.home.ObviLinAdapter

/**
 * The constructor casts context to Activity, so passing a non-Activity context throws
 * ClassCastException when the holder is created.
 */
class ObviLinViewHolder(private val context: Context, itemView: View, val dataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Used only to read the display size that serves as the measuring bound for the tag row.
     */
    val activity: Activity = context as Activity

    fun bind(mObviLin: ObviLin, clickListener: ObviLinAdapter.OnItemClickListener) {
        // The normalized creation time is kept for getTimeAgo further down rather than used right
        // away.
        val s = DateTimeHelper.normalizeDateTime(mObviLin.datetime_create)
        ImageLoader.loadImage(itemView.findViewById(R.id.imgItem), mObviLin.image)
        // Both branches set visibility explicitly, because a recycled holder would otherwise keep
        // the label state of the item it showed before.
        if (mObviLin.label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(R.id.tvLabel).visibility = View.GONE
        } else {
            val labelUtils = LabelUtils()
            val label = labelUtils.createLabel(
                itemView.context,
                dataManager,
                mObviLin.label
            )
            itemView.findViewById<TextViewCustom>(R.id.tvLabel).text = label.label
            itemView.findViewById<TextViewCustom>(R.id.tvLabel).visibility = View.VISIBLE
        }
        if (mObviLin.duration != null) {
            // Only a null duration hides the view. A non-Number value is shown as a formatted 0,
            // and a fractional Number is truncated, so 90.7 becomes 90.
            val duration = if (mObviLin.duration is Number) {
                (mObviLin.duration as Number?)!!.toInt()
            } else {
                0
            }
            itemView.findViewById<TextViewCustom>(R.id.tvDuration).text =
                DateTimeHelper.formatDuration(duration)
            itemView.findViewById<TextViewCustom>(R.id.tvDuration).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvDuration).visibility = View.GONE
        }
        IconBinder.setIcon(itemView.findViewById(R.id.icTime_layoutTime), R.drawable.ic_time)
        ViewStyler.setTint(itemView.findViewById(R.id.icTime_layoutTime), R.color.gray68)
        itemView.findViewById<TextViewCustom>(R.id.tvTime).text = DateTimeHelper.getTimeAgo(dataManager, s)
        itemView.findViewById<TextViewCustom>(R.id.tvName).setText(mObviLin.name)
        // Value 0 shows the provider card and 1 shows the creator row. Any other value touches
        // neither block, so their visibility stays as the previous item left it.
        if (mObviLin.created_from == 0) {
            itemView.findViewById<CardView>(R.id.cardViewProvider).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tvProviderName).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.linCreator).visibility = View.GONE
            // This label is overwritten with the raw provider name when the name is not blank.
            // When the name is blank the view is hidden, so this text is never visible.
            itemView.findViewById<TextViewCustom>(R.id.tvProviderName).text = LabelUtils().getProviderLabel(
                mObviLin.provider?.name, dataManager
            )
            if (mObviLin.provider?.name.isNullOrBlank()) {
                itemView.findViewById<TextViewCustom>(R.id.tvProviderName).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgProvider).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.imgProvider).visibility = View.VISIBLE
                ImageLoader.loadProviderImage(
                    itemView.findViewById(R.id.imgProvider),
                    mObviLin.provider?.image
                )
                itemView.findViewById<TextViewCustom>(R.id.tvProviderName)
                    .text = mObviLin.provider?.name
            }
        } else if (mObviLin.created_from == 1) {
            itemView.findViewById<CardView>(R.id.cardViewProvider).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(R.id.tvProviderName).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.linCreator).visibility = View.VISIBLE
            ImageLoader.loadAvatar(
                itemView.findViewById(R.id.imgCreator),
                if (mObviLin.created_by != null && mObviLin.created_by!!.image != null) mObviLin.created_by!!.image!! else ""
            )
            itemView.findViewById<TextViewCustom>(R.id.tvCreatorName)
                .text = mObviLin.created_by?.name
        }
        // The badge depends on the content_type code and, for videos, on type: 1 gives the video
        // color with a play icon, 2 gives the YouTube color. A video with any other type, an
        // unknown code or a null content_type falls through to the audio styling.
        if (mObviLin.content_type?.code == "video.video" && mObviLin.type == 1) {
            ViewStyler.setBackgroundColor(
                itemView.findViewById(R.id.layoutCircle),
                dataManager.materialVideoColor
            )
            IconBinder.setIcon(itemView.findViewById(R.id.img_layoutCircle), R.drawable.ic_play_line)
        } else if (mObviLin.content_type?.code == "video.video" && mObviLin.type == 2) {
            ViewStyler.setBackgroundColor(
                itemView.findViewById(R.id.layoutCircle),
                dataManager.materialYoutubeColor
            )
            IconBinder.setIcon(itemView.findViewById(R.id.img_layoutCircle), R.drawable.ic_v2_youtube)
        } else if (mObviLin.content_type?.code == "material.pdf") {
            ViewStyler.setBackgroundColor(
                itemView.findViewById(R.id.layoutCircle),
                dataManager.materialDocumentColor
            )
            IconBinder.setIcon(itemView.findViewById(R.id.img_layoutCircle), R.drawable.ic_v2_document)
        } else if (mObviLin.content_type?.code == "material.article") {
            ViewStyler.setBackgroundColor(
                itemView.findViewById(R.id.layoutCircle),
                dataManager.materialArticleColor
            )
            IconBinder.setIcon(itemView.findViewById(R.id.img_layoutCircle), R.drawable.ic_v2_article)
        } else if (mObviLin.content_type?.code == "flashcard.flashcard") {
            // Flashcards use a literal color string instead of a DataManager color.
            ViewStyler.setBackgroundColor(itemView.findViewById(R.id.layoutCircle), "#4782DA")
            IconBinder.setIcon(itemView.findViewById(R.id.img_layoutCircle), R.drawable.ic_v2_flashcard)
        } else {
            ViewStyler.setBackgroundColor(
                itemView.findViewById(R.id.layoutCircle),
                dataManager.materialAudioColor
            )
            IconBinder.setIcon(itemView.findViewById(R.id.img_layoutCircle), R.drawable.ic_v2_audio)
        }
        // The white tint is applied after every branch so each badge icon ends up white.
        ViewStyler.setTint(itemView.findViewById(R.id.img_layoutCircle), R.color.white)
        if (mObviLin.tag_list.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.llTag).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.llTag).visibility = View.VISIBLE
            // The overflow marker is hidden and the old tag views are removed first, so a recycled
            // card neither doubles its tags nor keeps a stale marker.
            itemView.findViewById<LinearLayout>(R.id.flexboxMaxTag).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.layoutItemTag).removeAllViews()
            val display = activity.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            // The maximum width for the tag row, converted from the dimension resource to whole
            // pixels.
            val widthTagList = itemView.resources.getDimension(R.dimen.tag_max_dimen_250dp).toInt()
            itemView.resources.getDimension(R.dimen.margin_24)
            val iterator = mObviLin.tag_list!!.iterator()
            while (iterator.hasNext()) {
                val tagList = iterator.next()
                val view: View = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.view_tag_new, null, false)
                view.findViewById<TextViewCustom>(R.id.tvTag).setText(tagList.name)
                ViewStyler.setBackgroundColorRes(view, R.color.gray_light_medium)
                itemView.findViewById<LinearLayout>(R.id.layoutItemTag).addView(view)
                // The row is re-measured after each tag is added, so measuredWidth covers the tags
                // added so far. Every tag is still added after the limit is passed; the marker is
                // only shown alongside them. If only the last tag crosses the limit, the marker
                // stays hidden because hasNext is false by then.
                itemView.findViewById<LinearLayout>(R.id.layoutItemTag).measure(size.x, size.y)
                // Show the overflow marker once the tags exceed the maximum width while more tags remain
                if (itemView.findViewById<LinearLayout>(R.id.layoutItemTag).measuredWidth > widthTagList && iterator.hasNext()) {
                    itemView.findViewById<LinearLayout>(R.id.flexboxMaxTag).visibility = View.VISIBLE
                }
            }
        }
        // Setting the listener on each bind replaces the one from the previous item, so the
        // callback receives the current record.
        itemView.setOnClickListener { clickListener.onItemClick(mObviLin) }
    }
}
