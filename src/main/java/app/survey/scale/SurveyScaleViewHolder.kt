/*
 * Renders one ten-point rating question inside a RecyclerView row and reports the user's pick. A
 * bind call stores the question, fills the title text, appends a red asterisk for required
 * questions, paints all ten scale buttons back to their unselected look, re-highlights any answer
 * already held in the shared formAnswer map, and installs the click handlers. Every click, and
 * every restored answer, goes through selectScale. selectScale clears all buttons, highlights one
 * in the primary color and passes the question id and the 1–10 value to the ScaleClickListener.
 * One of the two bind methods must run before any other member touches the question.
 */
package app.survey.scale

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

import extensions.ViewStyler

/**
 * Every view this holder reads (ten btnScaleN backgrounds, ten tvScaleN labels, the title views
 * and the two end labels) must exist in itemView, since each lookup result is used directly
 * without a null check.
 */
class SurveyScaleViewHolder(context: Context, itemView: View, mDataManager: DataManager, formAnswer: HashMap<String, String>, scaleClickListener: ScaleClickListener) : RecyclerView.ViewHolder(itemView) {
    /**
     * Supplies the dictionary strings and the primary and red color strings; the colors go through
     * Color.parseColor, which throws on a string it cannot parse.
     */
    val dataManager: DataManager
    /**
     * Answers keyed by question id string, with the chosen value as a string such as "7"; this
     * class only reads it, in restoreSelectedAnswers.
     */
    val formAnswer: HashMap<String, String>
    private val scaleClickListener: ScaleClickListener
    /**
     * Set by either bind method; reading it earlier throws UninitializedPropertyAccessException,
     * which cannot happen from a click because the listeners are installed only at the end of a
     * bind.
     */
    private lateinit var mQuestionForm: BaseQuestion
    /**
     * Used when the question stands alone: the title view shows the question's name, and the
     * asterisk is then appended to it.
     */
    fun bindQuestion(mQuestionForm: BaseQuestion) {
        this.mQuestionForm = mQuestionForm
        val tvQuestionTitle = itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle)
        tvQuestionTitle.text = mQuestionForm.name
        // Must follow the text assignment above, because assigning text replaces the whole
        // content; that also clears an asterisk a recycled row may carry from its previous
        // question.
        showRequiredMarker()
        resetScales()
        // Runs after the reset so the restored highlight is the only colored button; it also fires
        // the listener for the stored answer.
        restoreSelectedAnswers()
        setScaleClickListeners()
    }

    /**
     * Used inside a section: the question comes from the section's list at position,
     * tvQuestionTitle shows a counter and tvQuestionName shows the name. A null question_list or a
     * position outside the list throws.
     */
    fun bindSectionQuestion(mSurveySection: SurveySection, position: Int) {
        mQuestionForm = mSurveySection.question_list!![position]
        val tvQuestionNumberTitle = itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle)
        // The counter is the dictionary word followed by a one-based index over the list size;
        // position 2 in a five-question list gives "<word> 3/5".
        val questionNumberTitle = String.format("%s %d/%d", dataManager.getDict("question"), position + 1, mSurveySection.question_list!!.size)
        tvQuestionNumberTitle.text = questionNumberTitle
        val tvQuestionTitle = itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName)
        tvQuestionTitle.text = mQuestionForm.name
        // Made visible here because only this path fills tvQuestionName.
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).visibility = View.VISIBLE
        // In this path the asterisk lands after the counter, since showRequiredMarker always
        // appends to tvQuestionTitle.
        showRequiredMarker()
        resetScales()
        restoreSelectedAnswers()
        setScaleClickListeners()
    }

    /**
     * Returns all ten buttons to the unselected look, a white fill and a gray label. Each
     * background is cast to GradientDrawable, so a layout with another background type throws
     * ClassCastException here.
     */
    fun resetScales() {
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale1).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale2).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale3).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale4).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale5).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale6).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale7).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale8).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale9).background as GradientDrawable).setColor(Color.WHITE)
        (itemView.findViewById<RelativeLayout>(ViewIds.btnScale10).background as GradientDrawable).setColor(Color.WHITE)
        // Labels are reset through ViewStyler with a color resource, while selectScale sets white
        // directly on the chosen label.
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale1), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale2), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale3), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale4), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale5), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale6), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale7), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale8), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale9), R.color.gray)
        ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvScale10), R.color.gray)
    }

    /**
     * Selection is exclusive because clearing all ten first leaves only the button passed in
     * highlighted. The answer is reported as strings, so answer 7 for a question whose id is 42
     * reaches the listener as ("42", "7").
     */
    fun selectScale(backgroundView: View, textView: TextView, answer: Int) {
        resetScales()
        val background = backgroundView.background as GradientDrawable
        background.setColor(Color.parseColor(dataManager.primaryColor))
        textView.setTextColor(Color.WHITE)
        // Notifies after the visual change; this runs for restored answers as well as for clicks.
        scaleClickListener.onScaleSelected(mQuestionForm.id.toString(), answer.toString())
    }

    /**
     * Binds each button to the handler with the same number. setOnClickListener replaces the
     * previous listener, so repeated binds of a recycled row do not stack handlers.
     */
    fun setScaleClickListeners() {
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale1).setOnClickListener { view -> onScale1Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale2).setOnClickListener { view -> onScale2Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale3).setOnClickListener { view -> onScale3Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale4).setOnClickListener { view -> onScale4Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale5).setOnClickListener { view -> onScale5Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale6).setOnClickListener { view -> onScale6Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale7).setOnClickListener { view -> onScale7Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale8).setOnClickListener { view -> onScale8Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale9).setOnClickListener { view -> onScale9Click(this@SurveyScaleViewHolder, itemView, view) }
        itemView.findViewById<RelativeLayout>(ViewIds.btnScale10).setOnClickListener { view -> onScale10Click(this@SurveyScaleViewHolder, itemView, view) }
    }

    fun showRequiredMarker() {
        // Optional questions get no marker.
        if (!mQuestionForm.is_optional) {
            val required = SpannableString("*")
            // The red span covers the single "*" character; SPAN_EXCLUSIVE_EXCLUSIVE keeps it from
            // spreading over text inserted at either edge.
            required.setSpan(ForegroundColorSpan(Color.parseColor(dataManager.redColor)), 0, required.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(required)
        }
    }

    // Highlights the answer already stored for this question, if any.
    fun restoreSelectedAnswers() {
        // The first loop picks out the key equal to the question's id string; HashMap keys are
        // unique, so this list ends up holding zero or one key.
        val keysToRemove: MutableList<String> = ArrayList()
        for (key in formAnswer.keys) {
            if (key == mQuestionForm.id.toString()) {
                keysToRemove.add(key)
            }
        }
        for (key in keysToRemove) {
            // A null or blank value counts as no stored answer and leaves every button in its
            // reset state.
            val selectedAnswer = formAnswer[key] ?: continue
            if (selectedAnswer.isBlank()) {
                continue
            }
            // Only "1" through "10" match; any other stored value, such as "0" or "11", highlights
            // nothing. For a map holding "42" to "7" and question id 42, button 7 turns the
            // primary color and the listener receives ("42", "7").
            when (selectedAnswer) {
                "1" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale1), itemView.findViewById<TextViewCustom>(ViewIds.tvScale1), 1)
                "2" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale2), itemView.findViewById<TextViewCustom>(ViewIds.tvScale2), 2)
                "3" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale3), itemView.findViewById<TextViewCustom>(ViewIds.tvScale3), 3)
                "4" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale4), itemView.findViewById<TextViewCustom>(ViewIds.tvScale4), 4)
                "5" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale5), itemView.findViewById<TextViewCustom>(ViewIds.tvScale5), 5)
                "6" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale6), itemView.findViewById<TextViewCustom>(ViewIds.tvScale6), 6)
                "7" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale7), itemView.findViewById<TextViewCustom>(ViewIds.tvScale7), 7)
                "8" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale8), itemView.findViewById<TextViewCustom>(ViewIds.tvScale8), 8)
                "9" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale9), itemView.findViewById<TextViewCustom>(ViewIds.tvScale9), 9)
                "10" -> selectScale(itemView.findViewById<RelativeLayout>(ViewIds.btnScale10), itemView.findViewById<TextViewCustom>(ViewIds.tvScale10), 10)
            }
        }
    }

    /**
     * Each handler looks up its own button and label pair by number and passes that same number as
     * the answer; the clicked view argument is not read.
     */
    private fun onScale1Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale1)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale1)
        holder.selectScale(relativeLayout, textView, 1)
    }

    private fun onScale2Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale2)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale2)
        holder.selectScale(relativeLayout, textView, 2)
    }

    private fun onScale3Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale3)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale3)
        holder.selectScale(relativeLayout, textView, 3)
    }

    private fun onScale4Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale4)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale4)
        holder.selectScale(relativeLayout, textView, 4)
    }

    private fun onScale5Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale5)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale5)
        holder.selectScale(relativeLayout, textView, 5)
    }

    private fun onScale6Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale6)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale6)
        holder.selectScale(relativeLayout, textView, 6)
    }

    private fun onScale7Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale7)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale7)
        holder.selectScale(relativeLayout, textView, 7)
    }

    private fun onScale8Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale8)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale8)
        holder.selectScale(relativeLayout, textView, 8)
    }

    private fun onScale9Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale9)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale9)
        holder.selectScale(relativeLayout, textView, 9)
    }

    /**
     * The tenth handler maps to btnScale10 and tvScale10 and to the answer 10, the top of the
     * scale.
     */
    private fun onScale10Click(holder: SurveyScaleViewHolder, itemView: View, v: View) {
        val relativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.btnScale10)
        val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvScale10)
        holder.selectScale(relativeLayout, textView, 10)
    }

    /**
     * Receives the question id and the answer value; calls from this class always pass non-null
     * strings.
     */
    interface ScaleClickListener {
        fun onScaleSelected(questionId: String?, answer: String?)
    }

    /**
     * Assigns the constructor arguments to the fields declared without initializers. It fills the
     * two end-of-scale labels once, at construction, so rebinding never touches them.
     */
    init {
        this.dataManager = mDataManager
        this.formAnswer = formAnswer
        this.scaleClickListener = scaleClickListener
        (itemView.findViewById<View>(ViewIds.tvNotLikely) as TextViewCustom).text = dataManager.getDict("not_likely")
        (itemView.findViewById<View>(ViewIds.tvVeryLikely) as TextViewCustom).text = dataManager.getDict("very_likely")
    }
}
