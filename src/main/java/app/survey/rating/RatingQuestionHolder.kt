/*
 * Renders one survey question as a row of eleven rating buttons, numbered 0 to 10, inside a
 * RecyclerView and reports the user's choice through RatingClickListener. Either bind method first
 * stores the question. It then fills the title, appends the required mark, hides buttons outside
 * the question's min and max, clears any highlight left from a recycled row, re-selects an answer
 * already in formAnswer and wires the click handlers. Every selection, from a click or from
 * restoring, goes through selectRating, which clears all buttons, colors the chosen one and
 * notifies the listener. Every helper reads the shared lateinit question field, so a bind method
 * must run before any helper or click.
 */
package app.survey.rating

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

import kotlinx.android.synthetic.main.item_rating_question.view.*

import extensions.ViewStyler

/**
 * The holder reads colors and dictionary text from mDataManager. It only reads formAnswer, whose
 * keys are question ids as strings and whose values are ratings as strings such as "7", and never
 * writes to that map itself.
 */
class RatingQuestionHolder(
        context: Context,
        itemView: View,
        val mDataManager: DataManager,
        val formAnswer: HashMap<String, String>,
        private val ratingClickListener: RatingClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bindQuestion or bindSectionQuestion, and reading it earlier throws
     * UninitializedPropertyAccessException. Click handlers read it at click time, so after a
     * rebind they report the new question.
     */
    private lateinit var question : BaseQuestion

    /**
     * The title text must be set before showRequiredMark appends to it. resetRatingButtons must
     * run before restoreSavedAnswers so that a recycled row with no saved answer shows no stale
     * highlight. The title is assigned fresh on each bind, so the asterisk is not appended twice.
     */
    fun bindQuestion(mQuestionForm: BaseQuestion) {
        question = mQuestionForm
        itemView.txvQuestionTitle.text = mQuestionForm.name
        showRequiredMark()
        applyRatingRange()
        resetRatingButtons()
        restoreSavedAnswers()
        setRatingClickListeners()
    }

    /**
     * Binds question i of the section, where question_list must be non-null (the !! throws
     * otherwise) and i must be a valid index. The title becomes the text from getDict("question")
     * followed by a one-based position, so i = 2 in a list of 5 gives "3/5". The question's own
     * name goes to txvSectionName, which is made visible.
     */
    fun bindSectionQuestion(mSurveySection: SurveySection, i : Int){
        question = mSurveySection.question_list!![i]
        itemView.txvQuestionTitle.text = String.format("%s %d/%d", mDataManager.getDict("question"), i + 1, mSurveySection.question_list.size)
        itemView.txvSectionName.text = question.name
        itemView.txvSectionName.visibility = View.VISIBLE
        showRequiredMark()
        applyRatingRange()
        resetRatingButtons()
        restoreSavedAnswers()
        setRatingClickListeners()
    }

    /**
     * Both values arrive as strings built with toString, the question id and the rating from 0 to
     * 10, matching the key and value types of formAnswer.
     */
    interface RatingClickListener {
        fun onRatingSelected(questionId: String, rating: String)
    }

    /**
     * Returns all eleven buttons to the unselected look, with a white fill and a gray label. Each
     * background must be a GradientDrawable, or the cast throws ClassCastException. Hidden buttons
     * are reset too, so no highlight survives a change of range.
     */
    fun resetRatingButtons(){
        (itemView.btnRating0.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating1.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating2.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating3.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating4.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating5.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating6.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating7.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating8.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating9.background as GradientDrawable).setColor(Color.WHITE)
        (itemView.btnRating10.background as GradientDrawable).setColor(Color.WHITE)

        // Labels go back to gray here because selectRating whitens only the chosen label and
        // relies on this reset to undo the previous choice.
        ViewStyler.setTextColorRes(itemView.tvRating0, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating1, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating2, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating3, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating4, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating5, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating6, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating7, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating8, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating9, R.color.gray)
        ViewStyler.setTextColorRes(itemView.tvRating10, R.color.gray)
    }

    /**
     * Keeps a single selection by resetting every button before filling the chosen one with the
     * primary color and whitening its label. The listener is notified on every call, including
     * calls from restoreSavedAnswers, so restoring a saved answer reports that same value again.
     */
    fun selectRating(backgroundView : View, textView : TextView, rating : Int){
        resetRatingButtons()
        (backgroundView.background as GradientDrawable).setColor(Color.parseColor(mDataManager.getPrimaryColor()))
        textView.setTextColor(Color.WHITE)
        ratingClickListener.onRatingSelected(question.id.toString(), rating.toString())
    }

    // Hides the rating buttons above value_max and below value_min
    fun applyRatingRange(){
        // Every button starts visible, so the range of a previous binding does not carry over.
        listOf(itemView.btnRating0, itemView.btnRating1, itemView.btnRating2, itemView.btnRating3, itemView.btnRating4, itemView.btnRating5, itemView.btnRating6, itemView.btnRating7, itemView.btnRating8, itemView.btnRating9, itemView.btnRating10).forEach { it.visibility = View.VISIBLE }
        // Branches 1 to 9 hide every button numbered above the branch value, and branch 10 hides
        // none. A value_max outside the listed branches matches nothing and leaves the upper
        // buttons visible. For example, value_max 5 hides buttons 6 through 10.
        when (question.value_max) {
            0 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            1 -> {
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            2 -> {
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            3 -> {
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            4 -> {
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            5 -> {
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            6 -> {
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            7 -> {
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            8 -> {
                itemView.btnRating9.visibility = View.GONE
                itemView.btnRating10.visibility = View.GONE
            }
            9 -> itemView.btnRating10.visibility = View.GONE
            10 -> {
            }
        }

        // Each branch hides every button numbered below value_min, so with value_min 1 and
        // value_max 5 only buttons 1 to 5 stay visible. A value_min of 0, or any unlisted value,
        // hides nothing here.
        when (question.value_min) {
            0 -> {
            }
            1 -> itemView.btnRating0.visibility = View.GONE
            2 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
            }
            3 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
            }
            4 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
            }
            5 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
            }
            6 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
            }
            7 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
            }
            8 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
            }
            9 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
            }
            10 -> {
                itemView.btnRating0.visibility = View.GONE
                itemView.btnRating1.visibility = View.GONE
                itemView.btnRating2.visibility = View.GONE
                itemView.btnRating3.visibility = View.GONE
                itemView.btnRating4.visibility = View.GONE
                itemView.btnRating5.visibility = View.GONE
                itemView.btnRating6.visibility = View.GONE
                itemView.btnRating7.visibility = View.GONE
                itemView.btnRating8.visibility = View.GONE
                itemView.btnRating9.visibility = View.GONE
            }
        }
    }

    /**
     * Each button passes its own index as the rating, so button n always reports n. Assigning on
     * every bind replaces the previous handlers rather than adding to them, since
     * setOnClickListener keeps only one listener per View.
     */
    fun setRatingClickListeners(){
        itemView.btnRating0.setOnClickListener {
            selectRating(itemView.btnRating0, itemView.tvRating0, 0)
        }
        itemView.btnRating1.setOnClickListener {
            selectRating(itemView.btnRating1, itemView.tvRating1, 1)
        }
        itemView.btnRating2.setOnClickListener {
            selectRating(itemView.btnRating2, itemView.tvRating2, 2)
        }
        itemView.btnRating3.setOnClickListener {
            selectRating(itemView.btnRating3, itemView.tvRating3, 3)
        }
        itemView.btnRating4.setOnClickListener {
            selectRating(itemView.btnRating4, itemView.tvRating4, 4)
        }
        itemView.btnRating5.setOnClickListener {
            selectRating(itemView.btnRating5, itemView.tvRating5, 5)
        }
        itemView.btnRating6.setOnClickListener {
            selectRating(itemView.btnRating6, itemView.tvRating6, 6)
        }
        itemView.btnRating7.setOnClickListener {
            selectRating(itemView.btnRating7, itemView.tvRating7, 7)
        }
        itemView.btnRating8.setOnClickListener {
            selectRating(itemView.btnRating8, itemView.tvRating8, 8)
        }
        itemView.btnRating9.setOnClickListener {
            selectRating(itemView.btnRating9, itemView.tvRating9, 9)
        }
        itemView.btnRating10.setOnClickListener {
            selectRating(itemView.btnRating10, itemView.tvRating10, 10)
        }
    }

    /**
     * Appends a red asterisk to the title only for questions with is_optional false. The span
     * covers the single character, and the color comes from getRedColor, whose string
     * Color.parseColor must be able to parse.
     */
    fun showRequiredMark() {
        if (!question.is_optional) {
            var word = SpannableString("*")
            word.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())), 0, word.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.txvQuestionTitle.append(word)
        }
    }

    // Shows the scale labels and re-selects a previously saved answer for this question
    fun restoreSavedAnswers() {
        // Null labels become empty strings so a recycled row does not keep the previous question's
        // scale labels.
        itemView.txvRatingMin.text = if (question.label_min != null) question.label_min else ""
        itemView.txvRatingMax.text = if (question.label_max != null) question.label_max else ""

        // The filter keeps only the entry whose key equals this question's id as a string, and map
        // keys are unique, so the loop runs at most once.
        for ((entryQuestionId, _) in formAnswer.filter { e -> e.key == question.id.toString() }) {
            // A blank or missing value selects nothing, leaving the row in the state
            // resetRatingButtons just set.
            if (formAnswer[entryQuestionId] != null && formAnswer[entryQuestionId]!!.isNotBlank()) {
                // Only the exact strings "0" to "10" match, so a value such as "11" or " 3"
                // selects no button.
                when (formAnswer[entryQuestionId]) {
                    "0" -> selectRating(itemView.btnRating0, itemView.tvRating0, 0)
                    "1" -> selectRating(itemView.btnRating1, itemView.tvRating1, 1)
                    "2" -> selectRating(itemView.btnRating2, itemView.tvRating2, 2)
                    "3" -> selectRating(itemView.btnRating3, itemView.tvRating3, 3)
                    "4" -> selectRating(itemView.btnRating4, itemView.tvRating4, 4)
                    "5" -> selectRating(itemView.btnRating5, itemView.tvRating5, 5)
                    "6" -> selectRating(itemView.btnRating6, itemView.tvRating6, 6)
                    "7" -> selectRating(itemView.btnRating7, itemView.tvRating7, 7)
                    "8" -> selectRating(itemView.btnRating8, itemView.tvRating8, 8)
                    "9" -> selectRating(itemView.btnRating9, itemView.tvRating9, 9)
                    "10" -> selectRating(itemView.btnRating10, itemView.tvRating10, 10)
                }
            }
        }
    }
}
