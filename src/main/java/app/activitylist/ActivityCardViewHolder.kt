/*
 * Fills a card-style RecyclerView row from one Activity and passes taps on it to the adapter's
 * OnActivityClickListener. At construction the root view's width is set from
 * ScreenSizer.getScaledWidth(0.7). bind then loads the image, title and view count, shows or hides
 * the status badge and the provider block, and hides the subtitle. Colors come from the shared
 * DataManager. Each view whose visibility depends on the item is set on every bind, so a recycled
 * card keeps nothing from its previous activity.
 */
package app.activitylist

import activity2.ActivityListAdapter
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import app.decoration.ScreenSizer
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.LabelUtils
import de.hdodenhof.circleimageview.CircleImageView

class ActivityCardViewHolder(context: Context, itemView: View, mDataManager: DataManager)
    : RecyclerView.ViewHolder(itemView) {

    init {
        // Runs before any bind and needs the root's layout params to exist already, as they do
        // when the view is inflated against its parent; a null value would throw here.
        itemView.rootView.layoutParams.width = ScreenSizer.getScaledWidth(0.7)
    }

    val dataManager: DataManager = mDataManager
    private fun onItemClick(clickListener: ActivityListAdapter.OnActivityClickListener, mActivity: Activity, view: View) {
        clickListener.onActivityClick(mActivity)
    }

    fun bind(mActivity: Activity, clickListener: ActivityListAdapter.OnActivityClickListener) {

        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgExam), mActivity.image)

        itemView.findViewById<RelativeLayout>(ViewIds.layoutCardItem).visibility = View.VISIBLE
        itemView.findViewById<RelativeLayout>(ViewIds.layoutListHidden).visibility = View.GONE

        // For label "no_label" this block still builds and shows the badge, and the check below
        // then hides it, so only other non-null labels stay visible.
        if (mActivity.label != null) {
            val labelUtils = LabelUtils()
            val labelData = labelUtils.createLabel(itemView.context, dataManager, mActivity.label)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.statusText).text = labelData.label
            ViewStyler.applyBackgroundColor(itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus), labelData.color)
        }

        if (mActivity.label == null || mActivity.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.titleText).text = mActivity.name

        itemView.findViewById<ImageView>(ViewIds.viewIcon).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_v2_view))
        // Color.parseColor throws IllegalArgumentException if informationColor is not a color
        // string it accepts, such as "#RRGGBB".
        itemView.findViewById<ImageView>(ViewIds.viewIcon).setColorFilter(Color.parseColor(dataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.viewCountText).setTextColor(Color.parseColor(dataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.viewCountText).text = PluralFormatter.formatChoice(dataManager.getDict("views"), mActivity.count_view)

        itemView.findViewById<TextViewCustom>(ViewIds.subtitleText).visibility = View.GONE

        // Without the provider feature or a provider, the name collapses (GONE) while the avatar
        // goes INVISIBLE and keeps its space in the layout.
        if (dataManager.providerIsEnabled && mActivity.provider!= null) {
            itemView.findViewById<TextViewCustom>(ViewIds.providerNameText).visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.providerNameText).text = String.format("%s", mActivity.provider.name)
            ImageLoader.loadProviderImage(itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider), mActivity.provider.image)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.providerNameText).visibility = View.GONE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).visibility = View.INVISIBLE
        }

        // Replaced on every bind, so the lambda captures the activity now shown rather than one
        // from an earlier use of this holder.
        itemView.setOnClickListener {
            onItemClick(clickListener,mActivity,it)
        }
    }
}
