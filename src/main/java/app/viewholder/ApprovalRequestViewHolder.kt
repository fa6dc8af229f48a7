/*
 * Shows one PublicRequest as a nested vertical list inside a single row of an outer RecyclerView,
 * using a PublicRequestAdapter. All setup happens at construction: init builds and configures the
 * adapter, then attaches it with a LinearLayoutManager to the row's recycler_view. The three click
 * listeners go to the adapter unchanged.
 */
package app.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.approval.ApprovalResultAdapter
import app.request.holder.RequestDetailHolder
import app.request.holder.RequestStatusHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import publicrequest.PublicRequestAdapter

class ApprovalRequestViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mPublicRequest: PublicRequest,
    private val clickAdapterListener: ApprovalResultAdapter.ApprovalClickListener,
    private val headerClickListener: RequestDetailHolder.DetailClickListener,
    private val approvalResultClickListener: RequestStatusHolder.StatusClickListener,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned only in setupAdapter, and setupRecyclerView reads it, so calling setupRecyclerView
     * first would throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PublicRequestAdapter

    init {
        // The holder has to be created from an Activity context
        context as Activity
        // The cast above throws ClassCastException for a non-Activity context, so no adapter is
        // built in that case.
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter =
            PublicRequestAdapter()
        adapter.setup(
            context,
            mDataManager,
            mPublicRequest,
            2
        )
        adapter.setClickListeners(clickAdapterListener, headerClickListener, approvalResultClickListener);
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recycler_view).adapter = adapter
    }

}
