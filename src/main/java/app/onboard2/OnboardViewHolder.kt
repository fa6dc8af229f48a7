/*
 * Binds one onboard item's header: cover image, title, optional provider and category labels, a
 * styled code badge and, when gamification is enabled, a point total with a button into the
 * criteria detail screen. Binding runs once, from init at construction, so the holder shows the
 * onboard and criteria it was built with. Label prefixes come from the data manager's dictionary
 * and colors from its theme values.
 */
package app.onboard2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import extensions.ImageLoader
import extensions.ViewStyler
import java.text.NumberFormat
import java.util.Locale

class OnboardViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mOnboard: Onboard,
    private val criteria: Criteria?
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast runs at construction, so the context passed in must be an Activity or construction
     * throws ClassCastException.
     */
    private val activity: Activity = context as Activity

    init {
        bindData()
    }

    fun getActivity(): Activity {
        return activity
    }

    fun getDataManager(): DataManager {
        return mDataManager
    }

    fun getCriteria(): Criteria? {
        return criteria
    }

    fun getOnboard(): Onboard {
        return mOnboard
    }

    fun bindData() {
        val imgCover = itemView.findViewById<ImageView>(ViewIds.imgCover)
        ImageLoader.loadImage(imgCover, getOnboard().image)

        val tvTitle = itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
        tvTitle.setText(getOnboard().name)

        // The provider label is filled and shown only when the provider flag is on and both the
        // provider and its name are present; otherwise the view keeps the visibility set by its
        // layout.
        if (getDataManager().getProviderIsEnabled()) {
            if (getOnboard().provider != null && getOnboard().provider!!.name != null) {
                val tvProvider: TextViewCustom = itemView.findViewById(ViewIds.tvProvider)
                tvProvider.setText(String.format("%s: %s", getDataManager().getDict("content_provider"), getOnboard().provider!!.name))
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).setVisibility(View.VISIBLE)
            }
        }

        if (getOnboard().category != null && getOnboard().category!!.name != null) {
            val tvCategory: TextViewCustom = itemView.findViewById(ViewIds.tvCategory)
            tvCategory.setText(String.format("%s: %s", getDataManager().getDict("category"), getOnboard().category!!.name))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setVisibility(View.VISIBLE)
        }

        // The code badge is filled and styled before the emptiness check; a null or empty code
        // then hides it with GONE.
        val tvCode = itemView.findViewById<TextViewCustom>(ViewIds.tvId)
        tvCode.setText(String.format("%s : %s", getDataManager().getDict("onboard_id"), getOnboard().code))
        ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvId), getDataManager().getContentOnboardColor())
        ViewStyler.applyStroke(itemView.findViewById<TextViewCustom>(ViewIds.tvId), 2, getDataManager().getContentOnboardColor())
        if (getOnboard().code == null || getOnboard().code!!.length == 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).setVisibility(View.GONE)
        }

        if (getDataManager().getGamificationIsEnable()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).setVisibility(View.VISIBLE)

            val tvPoints: TextViewCustom = itemView.findViewById(ViewIds.tvPoint)
            // Points are formatted with US grouping, so current_point 12345 reads "Current 12,345"
            // followed by the dictionary word for point; a null criteria shows 0.
            tvPoints.setText(
                String.format(
                    "%s %s %s",
                    "Current",
                    NumberFormat.getNumberInstance(Locale.US).format(getCriteria()?.current_point ?: 0),
                    getDataManager().getDict("point")
                )
            )

            // parseColor throws IllegalArgumentException if the header background color is not a
            // parseable color string such as "#RRGGBB".
            itemView.findViewById<ImageView>(ViewIds.imgPoint).setColorFilter(Color.parseColor(getDataManager().getHeaderBackgroundColor()))
            // A null criteria, null results or an empty list all hide the detail button, but the
            // click listener below is still attached.
            if (getCriteria()?.results.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.imgCriteriaDetail).setVisibility(View.GONE)
            }
            itemView.findViewById<ImageView>(ViewIds.imgCriteriaDetail).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Opens the detail screen only when results has entries, passing the criteria,
                    // the fixed key string and the onboard id.
                    if (!getCriteria()?.results!!.isEmpty()) {
                        CriteriaDetailActivity.start(getActivity(), getDataManager(), getCriteria(), "onboard.onboard", getOnboard().id)
                    }
                }
            })
        }
    }
}
