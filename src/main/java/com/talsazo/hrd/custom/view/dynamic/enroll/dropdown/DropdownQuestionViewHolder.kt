/*
 * Binds one single-choice question to a Spinner inside a RecyclerView row and reports each pick
 * through DropdownChangeListener. Each bind call sets the title, appends the required mark,
 * installs the listeners, builds and attaches an adapter, then restores any saved answer from
 * formAnswer. This order matters: the title must exist before the mark is appended, and the
 * listener must be installed before the restored selection lands. Mode 2 keys answers by the
 * question key and choice value, and uses HintSpinnerAdapter to keep a hidden hint entry; the
 * other modes key by question id and choice id. Focus changes decide when the required-field
 * warning appears.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.dropdown

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

import extensions.ViewStyler

/**
 * Holder de uma questão em dropdown / seleção única. Cobre 3 caminhos:
 *  - [displayMode] = 2: textos traduzidos pelo dicionário e um item de dica
 *    no fim do spinner.
 *  - [displayMode] = 1: mostra o número da questão.
 *  - Seção de pesquisa — caminho [bindSurveyQuestion].
 */
class DropdownQuestionViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, String>,
    val dropDownFieldChangeListener: DropdownChangeListener,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Chooses the keying and adapter scheme. Mode 2 uses key/value with a hidden hint entry, mode
     * 1 adds the question number, and any other value shows only the name.
     */
    private var displayMode = 0
    private var editable = true
    private lateinit var mQuestionForm: BaseQuestion

    /**
     * Labels backing the current adapter; each build method clears and refills this same list
     * before wrapping it in a new adapter.
     */
    val choiceLabels = ArrayList<String>()
    private lateinit var adapter: ArrayAdapter<String>

    private var userFocused = false
    /**
     * Stays -1 until the listener records a pick; the focus handler treats -1 as nothing chosen.
     */
    private var selectedPosition = -1

    fun bindQuestion(
        mQuestionForm: BaseQuestion,
        displayMode: Int,
        positionIndex: Int = 1,
        editable: Boolean = true,
        errorList: ArrayList<String> = ArrayList(),
    ) {
        this.mQuestionForm = mQuestionForm
        this.displayMode = displayMode
        this.editable = editable

        when (displayMode) {
            1 -> {
                itemView.findViewById<TextViewCustom>(R.id.tvTitle).text = mQuestionForm.name
                ViewStyler.setTextColorHex(
                    itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber),
                    mDataManager.primaryColor,
                )
                // With positionIndex 3 this reads the translated "question" word followed by " 3 :
                // ".
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).text =
                    String.format(
                        "%s %d : ",
                        mDataManager.getDict("question"),
                        positionIndex,
                    )
                itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).visibility = View.VISIBLE
            }

            2 -> {
                itemView.findViewById<TextViewCustom>(R.id.tvTitle).text =
                    mDataManager.getDict(mQuestionForm.name)
            }

            else -> {
                itemView.findViewById<TextViewCustom>(R.id.tvTitle).text = mQuestionForm.name
            }
        }

        // Runs after the title text is set, so the star is appended after it rather than wiped by
        // a later text assignment.
        appendRequiredMark()

        setupSpinnerListeners()

        // In mode 2 the adapter holds one extra, hidden label. Selecting adapter.count, one past
        // the last visible item, leaves the hint showing until the user picks.
        if (displayMode == 2) {
            buildAdapterWithPlaceholder()
            attachAdapterAndSelectLast()
        } else {
            buildChoiceAdapter()
            attachAdapter()
        }

        // Runs after the adapter is attached, so a saved answer replaces the default selection.
        restoreSelections()

        // Mostra o aviso de campo obrigatório quando a lista de erros contém
        // o key desta questão, só no modo 2.
        if (displayMode == 2) {
            val errorKey = errorList.firstOrNull { it == mQuestionForm.key }
            if (!errorKey.isNullOrEmpty()) {
                showPlaceholderInput()
            }
        }

        // Read-only mode 1 questions replace the dropdown with plain text of the chosen label, so
        // this must come after restoreSelections.
        if (displayMode == 1 && (!editable || mQuestionForm.is_editable == false)) {
            showSelectedValue()
        }
    }

    /** Caminho usado pelas seções de pesquisa — `R.id.tvTitle` mostra
     *  "questão X/Y" e o texto da questão fica em R.id.tvQuestion. */
    fun bindSurveyQuestion(mSurveySection: SurveySection, questionIndex: Int) {
        mQuestionForm = mSurveySection.question_list!![questionIndex]

        // For questionIndex 1 of a section with 5 questions this shows the translated word
        // followed by "2/5".
        itemView.findViewById<TextViewCustom>(R.id.tvTitle).text =
            String.format(
                "%s %d/%d",
                mDataManager.getDict("question"),
                questionIndex + 1,
                mSurveySection.question_list.size,
            )

        itemView.findViewById<TextViewCustom>(R.id.tvQuestion).text = mQuestionForm.name
        itemView.findViewById<TextViewCustom>(R.id.tvQuestion).visibility = View.VISIBLE

        appendRequiredMark()
        setupSpinnerListeners()
        buildChoiceAdapter()
        attachAdapter()
        restoreSelections()
    }

    // region Adapters
    fun buildChoiceAdapter() {
        choiceLabels.clear()
        // Labels follow choice_list order, so a spinner position indexes choice_list directly in
        // the listener and in restoreSelections.
        mQuestionForm.choice_list!!.forEach { choiceLabels.add(it.name!!) }
        adapter = ArrayAdapter(context, R.layout.view_text_spinner, choiceLabels)
    }

    fun buildAdapterWithPlaceholder() {
        choiceLabels.clear()
        mQuestionForm.choice_list!!.forEach { choiceLabels.add(mDataManager.getDict(it.name!!)) }
        // The translated question name goes last as the hint. With 3 choices the list holds 4
        // labels while HintSpinnerAdapter reports a count of 3.
        choiceLabels.add(mDataManager.getDict(mQuestionForm.name))
        adapter = HintSpinnerAdapter(context, choiceLabels)
    }
    // endregion

    // region Spinner attaching + listeners
    fun attachAdapter() {
        itemView.findViewById<Spinner>(R.id.valueSpinner).adapter = adapter
        itemView.findViewById<Spinner>(R.id.valueSpinner).setSelection(0)
    }

    fun attachAdapterAndSelectLast() {
        itemView.findViewById<Spinner>(R.id.valueSpinner).adapter = adapter
        // adapter.count equals the index of the hint entry, because HintSpinnerAdapter reports one
        // fewer than its labels.
        itemView.findViewById<Spinner>(R.id.valueSpinner).setSelection(adapter.count)
    }

    fun setupSpinnerListeners() {
        itemView.findViewById<Spinner>(R.id.valueSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // Adapter com placeholder: ignora a posição do hint
                    if (displayMode == 2 && position == adapter.count) return

                    // This key scheme must match the one in restoreSelections, or saved answers
                    // would not be found again on rebind.
                    val questionKey =
                        if (displayMode == 2) mQuestionForm.key!!
                        else mQuestionForm.id.toString()
                    selectedPosition = position

                    val selectedValue =
                        if (displayMode == 2) {
                            mQuestionForm.choice_list!![position].value.toString()
                        } else {
                            mQuestionForm.choice_list!![position].id.toString()
                        }
                    dropDownFieldChangeListener.onFieldChanged(questionKey, selectedValue)

                    // Giving the spinner focus after a pick means the focus listener runs when the
                    // user moves on, which is when the required check happens.
                    itemView.findViewById<Spinner>(R.id.valueSpinner).isFocusable = true
                    itemView.findViewById<Spinner>(R.id.valueSpinner).isFocusableInTouchMode = true
                    itemView.findViewById<Spinner>(R.id.valueSpinner).requestFocus()

                    // Read-only mode 1 rows turn the selected text shown in the spinner, its first
                    // child view, gray.
                    if (displayMode == 1 && (!editable || editable && mQuestionForm.is_editable == false)) {
                        ViewStyler.setTextColorRes(
                            parent?.getChildAt(0) as TextView,
                            R.color.gray,
                        )
                        itemView.findViewById<Spinner>(R.id.valueSpinner).isFocusable = true
                        itemView.findViewById<Spinner>(R.id.valueSpinner).isFocusableInTouchMode = true
                        itemView.findViewById<Spinner>(R.id.valueSpinner).requestFocus()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        itemView.findViewById<Spinner>(R.id.valueSpinner).setOnFocusChangeListener { view, hasFocus ->
            onSpinnerFocusChanged(itemView, view, hasFocus)
        }
    }

    private fun onSpinnerFocusChanged(rootView: View, view: View, hasFocus: Boolean) {
        userFocused = true
        // Every focus change first resets the border to the neutral disabled color, which clears a
        // warning drawn earlier by showPlaceholderInput.
        ViewStyler.setStroke(
            rootView.findViewById<LinearLayout>(R.id.layoutDropdown),
            2,
            mDataManager.buttonDisableColor,
            R.color.white,
            null,
        )
        if (hasFocus) {
            rootView.findViewById<TextViewCustom>(R.id.inputHint).visibility = View.GONE
        }
        // Shows the required-field warning when focus leaves with no choice selected on a question
        // that is not optional.
        if (!hasFocus && selectedPosition == -1 && !mQuestionForm.is_optional) {
            showPlaceholderInput()
        }
    }
    // endregion

    // region UI helpers
    fun appendRequiredMark() {
        // A null is_optional counts as required, so the star appears unless the flag is explicitly
        // true.
        if (mQuestionForm.is_optional != true) {
            val spannable = SpannableString("*")
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            itemView.findViewById<TextViewCustom>(R.id.tvTitle).append(spannable)
        }
    }

    fun showPlaceholderInput() {
        itemView.findViewById<TextViewCustom>(R.id.inputHint).visibility = View.VISIBLE
        // The dictionary's "input_xx" entry is used as a format string that receives the
        // translated placeholder.
        itemView.findViewById<TextViewCustom>(R.id.inputHint).text =
            String.format(
                mDataManager.getDict("input_xx"),
                mDataManager.getDict(mQuestionForm.placeholder ?: ""),
            )
        itemView.findViewById<TextViewCustom>(R.id.inputHint)
            .setTextColor(Color.parseColor(mDataManager.progressCanceledColor))

        // The border takes the same warning color as the message text.
        ViewStyler.setStroke(
            itemView.findViewById<LinearLayout>(R.id.layoutDropdown),
            2,
            mDataManager.progressCanceledColor,
            R.color.white,
            null,
        )
    }

    private fun showSelectedValue() {
        itemView.findViewById<LinearLayout>(R.id.holderText).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(R.id.layoutDropdown).visibility = View.GONE
        // selectedItem reflects whatever selection restoreSelections left on the spinner.
        itemView.findViewById<TextViewCustom>(R.id.valueText).text =
            itemView.findViewById<Spinner>(R.id.valueSpinner).selectedItem.toString()
    }
    // endregion

    // region Restore
    fun restoreSelections() {
        // Only the formAnswer key equal to this question's key or id passes the filter, so at most
        // one entry is handled.
        for (item in formAnswer.keys
            .filter { key ->
                key == if (displayMode == 2) mQuestionForm.key!!.toString()
                else mQuestionForm.id.toString()
            }) {

            val mChoiceList = mQuestionForm.choice_list!!
            // If several choices match the stored answer, each one is selected in turn and the
            // last one stays.
            for (index in mChoiceList.indices.filter { i ->
                if (displayMode == 2) formAnswer[item] == mChoiceList[i].value.toString()
                else formAnswer[item] == mChoiceList[i].id.toString()
            }) {

                itemView.findViewById<Spinner>(R.id.valueSpinner).setSelection(index)
            }
        }
    }
    // endregion

    /** Adapter privado que esconde a entrada com `position = count` (placeholder). */
    private class HintSpinnerAdapter(
        context: Context,
        objects: List<String>,
    ) : ArrayAdapter<String>(context, R.layout.view_text_spinner, objects) {

        /**
         * Hides the final label from the dropdown so only real choices can be picked, while it
         * stays reachable by index.
         */
        override fun getCount(): Int = super.getCount() - 1

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = super.getView(position, convertView, parent)
            // At position == count, the hint entry, the row shows empty text with that label as
            // its hint.
            if (position == count) {
                v.findViewById<TextView>(R.id.tvName).text = ""
                v.findViewById<TextView>(R.id.tvName).hint = getItem(count)
            }
            return v
        }
    }

    /**
     * Receives the question key or id and the choice value or id as strings, following the scheme
     * the current displayMode selects.
     */
    interface DropdownChangeListener {
        fun onFieldChanged(key: String, value: String)
    }
}
