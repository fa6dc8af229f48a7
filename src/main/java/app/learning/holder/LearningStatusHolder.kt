/*
 * Binds the pass/failed radio pair of the learning result form and reports the selection as a
 * numeric status. Construction runs updateVisibility, which zeroes the root view's layout height
 * when the answer list lacks "learning_result_learning_status" and otherwise calls bindView.
 * bindView labels, tints and styles both radios, checks Pass by default, and appends a red
 * asterisk to the title when the status is required. When the submit button is hidden, it disables
 * both radios, restores the saved learning_status and records the checked states in formInfo.
 */
package app.learning.holder

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import com.talsazo.hrd.util.FontProvider
import extensions.ViewStyler
import java.util.Locale

class LearningStatusHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningResult: LearningResult,
    private val formInfo: HashMap<String, Any>,
    private val uploadFileListener: LearningResultViewHolder.UploadFileListener
) : RecyclerView.ViewHolder(itemView) {

    private fun isSubmitHidden(): Boolean = !learningResult.is_show_submit_button

    init {
        updateVisibility()
    }

    fun updateVisibility() {
        if (!learningResult.answer_list.contains("learning_result_learning_status")) {
            itemView.rootView.layoutParams.height = 0
        } else {
            bindView()
        }
    }

    fun getFormInfo(): HashMap<String, Any> {
        return formInfo
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun getLearningResult(): LearningResult {
        return learningResult
    }

    /**
     * Returns 1 when Pass is checked and 2 otherwise, so a state with neither radio checked also
     * reports 2.
     */
    fun getLearningStatus(): Int {
        val isPass = itemView.findViewById<RadioButton>(ViewIds.radioPass).isChecked
        return if (isPass) {
            1
        } else {
            2
        }
    }

    fun bindView() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvLearningStatusTitle).text =
            dataManager.getDict("learning_result_learning_status").uppercase(Locale.getDefault())

        val passRadio = itemView.findViewById<RadioButton>(ViewIds.radioPass)
        passRadio.text = dataManager.getDict("pass")

        val failRadio = itemView.findViewById<RadioButton>(ViewIds.radioFailed)
        failRadio.text = dataManager.getDict("failed")

        ViewStyler.setButtonTintColor(passRadio, dataManager.primaryColor)
        ViewStyler.setButtonTintColor(failRadio, dataManager.primaryColor)

        // Pass is always checked at bind time; only the read-only branch below can change that
        // from saved data.
        passRadio.isChecked = true

        passRadio.typeface = FontProvider.loadHeaderFont(itemView.context)
        // getDimension returns pixels, so the size is applied with the pixel unit to avoid scaling
        // it a second time.
        passRadio.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            itemView.context.resources.getDimension(R.dimen.text_14)
        )

        failRadio.typeface = FontProvider.loadHeaderFont(itemView.context)
        failRadio.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            itemView.context.resources.getDimension(R.dimen.text_14)
        )

        // The asterisk is appended after the title text was set above, so it lands at the end of
        // the uppercased title.
        if (learningResult.require_answer_list.contains("learning_result_learning_status")) {
            val spn = SpannableString("*")
            // Color.parseColor throws IllegalArgumentException if redColor is not a colour string
            // it can parse.
            spn.setSpan(
                ForegroundColorSpan(
                    Color.parseColor(dataManager.redColor)
                ), 0, spn.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvLearningStatusTitle).append(spn)
        }

        // In read-only mode both radios are disabled and grayed so the saved status is shown but
        // cannot be changed.
        if (isSubmitHidden()) {
            passRadio.isEnabled = false
            failRadio.isEnabled = false

            ViewStyler.setTextColorRes(passRadio, R.color.gray)
            ViewStyler.setTextColorRes(failRadio, R.color.gray)

            // Only 0, 1 and 2 are handled. Null or any other value leaves the default Pass check
            // in place and writes nothing to formInfo.
            val value: Int? = learningResult.learning_status

            // A value of 0 clears both radios, so no choice is shown, and no formInfo entries are
            // written.
            if (value == 0) {
                passRadio.isChecked = false
                failRadio.isChecked = false
            } else if (value == 1) {
                passRadio.isChecked = true
                failRadio.isChecked = false
                // The two formInfo flags mirror the radios just set. For example, a status of 1
                // stores Pass true and Fail false.
                formInfo["LearningStatusSectionPass"] = passRadio.isChecked
                formInfo["LearningStatusSectionFail"] = failRadio.isChecked
            } else if (value == 2) {
                passRadio.isChecked = false
                failRadio.isChecked = true
                formInfo["LearningStatusSectionPass"] = passRadio.isChecked
                formInfo["LearningStatusSectionFail"] = failRadio.isChecked
            }
        }
    }
}
