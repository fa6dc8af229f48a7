/*
 * Renders one single-choice form field in a RecyclerView row. bind stores the field and the edit
 * flag, then updateView sets the title, switches between the read-only detail text and the radio
 * group, rebuilds the buttons, fills the detail text and appends the required mark. Choices go out
 * through ChoiceClickListener under the field's key; formAnswer and errorList are only read, to
 * restore a checked button and to show a required error. bind must come first because mMyProfile
 * is lateinit.
 */
package app.form.choice

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.FontProvider
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewStyler
import java.util.Locale

class ChoiceViewHolder(val context: Context,
                       itemView: View,
                       val mDataManager: DataManager,
                       val formAnswer: HashMap<String, Any>,
                       val errorList: ArrayList<String>,
                       val radioClickListener: ChoiceClickListener): RecyclerView.ViewHolder(itemView) {

    /**
     * Reading this before bind throws UninitializedPropertyAccessException, so every other method
     * assumes bind has run.
     */
    private lateinit var mMyProfile: MyProfile
    private var editMode: Boolean = false

    interface ChoiceClickListener {
        /**
         * choiceKey is the option value after the double-to-int conversion, so 2.0 arrives as 2.
         */
        fun onChoiceClick(key: String, choiceKey: Int)
    }

    fun bind(mMyProfile: MyProfile, editMode: Boolean) {
        this.mMyProfile = mMyProfile
        this.editMode = editMode

        updateView()
    }

    fun showRequiredError() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).setVisibility(View.VISIBLE)
        // The localized field name is put into the input_xx template; a null name throws here.
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).setText(String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(mMyProfile.name!!)))
        itemView.findViewById<TextViewCustom>(ViewIds.tvError).setTextColor(Color.parseColor(mDataManager.progressCanceledColor))
    }

    fun showRequiredMark() {
        if (mMyProfile.is_optional == false && mMyProfile.is_editable == true && editMode) {
            var optionDate = SpannableString("*")
            var red = Color.parseColor(mDataManager.redColor)
            optionDate.setSpan(ForegroundColorSpan(red), 0, optionDate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // This appends to the title, so it relies on updateView having just reset the title
            // text; calling it again without updateView would add a second star.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(optionDate)
        }
    }

    fun buildRadioButtons() {
        // Holders are recycled, so the previous field's buttons and checked state must be removed,
        // or they would pile up with the new ones.
        itemView.findViewById<RadioGroup>(ViewIds.rgChoice).clearCheck()
        itemView.findViewById<RadioGroup>(ViewIds.rgChoice).removeAllViews()

        // Only the presence of the field's key matters here; which match is found does not change
        // the result.
        var myProfileName = errorList.findLast {
            it == mMyProfile.key
        }

        if (myProfileName != null) {
            showRequiredError()
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvError).setVisibility(View.GONE)
        }

        mMyProfile.choice_list?.forEach { choiceList ->
            var radiobutton = RadioButton(context)
            var text = mDataManager.getDict(choiceList.name!!)
            // choice values may arrive as doubles, so they are compared as ints
            var choiceKey = choiceList.value.toString().toDouble().toInt()

            ViewStyler.tintButton(radiobutton, mDataManager.primaryColor)

            radiobutton.text = text
            // The button id is the choice value, so two choices with the same value get the same
            // id.
            radiobutton.id = choiceKey
            radiobutton.typeface = FontProvider.loadHeaderFont(context)
            radiobutton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_14))

            val layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            ViewDimens.instance.setMargins2(context, layoutParams, 0, 0, 0, 8, radiobutton)
            // Clicks are passed on only for editable fields; read-only fields just show the button
            // state.
            radiobutton.setOnClickListener {
                onRadioClicked(this, choiceKey, it)
            }


            // This restores a saved answer: a stored 3.0 becomes "3.0", then 3, and matches choice
            // value 3. A non-numeric answer throws NumberFormatException. For editable fields the
            // listener is called again on every rebuild.
            if (formAnswer[mMyProfile.key] != null && formAnswer[mMyProfile.key].toString().toDouble().toInt() == choiceKey) {
                radiobutton.isChecked = true

                if (mMyProfile.is_editable == true) {
                    radioClickListener.onChoiceClick(mMyProfile.key.toString(), choiceKey)
                }
            }

            itemView.findViewById<RadioGroup>(ViewIds.rgChoice).addView(radiobutton)
        }
    }

    fun updateView() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict(mMyProfile.name ?: "").uppercase(Locale.getDefault())

        if (editMode) {
            // A null is_editable counts as not editable, so the field is shown read-only.
            if (mMyProfile.is_editable != true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setVisibility(View.VISIBLE)
                itemView.findViewById<RadioGroup>(ViewIds.rgChoice).setVisibility(View.GONE)

                ViewStyler.setTextColorHex(itemView.findViewById<TextViewCustom>(ViewIds.tvTitle), "#AFB1B4")
                ViewStyler.setTextColorHex(itemView.findViewById<TextViewCustom>(ViewIds.tvDetail), "#777A7F")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setVisibility(View.GONE)
                itemView.findViewById<RadioGroup>(ViewIds.rgChoice).setVisibility(View.VISIBLE)
                ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvTitle), R.color.black)
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setVisibility(View.VISIBLE)
            itemView.findViewById<RadioGroup>(ViewIds.rgChoice).setVisibility(View.GONE)
            ViewStyler.setTextColorHex(itemView.findViewById<TextViewCustom>(ViewIds.tvTitle), "#AFB1B4")
            ViewStyler.setTextColorRes(itemView.findViewById<TextViewCustom>(ViewIds.tvDetail), R.color.black)
        }

        // The order matters because showRequiredMark appends to the title text set above, so it
        // must run last.
        buildRadioButtons()

        bindDetailText()

        showRequiredMark()
    }

    private fun bindDetailText() {
        // When data is present, the detail starts as "-" and is replaced by the name of the choice
        // whose value matches. For example, data 2.0 with choices 1 and 2 shows choice 2's name.
        // If no choice matches, "-" stays.
        if (!(mMyProfile.data == null || mMyProfile.data.toString().isEmpty())) {
            if (mMyProfile.choice_list.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = "-"
                return
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = "-"
            }

            mMyProfile.choice_list!!.forEachIndexed { index, choiceList ->
                var key = choiceList.value.toString().toDouble().toInt()

                if (key == mMyProfile.data.toString().toDouble().toInt()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = mDataManager.getDict(choiceList.name!!)
                }
            }
        } else {
            // With no data, a null value shows "-"; otherwise the data's string form is shown.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = mMyProfile.data?.toString() ?: "-"
        }
    }

    /**
     * holder is always this instance, as passed from the click listener in buildRadioButtons.
     */
    private fun onRadioClicked(holder: ChoiceViewHolder, choiceKey: Int, view: View) {
        if (holder.mMyProfile.is_editable == true) {
            holder.radioClickListener.onChoiceClick(holder.mMyProfile.key.toString(), choiceKey)
        }
    }

}
