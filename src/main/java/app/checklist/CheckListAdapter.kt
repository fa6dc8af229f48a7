/*
 * Feeds a RecyclerView that shows one check list of an activity as a fixed run of three or four
 * rows: the check list item, a progress overview, a description attachment block and, only when
 * allowed, an upload row. initialize stores the data the holders need and fixes the row count
 * once. setListeners must also run before any row is created, because row creation reads the
 * lateinit listener fields. Each position maps straight to its own view type, so a row's kind
 * depends only on where it sits, and the last row gets an extra bottom margin.
 */
package app.checklist

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.ChecklistItemViewHolder
import app.checklist2.ChecklistItemViewHolder.ChecklistActionListener
import app.checklist2.ChecklistProgressViewHolder
import app.checklist2.UploadViewHolder
import app.checklist2.UploadViewHolder.UploadListener
import app.upload.UploadAdapter
import app.upload.UploadAdapter.UploadClickListener
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.ui.main.content.minor.information.viewholder.general.attach.DescriptionAttachViewHolder
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate

class CheckListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mActivity: Activity
    private lateinit var mCheckList: CheckList
    private lateinit var uploadFileListener: UploadListener
    private lateinit var clickListener: ChecklistActionListener
    private lateinit var attachmentListener: UploadClickListener
    private lateinit var lifecycle: Lifecycle
    /**
     * Set by initialize to 3 or 4 and not changed elsewhere in this class; it stays 0 until then,
     * so the list is empty before initialization.
     */
    private var itemCount = 0
    private lateinit var adapterAttachment: UploadAdapter

    fun initialize(
        context: Context,
        mDataManager: DataManager,
        mActivity: Activity,
        mCheckList: CheckList,
        adapterAttachment: UploadAdapter,
        lifecycle: Lifecycle
    ) {
        this.context = context
        setActivity(context as android.app.Activity)
        this.mActivity = mActivity
        this.mDataManager = mDataManager
        this.mCheckList = mCheckList
        this.adapterAttachment = adapterAttachment
        this.lifecycle = lifecycle
        // Example: a pending or cancelled transaction whose enroll_condition is non-null with
        // is_dependency false, on a check list with is_attach_file true, gives 4 rows, so position
        // 3 becomes the upload row; every other combination gives 3 rows.
        itemCount = if (EnrollStatusHelper.isPendingOrCancelled(mActivity.transaction)) {
            // The upload item is added only without a dependency and when the check list accepts attachments
            val enrollCondition = mActivity.enroll_condition;
            if (enrollCondition == null || enrollCondition.is_dependency) {
                3
            }
            else {
                if (mCheckList.is_attach_file) {
                    4
                }
                else {
                    3
                }
            }
        } else {
            3
        }
    }

    fun setActivity(activity: android.app.Activity) {

    }

    /**
     * All three listeners are lateinit, so creating a check list item or upload row before this
     * call throws.
     */
    fun setListeners(
        uploadFileListener: UploadListener,
        clickListener: ChecklistActionListener,
        attachmentListener: UploadClickListener
    ) {
        this.uploadFileListener = uploadFileListener
        this.clickListener = clickListener
        this.attachmentListener = attachmentListener

    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Positions 0 to 3 use their own index as the view type; any other position falls back to type
     * 0, though itemCount never exceeds 4 here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the check list item and attachment holders are bound here; the progress and upload
        // holders receive mCheckList through their constructors in onCreateViewHolder.
        if (holder is ChecklistItemViewHolder)
            holder.bind(mCheckList)
        else if (holder is DescriptionAttachViewHolder) {
            holder.bindCheckList(mCheckList, lifecycle)
        }

        // The last row, position 2 or 3 depending on itemCount, gets a bottom margin equal to the
        // action bar height.
        if (position == itemCount - 1) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val offset = ViewDimens.getActionBarSize(context)
            ViewDimens.setMargins2(context, params, 0, 0, 0, offset, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = parent.inflate(R.layout.vh_activity_check_list_item)
                // The pending-or-cancelled flag is recomputed from the transaction each time an
                // item holder is built.
                ChecklistItemViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mActivity,
                    EnrollStatusHelper.isPendingOrCancelled(mActivity.transaction),
                    false,
                    listener = clickListener
                )
            }

            1 -> {
                val view = parent.inflate(R.layout.vh_information_overview)
                ChecklistProgressViewHolder(parent.context, view, mDataManager, mActivity, mCheckList)
            }

            2 -> {
                val view = parent.inflate(R.layout.vh_information_attach)
                DescriptionAttachViewHolder(parent.context, view, mDataManager)
            }

            else -> {
                // Type 3 and any unknown type build the upload row, wired to the shared attachment
                // adapter and both upload listeners.
                val view = parent.inflate(R.layout.vh_activity_upload_file)
                UploadViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mCheckList,
                    adapter = adapterAttachment,
                    uploadListener = uploadFileListener,
                    clickListener = attachmentListener
                )
            }
        }

    }

    companion object
}
