/*
 * Binds one quiz choice row and marks it correct (check icon, green tint) or wrong (close icon,
 * red tint). With no existing answer, tapping the icon marks the tapped choice and, unless
 * read-only, reports it through QuizClickListener. With an answer, the row is first reset to the
 * default look captured when the holder was built, then coloured from the answer and the choice.
 */
package app.obvilin.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswer

class QuizAnswerViewHolder(itemView: View, isReadOnly: Boolean) : RecyclerView.ViewHolder(itemView){

    /**
     * The defaults are read once from the freshly inflated views, before any bind changes them, so
     * the answered branch can bring a recycled row back to its unmarked look.
     */
    private val defaultIconImage = itemView.findViewById<ImageView>(ViewIds.choiceIcon).drawable
    private val defaultIconBackground = itemView.findViewById<ImageView>(ViewIds.choiceIcon).background
    private val defaultTextTint = itemView.findViewById<TextViewCustom>(ViewIds.choiceText).backgroundTintList
    private val defaultContainerTint = itemView.findViewById<ConstraintLayout>(ViewIds.choiceContainer).backgroundTintList

    /**
     * mChoice is this row's choice, and answer is the choice already picked, or null while the
     * question is unanswered.
     */
    fun bindQuizAnswer(position: Int,dataManager: DataManager, mChoice: QuizAnswer, answer: QuizAnswer?, isReadOnly: Boolean, quizClickListener: QuizClickListener) {
        itemView.findViewById<TextViewCustom>(ViewIds.choiceText).setText(mChoice.value)
        // While unanswered, only a tap changes the look, and it marks just the tapped row.
        if (answer == null){
            itemView.findViewById<ImageView>(ViewIds.choiceIcon).setOnClickListener {
                if (mChoice.id == mChoice.id){
                    // A correct choice gets the check icon and a #17CC8D tint on text and
                    // container; a wrong one gets the close icon and #EB4852.
                    if (mChoice.is_answer){
                        itemView.findViewById<ImageView>(ViewIds.choiceIcon).setImageResource(R.drawable.ic_check_green_old)
                        itemView.findViewById<ImageView>(ViewIds.choiceIcon).setBackgroundResource(R.drawable.circle_white)
                        itemView.findViewById<TextViewCustom>(ViewIds.choiceText).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#17CC8D")))
                        itemView.findViewById<ConstraintLayout>(ViewIds.choiceContainer).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#17CC8D")))
                    }else{
                        itemView.findViewById<ImageView>(ViewIds.choiceIcon).setImageResource(R.drawable.ic_v2_close)
                        itemView.findViewById<ImageView>(ViewIds.choiceIcon).setBackgroundResource(R.drawable.circle_white)
                        itemView.findViewById<TextViewCustom>(ViewIds.choiceText).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EB4852")))
                        itemView.findViewById<ConstraintLayout>(ViewIds.choiceContainer).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EB4852")))
                    }
                    // In read-only mode the tap still recolours the row; only the listener call is
                    // skipped.
                    if (!isReadOnly){
                        quizClickListener.onAnswerSelected(mChoice)
                    }
                }
            }
        }else {
            // With an existing answer any click listener is cleared, and the chosen choice is coloured
            // by whether it is correct.
            itemView.findViewById<ImageView>(ViewIds.choiceIcon).setOnClickListener(null)
            // Restoring the defaults first matters because a recycled holder may still show the
            // colours of an earlier row.
            itemView.findViewById<ImageView>(ViewIds.choiceIcon).setImageDrawable(defaultIconImage)
            itemView.findViewById<ImageView>(ViewIds.choiceIcon).background = defaultIconBackground
            itemView.findViewById<TextViewCustom>(ViewIds.choiceText).setBackgroundTintList(defaultTextTint)
            itemView.findViewById<ConstraintLayout>(ViewIds.choiceContainer).setBackgroundTintList(defaultContainerTint)
            // Example: choices A (correct) and B with answer B give row B red here and row A green
            // from the check below. With answer A, row A is green from both checks and row B stays
            // default.
            if (answer.id == mChoice.id){
                if (answer.is_answer){
                    itemView.findViewById<ImageView>(ViewIds.choiceIcon).setImageResource(R.drawable.ic_check_green_old)
                    itemView.findViewById<ImageView>(ViewIds.choiceIcon).setBackgroundResource(R.drawable.circle_white)
                    itemView.findViewById<TextViewCustom>(ViewIds.choiceText).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#17CC8D")))
                    itemView.findViewById<ConstraintLayout>(ViewIds.choiceContainer).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#17CC8D")))
                }else{
                    itemView.findViewById<ImageView>(ViewIds.choiceIcon).setImageResource(R.drawable.ic_v2_close)
                    itemView.findViewById<ImageView>(ViewIds.choiceIcon).setBackgroundResource(R.drawable.circle_white)
                    itemView.findViewById<TextViewCustom>(ViewIds.choiceText).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EB4852")))
                    itemView.findViewById<ConstraintLayout>(ViewIds.choiceContainer).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EB4852")))
                }
            }
            // Applied after the answer check, so the correct choice shows green even when another
            // was picked; for a picked correct choice it repeats the same look.
            if (mChoice.is_answer){
                itemView.findViewById<ImageView>(ViewIds.choiceIcon).setImageResource(R.drawable.ic_check_green_old)
                itemView.findViewById<ImageView>(ViewIds.choiceIcon).setBackgroundResource(R.drawable.circle_white)
                itemView.findViewById<TextViewCustom>(ViewIds.choiceText).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#17CC8D")))
                itemView.findViewById<ConstraintLayout>(ViewIds.choiceContainer).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#17CC8D")))
            }
        }
    }

    /**
     * Receives the tapped choice once per tap, only while unanswered and not read-only.
     */
    interface QuizClickListener {
        fun onAnswerSelected(quizAnswer: QuizAnswer)
    }
}
