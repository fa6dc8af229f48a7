/*
 * Fills one survey question row. bind picks the question at ordinalPosition from the section's
 * list and stores it in question. It then sets a counter title and the name, and calls the marker
 * and image helpers, which read that stored question. The helpers must therefore run after bind,
 * or the lateinit field throws. If the section's question list is null, bind changes nothing.
 */
package app.survey3

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ClickableLinkMovementMethod
import extensions.ImageLoader
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

class QuestionViewHolder(context: Context, itemView: View, val dataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set only in bind; showRequiredMarker and showImageAndDescription read it.
     */
    lateinit var question: BaseQuestion

    /**
     * ordinalPosition is zero-based and must be below the list size, or the list lookup throws.
     */
    fun bind(surveySection: SurveySection, ordinalPosition: Int) {
        // Set current question
        surveySection.question_list?.let { questionList ->
            question = questionList[ordinalPosition]

            // Set question's title
            val displayQuestionCount = String.format("%s %d/%d", dataManager.getDict("question"), ordinalPosition + 1, questionList.size)
            itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionTitle).text = displayQuestionCount

            // Set question's name
            itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionName).text = question.name
            itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionName).visibility = View.VISIBLE

            // Must follow the title assignment, because the marker is appended to the title's end.
            // Since the title text is replaced on every bind, a rebound row never ends up with two
            // asterisks.
            showRequiredMarker()
            showImageAndDescription()
        }
    }

    fun showRequiredMarker() {
        // Add required mark (red *) if question is required
        if (!question.is_optional) {
            val markRequired = SpannableString("*")
            // The color string from the data manager goes through Color.parseColor, which throws
            // IllegalArgumentException if it cannot be parsed.
            markRequired.setSpan(ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                    0, markRequired.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionTitle)!!.append(markRequired)
        }
    }

    fun showImageAndDescription() {
        // Show question's image if there is one
        if (question.image == null) {
            // Visibility is set in both branches, so a recycled row doesn't keep the previous
            // question's image state.
            itemView.findViewById<ImageView>(ViewIds.imgInformation).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgInformation).visibility = View.VISIBLE
            ImageLoader.load(itemView.findViewById(ViewIds.imgInformation), question.image)
        }

        // Set question's description
        itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionDesc).text = question.desc
        itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionDesc).autoLinkMask = Linkify.ALL
        // Link taps in the description are handled by UrlClickHandler.
        itemView.findViewById<TextViewCustom>(ViewIds.txtQuestionDesc).movementMethod=UrlClickHandler()
    }

    //handling the url clicked
    class UrlClickHandler: ClickableLinkMovementMethod(){
        override fun onLinkClicked(url: String) {
        }
    }
}
