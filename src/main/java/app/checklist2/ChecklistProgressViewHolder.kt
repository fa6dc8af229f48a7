/*
 * Colors the "check by" step indicators (check-in, admin verification, file attachment) for a
 * single CheckList. All of the work happens once, in init, so the holder shows only the checkList
 * and activity it was built with; no method rebinds later. A step whose flag is off is hidden.
 * Otherwise its icon and label are grayed out, shown as a gray icon with a black label, or tinted
 * by the step's status id, depending on progress and enroll_condition. The small predicates at the
 * end supply the status tests used in each branch.
 */
package app.checklist2

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseStatus
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.util.ProgressStyleHelper

/**
 * Checklist2: progress step indicators for check-in, verification and attachment.
 *
 * - Gray icon and gray label: no progress, dependency enrollment or no status yet
 * - Gray icon and black label: status 0 or 6 (and 21 for attachment)
 * - Otherwise the icon is tinted by the status color
 */
class ChecklistProgressViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val activity: Activity,
    val checkList: CheckList
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binding happens at construction because checkList is a constructor value and nothing else
     * updates the views.
     */
    init {
        bindStatusIcons()
    }

    /**
     * Binds status icons for checkin, verified_by_admin, and attach_file steps.
     */
    private fun bindStatusIcons() {
        // Verify correct section visible
        itemView.findViewById<LinearLayout>(ViewIds.layoutOtherSteps).visibility = View.GONE
        // Only the check-by section is used here, so the other-steps section is hidden first.
        itemView.findViewById<LinearLayout>(ViewIds.layoutCheckBy).visibility = View.VISIBLE

        // Set label texts
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
            .text = dataManager.getDict("check_by")
        // Labels are set even for steps that are hidden later, so text is always in place whenever
        // a step is visible.
        itemView.findViewById<TextViewCustom>(ViewIds.tvCheckin)
            .text = dataManager.getDict("check_in_with_qr_code")
        itemView.findViewById<TextViewCustom>(ViewIds.tvVerifying)
            .text = dataManager.getDict("verifying_by_inspector")
        itemView.findViewById<TextViewCustom>(ViewIds.tvAttach)
            .text = dataManager.getDict("attach_file")

        // Set checkin icon color
        if (!checkList.is_check_by_check_in) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCheckin).visibility = View.GONE
        } else {
            // Everything gray when there is no progress at all, when the activity's
            // enroll_condition is a dependency, or when the check-in step has no status yet.
            if (!hasProgress() || (activity.enroll_condition != null && activity.enroll_condition!!.is_dependency)
                || checkList.progress?.checkin?.status == null) {
                ViewStyler.setImageTintResource(
                    itemView.findViewById(ViewIds.iconCheckin),
                    R.color.gray
                )
                ViewStyler.setTextColorResource(
                    itemView.findViewById(ViewIds.tvCheckin),
                    R.color.gray
                )
            } else {
                // Status 0 or 6 gives a gray icon with a black label. Any other status tints the
                // icon by its status id and leaves the label with its existing color. The earlier
                // null checks make the !! on status hold.
                if (isCheckedStatus(checkList.progress!!.checkin)) {
                    ViewStyler.setImageTintResource(
                        itemView.findViewById(ViewIds.iconCheckin),
                        R.color.gray
                    )

                    ViewStyler.setTextColorResource(
                        itemView.findViewById(ViewIds.tvCheckin),
                        R.color.black
                    )
                } else {
                    ViewStyler.setImageTint(
                        itemView.findViewById(ViewIds.iconCheckin),
                        ProgressStyleHelper.getStatusColorById(dataManager, checkList.progress!!.checkin!!.status!!)
                    )
                }
            }
        }

        // Set verified_by_admin icon color
        if (!checkList.is_check_by_verifying_by_admin) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutVerifying).visibility = View.GONE
        } else {
            // Same rule as check-in, applied to the verified_by_admin step.
            if (!hasProgress() || (activity.enroll_condition != null && activity.enroll_condition!!.is_dependency)
                || checkList.progress?.verified_by_admin?.status == null) {
                ViewStyler.setImageTintResource(
                    itemView.findViewById(ViewIds.iconVerifying),
                    R.color.gray
                )
                ViewStyler.setTextColorResource(
                    itemView.findViewById(ViewIds.tvVerifying),
                    R.color.gray
                )
            } else {
                if (isCheckedStatus(checkList.progress!!.verified_by_admin)) {
                    ViewStyler.setImageTintResource(
                        itemView.findViewById(ViewIds.iconVerifying),
                        R.color.gray
                    )
                    ViewStyler.setTextColorResource(
                        itemView.findViewById(ViewIds.tvVerifying),
                        R.color.black
                    )
                } else {
                    ViewStyler.setImageTint(
                        itemView.findViewById(ViewIds.iconVerifying),
                        ProgressStyleHelper.getStatusColorById(dataManager, checkList.progress!!.verified_by_admin!!.status!!)
                    )
                }
            }
        }

        // Set attach_file icon color
        if (!checkList.is_attach_file) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAttach).visibility = View.GONE
        } else {
            // Unlike the other two steps, a missing attach_file status is handled in its own
            // nested branch. The visible result is the same all-gray state.
            if (!hasProgress() || (activity.enroll_condition != null && activity.enroll_condition!!.is_dependency)) {
                ViewStyler.setImageTintResource(
                    itemView.findViewById(ViewIds.iconAttach),
                    R.color.gray
                )
                ViewStyler.setTextColorResource(
                    itemView.findViewById(ViewIds.tvAttach),
                    R.color.gray
                )
            } else {
                if (checkList.progress?.attach_file?.status == null) {
                    ViewStyler.setImageTintResource(
                        itemView.findViewById(ViewIds.iconAttach),
                        R.color.gray
                    )
                    ViewStyler.setTextColorResource(
                        itemView.findViewById(ViewIds.tvAttach),
                        R.color.gray
                    )
                } else {
                    // Attachment also counts status 21 with 0 and 6. For example, status 21 here
                    // gives a gray icon and black label, while 21 on check-in would be tinted by
                    // its status color.
                    if (isCheckedStatus(checkList.progress!!.attach_file) || isVerifyingStatus(checkList.progress!!.attach_file)) {
                        ViewStyler.setImageTintResource(
                            itemView.findViewById(ViewIds.iconAttach),
                            R.color.gray
                        )
                        ViewStyler.setTextColorResource(
                            itemView.findViewById(ViewIds.tvAttach),
                            R.color.black
                        )
                    } else {
                        ViewStyler.setImageTint(
                            itemView.findViewById(ViewIds.iconAttach),
                            ProgressStyleHelper.getStatusColorById(dataManager, checkList.progress!!.attach_file!!.status!!)
                        )
                    }
                }
            }
        }
    }

    /**
     * Check if progress status is 0 or 6.
     */
    private fun isCheckedStatus(entity: BaseStatus?): Boolean {
        // A null entity gives false, so callers must first rule out null to tell "no status" apart
        // from "other status".
        return (entity != null && entity.status == 0) ||
            (entity != null && entity.status == 6)
    }

    /**
     * Check if progress status is 21.
     */
    private fun isVerifyingStatus(entity: BaseStatus?): Boolean {
        // Used only by the attachment step.
        return entity != null && entity.status == 21
    }

    /**
     * Determine if progress exists.
     */
    private fun hasProgress(): Boolean {
        // Only the outer progress object is checked. Each step's own status is checked separately
        // by the callers.
        return checkList.progress != null
    }
}
