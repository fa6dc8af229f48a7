/*
 * Shows a non-cancelable, full-screen dialog with a transparent background that lists check-in
 * sessions, where the user picks one session and confirms or cancels. The outer class owns the
 * inflated layout and the Dialog, and it builds the window in init. On show() it sets the
 * localized texts, creates the adapter and wires the two buttons. The nested adapter keeps the
 * choice in selectedIds and tints the dialog's submit label grey or primary, rebinding every row
 * after each tap. Callers get the result only through OnCheckInListener.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckIn
import extensions.ViewInflater
import extensions.ViewStyler

class CheckInSessionDialog(
    private val context: Context,
    val mDataManager: DataManager,
    private val mCheckInList: List<CheckIn.CheckInList>
) {

    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_check_in_sessionlist, null, false)
    val dialog: Dialog = Dialog(context)
    /**
     * Assigned only in bindViews(), which show() calls first. Because it is lateinit, reading
     * selectedIds before that throws.
     */
    private lateinit var adapter: CheckInSessionAdapter
    private var listener: OnCheckInListener? = null

    interface OnCheckInListener {
        /**
         * Receives the adapter's selection list, which holds exactly one id when called, because
         * confirm is ignored while the list is empty.
         */
        fun onConfirm(selectedCheckIn: List<Int>)
        fun onCancel()
    }

    private fun initAdapter() {
        adapter = CheckInSessionAdapter()
        adapter.setup(context, mDataManager, mCheckInList, view.findViewById<TextViewCustom>(ViewIds.tvSubmit))
    }

    private fun setupRecyclerView() {
        view.findViewById<MaxHeightRecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(view.context)
        view.findViewById<MaxHeightRecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    init {
        // requestFeature must run before setContentView, so the window is configured once here at
        // construction rather than in show().
        setupWindow()
    }

    fun setListener(listener: OnCheckInListener?) {
        this.listener = listener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // The back key cannot close the dialog, so the cancel and confirm buttons are the ways
        // out.
        dialog.setCancelable(false)
    }

    fun bindViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("confirm")
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("select_session_checkin")
        initAdapter()
        setupRecyclerView()

        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {
            dialog.dismiss()
            listener?.onCancel()
        }
        view.findViewById<RelativeLayout>(ViewIds.btnConfirm).setOnClickListener {
            // With nothing selected the tap does nothing and the dialog stays open.
            if (adapter.selectedIds.isNotEmpty()) {
                dialog.dismiss()
                listener?.onConfirm(adapter.selectedIds)
            }
        }
    }

    fun show(listener: OnCheckInListener?) {
        bindViews()
        setListener(listener)
        dialog.show()
    }

    /**
     * Holds one row per CheckInList entry. setup() must be called before the RecyclerView binds,
     * because the list, the data manager and the submit view are lateinit.
     */
    class CheckInSessionAdapter : RecyclerView.Adapter<CheckInSessionAdapter.SessionViewHolder>() {
        private lateinit var mDataManager: DataManager
        private lateinit var mCheckInList: List<CheckIn.CheckInList>
        private var context: Context? = null
        private lateinit var tvSubmit: TextView
        private var activity: Activity? = null
        /**
         * All rows share this list, and the dialog's confirm button reads it. The row click logic
         * keeps it at zero or one id.
         */
        val selectedIds = ArrayList<Int>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
            return SessionViewHolder(ViewInflater.inflate(parent, R.layout.dialog_check_in_sessionlist_item))
        }

        override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
            holder.bind(mCheckInList[position])
        }

        override fun getItemCount(): Int {
            return mCheckInList.size
        }

        fun setup(
            context: Context,
            mDataManager: DataManager,
            mCheckInList: List<CheckIn.CheckInList>,
            tvSubmit: TextView
        ) {
            this.setContext(context)
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            this.setActivity(context as Activity)
            this.mDataManager = mDataManager
            this.mCheckInList = mCheckInList
            this.tvSubmit = tvSubmit
        }

        fun setContext(context: Context) {
            this.context = context
        }

        fun setActivity(activity: Activity) {
            this.activity = activity
        }

        open inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(checkIn: CheckIn.CheckInList) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSessionName).text = checkIn.session_name
                // Taps go to the whole row instead of the box, so the check state changes only
                // through selectedIds and a rebind.
                itemView.findViewById<CheckBox>(ViewIds.checkBox).isClickable = false
                ViewStyler.tintCheckBox(itemView.findViewById<CheckBox>(ViewIds.checkBox), mDataManager.primaryColor)
                itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked = selectedIds.contains(checkIn.id)
                // Runs on every row bind, so after a tap's full rebind the submit tint matches the
                // new selection.
                updateSubmitState()

                // Only one session can be selected at a time; tapping the selected one clears it
                itemView.setOnClickListener {
                    // Example: with [5] selected, tapping row 7 clears the list and stores [7].
                    // Tapping row 7 again leaves [], which greys the submit label.
                    if (selectedIds.contains(checkIn.id)) {
                        selectedIds.remove(checkIn.id)
                    } else {
                        if (selectedIds.isEmpty()) {
                            selectedIds.add(checkIn.id)
                        } else {
                            selectedIds.clear()
                            selectedIds.add(checkIn.id)
                        }
                    }
                    // Rebinds all rows so the previously checked box unticks and the submit tint
                    // is refreshed.
                    notifyDataSetChanged()
                }
            }

            fun updateSubmitState() {
                if (selectedIds.isNotEmpty()) {
                    ViewStyler.tintView(tvSubmit, mDataManager.primaryColor)
                } else {
                    ViewStyler.tintViewRes(tvSubmit, R.color.gray)
                }
            }
        }

    }
}
