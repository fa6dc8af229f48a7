/*
 * Builds the submit/clear button row of the learning result form and hands button taps to the
 * listeners passed in. Construction runs initView. If the learning result says the submit button
 * is hidden, it zeroes the height in the root view's layout params and binds nothing. Otherwise
 * bindView sets labels and visibility and styles the buttons from allowSubmit, and then
 * bindClickListeners wires the taps. Clear calls SubmitListener.onClear and then
 * UploadFileListener.onUploadCancelled. Submit calls only onSubmit.
 */
package app.learning.holder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import logging.Logger
import extensions.ViewStyler as ButtonStyler
import extensions.ViewStyler

/**
 * Holds UI and logic for the attachment submission section in the learning result form.
 */
class AttachmentSubmitHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningResult: LearningResult,
    formInfo: HashMap<String, Any>,
    private val uploadFileListener: LearningResultViewHolder.UploadFileListener,
    private val submitListener: SubmitListener,
    private val allowSubmit: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * True when the learning result's is_show_submit_button flag is false; initView uses it to
     * choose between collapsing the row and binding it.
     */
    private fun isSubmitHidden(): Boolean {
        return !(learningResult.is_show_submit_button)
    }

    /**
     * Runs on construction, so every holder is already collapsed or bound and wired when the
     * constructor returns.
     */
    init {
        initView()
    }

    private fun bindClickListeners() {
        // Clear runs two callbacks in order: the form is cleared first, then the upload listener
        // is told the upload was cancelled.
        itemView.findViewById<ButtonCustom>(ViewIds.btnClear).setOnClickListener {
            submitListener.onClear()
            uploadFileListener.onUploadCancelled()
        }

        itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit).setOnClickListener {
            submitListener.onSubmit()
        }
    }

    /**
     * In the hidden case no labels are set and no click listeners are attached, so the buttons
     * stay inert.
     */
    fun initView() {
        if (isSubmitHidden()) {
            // Only the height in the root view's existing layout params is changed; width and
            // visibility stay as they were.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindView()
            bindClickListeners()
        }
    }

    fun getDataManager(): DataManager = dataManager
    fun getLearningResult(): LearningResult = learningResult
    fun getSubmitListener(): SubmitListener = submitListener
    fun getUploadFileListener(): LearningResultViewHolder.UploadFileListener = uploadFileListener
    fun isAllowSubmit(): Boolean {
        return allowSubmit
    }

    /**
     * True gives Clear the white stroked background and gray text, tints Submit with the primary
     * colour, gives it white text, and enables both buttons. False tints both a translucent gray,
     * gives both gray text and disables them.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        val submitBtn = itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit)
        val clearBtn = itemView.findViewById<ButtonCustom>(ViewIds.btnClear)
        if (enabled) {
            clearBtn.setBackground(itemView.context.getDrawable(R.drawable.bg_white_stroke_gray_rad_3))
            ButtonStyler.setBackgroundTintColor(submitBtn, dataManager.primaryColor)
            ViewStyler.setTextColorRes(clearBtn, R.color.gray)
            ViewStyler.setTextColorRes(submitBtn, R.color.white)
            clearBtn.isEnabled = true
            submitBtn.isEnabled = true
        } else {
            // In the disabled state Clear is also set to GONE, on top of the gray styling that
            // follows.
            clearBtn.visibility = View.GONE
            ButtonStyler.setBackgroundTintRes(clearBtn, R.color.gray_opacity_30);
            ButtonStyler.setBackgroundTintRes(submitBtn, R.color.gray_opacity_30);
            ViewStyler.setTextColorRes(clearBtn, R.color.gray)
            ViewStyler.setTextColorRes(submitBtn, R.color.gray)
            clearBtn.isEnabled = false
            submitBtn.isEnabled = false
        }
    }

    fun bindView() {

        // Clear is hidden when the learning result's answer list has no
        // "learning_result_attachment" entry.
        if (!learningResult.answer_list.contains("learning_result_attachment"))
            itemView.findViewById<ButtonCustom>(ViewIds.btnClear)
                .setVisibility(View.GONE)

        // Clear is also hidden when upload_list is null or empty, so it only shows when there are
        // uploads to clear.
        if (learningResult.upload_list.isNullOrEmpty())
            itemView.findViewById<ButtonCustom>(ViewIds.btnClear).visibility =
                View.GONE

        // When reached through initView this flag is already true, so the branch only takes effect
        // when bindView is called directly.
        if (!learningResult.is_show_submit_button)
            itemView.findViewById<LinearLayout>(ViewIds.layoutButtons)
                .setVisibility(
                    View.GONE
                )


        // Both labels come from the DataManager dictionary by key, not from string resources.
        itemView.findViewById<ButtonCustom>(ViewIds.btnClear).setText(dataManager.getDict("clear_all"))
        itemView.findViewById<ButtonCustom>(ViewIds.btnSubmit).setText(dataManager.getDict("submit"))

        Logger.log(" isAllowSubmit " + allowSubmit)
        // Styling runs last, after visibility and labels are set, and reflects the allowSubmit
        // value fixed at construction.
        setButtonsEnabled(allowSubmit)

    }

    /**
     * Interface for submit and clear button actions in the attachment section.
     */
    interface SubmitListener {
        fun onSubmit()
        fun onClear()
    }
}
