/*
 * Binds a number question row and keeps its answer in sync: each bind removes the previous
 * TextWatcher, fills the field, then adds a new watcher that sends every edit to answerListener
 * keyed by question id and marks is_change. question and answerWatcher are the state carried
 * between binds of a recycled holder.
 */
package numbertesting

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.util.ExamHintHelper

/**
 * A number question while testing: the question with its material, and a numeric field whose
 * text is reported to answerListener under the question id. The value already in the form wins
 * over the stored answer.
 */
class ExamNumberTestingHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val formAnswers: HashMap<String, Any>,
    val answerListener: ValueListener,
    private val questionListener: ResultCallback
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set at the start of bind; the watcher reads this field, so edits always report under the
     * currently bound question.
     */
    private lateinit var question: Section.Question

    private var answerWatcher: TextWatcher? = null

    fun bind(mQuestion: Section.Question) {
        question = mQuestion
        ExamHintHelper(context, dataManager).bindQuestion(
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionContent),
            mQuestion,
            questionListener
        )
        val etAnswer = itemView.findViewById<EditTextCustom>(ViewIds.etAnswer)
        etAnswer.hint = String.format("%s...", dataManager.getDict("your_answer"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvAnswer).text = dataManager.getDict("answer")

        // Without removing it, setText below would fire the old watcher, which reads the already
        // updated question and would mark it changed, and watchers would pile up with each bind.
        answerWatcher?.let { etAnswer.removeTextChangedListener(it) }
        // Keys are question ids as strings; e.g. form entry "7" -> 12 shows "12", while an empty
        // or absent entry falls back to the stored answer, or "".
        val formValue = formAnswers[question.id.toString()]?.toString() ?: ""
        // Filling happens before the new watcher is added, so loading a value is not reported as
        // an edit.
        etAnswer.setText(if (formValue.isNotEmpty()) formValue else question.answer?.toString() ?: "")

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Every edit reports, including clearing the field to an empty string.
                question.is_change = true
                answerListener.onValueChanged(question.id.toString(), editable.toString())
            }
        }
        answerWatcher = watcher
        etAnswer.addTextChangedListener(watcher)
    }
}
