/*
 * Shows one request's approval steps in a RecyclerView as a vertical timeline, with one row per
 * step. setup must run before the list is first measured, because getItemCount and bind read its
 * lateinit fields. setClickListener must run before any button in a row is tapped.
 * onBindViewHolder passes each step, together with the request's content type code, to the
 * holder's bind. bind fills the labels from DataManager's dictionary, picks an icon style from the
 * step status, and shows or hides sections by status, approvability, message and auto-approval.
 * Taps on approve, reject and the approvers button are reported through ApprovalClickListener.
 */
package app.approval

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.DateTimeHelper
import extensions.IconBinder
import extensions.ViewInflater
import extensions.ViewStyler
import app.decoration.PluralFormatter

class ApprovalResultAdapter : RecyclerView.Adapter<ApprovalResultAdapter.ProgressStepViewHolder>() {
    private lateinit var dataManager: DataManager
    private lateinit var publicRequest: PublicRequest

    /**
     * Holds the caller's list itself, not a copy, so later edits by the caller appear only after
     * the adapter is notified.
     */
    private lateinit var progressSteps: ArrayList<PublicRequest.ProgressStep>
    private lateinit var clickListener: ApprovalClickListener

    /**
     * Only stores the values and does not notify the adapter, so calling it again on a list that
     * is already shown needs a separate notify call.
     */
    fun setup(
            context: Context,
            mDataManager: DataManager,
            mPublicRequest: PublicRequest,
            mProgressStepList: ArrayList<PublicRequest.ProgressStep>
    ) {
        val mainActivity = context as Activity
        this.dataManager = mDataManager
        this.publicRequest = mPublicRequest
        this.progressSteps = mProgressStepList
    }

    /**
     * The listener is read only inside the click lambdas, so a tap before this call throws
     * UninitializedPropertyAccessException.
     */
    fun setClickListener(listener: ApprovalClickListener) {
        this.clickListener = listener
    }

    override fun getItemCount(): Int {
        return progressSteps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressStepViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_public_request_approval_result_item)
        return ProgressStepViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProgressStepViewHolder, position: Int) {
        val progressStep = progressSteps[position]
        // A request with no content type, or with a null code, sends an empty string to the
        // approve and reject callbacks.
        val contentCode = publicRequest.content_type?.code ?: ""
        holder.bind(progressStep, contentCode)
    }

    // ===== ViewHolder =====
    inner class ProgressStepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        
        /**
         * Holders are recycled, so every section's visibility is set in both branches. Otherwise a
         * value left by an earlier step would stay on the reused row.
         */
        fun bind(progressStep: PublicRequest.ProgressStep, contentCode: String) {
            updateTimelineLines()
            
            // Set labels
            itemView.findViewById<TextViewCustom>(ViewIds.textApproverLabel).text = 
                String.format("%s : ", dataManager.getDict("approver"))
            itemView.findViewById<TextViewCustom>(ViewIds.textStatusLabel).text = 
                String.format("%s : ", dataManager.getDict("status"))
            itemView.findViewById<TextViewCustom>(ViewIds.textDateLabel).text = 
                String.format("%s : ", dataManager.getDict("date"))
            itemView.findViewById<TextViewCustom>(ViewIds.textCountDateLabel).text = 
                String.format("%s : ", dataManager.getDict("count_date"))
            itemView.findViewById<TextViewCustom>(ViewIds.textNoteLabel).text = 
                String.format("%s : ", dataManager.getDict("note"))

            // Bind status style
            val style = getStatusStyle(progressStep.status!!)
            IconBinder.setIcon(itemView.findViewById<ImageView>(ViewIds.iconStatus), style["icon"]!!)
            
            // Only the status 1 style and the fallback style carry a tint color, and only the
            // fallback style carries padding.
            style["color"]?.let { color ->
                ViewStyler.setTintColor(itemView.findViewById<ImageView>(ViewIds.iconStatus), color)
            }
            style["padding"]?.let { padding ->
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setPadding(padding, padding, padding, padding)
            }
            ViewStyler.setBackgroundColorRes(itemView.findViewById<View>(ViewIds.lineBottom), style["linecolor"]!!)

            // Approver info
            if (progressStep.account_approve != null) {
                val name = String.format("%s %s",
                        progressStep.account_approve.first_name ?: "",
                        progressStep.account_approve.last_name ?: "")
                itemView.findViewById<TextViewCustom>(ViewIds.textApprover).text = name
                itemView.findViewById<ImageView>(ViewIds.buttonApprovers).visibility = View.GONE
            } else if (progressStep.count_approver == null || progressStep.count_approver != 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.textApprover).text = 
                    PluralFormatter.formatChoice(dataManager.getDict("approvers"), progressStep.count_approver ?: 0)
                itemView.findViewById<ImageView>(ViewIds.buttonApprovers).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.buttonApprovers).contentDescription = dataManager.getDict("approvers")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.textApprover).text = 
                    dataManager.getDict("no_approver_in_condition")
                itemView.findViewById<ImageView>(ViewIds.buttonApprovers).visibility = View.GONE
            }

            // Status label
            itemView.findViewById<TextViewCustom>(ViewIds.textStatus).text = 
                dataManager.getDict(progressStep.status_label ?: "-")

            // Status value
            when (progressStep.status) {
                0 -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.textStatus).text = "-"
                }
                30 -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.textStatus).text = dataManager.getDict("approved")
                }
                21 -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.textStatus).text = dataManager.getDict("waiting_approve")
                }
            }

            // Count date
            if (progressStep.status == 1) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCountDate).visibility = View.VISIBLE
                if (progressStep.datetime_end != null) {
                    val normalizedDate = DateTimeHelper.normalizeDateTime(progressStep.datetime_end)
                    itemView.findViewById<TextViewCustom>(ViewIds.textCountDate).text = 
                        DateTimeHelper.formatTimeRemaining(normalizedDate, dataManager)
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.textCountDate).text = "-"
                }
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCountDate).visibility = View.GONE
            }

            // Approvable steps show the action buttons instead of the details
            if (progressStep.is_approvable!!) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutStatus).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutDetails).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.layoutActions).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutDetails).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(ViewIds.layoutActions).visibility = View.GONE
            }

            // Message
            if (progressStep.message.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.textNote).text = progressStep.message
            }

            // Datetime complete
            if (progressStep.datetime_complete == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.textDate).text = "-"
            } else {
                val normalizedDatetimeComplete = DateTimeHelper.normalizeDateTime(progressStep.datetime_complete)
                itemView.findViewById<TextViewCustom>(ViewIds.textDate).text = 
                    DateTimeHelper.formatDateTime(normalizedDatetimeComplete)
            }

            // Auto-approved steps without approvers
            val countApprover = progressStep.count_approver
            if (progressStep.is_auto == true && countApprover != null && countApprover == 0) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutDate).visibility = View.INVISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.textApprover).text = 
                    dataManager.getDict("auto_approve")
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutDate).visibility = View.VISIBLE
            }

            // Click listeners
            itemView.findViewById<TextViewCustom>(ViewIds.buttonApprove).setOnClickListener {
                clickListener.onApprove(publicRequest.id, contentCode)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.buttonReject).setOnClickListener {
                clickListener.onReject(publicRequest.id, contentCode)
            }
            // The lambda captures this row's step. id!! is checked only at tap time, so a null
            // step id throws when the button is pressed.
            itemView.findViewById<ImageView>(ViewIds.buttonApprovers).setOnClickListener {
                clickListener.onStepDetailClick(progressStep.id!!)
            }
        }

        /**
         * Maps a status to drawable and color resource ids, plus a padding value that setPadding
         * applies in pixels. Any status without its own case falls to the gray circle. For
         * example, status 21 gets padding 10 on all sides.
         */
        private fun getStatusStyle(status: Int): Map<String, Int> {
            return when (status) {
                1 -> mapOf(
                    "icon" to R.drawable.ic_verifying,
                    "color" to R.color.colorProgressCircle,
                    "linecolor" to R.color.gray_medium
                )
                30 -> mapOf(
                    "icon" to R.drawable.ic_check_green,
                    "linecolor" to R.color.status_success
                )
                -3 -> mapOf(
                    "icon" to R.drawable.ic_cancel,
                    "linecolor" to R.color.gray_medium
                )
                -6, -2 -> mapOf(
                    "icon" to R.drawable.ic_remove,
                    "linecolor" to R.color.black
                )
                else -> mapOf(
                    "icon" to R.drawable.circle_gray,
                    "color" to R.color.gray_medium,
                    "padding" to 10,
                    "linecolor" to R.color.gray_medium
                )
            }
        }

        /**
         * getItemCount() - 1 marks the last row. With 4 steps, the row at position 3 hides its
         * connecting line and drops the bottom space. INVISIBLE keeps the line's place in the
         * layout so the row's width does not shift. The other rows show both views again after
         * recycling.
         */
        private fun updateTimelineLines() {
            if (this@ApprovalResultAdapter.getItemCount() - 1 == adapterPosition) {
                itemView.findViewById<View>(ViewIds.lineBottom).visibility = View.INVISIBLE
                itemView.findViewById<View>(ViewIds.spaceBottom).visibility = View.GONE
            } else {
                itemView.findViewById<View>(ViewIds.spaceBottom).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.lineBottom).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Callbacks for a row's buttons. Approve and reject receive the request id and its content
     * code, and step detail receives the tapped step's id.
     */
    interface ApprovalClickListener {
        fun onApprove(requestId: Int, contentCode: String)
        fun onReject(requestId: Int, contentCode: String)
        fun onStepDetailClick(stepId: Int)
    }
}
