/*
 * Binds the attachment card of a checklist screen. Titles and labels come from the data manager's
 * dictionary, the note box counts its characters, and upload rows are shown through a shared
 * upload adapter placed in the card's inner list. The constructor runs bind at once, which wires
 * click handlers, fills text, sets up the adapter for the checklist's upload list and then
 * attaches that adapter to the RecyclerView. The editable check reads the checklist's progress
 * status and decides which controls are hidden, whether a saved note is shown, and which mode the
 * adapter uses. Button actions are forwarded to UploadListener rather than handled here.
 */
package app.checklist2

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.upload.UploadAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import extensions.setBorder
import extensions.setFillColor
import extensions.setTopColorFilter
import extensions.styleCard
import java.util.Locale

/**
 * The adapter instance comes from outside and is set up and attached here, so whoever creates this
 * holder shares its state with it.
 */
class UploadViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val checklist: CheckList,
    val adapter: UploadAdapter,
    val uploadListener: UploadListener,
    val clickListener: UploadAdapter.UploadClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callbacks for the card's buttons: clear forwards with no data, submit passes the note text
     * as typed, and onLimitDismissed receives the too-large label after it has been hidden.
     */
    interface UploadListener {
        fun onUploadRequested(path: String)
        fun onSubmitRequested(note: String)
        fun onClearRequested()
        fun onLimitDismissed(tvError: TextView)
    }

    init {
        bind()
    }

    // -------------------------------------------------
    // MAIN BIND
    // -------------------------------------------------

    fun bind() {
        setListeners()
        bindText()
        bindUploadSection()
        // Runs last, after bindUploadSection has called setup on the adapter, so the list is given
        // an adapter already loaded with the upload list.
        setupRecycler()
    }

    // -------------------------------------------------
    // EDITABLE LOGIC
    // -------------------------------------------------

    // The attachment status takes precedence; the overall progress status is the fallback.
    private fun isEditable(): Boolean {
        val status =
            checklist.progress?.attach_file?.status
                ?: checklist.progress?.status

        // Only statuses 0 and 21 make the card read-only; any other value, including null, counts
        // as editable. Example: attach_file.status 5 with progress.status 0 picks 5, so the card
        // is editable.
        return !(status == 0 || status == 21)
    }

    // -------------------------------------------------
    // UI SETUP
    // -------------------------------------------------

    fun bindText() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            dataManager.getDict("attachment").uppercase(Locale.getDefault())


        val layoutAddAttachment: LinearLayout = itemView.findViewById(ViewIds.btnUpload)
        layoutAddAttachment.styleCard(2, dataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvAddAttachment).setTextColor(Color.parseColor(dataManager.primaryColor))
        itemView.findViewById<ImageView>(ViewIds.imgUpload).setTopColorFilter(dataManager.primaryColor)

        // The limit shown is fixed text, giving "<label> : 10 MB"; no file size is checked in this
        // class.
        itemView.findViewById<TextViewCustom>(ViewIds.tvMaximumFileSize).text =
            String.format("%s : %s", dataManager.getDict("maximum_upload_file_size"), "10 MB")

        itemView.findViewById<TextViewCustom>(ViewIds.textNoteUpload).text = dataManager.getDict("note")

        itemView.findViewById<ButtonCustom>(ViewIds.btnClear).text =
            dataManager.getDict("clear_all")

        itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit).text = dataManager.getDict("submit")

        val tvCharacterCountUpload: TextViewCustom =
            itemView.findViewById(ViewIds.tvCharacterCountUpload)
        // Starts at zero of a fixed 2000, giving "0/2000 <limit label>"; the watcher below
        // rewrites it on each edit.
        tvCharacterCountUpload.text =
            String.format(
                "%d/%s %s",
                0,
                "2000",
                dataManager.getDict("character_limit")
            )

        itemView.findViewById<TextViewCustom>(ViewIds.tvLimited).text =
            dataManager.getDict("upload_file_is_too_large")

        val edtNoteUpload: EditTextCustom = itemView.findViewById(ViewIds.edtNote)
        edtNoteUpload.setBorder(2, R.color.gray)
        edtNoteUpload.setFillColor(R.color.white)

        val btnClearAll: ButtonCustom = itemView.findViewById(ViewIds.btnClear)
        btnClearAll.setBorder(2, R.color.gray)
        btnClearAll.setFillColor(R.color.white)

        // When editable, the add-attachment button and size row are hidden; a saved non-empty note
        // then replaces the input and counter with read-only text.
        if (isEditable()) {
            itemView.findViewById<LinearLayout>(ViewIds.btnUpload).visibility =
                View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.rlMaximumUpload).visibility = View.GONE
            // Progress may be null here. When both are absent, the
            // editable path is still taken.
            val progress = checklist.progress
            if (progress != null && !progress.note.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility =
                    View.VISIBLE
                edtNoteUpload.visibility = View.GONE
                tvCharacterCountUpload.visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvNoteUpload).apply {
                    visibility = View.VISIBLE
                    text = progress.note
                }
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility =
                    View.GONE
            }
        }

        // The watcher only rewrites the counter: typing 15 characters shows "15/2000 <limit
        // label>". Nothing in this class trims text past 2000.
        edtNoteUpload.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    val tvCharacterCountUpload: TextViewCustom =
                        itemView.findViewById(ViewIds.tvCharacterCountUpload)
                    tvCharacterCountUpload.text =
                        String.format(
                            "%d/%s %s",
                            s.length,
                            "2000",
                            dataManager.getDict("character_limit")
                        )
                }
            }
        )
    }

    private fun bindUploadSection() {
        if (isEditable()) {
            // Mode 0 when editable and 1 otherwise; both calls pass the same upload list.
            adapter.setup(itemView.context, dataManager, checklist.upload_list, 0)
        } else {
            adapter.setup(itemView.context, dataManager, checklist.upload_list, 1)
        }

        // Hands the note layout, submit button, clear button and note field to the adapter, so it
        // can reach these views directly.
        adapter.bindNoteViews(
            itemView.findViewById(ViewIds.layoutNote),
            itemView.findViewById(ViewIds.btnSubmit),
            itemView.findViewById(ViewIds.btnClear),
            itemView.findViewById(ViewIds.edtNote)
        )

        adapter.setClickListener(clickListener)
    }

    fun setListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.btnUpload)
            .setOnClickListener {
                itemView.findViewById<TextViewCustom>(ViewIds.tvLimited)
                    .apply {
                        visibility = View.GONE
                        // The label is hidden first and then passed to the listener, which gets
                        // the view itself rather than a flag.
                        uploadListener.onLimitDismissed(this)
                    }
            }

        // Stops the parent scrolling container from taking over the gesture, so the multi-line
        // note can scroll. Returning false lets the field still handle the touch.
        itemView.findViewById<EditTextCustom>(ViewIds.edtNote)
            .setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                false
            }

        itemView.findViewById<ButtonCustom>(ViewIds.btnClear)
            .setOnClickListener {
                itemView.findViewById<TextViewCustom>(ViewIds.tvLimited)
                    .visibility = View.GONE

                uploadListener.onClearRequested()
            }


        itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit)
            .setOnClickListener {
                itemView.findViewById<TextViewCustom>(ViewIds.tvLimited)
                    .visibility = View.GONE
                // Sends whatever the field holds, including empty text; the 2000 counter does not
                // block submission.
                uploadListener.onSubmitRequested(
                    itemView.findViewById<EditTextCustom>(ViewIds.edtNote).text.toString()
                )
            }

    }

    private fun setupRecycler() {
        itemView.findViewById<RecyclerView>(ViewIds.rv).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            this.adapter = this@UploadViewHolder.adapter
            // Nested scrolling is off, so the inner list moves with the outer list rather than
            // scrolling on its own.
            isNestedScrollingEnabled = false
        }
    }

}
