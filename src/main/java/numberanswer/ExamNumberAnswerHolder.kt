/*
 * Fills one review row: ExamHintHelper draws the question with its material and hint, labels come
 * from DataManager.getDict, and the answer parts are set from the question's fields. answer_list
 * is round-tripped through Gson into typed Choice objects before their desc values are joined into
 * the correct-answer text.
 */
package numberanswer

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.util.ExamHintHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A reviewed number or written answer: the question, the learner's answer (" : -" when none) marked right or
 * wrong by is_correct, and the correct answers from answer_list, one per line.
 */
class ExamNumberAnswerHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    private val questionListener: ResultCallback
) : RecyclerView.ViewHolder(itemView) {

    fun bind(mQuestion: Section.Question) {
        // A fresh helper is built on each bind.
        ExamHintHelper(context, dataManager).bindQuestion(
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionHint),
            mQuestion,
            questionListener
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvYourAnswerLabel).text = dataManager.getDict("your_answer")
        itemView.findViewById<TextViewCustom>(ViewIds.tvCorrectAnswerLabel).text = dataManager.getDict("correct_answer")

        // For example, answer 42 shows " : 42", and a null answer shows " : -".
        itemView.findViewById<TextViewCustom>(ViewIds.tvYourAnswer).text =
            String.format(" : %s", mQuestion.answer ?: "-")
        val imgYourAnswer = itemView.findViewById<ImageView>(ViewIds.imgYourAnswer)
        // Only a non-null answer with is_correct true gets the green check; false, null is_correct
        // or a missing answer all get the red-tinted error icon.
        if (mQuestion.answer != null && mQuestion.is_correct == true) {
            imgYourAnswer.setImageResource(R.drawable.ic_check_green)
            // Clearing the filter matters because a recycled holder may still carry the red tint.
            imgYourAnswer.clearColorFilter()
        } else {
            imgYourAnswer.setImageResource(R.drawable.ic_error)
            imgYourAnswer.setColorFilter(Color.parseColor(dataManager.redColor), PorterDuff.Mode.SRC_IN)
        }

        // TypeToken keeps the List<Choice> element type that erasure would otherwise lose for
        // Gson.
        val listType = object : TypeToken<List<Section.Question.Choice>>() {}.type
        // answer_list is written to JSON and parsed back as List<Choice>, so its entries become
        // Choice objects; a null answer_list becomes an empty list and an empty text.
        val answers = Gson().fromJson<List<Section.Question.Choice>>(Gson().toJson(mQuestion.answer_list ?: listOf<Any>()), listType)
        itemView.findViewById<ImageView>(ViewIds.imgCorrectAnswer).setImageResource(R.drawable.ic_check_green)
        // For example, descs "5" and "five" give two lines; a null desc gives an empty line.
        itemView.findViewById<TextViewCustom>(ViewIds.tvCorrectAnswer).text = answers.joinToString("\n") { it.desc ?: "" }
    }
}
