/*
 * Binds one profile field into a RecyclerView row that shows either a read-only value or an
 * editable multi-line answer. bind stores the profile and the mode, then updateViews sets the
 * title, chooses which of edtAnswer and tvDetail is visible and how they are coloured, and finally
 * runs setupListeners, bindAnswer and showRequiredMark in that order. The shown answer is read
 * from formAnswers and the error state from errorList, both keyed by the profile key. Typed text
 * goes back out through the TextWatcher to TextAreaChangeListener. The watcher reference is kept
 * so a recycled row swaps its old watcher for a new one instead of stacking them.
 */
package app.form.choice

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import extensions.ViewStyler
import java.util.Locale

class TextAreaViewHolder(
    context: Context,
    itemView: View,
    val dataManager: DataManager,
    val formAnswers: HashMap<String, Any>,
    val errorList: ArrayList<String>,
    val listener: TextAreaChangeListener,
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by bind; true selects the edit layouts, false the view layout.
     */
    private var editMode: Boolean = false
    /**
     * Assigned only in bind, so calling updateViews or the public showError before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myProfile: MyProfile
    /**
     * Remembers the watcher attached on the last bind so setupListeners can detach it. Without
     * that, every rebind would add another watcher and each edit would reach the listener once per
     * bind.
     */
    private var textWatcher: TextWatcher? = null

    interface TextAreaChangeListener {
        /**
         * The answer is null when the text is empty or whitespace only, otherwise the untrimmed
         * text.
         */
        fun onAnswerChanged(key: String, answer: String?)
    }

    fun bind(profile: MyProfile, editMode: Boolean) {
        myProfile = profile
        this.editMode = editMode

        updateViews()
    }

    private fun updateViews() {

        // The title text is reset on every bind, which also drops the "*" that showRequiredMark
        // appended on the previous bind. A null name looks up the empty key.
        itemView!!.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
            text = dataManager.getDict(myProfile.name ?: "").uppercase(Locale.getDefault())
        }

        // There are three layouts: edit mode with an editable field shows the stroked EditText;
        // edit mode with a non-editable field shows greyed detail text; view mode shows black
        // detail text under a grey title.
        when (editMode) {
            true -> {

                // A null is_editable is read-only like false, as the text watcher reports changes
                // only when it is exactly true.
                when (myProfile.is_editable) {
                    false, null -> {
                        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer)
                            .setVisibility(View.GONE)

                        itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).apply {
                            ViewStyler.setTextColorHex(
                                this,
                                "#777A7F"
                            )
                            visibility = View.VISIBLE
                        }

                        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                            ViewStyler.setTextColorHex(
                                this,
                                "#AFB1B4"
                            )
                        }

                    }
                    else -> {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvDetail)
                            .setVisibility(View.GONE)


                        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).apply {
                            setVisibility(View.VISIBLE)

                            ViewStyler.setStroke(
                                this, 1, "#D7D8D9"
                            )

                        }

                        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                            ViewStyler.setTextColorRes(
                                this,
                                R.color.black
                            )

                        }

                        // The hint and the error message share the same "input_xx" template filled
                        // with the translated field name. This needs myProfile.name to be non-null
                        // here.
                        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).apply {
                            hint = String.format(
                                dataManager.getDict("input_xx"),
                                dataManager.getDict(myProfile.name!!)
                            )
                        }
                    }
                }
            }
            else -> {
                itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer)
                    .setVisibility(View.GONE)

                itemView.findViewById<TextViewCustom>(ViewIds.tvDetail).apply {
                    setVisibility(View.VISIBLE)

                    ViewStyler.setTextColorRes(
                        this, R.color.black
                    )
                }
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                    ViewStyler.setTextColorHex(
                        this,
                        "#AFB1B4"
                    )

                }
            }
        }

        // The order matters. The watcher is attached before bindAnswer calls setText, so the
        // stored answer is reported straight back through onAnswerChanged when the field is
        // editable. showRequiredMark runs last because it appends to the title set above.
        setupListeners()

        bindAnswer()

        showRequiredMark()
    }

    private fun setupListeners() {

        // Detaches the previous bind's watcher before a new one is created for the current
        // profile.
        textWatcher?.let { itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).removeTextChangedListener(it) }
        val watcher =
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                    val key = myProfile.key!!
                    val value = s.toString()

                    // The key is read at event time from myProfile, so edits are always reported
                    // under the currently bound field. For example, "  " is sent as null, and " a
                    // " is sent as " a ", untrimmed.
                    if (myProfile.is_editable == true) {
                        if (value.trim().isEmpty()) {
                            listener.onAnswerChanged(key, null)
                        } else {
                            listener.onAnswerChanged(key, s.toString())
                        }
                    }

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }
            }
        textWatcher = watcher
        itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).addTextChangedListener(watcher)

        itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).apply {
            // While a finger is down, the parent is asked not to intercept, so the scrolling list
            // does not steal vertical drags inside the text area. Masking the action lets
            // ACTION_UP match even when pointer-index bits are set. Returning false leaves normal
            // EditText handling, such as cursor placement, intact.
            setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true);
                if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) v.parent.requestDisallowInterceptTouchEvent(
                    false
                );
                return@setOnTouchListener false
            }
        }

        // Any focus change first restores the normal 1px grey stroke, which clears a red error
        // stroke. Gaining focus hides the error text. Losing focus with empty text on a field
        // whose is_optional is exactly false shows the error again. errorList is not updated here.
        itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).setOnFocusChangeListener { _, hasFocus ->

            itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).let {
                ViewStyler.setStroke(
                    it, 1, "#D7D8D9"
                )
            }

            if (hasFocus) itemView!!.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE

            if (!hasFocus) {
                if (itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).text.isNullOrEmpty()) {
                    // A null is_optional counts as optional.
                    if (myProfile.is_optional == false) {
                        showError()
                    }
                }
            }
        }
    }

    /**
     * Public, so it can be called from outside. It needs bind to have run and myProfile.name to be
     * non-null. The thicker 2px stroke in progressCanceledColor marks the field.
     */
    fun showError() {

        itemView!!.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.VISIBLE

        itemView!!.findViewById<TextViewCustom>(ViewIds.tvError).text =
            String.format(
                dataManager.getDict("input_xx"),
                dataManager.getDict(myProfile.name!!)
            )

        itemView!!.findViewById<TextViewCustom>(ViewIds.tvError)
            .setTextColor(Color.parseColor(dataManager.progressCanceledColor))

        itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).apply {
            ViewStyler.setStroke(
                this,
                2,
                dataManager.progressCanceledColor
            )
        }
    }

    private fun showRequiredMark() {

        // The red "*" is added only when all three hold: is_optional is exactly false, is_editable
        // is exactly true, and the row is in edit mode.
        if (myProfile.is_optional == false) { if (myProfile.is_editable == true) {
            if(editMode) {

                val ssbuilder = SpannableString("*")
                ssbuilder.setSpan(
                    ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                    0,
                    ssbuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                itemView!!.findViewById<TextViewCustom>(ViewIds.tvTitle)
                    .append(ssbuilder)
            }
        }
        }
    }

    private fun bindAnswer() {

        //view mode value if null or empty should be "-"
        itemView!!.findViewById<TextViewCustom>(ViewIds.tvDetail)
            .apply {
                // A null value, or one whose toString is empty, is shown as "-".
                text =
                    if (myProfile.data != null) if (myProfile.data.toString().isNotEmpty()) myProfile.data.toString() else "-" else "-"
            }

        //set max length
        myProfile.max_length?.let { maxLength ->
            itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).apply {
                // The else branch clears the filters, so a recycled row does not keep the previous
                // field's length limit.
                filters = arrayOf(InputFilter.LengthFilter(maxLength.toInt()))
            }
        } ?: run {
            itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).filters = arrayOf<InputFilter>()
        }

        //set error
        val error = errorList.findLast { it == myProfile.key!! }
        // An absent key hides tvError. This resets any error left over from the row's previous
        // binding.
        if (error != null) showError() else itemView!!.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE

        itemView!!.findViewById<EditTextCustom>(ViewIds.edtAnswer).apply {
            // A missing key or a missing answer gives an empty box. Because the watcher is already
            // attached, this setText also fires afterTextChanged.
            setText(
                myProfile.key?.let { formAnswers.get(it) }?.toString() ?: ""
            )
        }
    }
}
