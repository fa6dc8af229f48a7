/*
 * Drives a three-row list for one matching question: a title row, an answer list that stays pinned
 * as a sticky header, and a question-group row that works with a shared answer map. setup and
 * setListeners fill the lateinit fields that onCreateViewHolder and onBindViewHolder read, so both
 * must run before the adapter creates or binds rows, or the first access throws
 * UninitializedPropertyAccessException. setup also converts the question's choice list into a
 * typed ChoiceGroup, whose answer group feeds the second row and whose question and answer groups
 * feed the third.
 */
package exam.matching

import questiongroup.QuestionGroupViewHolder
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import questionname.QuestionNameViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.custom.view.dynamic.exam.testing.matching.viewholder.answer.AnswerListViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jay.widget.StickyHeaders
import extensions.inflate
import org.json.JSONObject

class MatchingQuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StickyHeaders {
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var question: Section.Question
    private lateinit var questionGroup: Section.Question.ChoiceGroup
    private lateinit var formAnswer: HashMap<String, Any>
    private lateinit var updateAnswerListener: ValueListener
    private lateinit var questionListener: ResultCallback
    private var index: Int = 0

    /**
     * View-type codes: getItemViewType maps position 0 to TITLE, position 1 to STICKY_ANSWER and
     * every later position to ANSWER.
     */
    companion object {
        private const val TITLE = 1
        private const val STICKY_ANSWER = 2
        private const val ANSWER = 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder's class rather than on the position, and a holder of any other
        // class is left unbound. The question-group holder receives the same formAnswer map
        // reference that was given to setup, together with index.
        when (holder) {
            is QuestionNameViewHolder -> holder.bind(question)
            is AnswerListViewHolder -> holder.bindChoices(questionGroup.answer_group)
            is QuestionGroupViewHolder -> holder.bind(
                formAnswer,
                question,
                questionGroup.question_group,
                questionGroup.answer_group,
                index
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TITLE -> {
                QuestionNameViewHolder(
                    this.context,
                    parent.inflate(R.layout.vh_exam_testing_matching_question_name),
                    dataManager, questionListener
                ) as RecyclerView.ViewHolder
            }
            STICKY_ANSWER -> {
                AnswerListViewHolder(
                    this.context,
                    parent.inflate(R.layout.vh_exam_testing_matching_answer_group), dataManager
                ) as RecyclerView.ViewHolder
            }
            else -> {
                // Any view type other than TITLE and STICKY_ANSWER, which in practice is ANSWER,
                // gets a question-group holder that is given updateAnswerListener.
                QuestionGroupViewHolder(
                    this.context,
                    parent.inflate(R.layout.vh_exam_testing_matching_question_group), dataManager,
                    updateAnswerListener
                ) as RecyclerView.ViewHolder
            }
        }
    }

    fun setup(
        context: Context, dataManager: DataManager, question: Section.Question,
        formAnswer: HashMap<String, Any>, index: Int
    ) {
        this.context = context
        // the given context is expected to be an Activity
        val activityContext: Activity = context as Activity
        this.dataManager = dataManager
        this.question = question
        this.formAnswer = formAnswer
        this.index = index
        // Whatever object choice_list holds is serialized with Gson, passed through JSONObject and
        // read back as ChoiceGroup. The JSONObject step throws JSONException unless the serialized
        // value is a JSON object, so choice_list must serialize to an object and not to an array
        // or a scalar.
        val choiceGroup: Any = question.choice_list
        val gson = Gson()
        val type =
            object : TypeToken<Section.Question.ChoiceGroup>() {}.type
        val qGroupJsonString: String = JSONObject(Gson().toJson(choiceGroup)).toString()
        this.questionGroup = gson.fromJson(qGroupJsonString, type)
    }

    fun setListeners(updateAnswerListener: ValueListener, questionListener: ResultCallback) {
        this.updateAnswerListener = updateAnswerListener
        this.questionListener = questionListener
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TITLE
            1 -> STICKY_ANSWER
            else -> ANSWER
        }
    }

    /**
     * Fixed at three, so only positions 0, 1 and 2 exist and exactly one question-group row is
     * shown.
     */
    override fun getItemCount(): Int {
        return 3
    }

    /**
     * Only position 1 maps to STICKY_ANSWER, so the answer-list row is the one row the
     * StickyHeaders layout treats as a header.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return getItemViewType(position) == STICKY_ANSWER
    }
}
