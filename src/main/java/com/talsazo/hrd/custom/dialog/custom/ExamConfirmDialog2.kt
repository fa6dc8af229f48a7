/*
 * Shows a confirmation dialog that lists unanswered questions before an exam navigation step, with
 * five modes that pick the title, subtitle and button labels. show() binds the texts for the mode,
 * builds a WarningAdapter from the sectionSkip map, attaches it to the recycler, wires both
 * buttons, stores the listener and displays the dialog. Each map entry becomes one row: the key is
 * parsed as an integer id, and the value is the list of question numbers. The cancel layout
 * reports onStepConfirmed(mode) and the submit layout reports onSectionConfirmed(mode, section),
 * each after dismissing. Per-mode state is rebuilt on every show(), so one instance can be shown
 * again with a different mode.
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
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.bold
import app.decoration.concat
import app.decoration.fromLazy
import app.decoration.toSpannable
import extensions.applyAccentColor
import extensions.applyTextColor
import extensions.inflate
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class ExamConfirmDialog2(private val context: Context, val dataManager: DataManager) {
    val dialog = Dialog(context)
    private val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_exam_confirm, null, false)

    /**
     * Both are set inside show(): the adapter through bindContent and the listener through
     * setClickListener. They are uninitialized until then.
     */
    private lateinit var clickListener: ExamConfirmListener
    private lateinit var adapter: WarningAdapter

    init {
        setupWindow()
    }

    interface ExamConfirmListener {
        fun onStepConfirmed(step : Int)
        fun onSectionConfirmed(step : Int,section : Int)
    }

    /**
     * Calling this while the dialog is hidden does nothing.
     */
    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
    /**
     * id comes from the map key; number holds the question labels shown after the title.
     */
    data class ExamWarning(val id: Int, val number: ArrayList<String>)

    /**
     * Row count comes from count, not from warnings.size. It is 0 until load runs and then equals
     * the map size.
     */
    class WarningAdapter : RecyclerView.Adapter<WarningAdapter.WarningViewHolder>() {
        private var count = 0
        private var warnings: ArrayList<ExamWarning> = ArrayList()
        private var mode = 1
        private lateinit var mDataManager: DataManager
        lateinit var context: Context
        lateinit var activity: Activity
        override fun onBindViewHolder(holder: WarningViewHolder, position: Int) {
            holder.bind(warnings[position])
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarningViewHolder {
            val view = parent.inflate(R.layout.view_exam_warning_item)
            return WarningViewHolder(view)
        }
        /**
         * context must be an Activity, or the cast throws ClassCastException. Every key must parse
         * as an Int, or NumberFormatException is thrown. Rows follow HashMap iteration order, not
         * sorted key order. No change notification is sent, because this adapter is always freshly
         * created and loaded before it is attached.
         */
        fun load(context: Context, dataManager: DataManager, sectionSkip : HashMap<String,ArrayList<String>>, mode: Int){
            this@WarningAdapter.context = context
            activity = context as Activity
            this@WarningAdapter.mDataManager = dataManager
            warnings.clear()
            // map is used only for its side effect of filling warnings.
            sectionSkip.map {
                warnings.add(ExamWarning(it.key.toInt(),it.value))
            }
            this@WarningAdapter.mode = mode
            count = sectionSkip.size
        }

        inner class WarningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(mExamWarning: ExamWarning) {
                val item = itemView
                var number =""
                // Joins the labels with ", ". For example, ["3","7","9"] gives "3, 7, 9", and an
                // empty list gives "".
                mExamWarning.number.forEachIndexed{ i,it->
                    if (i == 0){
                        number += it
                    }else{
                        number += String.format(", %s",it)
                    }
                }
                val numberSpan = fromLazy {
                    String.format(" : %s",number).toSpannable()
                }
                // Modes 1, 2, 3 and 5 render the same hint row with a bold question_no label. Mode
                // 4 uses the list icon and a section label with the id, for example "<section> 2 :
                // 3, 7, 9". Any other mode leaves the row's icon and text as they were.
                when (mode) {
                    1,2,3 -> {
                        item.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_hint)
                        val titleSpan = fromLazy { mDataManager.getDict("question_no").bold() }
                        item.findViewById<TextViewCustom>(ViewIds.tvWarning).text = concat(titleSpan,numberSpan)
                    }
                    4 -> {
                        item.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_list)
                        val titleSpan = fromLazy { String.format("%s %d",mDataManager.getDict("section"),mExamWarning.id).bold() }
                        item.findViewById<TextViewCustom>(ViewIds.tvWarning).text = concat(titleSpan,numberSpan)
                    }
                    5 -> {
                        item.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_hint)
                        val titleSpan = fromLazy { mDataManager.getDict("question_no").bold() }
                        item.findViewById<TextViewCustom>(ViewIds.tvWarning).text = concat(titleSpan,numberSpan)
                    }
                }

            }
        }

        override fun getItemCount(): Int {
            return count
        }

    }

    /**
     * A new adapter is built on each call, so a previous showing's rows never carry over.
     */
    private fun createAdapter(mode :Int,sectionSkip : HashMap<String,ArrayList<String>>){
        adapter = WarningAdapter()

        adapter.load(context,dataManager,sectionSkip,mode)
    }

    /**
     * Dismisses before the callback, so the listener may open another dialog without overlap.
     */
    private fun onPrimaryClicked(mode: Int,v: View) {
        dialog.dismiss()
        clickListener.onStepConfirmed(mode)
    }
    private fun onSecondaryClicked(mode: Int,section: Int,v: View) {
        dialog.dismiss()
        clickListener.onSectionConfirmed(mode,section)
    }

    /**
     * Both steps read the lateinit adapter, so createAdapter must run before this.
     */
    private fun setupRecyclerView() {
        contentView.findViewById<MaxHeightRecyclerView>(ViewIds.rvWarning).layoutManager =
            LinearLayoutManager(contentView.context)
        contentView.findViewById<MaxHeightRecyclerView>(ViewIds.rvWarning).adapter = adapter
    }

    fun setClickListener(clickListener: ExamConfirmListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        // requestFeature must precede setContentView, so window setup is done here in this order.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
    }

    /**
     * mode and section are captured in the lambdas; calling this again replaces the earlier
     * listeners.
     */
    fun bindClickListeners(mode : Int,section: Int) {
        contentView.findViewById<RelativeLayout>(ViewIds.layoutCancel).setOnClickListener{
            onPrimaryClicked(mode,it)
        }
        contentView.findViewById<RelativeLayout>(ViewIds.layoutSubmit).setOnClickListener{
            onSecondaryClicked(mode,section,it)
        }
    }

    /**
     * Defaults are restored first (submit reads "next", cancel and divider are visible) because
     * mode 5 changes them. Without this reset, a dialog reused after mode 5 would keep one button
     * and the "ok" label.
     */
    fun bindContent(mode: Int, sectionSkip: HashMap<String,ArrayList<String>>) {
        contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                dataManager.getDict("next")
        contentView.findViewById<TextViewCustom>(ViewIds.tvCancel).text =
                dataManager.getDict("cancel")
        contentView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).text =
            dataManager.getDict("you_havent_answered_these_question")
        contentView.findViewById<RelativeLayout>(ViewIds.layoutCancel).visibility = View.VISIBLE
        contentView.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
        when (mode) {
            1->{
                contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                        dataManager.getDict("confirm_test_section_next")
            }
            2->{
                contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                        dataManager.getDict("confirm_test_section_previous")
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    dataManager.getDict("previous")
            }
            3->{
                contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                        dataManager.getDict("confirm_test_section_skip")
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    dataManager.getDict("skip")
            }
            4->{
                // Mode 4 joins two dictionary strings with one space, so the submit warning and
                // the no-edit notice read as one title.
                contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    String.format("%s %s",dataManager.getDict("confirm_test_section_submit"),dataManager.getDict("you_will_not_edit_after_confirm"))
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    dataManager.getDict("submit")
            }
            5->{
                contentView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict("warning_skip_next_section")
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).text =
                    dataManager.getDict("answer_question_below")
                // Mode 5 leaves only the submit layout, labeled "ok", which still calls
                // onSectionConfirmed.
                contentView.findViewById<RelativeLayout>(ViewIds.layoutCancel).visibility = View.GONE
                contentView.findViewById<View>(ViewIds.viewDivider).visibility = View.GONE
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text =
                    dataManager.getDict("ok")
            }
        }

        (contentView.findViewById(ViewIds.tvCancel) as TextViewCustom).applyTextColor(R.color.gray)
        (contentView.findViewById(ViewIds.tvSubmit) as TextViewCustom).applyAccentColor(dataManager.getPrimaryColor())

        // The adapter is built from the new mode and map before setupRecyclerView attaches it.
        createAdapter(mode,sectionSkip)
        setupRecyclerView()
    }

    /**
     * Content, listeners and the stored listener are all in place before the dialog appears, so
     * neither button can reach an unset listener.
     */
    fun show(mode:Int,section:Int,listener: ExamConfirmListener,sectionSkip : HashMap<String,ArrayList<String>>) {
        bindContent(mode,sectionSkip)
        bindClickListeners(mode,section)
        setClickListener(listener)
        dialog.show()
    }
}
