/*
 * Binds the status card for one public request: a coloured tag for the overall status, an optional
 * cancel link, a button into the material screens and, when the request has approval steps, a
 * nested list of step results. bindStatus runs first in init. The adapter and layout manager are
 * then set up only if progress reports more than zero steps. Taps go out through
 * StatusClickListener, and taps on rows in the nested list go through the ApprovalClickListener
 * handed to ApprovalResultAdapter.
 */
package app.request.holder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.approval.ApprovalResultAdapter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.ThemeUtils
import contenttype.ContentTypeRegistry
import extensions.setColorBackground
import extensions.setColorText
import kotlinx.android.synthetic.main.item_request_status.view.*

class RequestStatusHolder(
        private val context: Context,
        itemView: View,
        val mDataManager: DataManager,
        val mPublicRequest: PublicRequest,
        private val clickAdapterListener: ApprovalResultAdapter.ApprovalClickListener,
        val clickListener: StatusClickListener) : RecyclerView.ViewHolder(itemView) {

    // Assigned only by initAdapter, so it stays uninitialized when there are no steps, and reading
    // it then throws UninitializedPropertyAccessException.
    lateinit var adapter: ApprovalResultAdapter

    init {
        // The host must be an Activity
        context as Activity
        bindStatus()
        // Bind approval adapter
        if((mPublicRequest.progress?.count_step ?: 0) > 0){
            initAdapter()
            setupRecyclerView()
        }
    }


    private fun onCancelClicked(view: View) {
        clickListener.onCancelRequest()
    }


    private fun onLearningClicked(view: View) {
        // Passes tab 1; this handler is bound only when last_status is 30.
        clickListener.openMaterial(1)
    }


    private fun onMaterialClicked(view: View) {
        // Passes tab 2; this handler is bound when last_status is 0, 1, -6, -3, -2 or -1.
        clickListener.openMaterial(2)
    }


    fun initAdapter() {
        adapter = ApprovalResultAdapter()
        // Requires progress_step_list to be non-null whenever count_step is above 0; otherwise the
        // !! throws NullPointerException during construction.
        adapter.setup(context, mDataManager, mPublicRequest, mPublicRequest.progress?.progress_step_list!!)
        adapter.setClickListener(clickAdapterListener)
    }


    fun setupRecyclerView(){
        with(itemView){
            rvApprovalResult.layoutManager = LinearLayoutManager(context)
            rvApprovalResult.adapter = adapter
        }
    }


    fun bindStatus() {
        with(itemView) {
            // Bind text
            tvStatusHeader.text = "%s : ".format(mDataManager.getDict("overall_statuses"))
            tvTitle.text = mDataManager.getDict("approval_result")
            tvCancelStatus.text = mDataManager.getDict("cancel_request")

            // Bind Cancel button
            tvCancelStatus.visibility = if (mPublicRequest.is_cancelable == true) View.VISIBLE else View.GONE

            // Bind status
            var statusLabel: String
            var status: Int
            // Statuses 0 and 21 share the waiting_approve label and take their colour from status
            // 1, and 30 is labelled approved. Any other status uses the request's status_label and
            // its own number, with a null status falling back to 0. For example, status 21 shows
            // the waiting_approve text in the status-1 colour.
            if(mPublicRequest.status == 0 || mPublicRequest.status == 21){
                statusLabel = "waiting_approve"
                status = 1
            }
            else if(mPublicRequest.status == 30){
                statusLabel = "approved"
                status = mPublicRequest.status!!
            }
            else{
                statusLabel = mPublicRequest.status_label ?: ""
                status = mPublicRequest.status ?: 0
            }
            val color = ThemeUtils.getProgressColor(mDataManager, status)
            tvTag.setColorText(color)
            tvTag.text = mDataManager.getDict(statusLabel)
            tvTag.setColorBackground(color, 0.3f)

            // Bind onclick
            tvCancelStatus.setOnClickListener { onCancelClicked(it) }

            // Bind button for learning material
            val contentType = mPublicRequest.content?.content_type?.code
            if(contentType in ContentTypeRegistry.getMaterialContentTypes()){
                // Values in neither list leave layoutPreviewMaterial with the visibility it was
                // inflated with, and no listener is set.
                when (mPublicRequest.last_status){
                    0, 1, -6, -3, -2, -1 -> {
                        layoutPreviewMaterial.visibility = View.VISIBLE
                        tvViewMaterial.text = mDataManager.getDict("go_to_xx").format(mDataManager.getDict("my_material"))
                        layoutPreviewMaterial.setOnClickListener { onMaterialClicked(it) }
                    }
                    30 -> {
                        layoutPreviewMaterial.visibility = View.VISIBLE
                        tvViewMaterial.text = mDataManager.getDict("go_to_xx").format(mDataManager.getDict("learning_material"))
                        layoutPreviewMaterial.setOnClickListener { onLearningClicked(it) }
                    }
                }
            }

            // Only the requester sees the material button
            if(mPublicRequest.account?.id != mDataManager.userId){
                layoutPreviewMaterial.visibility = View.GONE
            }
        }
    }


    interface StatusClickListener{
        fun onCancelRequest()
        fun openMaterial(tab: Int)
    }

}
