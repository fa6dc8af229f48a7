/*
 * Shows one profile field in a RecyclerView row, either as a read-only label or as an editable
 * text box, depending on edit mode and the field's own editable flag. bind stores the field and
 * mode, then updateView sets the title, length filter, visibility and colours, rewires listeners,
 * fills values and appends the required marker, in that order. Typed text goes through a
 * TextWatcher to the listener, which receives null for blank input. Errors appear when the field's
 * key is in the caller's errorList, or when a required field loses focus while too short.
 */
package app.form.choice

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import extensions.setStroke
import extensions.setTextColorHex
import extensions.setTextColorRes
import java.util.Locale

class ProfileFieldViewHolder(context : Context, itemView: View,
                             val mDataManager: DataManager,
                             val formAnswer: HashMap<String, Any>,
                             val errorList : ArrayList<String>,
val textFieldChangeListener: TextFieldChangeListener) : RecyclerView.ViewHolder(itemView){
    private var editMode=false
    /**
     * bind must run before any other public method, since each reads this and would throw before
     * it is set.
     */
    private lateinit var myProfile: MyProfile
    /**
     * Holds the last watcher added so it can be removed on rebind; reused rows would otherwise
     * stack watchers that all report to the listener.
     */
    private var textWatcher: TextWatcher? = null

    interface TextFieldChangeListener {
        /**
         * answers is null when the trimmed text is empty, so whitespace-only input counts as no
         * answer.
         */
        fun onFieldChanged2(question: String, answers: String?)
    }
    fun bind(mMyProfile : MyProfile, editMode: Boolean){
        myProfile = mMyProfile
        this.editMode = editMode
        updateView()
    }
    private fun bindValue(){
        // Null data and data that prints as an empty string both show "-".
        itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).text = if(myProfile.data != null && "${myProfile.data}".isNotEmpty()) "${myProfile.data}" else "-"
        val errorField = errorList.firstOrNull { it == myProfile.key }
        if(!errorField.isNullOrEmpty()) showError() else itemView.findViewById<TextViewCustom>(ViewIds.errormessage).visibility = View.GONE
        // This runs after setupListeners, so setText fires the new watcher and an editable field
        // reports its stored answer (or null) back to the listener.
        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setText((formAnswer[myProfile.key] ?: "").toString())
    }
    fun showError() {
        itemView.findViewById<TextViewCustom>(ViewIds.errormessage).visibility = View.VISIBLE
        // The default message fills the input_xx template with the field's translated name; a null
        // name throws here.
        itemView.findViewById<TextViewCustom>(ViewIds.errormessage).text = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(myProfile.name!!))
        // Non-empty text means the field failed on length, so the range message replaces it, e.g.
        // min 3 and max 20 fill in those bounds.
        if (itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).text.toString().isNotEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.errormessage).text = String.format(mDataManager.getDict("length_between"), myProfile.min_length, myProfile.max_length)
        }

        // The phone key overrides both earlier messages.
        if (myProfile.key == "phone") {
            itemView.findViewById<TextViewCustom>(ViewIds.errormessage).text = mDataManager.getDict("incorrect_phone_format")
        }

        itemView.findViewById<TextViewCustom>(ViewIds.errormessage).setTextColor(Color.parseColor(mDataManager.getProgressCanceledColor()))
        // Width 2 in the error colour marks the box; focus changes reset it to width 1 and the
        // default grey.
        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setStroke(2, mDataManager.getProgressCanceledColor())
    }

    fun setupListeners() {
        // Removing the previous watcher first keeps exactly one watcher on the box per bind.
        textWatcher?.let { itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val question = myProfile.key!!
                // Fields not marked editable (false or null) never report changes.
                if(myProfile.is_editable == true){
                    if(editable.toString().trim().isEmpty()){
                        textFieldChangeListener.onFieldChanged2(question, null)
                    } else {
                        textFieldChangeListener.onFieldChanged2(question, editable.toString())
                    }
                }
            }
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        }
        textWatcher = watcher
        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).addTextChangedListener(watcher)

        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setOnFocusChangeListener { _, hasFocus ->
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setStroke(1, "#D7D8D9")

            if (hasFocus) {
                itemView.findViewById<TextViewCustom>(ViewIds.errormessage).visibility = View.GONE
            }

            // Show error when focus lost
            if (!hasFocus && myProfile.is_optional == false && (itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).text.isNullOrEmpty()
                        || itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).text.toString().length < (myProfile.min_length
                    ?: 0))
            ) {
                // Only fields with is_optional exactly false are checked; a null min_length
                // becomes 0, so only empty text fails, while min_length 3 with "ab" also fails.
                showError()
            }
        }
    }

    fun showRequiredMarker() {
        // Null is_optional or is_editable suppresses the marker, as does view mode.
        if ((myProfile.is_optional == false) && (myProfile.is_editable == true) && editMode) {
            val marker = SpannableString("*")
            marker.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())),
                0,
                marker.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Appending is safe only because updateView resets the title text first; without that,
            // stars would pile up on each rebind.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(marker)
        }
    }

    fun updateView() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict(myProfile.name ?: "").uppercase(Locale.getDefault())
        myProfile.max_length?.let {
            // A null max_length clears the filters, so a reused row does not keep the previous
            // field's limit.
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).filters = arrayOf(InputFilter.LengthFilter(it.toInt()))
        } ?: run {
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).filters = arrayOf<InputFilter>()
        }
        if (editMode) {
            // A null is_editable is treated as read-only, showing data instead of the text box.
            if (myProfile.is_editable != true) {
                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorHex("#777A7F")
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.GONE
                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).visibility = View.VISIBLE
                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setStroke(1, "#D7D8D9")
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorRes(R.color.black)
                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setHint(String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(myProfile.name!!)))
            }
        } else {
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).setTextColorRes(R.color.black)
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
        }
        // Listeners must be attached before bindValue so its setText reaches the new watcher and
        // not an old one.
        setupListeners()
        bindValue()
        showRequiredMarker()
    }
}
