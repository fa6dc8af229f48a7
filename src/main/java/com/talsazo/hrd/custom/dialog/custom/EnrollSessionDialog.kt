/*
 * Shows a confirmation dialog that lists session names under a class title and calls back when the
 * user confirms. The constructor prepares the window and content once. Each show call then runs
 * populate, which fills localized texts from the DataManager dictionary and builds a new
 * SessionAdapter over the given list. After populate, show wires both buttons and stores the
 * listener before the dialog appears. Later show calls reuse the same rootView and replace only
 * texts, adapter and click handlers.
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
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import extensions.ViewInflater
import extensions.ViewStyler

/**
 * The context must be an Activity, because SessionAdapter.setData casts it while populate runs.
 */
class EnrollSessionDialog(private val context: Context, val dataManager: DataManager) {
    val dialog = Dialog(context)
    /**
     * Inflated without a parent so that initDialog can make it the dialog's whole content; the
     * layout is shared with ExamConfirmDialog, and here the description is filled rather than
     * hidden.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_exam_confirm, null, false)
    private lateinit var adapter: SessionAdapter
    /**
     * Assigned only through setClickListener, and show calls that before dialog.show, so it is
     * initialized by the time a button can be tapped.
     */
    private lateinit var listener: ConfirmListener

    init {
        initDialog()
    }

    private fun setupAdapter(enrollSessionList: ArrayList<String>) {
        adapter = SessionAdapter().apply {
            setData(context, dataManager, enrollSessionList)
        }
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    private fun onConfirmClick(view: View) {
        // Dismiss runs first, so the dialog is already closed when onConfirm runs.
        dialog.dismiss()
        listener.onConfirm()
    }

    private fun setupRecyclerView() {
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvList).layoutManager =
            LinearLayoutManager(rootView.context)
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvList).adapter = adapter
    }

    fun setClickListener(clickListener: ConfirmListener) {
        listener = clickListener
    }

    fun initDialog() {
        // Window.requestFeature must be called before setContentView below or Android throws,
        // which is why initDialog runs from init ahead of any content change.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Replaces the default window background, so only what rootView itself draws is visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // Back presses and outside touches do not dismiss it; only the two buttons close the
        // dialog.
        dialog.setCancelable(false)
    }

    fun bindClickListeners() {
        // Each call replaces the previous handlers on both buttons, so repeated show calls do not
        // stack them.
        rootView.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {onCancelClick(it)}
        rootView.findViewById<RelativeLayout>(ViewIds.btnSubmit).setOnClickListener {onConfirmClick(it)}
    }

    fun populate(className: String, enrollSessionList: ArrayList<String>) {
        rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("confirm")
        rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        rootView.findViewById<TextViewCustom>(ViewIds.tvDescription).text = dataManager.getDict("confirm_reserve")
        rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = className

        ViewStyler.setTextColorRes(rootView.findViewById<TextViewCustom>(ViewIds.tvCancel), R.color.gray)
        ViewStyler.setTextColor(rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit), dataManager.primaryColor)
        // The adapter must exist before setupRecyclerView attaches it; every populate builds a new
        // one, so a list from an earlier show is dropped.
        setupAdapter(enrollSessionList)
        setupRecyclerView()
    }

    fun show(className: String, enrollSessionList: ArrayList<String>, clickListener: ConfirmListener) {
        populate(className, enrollSessionList)
        bindClickListeners()
        setClickListener(clickListener)
        dialog.show()
    }

    interface ConfirmListener {
        fun onConfirm()
    }


    class SessionAdapter: RecyclerView.Adapter<SessionAdapter.SessionViewHolder>(){

        /**
         * Starts empty, so getItemCount is 0 before setData; setData then keeps the caller's list
         * object itself rather than a copy, and the size is read from it on each call.
         */
        private var sessionList : ArrayList<String> = ArrayList()



        override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
            holder.bind(sessionList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
            return SessionViewHolder(
                ViewInflater.inflate(
                    parent,
                    R.layout.view_enroll_session_item
                )
            )
        }

        fun setData(context: Context, dataManager: DataManager, enrollSessionList:ArrayList<String>){
            setContext(context)
            // Throws ClassCastException when the context is not an Activity, for example an
            // application context.
            setActivity(context as Activity)

            this.sessionList = enrollSessionList
        }

        // The value is not stored.
        fun setActivity(activity: Activity) {

        }

        // The value is not stored.
        fun setContext(context: Context) {

        }

        override fun getItemCount(): Int {
            return sessionList.size
        }

        inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            fun bind(sessionName: String){
                val textSession = itemView.findViewById<TextViewCustom>(ViewIds.tvSessionName)
                // A session named "Room A" is shown as "- Room A".
                textSession.text = String.format("- %s",sessionName)
                textSession.visibility = View.VISIBLE
                // The row shows only the session text, because the layoutItem view in the same
                // item layout is hidden.
                itemView.findViewById<View>(ViewIds.layoutItem).visibility = View.GONE

            }
        }

    }

}
