/*
 * Shows one exam question as a single-row RecyclerView list, picking the row layout and holder
 * from the question's type and the exam mode. A caller must call setup and then setListeners
 * before the list asks for views, because the lateinit fields are read when holders are created
 * and an unset one throws. getItemViewType hands question.type to onCreateViewHolder, which
 * inflates a layout and builds a holder with the shared data manager, answer map and listeners.
 * onBindViewHolder then pushes the same question into whichever holder was built.
 */
package exam2

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.exam2.ChoiceViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import descriptionanswer.ExamDescriptionAnswerHolder
import app.widget.QuestionViewHolder
import exam.view.QuestionViewHolder as FillInResultHolder
import exam.ui2.FillInAnswerViewHolder
import java.util.HashMap
import numberanswer.ExamNumberAnswerHolder
import numbertesting.ExamNumberTestingHolder
import extensions.ViewInflater

class ExamQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var dataManager: DataManager
    private lateinit var question: Section.Question
    /**
     * The caller's map instance goes unchanged to the ChoiceViewHolder, ExamNumberTestingHolder,
     * FillInAnswerViewHolder and QuestionViewHolder constructors, so those holders and the caller
     * share one map.
     */
    private lateinit var formAnswer: HashMap<String, Any>

    /**
     * Set only by setup; 0 picks the answer-entry layouts and any other value picks the
     * answer-display layouts, and ChoiceViewHolder also receives it when bound.
     */
    private var examMode = 0

    /**
     * Passed to holders built in mode 0 and to ChoiceViewHolder in any mode; the other result
     * holders get only questionListener.
     */
    private lateinit var updateAnswerListener: ValueListener
    private lateinit var questionListener: ResultCallback

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Kotlin takes the first matching branch, so a holder that matches several checks binds
        // through the earlier one, and a holder that matches none is left unbound.
        when (holder) {
            is ChoiceViewHolder ->
                holder.bind(question, examMode)

            is ExamNumberTestingHolder ->
                holder.bind(question)

            is QuestionViewHolder ->
                holder.bindQuestion(question)

            is FillInAnswerViewHolder ->
                holder.bind(question)

            is ExamNumberAnswerHolder ->
                holder.bind(question)
            is ExamDescriptionAnswerHolder ->
                holder.bind(question)
            is FillInResultHolder ->
                holder.bind(question)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // exam mode 0 lets the user answer, any other mode shows the answer
        if (examMode == 0) {
            // Types 1, 3 and 6 get their own layouts, and every other type falls to the
            // description layout. Example: type 3 in mode 0 inflates vh_exam_testing_number with
            // ExamNumberTestingHolder.
            when (viewType) {
                1 -> {
                    val vItem = ViewInflater.inflate(parent, R.layout.vh_exam_testing_radio_button)
                    return ChoiceViewHolder(
                        context, vItem, dataManager, formAnswer,
                        updateAnswerListener, questionListener
                    )
                }
                3 -> {
                    val vItem = ViewInflater.inflate(parent, R.layout.vh_exam_testing_number)
                    return ExamNumberTestingHolder(
                        context, vItem, dataManager, formAnswer,
                        updateAnswerListener, questionListener
                    )
                }

                6 -> {
                    val vItem = ViewInflater.inflate(parent, R.layout.vh_exam_testing_fill_in_answer)
                    return FillInAnswerViewHolder(
                        context, vItem, dataManager, formAnswer,
                        updateAnswerListener, questionListener
                    )
                }
                else -> {
                    val vItem = ViewInflater.inflate(parent, R.layout.vh_exam_testing_description)
                    return QuestionViewHolder(
                        context, vItem, dataManager, formAnswer,
                        updateAnswerListener, questionListener
                    )
                }
            }
        } else {
            // Uses the same type keys as above, but types 3 and 6 and the fallback switch to
            // result layouts whose holders take no answer map or update listener. Type 1 reuses
            // the radio-button layout and holder from mode 0. Example: type 3 with mode 2 builds
            // ExamNumberAnswerHolder on vh_exam_answer_number.
            when (viewType) {
                1 -> {
                    val vItem = ViewInflater.inflate(parent, R.layout.vh_exam_testing_radio_button)
                    return ChoiceViewHolder(
                        context, vItem, dataManager, formAnswer,
                        updateAnswerListener, questionListener
                    )
                }
                3 -> {
                    val vItem = ViewInflater.inflate(parent, R.layout.vh_exam_answer_number)
                    return ExamNumberAnswerHolder(
                        context, vItem, dataManager, questionListener
                    )
                }

                6 -> {
                    val vItem = ViewInflater.inflate(parent, R.layout.vh_exam_answer_fill_in_answer)
                    return FillInResultHolder(
                        context, vItem, dataManager, questionListener
                    )
                }
                else -> {
                    val vItem = ViewInflater.inflate(parent, R.layout.vh_exam_answer_description)
                    return ExamDescriptionAnswerHolder(
                        context, vItem, dataManager, questionListener
                    )
                }
            }
        }
    }

    /**
     * Every position reports the same type because the list has one row; reading question before
     * setup throws.
     */
    override fun getItemViewType(position: Int) = question.type

    fun setup(
        context: Context,
        dataManager: DataManager,
        question: Section.Question,
        formAnswer: HashMap<String, Any>,
        examMode: Int
    ) {
        // the context has to be an activity
        context as Activity
        // Only the cast above checks the context, and the context is not kept; holders get theirs
        // from the parent view in onCreateViewHolder.
        this.dataManager = dataManager
        this.question = question
        this.formAnswer = formAnswer
        // Nothing is rebuilt here, and onCreateViewHolder reads examMode only when it creates a
        // holder, so a later change does not alter views that already exist.
        this.examMode = examMode
    }

    fun setListeners(updateAnswerListener: ValueListener,
                     questionListener: ResultCallback) {
        this.updateAnswerListener = updateAnswerListener
        this.questionListener = questionListener
    }

    /**
     * Exactly one row, the question given to setup.
     */
    override fun getItemCount() = 1

    companion object {
    }
}
