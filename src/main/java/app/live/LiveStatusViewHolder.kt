/*
 * Binds the media header of a live item at construction: init requires an Activity context and
 * calls bindData. bindData loads the header image and wires the header action icon to
 * onHeaderClicked. It then sets up the center overlay from mLive.status, from whether the user is
 * enrolled or may enroll now, and from the enroll condition. Status 1 and 2 show a live badge and
 * a viewer count, status 5 shows a play icon, and both paths send center taps to onWatchClicked.
 * Visibility is set in sequence, so later steps override earlier ones, ending with case -2 hiding
 * the center overlay.
 */
package app.live

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.EnrollType
import com.talsazo.hrd.util.ViewDimens

class LiveStatusViewHolder(
    private val context: Context,
    itemView: View,
    val clickListener: LiveActionListener,
    val mDataManager: DataManager,
    val mLive: Live,
    val isEnrolled: Boolean,
    val enrollType: EnrollType
) : RecyclerView.ViewHolder(itemView) {

    init {
        // The holder requires an Activity context
        context as Activity
        bindData()
    }

    private fun onHeaderClick(view: View) {
        clickListener.onHeaderClicked()
    }

    private fun onWatchClick(view: View) {
        clickListener.onWatchClicked()
    }

    /**
     * The status-5 center tap comes through here but reports the same onWatchClicked as
     * onWatchClick.
     */
    private fun onCenterClick(view: View) {
        clickListener.onWatchClicked()
    }

    fun bindData() {
        extensions.ImageLoader.load(
            itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.img_header),
            mLive.image
        )

        itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.imgHeaderIcon).visibility =
                android.view.View.GONE

        itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.imgHeaderIcon).visibility =
            android.view.View.GONE

        extensions.ViewVisibility.show(itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.imgHeaderAction))
        itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.imgHeaderAction).setOnClickListener { view ->
            onHeaderClick(
                view
            )
        }

        // Status 1 shows the top status strip and the center overlay up front. Status 2 reaches
        // the live branch below without either being shown here, so its center overlay depends on
        // the inflated layout.
        if (mLive.status == 1) {
            extensions.ViewVisibility.show(
                itemView.findViewById<android.widget.LinearLayout>(com.talsazo.hrd.ViewIds.layout_top_status)
            )
            extensions.ViewVisibility.show(
                itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(
                    com.talsazo.hrd.ViewIds.layoutCenter
                )
            )
        }

        // The overlay is active when the user is enrolled, or may enroll now (enrollType ENROLL
        // with a clickable condition). For example, a user who is not enrolled, with ENROLL and
        // is_clickable false, falls to the else branch and the center is hidden.
        if (isEnrolled || (enrollType == EnrollType.ENROLL && mLive.enroll_condition.is_clickable)) {

            // Statuses other than 1, 2 and 5 change nothing here, leaving the center overlay as
            // the status-1 check left it.
            when (mLive.status) {
                1, 2 -> {

                    extensions.ViewVisibility.show(
                        itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(
                            com.talsazo.hrd.ViewIds.layoutStatus
                        )
                    )
                    itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvLayoutStatus).text =
                        mDataManager.getDict("live")
                    extensions.IconBinder.bind(
                        itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.ic_layoutStatus),
                        R.drawable.ic_live
                    )

                    // contentLiveColor must be a string that parseColor accepts, such as
                    // "#RRGGBB"; otherwise parseColor throws IllegalArgumentException. The
                    // play-icon tint below has the same requirement.
                    itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.ic_layoutStatus).setColorFilter(Color.parseColor(mDataManager.contentLiveColor))

                    extensions.ViewVisibility.show(
                        itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.talsazo.hrd.ViewIds.layoutViewer)
                    )

                    // Alpha 90 out of 255 leaves the viewer pill's background about 35% opaque.
                    itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.talsazo.hrd.ViewIds.layoutViewer).getBackground().setAlpha(90)

                    itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvViewerCount).text =
                        mLive.learner_count.toString()

                    itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.talsazo.hrd.ViewIds.layoutCenter).setOnClickListener { view -> onWatchClick(view) }
                    extensions.IconBinder.bind(
                        itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.imgCenter_layoutCenter),
                        R.drawable.ic_new_eye
                    )

                }

                5 -> {
                    val constraintLayout =
                        itemView.findViewById<ConstraintLayout>(ViewIds.layoutCenter)
                    extensions.ViewVisibility.show(constraintLayout)

                    // The play icon gets a left margin of 6 through ViewDimens, with the other
                    // margins 0. The cast requires the icon's parent to be a ConstraintLayout.
                    itemView.findViewById<ImageView>(ViewIds.imgCenter_layoutCenter)
                        .layoutParams.let {
                            val params =
                                it as ConstraintLayout.LayoutParams
                            ViewDimens.setMargins(
                                itemView.context,
                                params,
                                6,
                                0,
                                0,
                                0,
                                itemView.findViewById<ImageView>(
                                    ViewIds.imgCenter_layoutCenter
                                )
                            )
                        }

                    extensions.IconBinder.bind(
                        itemView.findViewById<ImageView>(ViewIds.imgCenter_layoutCenter),
                        R.drawable.ic_v2_play
                    )

                    // Set icon tint
                    itemView.findViewById<android.widget.ImageView>(com.talsazo.hrd.ViewIds.imgCenter_layoutCenter)
                        .setColorFilter(Color.parseColor(mDataManager.contentLiveColor))

                    constraintLayout.setOnClickListener { view -> onCenterClick(view) }
                }
            }
        } else {
            // Without enrollment or a clickable ENROLL condition, the center overlay is hidden
            // whatever the status, including when the status-1 check showed it.
            extensions.ViewVisibility.hide(
                itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.talsazo.hrd.ViewIds.layoutCenter)
            )
        }

        // This runs last, so case -2 hides the center overlay even when the branches above showed
        // it.
        if (mLive.enroll_condition.case == -2) {
            itemView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(com.talsazo.hrd.ViewIds.layoutCenter).visibility =
                android.view.View.GONE
        }
    }

    /**
     * Both center-tap paths, status 1/2 and status 5, arrive as onWatchClicked. Only the header
     * action icon calls onHeaderClicked.
     */
    interface LiveActionListener {
        fun onHeaderClicked()
        fun onWatchClicked()
    }
}
