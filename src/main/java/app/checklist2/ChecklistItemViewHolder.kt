/*
 * Fills one checklist card from a CheckList and the enclosing Activity, and sends taps on the card
 * back to the host through ChecklistActionListener. The host builds the holder with fixed per-list
 * settings (canCheckIn, hasPadding, dependency state) and then calls bind for each item. bind sets
 * every view's visibility on both sides of each condition so that a recycled card does not keep
 * state from an earlier item. It then sets the texts, colors and click handlers, and uses
 * isQrCodeCheckIn to choose what the score row shows when the status is 30.
 */
package app.checklist2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ScreenHelper

/**
 * Checklist2: full CheckList card.
 */
class ChecklistItemViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val activity: Activity,
    val canCheckIn: Boolean,
    val hasPadding: Boolean,
    val listener: ChecklistActionListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callbacks for the card's three tappable areas. The check-in and inspector callbacks receive
     * the whole CheckList, while the detail callback receives only its id.
     */
    interface ChecklistActionListener {
        fun onCheckInClicked(checkList: CheckList)
        fun onDetailClicked(checkListId: Int)
        fun onInspectorClicked(checkList: CheckList)
    }

    /**
     * Binds one CheckList to the card, section by section. Each section's visibility is decided by
     * flags on the item or by the Activity's enroll_condition. Labels are looked up through
     * dataManager.getDict rather than read from resources.
     */
    fun bind(checkList: CheckList) {
        // Visibility: checkin icon
        if (canCheckIn && checkList.is_check_by_check_in) {
            itemView.findViewById<ImageView>(ViewIds.btnCheckin)
                .visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.btnCheckin)
                .visibility = View.GONE
        }

        // Dependency check: hide checkin icon
        if (activity.enroll_condition != null && activity.enroll_condition!!.is_dependency) {
            // This runs after the visibility branch above and overrides it, so a dependency
            // enrollment hides the icon even when both check-in flags are true. Moving it before
            // that branch would let the icon show again.
            itemView.findViewById<ImageView>(ViewIds.btnCheckin)
                .visibility = View.GONE
        }

        // Checkin icon click
        itemView.findViewById<ImageView>(ViewIds.btnCheckin)
            .setOnClickListener { listener.onCheckInClicked(checkList) }

        // Padding
        if (hasPadding) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeDetail)
                .visibility = View.VISIBLE
            // Adds 16dp padding on all four sides of itemView.rootView, converted to pixels
            // through ScreenHelper. This happens only when hasPadding is true.
            itemView.rootView.setPadding(
                ScreenHelper(itemView.context).dpToPx(16),
                ScreenHelper(itemView.context).dpToPx(16),
                ScreenHelper(itemView.context).dpToPx(16),
                ScreenHelper(itemView.context).dpToPx(16)
            )
        } else {
            // INVISIBLE rather than GONE, so the see-detail row still takes up its space and the
            // card keeps the same height with or without padding.
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeDetail)
                .visibility = View.INVISIBLE
        }

        // Title
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
            .text = java.lang.String.format("%s %d",
                dataManager.getDict("checklist"),
                checkList.number)

        // See detail
        itemView.findViewById<TextViewCustom>(ViewIds.tvSeeDetail)
            .text = dataManager.getDict("see_detail")

        // Name
        itemView.findViewById<TextViewCustom>(ViewIds.tvName)
            .text = checkList.name

        // Required/Optional badge
        if (checkList.is_required) {
            // A required item shows the completed-progress color as its text and the same color at
            // 0.3 alpha as its background. Optional items use the gray resource in the same way.
            ViewStyler.setTextColorValue(
                itemView.findViewById(ViewIds.tvTag),
                dataManager.getProgressCompletedColor()
            )
            ViewStyler.setBackgroundColorAlpha(
                itemView.findViewById(ViewIds.tvTag),
                dataManager.getProgressCompletedColor(),
                0.3.toFloat()
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvTag)
                .text = dataManager.getDict("required")
        } else {
            ViewStyler.setTextColorResource(
                itemView.findViewById(ViewIds.tvTag),
                R.color.gray
            )
            ViewStyler.setBackgroundResourceAlpha(
                itemView.findViewById(ViewIds.tvTag),
                R.color.gray,
                0.3.toFloat()
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvTag)
                .text = dataManager.getDict("optional")
        }

        // Location
        if (checkList.location != null && checkList.room != null) {
            // The row shows only when both location and room are set. Its text is built from
            // room.name and room.location.name, for example "A101, Building 1". A null inner value
            // is printed as "null".
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation)
                .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLocation)
                .text = java.lang.String.format("%s, %s",
                    checkList.room?.name,
                    checkList.room?.location?.name)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation)
                .visibility = View.GONE
        }

        // Full/Pass score
        if (checkList.is_check_by_verifying_by_admin) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPassScore)
                .visibility = View.VISIBLE
            // Only items verified by an admin show a pass/full line, for example "Pass/Full score:
            // 60/100".
            itemView.findViewById<TextViewCustom>(ViewIds.tvPassScore)
                .text = java.lang.String.format("%s: %s/%s",
                    dataManager.getDict("pass_full_score"),
                    checkList.pass_score,
                    checkList.full_score)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPassScore)
                .visibility = View.GONE
        }

        // Inspector
        if (checkList.inspector_list == null || checkList.inspector_list!!.isEmpty()) {
            // A null or empty inspector list hides the row. The click listener is attached only in
            // the visible branch.
            itemView.findViewById<RelativeLayout>(ViewIds.layoutInspector)
                .visibility = View.GONE
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutInspector)
                .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInspector)
                .text = dataManager.getDict("inspector")
            itemView.findViewById<RelativeLayout>(ViewIds.layoutInspector)
                .setOnClickListener { listener.onInspectorClicked(checkList) }
        }

        // Detail click
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeDetail)
            .setOnClickListener { listener.onDetailClicked(checkList.id) }

        // Score/QR display by progress status
        val status = checkList.progress?.status
        // Three outcomes. A status of 30 shows either the QR label or a score. Any other non-null,
        // non-zero status shows its translated status_label. A null or 0 status hides the row. A
        // non-null status implies progress is non-null, so the later !! calls hold.
        if (status == 30) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutScore)
                .visibility = View.VISIBLE
            if (isQrCodeCheckIn(checkList)) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvScore)
                    .text = dataManager.getDict("qr_code")
            } else {
                // Example: user_score 8 and full_score 10 give "Score 8/10".
                itemView.findViewById<TextViewCustom>(ViewIds.tvScore)
                    .text = java.lang.String.format("%s %s/%s",
                        dataManager.getDict("score"),
                        checkList.progress!!.user_score,
                        checkList.progress!!.full_score)
            }
            // The text color and icon tint both come from status_label. orEmpty passes "" when the
            // label is null.
            ViewStyler.setTextColorValue(
                itemView.findViewById(ViewIds.tvScore),
                ProgressStyleHelper.getStatusColorByCode(dataManager, checkList.progress!!.status_label.orEmpty())
            )
            ViewStyler.setImageTint(
                itemView.findViewById(ViewIds.iconScore),
                ProgressStyleHelper.getStatusColorByCode(dataManager, checkList.progress!!.status_label.orEmpty())
            )
        } else if (status != null && status != 0) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutScore)
                .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvScore)
                .text = dataManager.getDict(checkList.progress!!.status_label)
            ViewStyler.setTextColorValue(
                itemView.findViewById(ViewIds.tvScore),
                ProgressStyleHelper.getStatusColorByCode(dataManager, checkList.progress!!.status_label.orEmpty())
            )
            ViewStyler.setImageTint(
                itemView.findViewById(ViewIds.iconScore),
                ProgressStyleHelper.getStatusColorByCode(dataManager, checkList.progress!!.status_label.orEmpty())
            )
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutScore)
                .visibility = View.GONE
        }
    }

    /**
     * True only when check-in is the sole check method: is_check_by_check_in is set and neither
     * admin verification nor file attachment is. For example, flags true/false/false give true,
     * and true/true/false give false.
     */
    fun isQrCodeCheckIn(checkList: CheckList): Boolean {
        return checkList.is_check_by_check_in &&
            !checkList.is_check_by_verifying_by_admin &&
            !checkList.is_attach_file
    }
}
