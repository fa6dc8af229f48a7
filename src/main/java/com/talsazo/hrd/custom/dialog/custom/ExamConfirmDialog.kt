/*
 * Asks the user to confirm a file submission by listing the attachments to be sent, sorted by id,
 * and calls SubmitListener.onSubmit on confirmation. The constructor prepares a non-cancelable
 * window. show then runs populate, which sets localized button and title texts and hides the icon
 * and description. populate also builds a new AttachmentAdapter from a sorted copy of the list and
 * attaches it to the RecyclerView. Button handlers and the listener are set after populate and
 * before dialog.show, so the listener is in place before either button can be tapped.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.util.SlotUtils
import extensions.ViewInflater
import extensions.ViewStyler

/**
 * The context must be an Activity, since AttachmentAdapter.setData casts it during populate.
 */
class ExamConfirmDialog(private val context: Context, val dataManager: DataManager) {
    val dialog = Dialog(context)
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_exam_confirm, null, false)
    private lateinit var adapter: AttachmentAdapter
    /**
     * Set only by setClickListener; onSubmitClick reads it, and show assigns it before the dialog
     * becomes visible.
     */
    private lateinit var listener: SubmitListener

    init {
        initDialog()
    }

    private fun setupAdapter(list: ArrayList<BaseAttachment>) {
        adapter = AttachmentAdapter().apply {
            // sortedWith returns a new list, so the caller's uploadList keeps its order; the sort
            // is stable, so attachments with equal ids stay in input order. For example, ids 3, 1,
            // 2 are listed as 1, 2, 3.
            setData(context, dataManager, list.sortedWith(AttachmentIdComparator()))
        }
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    private fun onSubmitClick(view: View) {
        // The dialog is dismissed before the listener runs, so it is already closed when onSubmit
        // starts.
        dialog.dismiss()
        listener.onSubmit()
    }

    private fun setupRecyclerView() {
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvList).layoutManager =
            LinearLayoutManager(rootView.context)
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvList).adapter = adapter
    }

    fun setClickListener(clickListener: SubmitListener) {
        listener = clickListener
    }

    fun initDialog() {
        // requestFeature has to precede setContentView or Android throws, so this order must be
        // kept.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // Back presses and outside touches are ignored; only Cancel or Submit closes the dialog.
        dialog.setCancelable(false)
    }

    fun bindClickListeners() {
        rootView.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {onCancelClick(it)}
        rootView.findViewById<RelativeLayout>(ViewIds.btnSubmit).setOnClickListener {onSubmitClick(it)}
    }

    fun populate(uploadList: ArrayList<BaseAttachment>) {
        rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("submit")
        rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("confirm_submit_file")
        ViewStyler.setTextColorRes(rootView.findViewById<TextViewCustom>(ViewIds.tvCancel), R.color.gray)
        ViewStyler.setTextColor(rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit), dataManager.primaryColor)
        // This layout is shared with EnrollSessionDialog; here the icon and description are
        // hidden, leaving the title and the file list.
        rootView.findViewById<ImageView>(ViewIds.ivIcon).visibility = View.GONE
        rootView.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
        // A new adapter on every populate means a repeated show displays only the latest list.
        setupAdapter(uploadList)
        setupRecyclerView()
    }

    fun show(clickListener: SubmitListener, uploadList: ArrayList<BaseAttachment>) {
        populate(uploadList)
        bindClickListeners()
        setClickListener(clickListener)
        dialog.show()
    }

    interface SubmitListener {
        fun onSubmit()
    }

    class AttachmentIdComparator : Comparator<BaseAttachment> {
        override fun compare(o1: BaseAttachment, o2: BaseAttachment): Int {
            // compareValues uses the natural order of id and, if ids can be null, places a null
            // before any non-null value.
            return compareValues(o1.id, o2.id)
        }
    }

    class AttachmentAdapter:
        RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

        /**
         * Reading this before setData would throw, but getItemCount is 0 until then, so
         * RecyclerView makes no bind calls first.
         */
        private lateinit var uploadList: List<BaseAttachment>
        /**
         * Holds the size cached by setData; the list it counts is the sorted copy that only this
         * adapter holds, so the count stays in step with it.
         */
        private var itemCount: Int = 0


        override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            holder.bind(uploadList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
            return AttachmentViewHolder(
                ViewInflater.inflate(
                    parent,
                    R.layout.view_exam_warning_item
                )
            )
        }

        fun setData(
            context: Context,
            dataManager: DataManager,
            uploadList: List<BaseAttachment>
        ) {
            setContext(context)
            // Throws ClassCastException when the context is not an Activity.
            setActivity(context as Activity)
            this.uploadList = uploadList
            this.itemCount = uploadList.size
        }

        // The value is not stored.
        fun setActivity(activity: Activity) {

        }

        // The value is not stored.
        fun setContext(context: Context) {

        }

        override fun getItemCount(): Int {
            return itemCount
        }

        inner class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bind(upload: BaseAttachment) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvFileName).text = upload.name
                itemView.findViewById<ImageView>(ViewIds.ivFileIcon)
                    .setImageResource(SlotUtils.getContentIcon(upload.code))
                // With SRC_IN, every opaque pixel of the icon becomes gray whatever its own
                // colors, while transparent areas stay transparent.
                itemView.findViewById<ImageView>(ViewIds.ivFileIcon).setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.gray
                    ), PorterDuff.Mode.SRC_IN)

            }
        }
    }


}
