/*
 * Binds one exam question in a RecyclerView row. ExamHintHelper renders the question text and its
 * material, and an answer EditText reports each edit to answerListener, keyed by the question id.
 * bindQuestion attaches the watcher before restoring the answer. Restoring fills the field from
 * the question's stored answer and then from the shared formAnswers map. Because holders are
 * recycled, each bind detaches the previous watcher and clears the field.
 */
package app.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.util.ExamHintHelper
import com.talsazo.hrd.util.KeyboardUtil
import java.util.LinkedHashMap

class QuestionViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val formAnswers: HashMap<String, Any>,
    val answerListener: ValueListener,
    private val questionListener: ResultCallback
) : RecyclerView.ViewHolder(itemView) {
    private lateinit var question: Section.Question

    /**
     * Kept so the next bind can detach it; otherwise a recycled row would stack watchers, each
     * reporting every edit again.
     */
    private var answerWatcher: TextWatcher? = null

    /**
     * Order matters: setupListeners runs before restoreAnswer, so restored text also passes
     * through the watcher.
     */
    fun bindQuestion(mQuestion: Section.Question) {
        this.question = mQuestion
        val utility =
            ExamHintHelper(
                context,
                dataManager
            )
        utility.bindQuestion(
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionContent),
            mQuestion,
            questionListener
        )
        setupListeners()
        restoreAnswer()
    }

    fun restoreAnswer() {
        itemView.findViewById<EditTextCustom>(ViewIds.etAnswer).hint =
            java.lang.String.format("%s...", dataManager.getDict("your_answer"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvAnswer).text = dataManager.getDict("answer")
        // The stored answer is used only while the user has not edited this question. Because the
        // watcher is already attached, setText here also fires afterTextChanged, which marks
        // is_change true and reports the text, so a later rebind skips this branch.
        if (!question.is_change) {
            val answer = question.answer
            if (answer != null) {
                // Any non-null answer is shown as its toString; an empty result leaves the field
                // blank.
                val sequence: CharSequence = answer.toString()
                if (sequence.isNotEmpty()) {
                    itemView.findViewById<EditTextCustom>(ViewIds.etAnswer)
                        .setText(sequence)
                    answerListener.onValueChanged(
                        question.id.toString(),
                        sequence
                    )
                }
            }
        }

        // An answer already entered in the form takes precedence over the stored one
        val tb = LinkedHashMap<String, Any>()
        // Map keys are unique, so at most one entry matches this question, and the field is set at
        // most once below; that setText also passes through the watcher.
        for ((key, value) in formAnswers) {
            if (key == question.id.toString()) {
                tb[key] = value
            }
        }

        for (data in tb) {
            itemView.findViewById<EditTextCustom>(ViewIds.etAnswer).setText(data.value.toString())
        }
    }

    fun setupListeners() {
        val etAnswer = itemView.findViewById<EditTextCustom>(ViewIds.etAnswer)
        answerWatcher?.let { etAnswer.removeTextChangedListener(it) }
        // The field is cleared while no watcher is attached, so a recycled holder drops the
        // previous question's text without reporting it.
        etAnswer.setText("")
        val watcher = object :
            TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            // Each edit, including clearing the field, marks the question changed and reports the
            // current text, with an empty field reported as an empty string.
            override fun afterTextChanged(editable: Editable) {
                question.is_change = true
                val answer = editable.toString()
                if (answer.isEmpty()) {
                    answerListener.onValueChanged(question.id.toString(), "")
                } else {
                    answerListener.onValueChanged(
                        question.id.toString(),
                        answer
                    )
                }
            }
        }
        answerWatcher = watcher
        etAnswer.addTextChangedListener(watcher)

        // Tapping anywhere in the answer row focuses the field and opens the keyboard.
        itemView.findViewById<RelativeLayout>(ViewIds.layoutAnswer).setOnClickListener {
            focusAnswerField(itemView, it)
        }
    }

    private fun focusAnswerField(view: View, clickedView: View?) {
        view.findViewById<EditTextCustom>(ViewIds.etAnswer).requestFocus()
        KeyboardUtil.showKeyboard(view.context)
    }
}
