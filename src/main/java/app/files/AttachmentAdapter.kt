/*
 * Shows a list of BaseAttachment items in a RecyclerView, one row each with the file name, a
 * gray-tinted type icon and a delete button. Call setup first to supply the list and mode, then
 * setListeners, because the lateinit listeners are read on row clicks and, in comment mode, on
 * every list change. filterUploadedFiles and removeFileById change fileList, refresh the cached
 * itemCount, tell the attachment listener whether anything remains, and then redraw all rows.
 */
package app.files

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.util.SlotUtils
import extensions.inflate

class AttachmentAdapter : RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {
    private var context: Context? = null
    private var activity: Activity? = null
    private var fileList = ArrayList<BaseAttachment>()
    /**
     * This is the cached count returned by getItemCount. It must be reassigned whenever fileList
     * changes, or the RecyclerView will show a stale number of rows.
     */
    private var itemCount = 0
    private lateinit var attachmentListener: AttachmentListener
    private lateinit var clickListener: AttachmentClickListener
    /**
     * This holds FOR_POST or FOR_COMMENT. Any other value makes bind leave the delete button as it
     * was and makes notifyAttachmentListener do nothing.
     */
    private var mode = 0

    companion object {
        const val FOR_POST = 0
        const val FOR_COMMENT = 1
    }

    /**
     * In FOR_COMMENT mode this reports true for a non-empty list and false for an empty one. In
     * FOR_POST mode the listener is never called.
     */
    private fun notifyAttachmentListener() {
        when (mode) {
            FOR_COMMENT -> if (fileList.size > 0) {
                attachmentListener.onAttachmentCountChanged(true)
            } else {
                attachmentListener.onAttachmentCountChanged(false)
            }
        }
    }

    /**
     * This keeps only attachments whose source equals FOR_COMMENT, and a null source counts as no
     * match. For example, sources [1, null, 0] leave one item.
     */
    fun filterUploadedFiles() {
        val uploadedFileOnly = ArrayList<BaseAttachment>()
        fileList!!.filterTo(uploadedFileOnly) { it.source?.equals(FOR_COMMENT) == true }
        // setup stores the caller's list object, so clearing it here also empties that object
        // before fileList is pointed at a new copy.
        fileList!!.clear()
        fileList = ArrayList(uploadedFileOnly)

        itemCount = fileList!!.size

        notifyAttachmentListener()
        notifyDataSetChanged()
    }

    /**
     * This removes only the first item with the given id. An unknown id leaves the list as it is,
     * but the listener and the redraw still run.
     */
    fun removeFileById(id: Int) {
        val fileUploadedToRemove: BaseAttachment? = fileList.find { it.id == id }

        if (fileUploadedToRemove != null) {
            fileList.remove(fileUploadedToRemove)
        }

        itemCount = fileList.size

        notifyAttachmentListener()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val fileUploaded = fileList[position]
        holder.bind(fileUploaded)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val view = parent inflate R.layout.view_upload_file_item
        return AttachmentViewHolder(view)
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. A null
     * files argument keeps the current list and count.
     */
    fun setup(context: Context, mDataManager: DataManager, files: ArrayList<BaseAttachment>?, mode: Int) {
        setContext(context)
        setActivity(context as Activity)

        if (files != null) {
            this.fileList = files
            itemCount = fileList.size
        }

        this.mode = mode
    }


    fun setListeners(clickListener: AttachmentClickListener, attachmentListener: AttachmentListener) {
        this.clickListener = clickListener
        this.attachmentListener = attachmentListener
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    inner class AttachmentViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holders are reused, so delete visibility is set on every bind. In comment mode it is
         * hidden for items whose source equals FOR_COMMENT and shown for all others. In post mode
         * it is always hidden.
         */
        fun bind(fileUploaded: BaseAttachment) {
            when (mode) {
                FOR_COMMENT -> if (fileUploaded.source?.equals(FOR_COMMENT) == true) {
                    itemView.findViewById<View>(ViewIds.ivDelete).visibility = View.GONE
                } else {
                    itemView.findViewById<View>(ViewIds.ivDelete).visibility = View.VISIBLE
                }
                FOR_POST -> {
                    itemView.findViewById<View>(ViewIds.ivDelete).visibility = View.GONE
                }
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvFileName).text = fileUploaded.name
            itemView.findViewById<ImageView>(ViewIds.ivFileIcon).setImageResource(SlotUtils.getContentIcon(fileUploaded.code))
            itemView.findViewById<ImageView>(ViewIds.ivFileIcon).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray), PorterDuff.Mode.SRC_IN)

            // The listeners are replaced on each bind so that a recycled row reports the item it
            // currently shows.
            itemView.findViewById<ImageView>(ViewIds.ivDelete).setOnClickListener {
                clickListener.onDeleteClick(fileUploaded.id)
            }

            itemView.findViewById<RelativeLayout>(ViewIds.layoutFile).setOnClickListener {
                clickListener.onFileClick(fileUploaded.id, fileUploaded.name)
            }
        }
    }

    interface AttachmentListener {
        fun onAttachmentCountChanged(hasAttachment: Boolean)
    }

    interface AttachmentClickListener {
        fun onDeleteClick(fileId: Int)
        fun onFileClick(fileId: Int, fileName: String)
    }
}
