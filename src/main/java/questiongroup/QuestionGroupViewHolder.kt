package questiongroup

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section

/**
 * The items of a matching question, each with a picker of the answer letters ('a' for the first
 * answer, as in MatchingAnswerAdapter). The picks are kept in the question's map in formAnswer,
 * item id to answer id, and the whole map is reported under the question id on each change.
 */
class QuestionGroupViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val answerListener: ValueListener
) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        formAnswer: HashMap<String, Any>,
        question: Section.Question,
        questionGroup: List<Section.Question.Choice>,
        answerGroup: List<Section.Question.Choice>,
        index: Int
    ) {
        val layoutChoices = itemView.findViewById<LinearLayout>(ViewIds.layoutChoices)
        layoutChoices.removeAllViews()
        @Suppress("UNCHECKED_CAST")
        val matches = formAnswer[question.id.toString()] as? HashMap<String, Any> ?: HashMap()
        val letters = listOf("-") + answerGroup.indices.map { (it + 97).toChar().toString() }

        questionGroup.forEachIndexed { position, item ->
            val key = item.id.toString()
            val tvItem = TextViewCustom(context)
            tvItem.text = String.format("%d. %s", position + 1, item.desc ?: "")
            val spinner = Spinner(context)
            spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, letters)
            spinner.setSelection(answerGroup.indexOfFirst { it.id.toString() == matches[key]?.toString() } + 1)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                    val answerId = if (pos == 0) null else answerGroup[pos - 1].id
                    // The selection restored above reports nothing, only a real change does.
                    if (matches[key]?.toString() == answerId?.toString()) return
                    if (answerId == null) matches.remove(key) else matches[key] = answerId
                    answerListener.onValueChanged(question.id.toString(), matches)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            layoutChoices.addView(tvItem)
            layoutChoices.addView(spinner)
        }
    }
}
