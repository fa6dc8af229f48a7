/*
 * Binds one row of a quiz option editor backed by a shared HashMap<Int, String>. The map holds
 * each option's text under its position and the chosen answer's position, as a string, under key
 * 99. The last position is either hidden or drawn as a "+ Add Option" button, depending on
 * addEnabled, and every other position is an editable option with a radio button. Each bind
 * installs a fresh OptionTextWatcher for the current position, and every change is reported to the
 * QuizOptionListener along with the same map.
 */
package app.obvilin.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

class QuizOptionHolder(itemView: View, private val addEnabled: Boolean): RecyclerView.ViewHolder(itemView) {
    /**
     * Captured once, so an option row can get its original background back after a recycled holder
     * was drawn as the dotted add-option row.
     */
    private val rowInputBackground = itemView.findViewById<ConstraintLayout>(ViewIds.row_input).background
    /**
     * Kept so the previous bind's watcher can be removed before a new one is added. Without this,
     * a recycled row would keep writing to its old position.
     */
    private var optionTextWatcher: TextWatcher? = null

    interface QuizOptionListener {
        fun onFocusNext(formQuestion: HashMap<Int, String>, index: Int)
        fun onOptionTextChanged(formQuestion: HashMap<Int, String>)
        fun onOptionChecked(formQuestion: HashMap<Int, String>, optionCount: Int, position: Int)
    }

    private class OptionTextWatcher(
        private val optionNumber: Int,
        private val formQuestion: HashMap<Int, String>,
        private val position: Int,
        private val quizClickListener: QuizOptionListener,
        private val optionCount: Int
    ): TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * Clearing an option deletes its map entry and passes optionCount - 1 to onFocusNext, but
         * only from the third option on, so the first two options are never removed. Non-blank
         * text is stored under the position.
         */
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            if(text.isBlank()) {
                if(optionNumber > 2) {
                    formQuestion.remove(position)
                    quizClickListener.onFocusNext(formQuestion, optionCount-1)
                }
            } else {
                formQuestion[position] = text.toString()
                quizClickListener.onOptionTextChanged(formQuestion)
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    fun bindOption(
        position: Int,
        dataManager: DataManager,
        optionCount: Int,
        formQuestion: HashMap<Int, String>,
        quizClickListener: QuizOptionListener
    ) {
        val optionNumber = position + 1
        // Removing the old watcher before the setText calls below keeps those programmatic changes
        // out of the map.
        optionTextWatcher?.let { itemView.findViewById<EditTextCustom>(ViewIds.et_input).removeTextChangedListener(it) }
        // Default text: for example, position 0 shows "Option1". A stored value for the position
        // overwrites it below.
        itemView.findViewById<EditTextCustom>(ViewIds.et_input).setText("Option$optionNumber")

        // final only
        if(position == (optionCount-1) && isAddEnabled()) {
            itemView.findViewById<ConstraintLayout>(ViewIds.row_input).visibility = View.GONE
        }
        else if(position == (optionCount-1)) { // + add options
            itemView.findViewById<ConstraintLayout>(ViewIds.row_input).visibility = View.VISIBLE
            itemView.findViewById<EditTextCustom>(ViewIds.et_input).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.iv_radio_button).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tv_add_option).visibility  = View.VISIBLE

            itemView.findViewById<ConstraintLayout>(ViewIds.row_input).setBackgroundResource(R.drawable.stroke_white_dot_rad_3)
            itemView.findViewById<TextViewCustom>(ViewIds.tv_add_option).text = String.format("%s", "+ Add Option")
        }
        else { // option text
            itemView.findViewById<ConstraintLayout>(ViewIds.row_input).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(ViewIds.row_input).background = rowInputBackground
            itemView.findViewById<EditTextCustom>(ViewIds.et_input).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.iv_radio_button).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tv_add_option).visibility = View.GONE
            // Map keys are unique, so at most one entry matches and its saved text replaces the
            // default.
            formQuestion.filter { it.key == position }.forEach { option ->
                itemView.findViewById<EditTextCustom>(ViewIds.et_input).setText(option.value)
            }
        }

        itemView.findViewById<EditTextCustom>(ViewIds.et_input).addTextChangedListener(OptionTextWatcher(
            optionNumber,
            formQuestion,
            position,
            quizClickListener,
            optionCount
        ).also { optionTextWatcher = it })

        // Saves the current text under this position and passes position + 2 to onFocusNext, for
        // example 5 when the add row is at position 3.
        itemView.findViewById<TextViewCustom>(ViewIds.tv_add_option).setOnClickListener {
            formQuestion[position] = itemView.findViewById<EditTextCustom>(ViewIds.et_input).text.toString()
            quizClickListener.onFocusNext(formQuestion, position + 2)
        }

        // The position stored under key 99 marks the chosen answer, which gets the check icon and
        // a fixed tint on the input and the row.
        if(formQuestion[99] == position.toString()) {
            itemView.findViewById<ImageView>(ViewIds.iv_radio_button).setImageResource(R.drawable.ic_check_green_old)
            itemView.findViewById<ImageView>(ViewIds.iv_radio_button).setBackgroundResource(R.drawable.circle_white)

            itemView.findViewById<EditTextCustom>(ViewIds.et_input).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#17CC8D"))
            itemView.findViewById<ConstraintLayout>(ViewIds.row_input).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#17CC8D"))
        }

        itemView.findViewById<ImageView>(ViewIds.iv_radio_button).setOnClickListener {
            // Records this position as the answer. The check styling is applied only in
            // bindOption, so it appears once the row is bound again.
            formQuestion[99] = position.toString()
            quizClickListener.onOptionChecked(formQuestion, optionCount, position)
        }
    }

    fun isAddEnabled(): Boolean {
        return addEnabled
    }
}
