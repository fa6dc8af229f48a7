/*
 * Shows one VAT enrollment question in a RecyclerView and reports its answer as a string through
 * VatChangedListener. bindQuestion fills the labels. It then either clears the field and picks the
 * no-VAT option, or restores a stored answer from formAnswer. Finally it wires the two radio
 * buttons and the VAT field. An answer of "0" means no VAT, and any other value is the text typed
 * in the VAT field; the field watcher, the radio listeners and notifyAnswerChanged all report in
 * this form.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.vat

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.util.FontProvider

import extensions.ViewStyler

class VatViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val vatChangedListener: VatChangedListener
) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Set first in bindQuestion, and every other method reads its id, so none of them may run
     * before a bind.
     */
    lateinit var mQuestionForm: BaseQuestion

    /**
     * Held so the next bind can detach it from the recycled field before adding a new one.
     */
    private var vatWatcher: TextWatcher? = null

    fun bindQuestion(question: BaseQuestion, position: Int, isViewOnly: Boolean) {
        this.mQuestionForm = question
        with(itemView) {
            // Resetting the title text here keeps markRequiredTitle from stacking asterisks across
            // rebinds.
            findViewById<TextViewCustom>(ViewIds.textViewQuestion).text = question.name
            findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).apply {
                ViewStyler.applyTextColor(this, mDataManager.getPrimaryColor())
                text =
                    String.format("%s %d : ", mDataManager.getDict("question"), position)
                visibility = View.VISIBLE
            }
            findViewById<TextViewCustom>(ViewIds.textViewNoVat).text = mDataManager.getDict("no_vat")
            findViewById<TextViewCustom>(ViewIds.textViewSupposeIncluded).text =
                String.format("%s", mDataManager.getDict("vat_included"))
            findViewById<TextViewCustom>(ViewIds.textViewIncludedVat).text =
                String.format("%s %s", "%", mDataManager.getDict("including_vat_xx_%%").format(findViewById<EditTextCustom>(ViewIds.edtVat).text.toString()))
            markRequiredTitle()
            // With no stored answer, the listeners are wired first, so clearing the field
            // (reported as "0" by the new watcher) and selecting no-VAT both report "0" for this
            // question.
            if (isAnswerMissing()) {
                setupOptions()
                findViewById<EditTextCustom>(ViewIds.edtVat).setText("")
                selectFirstOption()
            } else {
                // Restoring runs before setupOptions, so on a recycled holder the previous bind's
                // watcher and check listeners are still attached while the stored answer is
                // applied.
                restoreSelections()
                setupOptions()
            }
            // A view-only question gets the summary only when is_editable equals false; outside
            // view-only mode the summary is always shown.
            if (!isViewOnly || (isViewOnly && question.is_editable == false)) {
                updateVatSummary()
            }
        }
    }

    private fun updateVatSummary() {
        with(itemView) {
            findViewById<LinearLayout>(ViewIds.linearLayoutEnrollmentVat).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.linearLayoutVatDisplay).visibility = View.VISIBLE
            // The no-VAT case shows its label. Otherwise the text is built from the yes and
            // vat_included entries, the field text and "%)", so a field of "10" ends in "10 %)".
            val summary = if (findViewById<RadioButton>(ViewIds.radioButtonNoSuppose).isChecked) {
                findViewById<TextViewCustom>(ViewIds.textViewNoVat).text.toString()
            } else {
                String.format(
                    "%s (%s %s %s",
                    mDataManager.getDict("yes"),
                    mDataManager.getDict("vat_included"),
                    findViewById<EditTextCustom>(ViewIds.edtVat).text.toString(),
                    "%)"
                )
            }
            findViewById<TextViewCustom>(ViewIds.textViewVatSummaryDisplay).text = summary
        }
    }

    fun isAnswerMissing(): Boolean {
        // Returns false at the first entry keyed by this question's id that has a value; for
        // example, id 12 with {"12": "0"} counts as answered with no VAT.
        formAnswer.filter { it.key == mQuestionForm.id.toString() && null != it.value }
            .forEach {
                return false
            }
        return true
    }

    fun restoreSelections() {
        formAnswer.filter { it.key == mQuestionForm.id.toString() && null != it.value }
            .forEach {
                // performClick checks a RadioButton only if it is unchecked. Any stored value
                // other than "0", such as "7", goes into the field before the VAT option is
                // chosen.
                if (it.value.toString() == "0") {
                    with(itemView.findViewById<RadioButton>(ViewIds.radioButtonNoSuppose)) {
                        performClick()
                    }
                } else {
                    with(itemView) {
                        findViewById<EditTextCustom>(ViewIds.edtVat).setText(it.value.toString())
                        with(findViewById<RadioButton>(ViewIds.radioButtonSuppose)) {
                            performClick()
                        }
                    }
                }
            }
    }

    fun setupOptions() {
        with(itemView) {
            with(findViewById<RadioButton>(ViewIds.radioButtonNoSuppose)) {
                typeface = FontProvider.loadHeaderFont(itemView.context)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_14)
                )
            }
            with(findViewById<RadioButton>(ViewIds.radioButtonSuppose)) {
                typeface =
                    FontProvider.loadHeaderFont(
                        itemView.context
                    )
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_14)
                )
            }
            // The previous bind's watcher is removed before this one is added. An empty field is
            // reported as "0", the same value as the no-VAT choice.
            vatWatcher?.let { findViewById<EditTextCustom>(ViewIds.edtVat).removeTextChangedListener(it) }
            vatWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val suppose = s.toString()
                    if (suppose.isEmpty()) {
                        vatChangedListener.onAnswerChanged(mQuestionForm.id.toString(), "0")
                    } else {
                        vatChangedListener.onAnswerChanged(mQuestionForm.id.toString(), suppose)
                    }
                    findViewById<TextViewCustom>(ViewIds.textViewIncludedVat).text =
                        String.format("%s %s", "%", mDataManager.getDict("including_vat_xx_%%").format(suppose))
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // A lone "0" is wiped, since "0" stands for no VAT. The setText re-enters this
                    // watcher with empty text, which is not "0", so it stops there.
                    if (findViewById<EditTextCustom>(ViewIds.edtVat).text.toString() == "0") {
                        findViewById<EditTextCustom>(ViewIds.edtVat).setText("")
                    }
                }
            }
            findViewById<EditTextCustom>(ViewIds.edtVat).addTextChangedListener(vatWatcher)
            // Each listener sets the other button to the opposite state and then reports. Checking
            // no-VAT unchecks the VAT option, whose listener sets no-VAT to true again; that state
            // is unchanged and fires nothing, so the chain stops after two reports.
            findViewById<RadioButton>(ViewIds.radioButtonNoSuppose).setOnCheckedChangeListener { _, isChecked ->
                findViewById<RadioButton>(ViewIds.radioButtonSuppose).isChecked = !isChecked
                notifyAnswerChanged()
            }
            findViewById<RadioButton>(ViewIds.radioButtonSuppose).setOnCheckedChangeListener { _, isChecked ->
                findViewById<RadioButton>(ViewIds.radioButtonNoSuppose).isChecked = !isChecked
                notifyAnswerChanged()
            }
        }
    }

    /**
     * Appends a red "*" to the title of any question that is not optional.
     */
    fun markRequiredTitle() {
        with(itemView) {
            if (!mQuestionForm.is_optional) {
                findViewById<TextViewCustom>(ViewIds.textViewQuestion).append(
                    SpannableString("*").apply {
                        setSpan(
                            ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                )
            }
        }
    }

    /**
     * Leaves no-VAT selected; the check-change listeners wired in setupOptions also report, and
     * then the explicit call reports "0" once more.
     */
    fun selectFirstOption() {
        with(itemView) {
            findViewById<RadioButton>(ViewIds.radioButtonSuppose).isChecked = false
            findViewById<RadioButton>(ViewIds.radioButtonNoSuppose).isChecked = true
            notifyAnswerChanged()
        }
    }

    fun notifyAnswerChanged() {
        with(itemView) {
            findViewById<EditTextCustom>(ViewIds.edtVat).clearFocus()
            // Unlike the watcher, this reports the raw field text, which is empty when the VAT
            // option is chosen with nothing typed.
            when {
                // "0" marks the no-VAT option
                itemView.findViewById<RadioButton>(ViewIds.radioButtonNoSuppose).isChecked -> {
                    vatChangedListener.onAnswerChanged(mQuestionForm.id.toString(), "0")
                }
                else -> {
                    vatChangedListener.onAnswerChanged(
                        mQuestionForm.id.toString(),
                        findViewById<EditTextCustom>(ViewIds.edtVat).text.toString()
                    )
                }
            }
        }
    }

    /**
     * Receives the question id as a string and the answer: "0" for no VAT, otherwise the VAT field
     * text.
     */
    interface VatChangedListener {
        fun onAnswerChanged(id: String, amount: String?)
    }
}
