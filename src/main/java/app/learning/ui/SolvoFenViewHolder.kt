/*
 * Fills a list card from one SolvoFen: an image or coloured icon header, a status badge, the name,
 * the category, an optional provider and a duration line. Colours and dictionary text come from
 * the DataManager given to the constructor. Label text and colour come from LabelUtils, and dates
 * from DateFormatter and PluralFormatter. bind must run on each reuse and sets the click listener
 * last; the listener forwards the item to the caller's OnItemClickListener.
 */
package app.learning.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import de.hdodenhof.circleimageview.CircleImageView
import app.decoration.PluralFormatter
import extensions.applyBackgroundColor
import extensions.applyBadgeColor
import extensions.loadAvatarImage
import extensions.loadImage

/**
 * Binds one SolvoFen into a list card. RecyclerView reuses holders, so most item-dependent
 * views are set explicitly on every bind instead of being left as laid out.
 */
class SolvoFenViewHolder(context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    /**
     * Kept for colour, dictionary and provider-flag lookups during bind.
     */
    val dataManager: DataManager = mDataManager

    /**
     * Forwards only the bound item to the listener.
     */
    private fun handleItemClick(clickListener: OnItemClickListener, mSolvoFen: SolvoFen, view: View) {
        clickListener.onItemClick(mSolvoFen)
    }

    fun bind(
        mSolvoFen: SolvoFen,
        clickListener: OnItemClickListener
    ) {
        // A null or empty image swaps the image header for an icon header tinted with the
        // public-learning colour. Both branches set the visibility of both headers, so a reused
        // card never shows both.
        if (mSolvoFen.image.isNullOrEmpty()) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutImageTop).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).applyBackgroundColor(dataManager.getContentSolvoFenColor())
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgExam).loadImage(mSolvoFen.image)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutImageTop).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop).visibility = View.GONE
        }

        // Copied to a local so that the null check smart-casts it for resolveLabel.
        val label = mSolvoFen.label
        if(label != null)   {
            val labelObj = LabelUtils().resolveLabel(itemView.context, dataManager, label)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = labelObj.label
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).applyBadgeColor(labelObj.color)
        }
        // Runs after the block above, so a "no_label" value is first resolved and shown, then
        // hidden. A null label also hides the badge, which resets a card reused from a labelled
        // item.
        if(mSolvoFen.label == null || mSolvoFen.label == "no_label"){
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mSolvoFen.name
        // The content-type text is always the public_learning dictionary entry, not a value taken
        // from the item.
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).text = dataManager.getDict("public_learning")
        if (mSolvoFen.category != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = mSolvoFen.category.name
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }

        // Provider details appear only when the DataManager flag is on and the item has a
        // provider. Otherwise the avatar becomes INVISIBLE rather than GONE, so it keeps its space
        // while the name leaves the layout.
        if (dataManager.providerIsEnabled && mSolvoFen.provider != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = String.format("%s", mSolvoFen.provider.name)
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).loadAvatarImage(mSolvoFen.provider.image)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.GONE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
        }

        itemView.findViewById<ImageView>(ViewIds.icAccent).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
        // Reset to visible on every bind, because the date branch below may have hidden it for a
        // previous item.
        itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
        // A non-zero duration_expire takes precedence over the dates. It is turned into a day
        // count by DateFormatter.toDays, given the plural form of the days entry, and followed by
        // of_learning_period.
        if (mSolvoFen.duration_expire != 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text =String.format(
                "%s %s",
                PluralFormatter.formatChoice(dataManager.getDict("days"), DateFormatter.toDays(mSolvoFen.duration_expire)),
                dataManager.getDict("of_learning_period")
            )
        } else {
            var dateTimeStart: String? = mSolvoFen.datetime_start
            var dateTimeEnd: String? = mSolvoFen.datetime_end

            // Date cases: with neither date the row is hidden; a start without an end shows
            // no_expiry; any other mix, including an end without a start, normalizes both dates
            // and formats them as a range.
            if (dateTimeStart.isNullOrEmpty() && dateTimeEnd.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.GONE
            } else {
                if (!dateTimeStart.isNullOrEmpty() && dateTimeEnd.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text = dataManager.getDict("no_expiry")
                } else {
                    dateTimeStart = DateFormatter.normalizeDateTime(mSolvoFen.datetime_start)
                    dateTimeEnd = DateFormatter.normalizeDateTime(mSolvoFen.datetime_end)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text = DateFormatter.formatDateRange(dateTimeStart, dateTimeEnd)
                }
            }
        }

        // Set again on each bind so the listener captures the current item rather than one from an
        // earlier use of this holder.
        itemView.setOnClickListener { view ->
            this.handleItemClick(clickListener, mSolvoFen, view)
        }
    }

    /**
     * Implemented by the list's owner to receive the tapped SolvoFen.
     */
    interface OnItemClickListener {
        fun onItemClick(solvoFen: SolvoFen)
    }
}
