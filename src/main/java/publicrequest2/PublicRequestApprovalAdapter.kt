/*
 * Single-row adapter that shows one public request's approval result through RequestStatusHolder.
 * setData and setListeners store what the holder needs, and the holder receives all of it at
 * creation, so onBindViewHolder does nothing.
 */
package publicrequest2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.approval.ApprovalResultAdapter
import app.request.holder.RequestStatusHolder
import extensions.ViewInflater
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest

class PublicRequestApprovalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These lateinit fields must be set by setData and setListeners before the RecyclerView
     * creates a holder; reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    private lateinit var publicRequest: PublicRequest
    private lateinit var clickAdapterListener: ApprovalResultAdapter.ApprovalClickListener
    private lateinit var approvalResultClickListener: RequestStatusHolder.StatusClickListener
    /**
     * Fixed at 1 and never changed, so the list always has exactly one row.
     */
    private var itemCount: Int = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_public_request_approval_result)
        // Each created holder gets the currently stored request and listeners; later setData calls
        // do not reach a holder that already exists.
        return RequestStatusHolder(parent.context, view, dataManager, publicRequest, clickAdapterListener, approvalResultClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setData(context: Context, dataManager: DataManager, publicRequest: PublicRequest) {
        this.dataManager = dataManager
        this.publicRequest = publicRequest
    }

    fun setListeners(clickAdapterListener: ApprovalResultAdapter.ApprovalClickListener,
                     approvalResultClickListener: RequestStatusHolder.StatusClickListener) {
        this.clickAdapterListener = clickAdapterListener
        this.approvalResultClickListener = approvalResultClickListener
    }
}
