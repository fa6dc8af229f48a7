/*
 * Fills one activity row in a RecyclerView list from an Activity object and hands clicks back to
 * the list's OnActivityClickListener. bindActivity first hides the links, lock, topic, status and
 * due-date views, because a recycled row may still show values from an earlier item. It then turns
 * views back on only where the activity has data: the status label, category and expiry text. It
 * also loads the thumbnail and provider logo, and tints the type icon and type outline with the
 * DataManager's content activity colour. The status text colours are read once, when the holder is
 * built, so that a later bind can restore them after a "content_label_full" row has set the text
 * to white.
 */
package app.activitylist

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import activity2.ActivityListAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.LabelUtils
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler

class ActivityViewHolder3(context: Context, itemView: View, mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Used for dictionary text lookups, the content activity colour and label lookups during each
     * bind.
     */
    val dataManager: DataManager = mDataManager

    /**
     * Read at construction, before any bind has changed the text colour. The non-full label branch
     * sets it back, so a recycled row that once showed white "content_label_full" text does not
     * keep white text on an outline.
     */
    private val defaultStatusTextColors =
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).textColors

    /**
     * The clicked view is not used; only the bound activity goes to the listener.
     */
    private fun onActivityClicked(
        clickListener: ActivityListAdapter.OnActivityClickListener,
        mActivity: Activity,
        v: View
    ) {
        clickListener.onActivityClick(mActivity)
    }

    /**
     * Runs on every bind of a recycled row, so each view it touches gets an explicit state here.
     * Otherwise values from the previous item would remain.
     */
    fun bindActivity(
        mActivity: Activity,
        clickListener: ActivityListAdapter.OnActivityClickListener
    ) {

        // Hide ConstraintLayout Links
        itemView.findViewById<ConstraintLayout>(ViewIds.clLinks).visibility = View.GONE
        // These link and lock views are hidden on every bind and never shown again by this holder.
        itemView.findViewById<View>(ViewIds.viewLinks).visibility = View.GONE

        // Lock Icon
        itemView.findViewById<View>(ViewIds.icLock).visibility = View.GONE

        // Hide Layout Links
        itemView.findViewById<LinearLayout>(ViewIds.llLinks).visibility = View.GONE

        // Hide Topic
        itemView.findViewById<TextViewCustom>(ViewIds.tvTopic).visibility = View.GONE

        // Hide TextView Status
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.GONE

        // Hide TextView Due Date
        itemView.findViewById<TextViewCustom>(ViewIds.tvDueDate).visibility = View.GONE

        // Label (Status)
        if (mActivity.label?.isNotEmpty() == true) {

            // TextView Status (Content Label)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.VISIBLE

            // Set Content Label
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
                .setText(dataManager.getDict(mActivity.label))

            val labelUtils = LabelUtils()
            // Returns both the text shown in tvStatus and the colour used for the fill or outline
            // below, for the same label key.
            val listLabel = labelUtils.getContentLabel(
                itemView.context,
                dataManager,
                mActivity.label
            )

            // Set Content Label
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
                .setText(listLabel.label)

            // Only "content_label_full" gets white text on a solid fill in the label colour. Any
            // other non-empty label gets the layout's text colour and an outline in that colour.
            if (mActivity.label == "content_label_full") {
                // TextView Status (Content Label)
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColor(Color.WHITE)
                val status = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
                ViewStyler.setSolidColor(status, listLabel.color)
            } else {
                val status = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus)
                // Restores the colour captured at construction, undoing any white set by an
                // earlier "content_label_full" bind.
                status.setTextColor(defaultStatusTextColors)
                ViewStyler.setOutlineColor(status, listLabel.color)
            }
        }

        // Image Thumbnail
        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.loadImage(imgItem, mActivity.image)

        // Set Image Activity Type Course
        val icTypeLayoutType = itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
        IconBinder.setIcon(icTypeLayoutType, R.drawable.ic_v2_activity)
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed. The same string also sets the type outline below.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
            .setColorFilter(Color.parseColor(dataManager.getContentActivityColor()))

        // Layout Type Course
        val tvTypeLayoutType = itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
        ViewStyler.setOutlineColor(tvTypeLayoutType, dataManager.getContentActivityColor())
        // True when the category is null, its name is null, or the name is blank. Both branches
        // use content_type?.code!!, so a missing content type or code throws NullPointerException.
        if (mActivity.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
            // Activity Content Type
            tvTypeLayoutType.text = dataManager.getDict(mActivity.content_type?.code!!)
        } else {
            // Activity Content Type
            tvTypeLayoutType.text = dataManager.getDict(mActivity.content_type?.code!!)

            // Activity Category Name
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            // Runs only for a non-blank category name, after which the category view is shown.
            val labelUtils = LabelUtils()
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =
                labelUtils.formatCategory(mActivity.category?.name)
        }

        // Activity Name
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mActivity.name
        // Set Icon Content Provider
        val ctProvider = itemView.findViewById<ImageView>(ViewIds.imgProvider)
        ImageLoader.loadLogo(ctProvider, mActivity.provider?.image)
        // Set Content Provider Name
        val ctProviderTitle = itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName)
        // A null provider sets null text, so the provider name view is left empty.
        ctProviderTitle.text = mActivity.provider?.name

        // Hide Topic
        itemView.findViewById<TextViewCustom>(ViewIds.tvTopic).visibility = View.GONE

        // Duration Expire
        val icInfoLayoutInfo = itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo)
        // The event icon is set on every row; only the text beside it depends on duration_expire.
        IconBinder.setIcon(icInfoLayoutInfo, R.drawable.ic_v2_event)

        // A null, zero or negative duration_expire shows the "no_expiry" text; only a positive
        // value is formatted.
        if ((mActivity.duration_expire ?: 0) > 0) {
            // For example, a duration_expire of 30 is formatted by LabelUtils, while null becomes
            // 0 and shows the "no_expiry" dictionary text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo)
                .text = LabelUtils().formatDurationExpire(mActivity.duration_expire!!, dataManager)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInfo_layoutInfo).text =
                dataManager.getDict("no_expiry")
        }

        // Replaced on every bind, so the lambda captures this bind's activity rather than the one
        // from an earlier position.
        itemView.setOnClickListener { v ->
            this.onActivityClicked(
                clickListener, mActivity, v
            )
        }

    }
}
