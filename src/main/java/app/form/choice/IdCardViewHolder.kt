/*
 * A RecyclerView row for one profile field holding a 13-character ID number, shown either as
 * read-only text or as five boxes of 1, 4, 5, 2 and 1 characters. bind stores the profile and mode
 * and calls render, which styles the row and picks the visible view. render attaches the text and
 * focus listeners once, then fills the boxes from formAnswer through bindProfile. Each box's
 * watcher copies its text into an inputPart field, and emitIdNumber sends the joined value to the
 * listener. Errors appear when the key is in errorList at bind time, or when a required number
 * loses focus incomplete.
 */
package app.form.choice

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import extensions.changeColor
import extensions.changeTextColor
import java.util.Locale

/**
 * formAnswer is read by the field's key to refill the boxes. errorList holds the keys of fields
 * that failed, and any entry equal to this key shows the error on bind.
 */
class IdCardViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val errorList: ArrayList<String>,
    private val idCardFieldChangeListener: IdCardFieldChangeListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Receives the field key with null when all boxes are empty, a "+"-joined string when the
     * length is not 13, or the plain 13 characters.
     */
    interface IdCardFieldChangeListener {
        fun onFieldChanged(key: String, value: String?)
    }

    /**
     * Set only by bind; the watchers, the focus listener and showError read it, so none of them
     * may run before the first bind.
     */
    private lateinit var mMyProfile: MyProfile
    private var editMode = false

    /**
     * Live text of each box, written only by the text watchers; emitIdNumber, showError and the
     * focus listener join these to judge the length.
     */
    private var inputPart1 = ""
    private var inputPart2 = ""
    private var inputPart3 = ""
    private var inputPart4 = ""
    private var inputPart5 = ""

    /**
     * Decoded from formAnswer on each bindProfile and cleared first, so a recycled row never keeps
     * a previous field's digits.
     */
    private var valuePart1 = ""
    private var valuePart2 = ""
    private var valuePart3 = ""
    private var valuePart4 = ""
    private var valuePart5 = ""

    private var key = ""

    /**
     * addTextChangedListener adds to a list, so without this flag every rebind would stack five
     * more watchers and emit once per copy.
     */
    private var watchersAttached = false

    /**
     * Only the length is checked, not the characters. For example, parts "1" and "2345" with the
     * rest empty give length 5, so "1+2345+++" is sent. Nothing is sent unless is_editable is
     * exactly true.
     */
    private fun emitIdNumber() {
        if (mMyProfile.is_editable == true) {
            val value = inputPart1 + inputPart2 + inputPart3 + inputPart4 + inputPart5
            when {
                value.isEmpty() -> idCardFieldChangeListener.onFieldChanged(key, null)
                // An incomplete number keeps its parts joined by "+" so they can be split again
                value.length != 13 ->
                    idCardFieldChangeListener.onFieldChanged(
                        key,
                        "$inputPart1+$inputPart2+$inputPart3+$inputPart4+$inputPart5"
                    )
                else ->
                    idCardFieldChangeListener.onFieldChanged(
                        key,
                        inputPart1 + inputPart2 + inputPart3 + inputPart4 + inputPart5
                    )
            }
        }
    }

    private fun bindProfile(){
        // The read-only text falls back to "-" when data is null or prints as an empty string.
        var dataVal = "-"
        if (mMyProfile.data != null) {
            if (mMyProfile.data.toString().isNotEmpty()) {
                dataVal = mMyProfile.data.toString()
            }
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setText(dataVal)

        val value = formAnswer.get(mMyProfile.key)

        valuePart1 = ""
        valuePart2 = ""
        valuePart3 = ""
        valuePart4 = ""
        valuePart5 = ""

        value?.let {
            if(it.toString().contains("+")){
                // Kotlin's split keeps trailing empty pieces, so "1+2345+++" yields five entries.
                // The code expects the five-part form emitIdNumber writes, since it reads indexes
                // 0 to 4.
                val valueSplit = it.toString().split("+")

                valuePart1 = valueSplit[0]
                valuePart2 = valueSplit[1]
                valuePart3 = valueSplit[2]
                valuePart4 = valueSplit[3]
                valuePart5 = valueSplit[4]
            }else{
                // A complete number is cut into the 1-4-5-2-1 digit groups of the fields
                if(it.toString().length == 13){
                    // "1234567890123" becomes "1", "2345", "67890", "12" and "3". A value without
                    // "+" of any other length leaves every box empty.
                    valuePart1 = it.toString().substring(0,1)
                    valuePart2 = it.toString().substring(1,5)
                    valuePart3 = it.toString().substring(5,10)
                    valuePart4 = it.toString().substring(10,12)
                    valuePart5 = it.toString().substring(12,13)
                }
            }
        }

        // setText runs the watchers attached earlier by render, so the inputPart fields match the
        // boxes and the value is emitted again when the field is editable.
        itemView.findViewById<EditTextCustom>(ViewIds.edtID1).setText(valuePart1)
        itemView.findViewById<EditTextCustom>(ViewIds.edtID2).setText(valuePart2)
        itemView.findViewById<EditTextCustom>(ViewIds.edtID3).setText(valuePart3)
        itemView.findViewById<EditTextCustom>(ViewIds.edtID4).setText(valuePart4)
        itemView.findViewById<EditTextCustom>(ViewIds.edtID5).setText(valuePart5)

        var filterError = ArrayList<String>()

        // Collects every errorList entry equal to this field's key; one match is enough to show
        // the error.
        errorList.forEach { error ->
            if (error == mMyProfile.key!!) {
                filterError.add(error)
            }
        }

        // Hiding the error when there is no match clears one a recycled row may have shown for
        // another field.
        if(filterError.isNotEmpty()){
            showError()
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.txt_err).setVisibility(View.GONE)
        }
    }

    private fun attachWatchers() {

        val root = itemView


        // Only afterTextChanged is used; each of the five watchers differs only in the inputPart
        // field it writes.
        val idTextWatcher1 = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                inputPart1 = editable.toString()
                emitIdNumber()
            }
        }

        val idTextWatcher2 = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                inputPart2 = editable.toString()
                emitIdNumber()
            }
        }

        val idTextWatcher3 = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                inputPart3 = editable.toString()
                emitIdNumber()
            }
        }

        val idTextWatcher4 = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                inputPart4 = editable.toString()
                emitIdNumber()
            }
        }

        val idTextWatcher5 = object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                inputPart5 = editable.toString()
                emitIdNumber()
            }
        }

        root.findViewById<EditTextCustom>(ViewIds.edtID1).addTextChangedListener(idTextWatcher1)
        root.findViewById<EditTextCustom>(ViewIds.edtID2).addTextChangedListener(idTextWatcher2)
        root.findViewById<EditTextCustom>(ViewIds.edtID3).addTextChangedListener(idTextWatcher3)
        root.findViewById<EditTextCustom>(ViewIds.edtID4).addTextChangedListener(idTextWatcher4)
        root.findViewById<EditTextCustom>(ViewIds.edtID5).addTextChangedListener(idTextWatcher5)

        // One listener is shared by all five boxes. Any focus change first restores every box to
        // the neutral style render applies, which removes a previous error colour.
        val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            root.findViewById<EditTextCustom>(ViewIds.edtID1).changeColor(1, "#D7D8D9")
            root.findViewById<EditTextCustom>(ViewIds.edtID2).changeColor(1, "#D7D8D9")
            root.findViewById<EditTextCustom>(ViewIds.edtID3).changeColor(1, "#D7D8D9")
            root.findViewById<EditTextCustom>(ViewIds.edtID4).changeColor(1, "#D7D8D9")
            root.findViewById<EditTextCustom>(ViewIds.edtID5).changeColor(1, "#D7D8D9")

            // Gaining focus hides the message, so the user does not see it while typing.
            if (hasFocus) {
                (root.findViewById<TextViewCustom>(ViewIds.txt_err) as TextViewCustom).visibility = View.GONE
            }

            val inputFull = inputPart1 + inputPart2 + inputPart3 + inputPart4 + inputPart5

            // An error needs is_optional to be exactly false; a null flag counts as optional. A
            // total length other than 13 fails, so a number with one digit missing shows
            // "incorrect_id_card".
            if (!hasFocus) {
                if (inputFull.length != 13 && mMyProfile.is_optional == false) {
                    showError()
                }
            }
        }

        root.findViewById<EditTextCustom>(ViewIds.edtID1).onFocusChangeListener = focusChangeListener
        root.findViewById<EditTextCustom>(ViewIds.edtID2).onFocusChangeListener = focusChangeListener
        root.findViewById<EditTextCustom>(ViewIds.edtID3).onFocusChangeListener = focusChangeListener
        root.findViewById<EditTextCustom>(ViewIds.edtID4).onFocusChangeListener = focusChangeListener
        root.findViewById<EditTextCustom>(ViewIds.edtID5).onFocusChangeListener = focusChangeListener
    }

    /**
     * key!! throws if the profile has no key, before any view is touched.
     */
    fun bind(mMyProfile: MyProfile, editMode: Boolean) {
        this.mMyProfile = mMyProfile
        this.editMode = editMode
        this.key = mMyProfile.key!!

        render()
    }

    /**
     * Picks its message from the current inputPart fields. When empty, the "input_xx" text is
     * formatted with the field's translated name, otherwise "incorrect_id_card" is used. The
     * message and all five boxes take the colour from getProgressCanceledColor.
     */
    fun showError(){
        itemView!!.findViewById<TextViewCustom>(ViewIds.txt_err).setVisibility(View.VISIBLE)
        var inputFull = inputPart1 + inputPart2 + inputPart3 + inputPart4 + inputPart5
        if(inputFull.isEmpty()){
            itemView!!.findViewById<TextViewCustom>(ViewIds.txt_err).setText(String.format(
                mDataManager.getDict("input_xx"), mDataManager.getDict(mMyProfile.name!!)
            ))
        }else {
            itemView!!.findViewById<TextViewCustom>(ViewIds.txt_err).setText(mDataManager.getDict("incorrect_id_card"))
        }
        itemView!!.findViewById<TextViewCustom>(ViewIds.txt_err).setTextColor(
            Color.parseColor(
                mDataManager.getProgressCanceledColor()
            ))


        itemView!!.findViewById<EditTextCustom>(ViewIds.edtID1).changeColor(2, mDataManager.getProgressCanceledColor())
        itemView!!.findViewById<EditTextCustom>(ViewIds.edtID2).changeColor(2, mDataManager.getProgressCanceledColor())
        itemView!!.findViewById<EditTextCustom>(ViewIds.edtID3).changeColor(2, mDataManager.getProgressCanceledColor())
        itemView!!.findViewById<EditTextCustom>(ViewIds.edtID4).changeColor(2, mDataManager.getProgressCanceledColor())
        itemView!!.findViewById<EditTextCustom>(ViewIds.edtID5).changeColor(2, mDataManager.getProgressCanceledColor())
    }

    /**
     * The red asterisk is appended only for a field that is not optional, is editable and is in
     * edit mode. It depends on render having reset the title text just before, otherwise repeated
     * calls would pile up asterisks.
     */
    fun showRequiredMark(){
        if(mMyProfile.is_optional==false) {
            if (mMyProfile.is_editable==true && editMode) {
                var ss = SpannableString("*")
                ss.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView!!.findViewById<TextViewCustom>(ViewIds.tvTitle).append(ss)
            }
        }
    }

    /**
     * Order matters: the title is reset before showRequiredMark appends to it, and attachWatchers
     * runs before bindProfile so that setText updates the inputPart fields.
     */
    fun render() {


        val root = itemView

        root.findViewById<TextViewCustom>(ViewIds.tvTitle).setText(mDataManager.getDict(mMyProfile.name ?: "").uppercase(Locale.getDefault()))
        root.findViewById<EditTextCustom>(ViewIds.edtID1).changeColor(1, "#D7D8D9")
        root.findViewById<EditTextCustom>(ViewIds.edtID2).changeColor(1, "#D7D8D9")
        root.findViewById<EditTextCustom>(ViewIds.edtID3).changeColor(1, "#D7D8D9")
        root.findViewById<EditTextCustom>(ViewIds.edtID4).changeColor(1, "#D7D8D9")
        root.findViewById<EditTextCustom>(ViewIds.edtID5).changeColor(1, "#D7D8D9")


        // Only edit mode with is_editable exactly true shows the five boxes; every other case
        // shows the read-only detail text with a greyed title.
        if (editMode) {
            if (mMyProfile.is_editable != true) {
                root.findViewById<TextViewCustom>(ViewIds.tvDetail).setVisibility(View.VISIBLE)
                root.findViewById<LinearLayout>(ViewIds.basicEditor).setVisibility(View.GONE)
                root.findViewById<TextViewCustom>(ViewIds.tvTitle).changeTextColor("#AFB1B4")
                root.findViewById<TextViewCustom>(ViewIds.tvDetail).changeTextColor( "#777A7F")

            } else {

                root.findViewById<TextViewCustom>(ViewIds.tvDetail).setVisibility(View.GONE)
                root.findViewById<LinearLayout>(ViewIds.basicEditor).setVisibility(View.VISIBLE)
                root.findViewById<TextViewCustom>(ViewIds.tvTitle).changeTextColor(R.color.black)

                // The hints give the expected length of each box, 1+4+5+2+1 = 13, which matches
                // the length emitIdNumber and the focus check test.
                root.findViewById<EditTextCustom>(ViewIds.edtID1).hint = "x"
                root.findViewById<EditTextCustom>(ViewIds.edtID2).hint = "xxxx"
                root.findViewById<EditTextCustom>(ViewIds.edtID3).hint = "xxxxx"
                root.findViewById<EditTextCustom>(ViewIds.edtID4).hint = "xx"
                root.findViewById<EditTextCustom>(ViewIds.edtID5).hint = "x"

            }
        } else {
            root.findViewById<TextViewCustom>(ViewIds.tvDetail).setVisibility(View.VISIBLE)
            root.findViewById<LinearLayout>(ViewIds.basicEditor).setVisibility(View.GONE)
            root.findViewById<TextViewCustom>(ViewIds.tvTitle).changeTextColor("#AFB1B4")
            root.findViewById<TextViewCustom>(ViewIds.tvDetail).changeTextColor(R.color.black)
        }

        if (!watchersAttached) {
            attachWatchers()
            watchersAttached = true
        }
        // Must follow attachWatchers. Otherwise the first bind would fill the boxes without
        // updating inputPart fields, and showError would judge stale or empty text.
        bindProfile()
        showRequiredMark()
    }
}
