/*
 * Builds the instructor row of the learning result form. On construction it either collapses the
 * row or binds a titled text field with a character counter. Text typed in the field is written
 * straight into the shared form map under the instructor key. After the first edit, any focus
 * change reports the whole map through the text change listener. When the submit button is hidden,
 * the field and counter give way to a read-only text showing the result's instructor, and the
 * outer adapter reads the current text through getInstructorText on submit.
 */
package app.learning.holder

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.learning.holder.LearningResultViewHolder.TextChangeListener
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import java.util.Locale

class InstructorViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val learningResult: LearningResult,
    val formInfo: HashMap<String, Any>,
    val textChangeListener: TextChangeListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        initVisibility()
    }

    fun initVisibility() {
        // Collapse the row when the form has no instructor field
        if (learningResult.answer_list.filter { it == "learning_result_instructor" }.isEmpty()) {
            // A zero height removes the row's space without binding anything.
            itemView.rootView.layoutParams.height = 0
        } else {
            bindContent()
        }
    }

    private fun isSubmitHidden(): Boolean = !learningResult.is_show_submit_button

    fun getInstructorText(): String {
        return itemView.findViewById<EditTextCustom>(ViewIds.edtInstructor).text.toString()
    }

    fun bindContent() {
        val root = itemView
        // This limit appears only in the counter text.
        val maxLength = 200

        root.findViewById<TextViewCustom>(ViewIds.tvInstructorTitle).text = dataManager.getDict("learning_result_instructor").uppercase(Locale.getDefault())

        // A value already in the form map is restored. This runs before the watcher is added, so
        // restoring it does not write back to the map or call the listener.
        if (formInfo["learning_result_instructor"] != null) {
            root.findViewById<EditTextCustom>(ViewIds.edtInstructor).setText(formInfo["learning_result_instructor"].toString())
        }

        // The counter shows the current length over the limit. For example, 12 characters give
        // "12/200" followed by the dictionary's limit word.
        val currentLength = root.findViewById<EditTextCustom>(ViewIds.edtInstructor).text.length
        root.findViewById<TextViewCustom>(ViewIds.tvInstructorCount).text = "%d/%s %s".format(currentLength, maxLength.toString(), dataManager.getDict("character_limit"))

        val hasAnswerKey = learningResult.answer_list.filter { it == "learning_result_instructor" }.isNotEmpty()

        if (learningResult.require_answer_list.filter { it == "learning_result_instructor" }.isNotEmpty()) {
            val star = SpannableString("*")
            star.setSpan(ForegroundColorSpan(Color.parseColor(dataManager.getRedColor())), 0, star.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            root.findViewById<TextViewCustom>(ViewIds.tvInstructorTitle).append(star)
        }

        if (!hasAnswerKey) {
            root.findViewById<LinearLayout>(ViewIds.layoutInstructor).visibility = View.GONE
        } else {
            root.findViewById<LinearLayout>(ViewIds.layoutInstructor).visibility = View.VISIBLE
        }

        // Read-only mode shows the result's instructor, or "-" when it is null or empty. The
        // watcher below is still added to the hidden field.
        if (isSubmitHidden()) {
            root.findViewById<EditTextCustom>(ViewIds.edtInstructor).visibility = View.GONE
            root.findViewById<TextViewCustom>(ViewIds.tvInstructorCount).visibility = View.GONE
            root.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.VISIBLE

            if (learningResult.instructor.isNullOrEmpty()) {
                root.findViewById<TextViewCustom>(ViewIds.tvInstructor).text = "-"
            } else {
                root.findViewById<TextViewCustom>(ViewIds.tvInstructor).text = learningResult.instructor
            }
        }

        root.findViewById<EditTextCustom>(ViewIds.edtInstructor).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each change replaces the focus listener, so onAnswerChanged fires on focus gain
                // or loss only after at least one edit.
                formInfo["learning_result_instructor"] = s.toString()
                root.findViewById<EditTextCustom>(ViewIds.edtInstructor).onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                    textChangeListener.onAnswerChanged(formInfo)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Recomputes the counter from the final text, using the same format as the initial
                // count.
                root.findViewById<TextViewCustom>(ViewIds.tvInstructorCount).text = "%d/%s %s".format(s.length, maxLength.toString(), dataManager.getDict("character_limit"))
            }
        })
    }
}
