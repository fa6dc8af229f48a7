/*
 * Lays out one public request as a short list of sections whose number and kinds depend on the
 * request type given to setup. setup must run before the list is shown, and setClickListeners
 * before any TITLE or STATUS row is created, because onCreateViewHolder passes the lateinit data
 * manager, request and listeners into each holder and reading an unset lateinit field throws.
 * getItemViewType maps each position to one of four view-type codes, and onCreateViewHolder turns
 * that code into a holder class and layout, giving the holder its data when it is built.
 */
package publicrequest

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.approval.ApprovalResultAdapter
import app.request.holder.DownloadHolder
import app.request.holder.PublicRequestViewHolder
import app.request.holder.RequestDetailHolder
import app.request.holder.RequestStatusHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import extensions.inflate

class PublicRequestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType; TITLE is also the fallback for any position or
     * request type that no branch matches.
     */
    companion object {
        const val TITLE = 0
        const val RESUBMIT = 3
        const val STATUS = 1
        const val DOWNLOAD = 2
    }

    private lateinit var mDataManager: DataManager
    private lateinit var mPublicRequest: PublicRequest
    private lateinit var clickAdapterListener: ApprovalResultAdapter.ApprovalClickListener
    private lateinit var headerClickListener: RequestDetailHolder.DetailClickListener
    private lateinit var approvalResultClickListener: RequestStatusHolder.StatusClickListener
    /**
     * Only 0, 1 and 2 have their own position mapping in getItemViewType; any other value makes
     * every row TITLE.
     */
    private var requestType = 0
    /**
     * Row count reported to RecyclerView; it stays 0 until setup assigns it, and an unknown
     * request type keeps whatever value it already had.
     */
    private var itemCount = 0

    /**
     * The context is cast to Activity, so passing a non-Activity context throws ClassCastException
     * before any field is set.
     */
    fun setup(context: Context, mDataManager: DataManager, mPublicRequest: PublicRequest, requestType: Int) {
        this.setContext(context)
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mPublicRequest = mPublicRequest
        this.requestType = requestType

        // Row count per type, matching getItemViewType: type 0 gives 4 rows (TITLE, DOWNLOAD,
        // STATUS, RESUBMIT), type 1 gives 2 rows (TITLE, DOWNLOAD), type 2 gives 1 row (STATUS).
        itemCount = when(requestType) {
            0 -> { 4 }
            1 -> { 2 }
            2 -> { 1 }
            else -> { itemCount }
        }
    }

    fun setContext(context: Context) {}
    fun setActivity(activity: Activity) {}

    fun setClickListeners(clickAdapterListener: ApprovalResultAdapter.ApprovalClickListener,
                          headerClickListener: RequestDetailHolder.DetailClickListener,
                          approvalResultClickListener: RequestStatusHolder.StatusClickListener) {
        this.clickAdapterListener = clickAdapterListener
        this.headerClickListener = headerClickListener
        this.approvalResultClickListener= approvalResultClickListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        if (requestType == 0) {
            when (position) {
                0 -> { return TITLE }
                1 -> { return DOWNLOAD }
                2 -> { return STATUS }
                3 -> { return RESUBMIT }
                else -> { return TITLE }
            }
        } else if (requestType == 1) {
            when (position) {
                1 -> { return DOWNLOAD }
                else -> { return TITLE }
            }
        } else if (requestType == 2) {
            when (position) {
                0 -> { return STATUS }
                else -> { return TITLE }
            }
        } else {
            return TITLE
        }
    }

    /**
     * RESUBMIT and any other code fall to the else branch, which builds a PublicRequestViewHolder
     * on the same download-button layout that DOWNLOAD uses.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when(viewType) {
            TITLE -> { RequestDetailHolder(context, parent.inflate(R.layout.vh_public_request_information), mDataManager, mPublicRequest, headerClickListener) }
            STATUS -> { RequestStatusHolder(context, parent.inflate(R.layout.vh_public_request_approval_result), mDataManager, mPublicRequest, clickAdapterListener, approvalResultClickListener) }
            DOWNLOAD -> { DownloadHolder(context, parent.inflate(R.layout.vh_download_button), mDataManager, mPublicRequest) }
            else -> { PublicRequestViewHolder(context, parent.inflate(R.layout.vh_download_button), mDataManager, mPublicRequest) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }
}
