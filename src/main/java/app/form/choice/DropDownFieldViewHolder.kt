/*
 * Shows one form field from a MyProfile entry inside a RecyclerView row, either as read-only
 * detail text or as an editable Spinner. bind stores the profile and mode, then render runs a
 * fixed sequence: title and visibility, required mark, spinner items, listeners, and finally the
 * saved answer and error state. Spinner position 0 is always a prompt entry, so choice i sits at
 * position i + 1. Selections go out through OnDropDownChangeListener, while formAnswer and
 * errorList are only read here to restore earlier state.
 */
package app.form.choice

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
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import extensions.setBorder
import extensions.setTextColorReq
import extensions.setTextColorRes
import java.util.Locale

/**
 * formAnswer and errorList are shared with the caller and read on every render, so changes the
 * caller makes to them show up the next time this row is bound.
 */
class DropDownFieldViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val errorList: ArrayList<String>,
    val changeListener: OnDropDownChangeListener
) : RecyclerView.ViewHolder(itemView) {

    interface OnDropDownChangeListener {
        /**
         * value is null when the prompt entry is chosen; otherwise it is the chosen choice's value
         * rendered as a string.
         */
        fun onDropDownChanged(key: String, value: String?)
    }

    class DropDownSpinnerAdapter(context: Context, list: ArrayList<String>) :
        ArrayAdapter<String>(context, R.layout.view_text_spinner, list) {

        /**
         * Every row, including the prompt at position 0, can be selected; choosing the prompt
         * later reports a null value.
         */
        override fun isEnabled(position: Int): Boolean {
            return true
        }

        override fun getDropDownView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // Passing null instead of convertView builds each drop-down row fresh, so the gray set
            // on the prompt row never carries over to a recycled choice row.
            val mView = super.getDropDownView(position, null, parent)
            val mTextView = mView as TextView
            // The first entry is the placeholder prompt
            if (position == 0) {
                mTextView.setTextColor(Color.GRAY)
            }
            return mTextView
        }
    }

    private lateinit var profile: MyProfile
    private var focused = false
    /**
     * Spinner position last reported by onItemSelected; 0 means the prompt is showing.
     */
    private var selectedIndex = 0
    // Skips the focus request on the spinner's initial selection callback
    private var ignoreSelection = true
    private var editMode = false
    private val items = arrayListOf<String>()

    /**
     * Must run before any other method here, because profile is lateinit and every method reads
     * it.
     */
    fun bind(mMyProfile: MyProfile, mode: Boolean) {
        profile = mMyProfile
        editMode = mode
        ignoreSelection = true
        render()
    }

    /**
     * Builds a new adapter on every call. A profile with a null name throws at the !! here, even
     * though render's title tolerates null.
     */
    fun populateSpinner() {
        items.clear()
        items.add(
            String.format(
                dataManager.getDict("input_xx"),
                dataManager.getDict(profile.name!!)
            )
        )
        // With a null choice_list the spinner holds only the prompt.
        profile.choice_list?.let {
            for (item in it) {
                items.add(
                    dataManager.getDict(item.name!!)
                )
            }
        }

        val dropDownSpinnerAdapter = DropDownSpinnerAdapter(context, items)
        itemView.findViewById<Spinner>(ViewIds.spinnerDropdown)!!.adapter = dropDownSpinnerAdapter
    }

    /**
     * The saved answer is restored only when profile.data is non-null and has a non-empty string
     * form; otherwise the detail text shows "-" and the spinner stays on the prompt.
     */
    private fun bindValue() {
        itemView.apply {
            profile.data?.let {
                if (profile.data.toString().isNotEmpty()) {
                    findViewById<TextViewCustom>(ViewIds.tvDetail)!!.text = profile.data.toString()
                    profile.choice_list?.let {
                        it.forEachIndexed { index, item ->
                            if (formAnswer[profile.key] != null) {
                                val choice = formAnswer[profile.key].toString()
                                // The stored answer is compared with each choice's name. A match
                                // at list index 2, for example, selects spinner position 3.
                                if (item.name == choice) {
                                    findViewById<Spinner>(ViewIds.spinnerDropdown)!!.setSelection(index + 1)
                                }
                            }
                        }
                    }
                } else {
                    findViewById<TextViewCustom>(ViewIds.tvDetail)!!.text = "-"
                }
            } ?: run {
                findViewById<TextViewCustom>(ViewIds.tvDetail)!!.text = "-"
            }

            // The error is hidden first, so it reappears only when errorList still contains this
            // field's key.
            findViewById<TextViewCustom>(ViewIds.tvError)!!.visibility = View.GONE
            val hasMatch = errorList.findLast {
                it == profile.key!!
            }
            hasMatch?.let {
                showError()
            }
        }
    }

    fun showError() {
        itemView.apply {
            findViewById<TextViewCustom>(ViewIds.tvError)!!.visibility = View.VISIBLE
            // The error text uses the same formatted prompt as spinner entry 0.
            findViewById<TextViewCustom>(ViewIds.tvError)!!.text = String.format(
                dataManager.getDict("input_xx"),
                dataManager.getDict(profile.name!!)
            )
            findViewById<TextViewCustom>(ViewIds.tvError)!!.setTextColor(Color.parseColor(dataManager.progressCanceledColor))
            this.findViewById<LinearLayout>(ViewIds.layoutDropdown)!!.setBorder(2, dataManager.progressCanceledColor)
        }
    }

    fun showRequiredMark() {
        with(profile) {
            // Only an explicit false counts as required; a null is_optional shows no mark.
            if (is_optional == false) {
                if (is_editable == true && editMode) {
                    val redAstrick = SpannableString("*")
                    redAstrick.setSpan(
                        ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                        0,
                        redAstrick.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // append adds to the title text that render has just set. A second call
                    // without render would therefore add a second asterisk.
                    itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)!!.append(redAstrick)
                }
            }
        }
    }

    private fun onFocusChanged(rowView: View, view: View?, hasFocus: Boolean) {
        rowView.apply {
            focused = true
            // Any focus change returns the border to width 1, which also clears the width-2 error
            // border from showError.
            this.findViewById<LinearLayout>(ViewIds.layoutDropdown)!!.setBorder(1, "#D7D8D9")
            if (hasFocus) {
                this.findViewById<TextViewCustom>(ViewIds.tvError)!!.visibility = View.GONE
            }
            if (!hasFocus && selectedIndex == 0) {
                // A null is_optional counts as optional here.
                if (profile.is_optional == false) {
                    showError()
                }
            }
        }
    }

    /**
     * Each call replaces both listeners on the same Spinner, so repeated renders do not stack
     * callbacks.
     */
    fun setupListeners() {
        val rowView = itemView
        rowView.findViewById<Spinner>(ViewIds.spinnerDropdown)!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(p0: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    adapterView: AdapterView<*>?, view: View?, index: Int, id: Long
                ) {
                    // The first callback after bind only clears the flag. Later ones pull focus to
                    // the spinner, so moving focus away can run the required check in
                    // onFocusChanged.
                    if (ignoreSelection) {
                        ignoreSelection = false
                    } else {
                        rowView.findViewById<Spinner>(ViewIds.spinnerDropdown)!!.requestFocusFromTouch()
                    }
                    val key = profile.key!!
                    selectedIndex = index
                    // Selecting the prompt reports null so the stored answer is cleared.
                    // Non-editable fields report nothing at all.
                    if (index == 0) {
                        (view as TextView).setTextColor(Color.GRAY)
                        if (profile.is_editable == true) {
                            changeListener.onDropDownChanged(key, null)
                        }
                    } else {
                        if (profile.is_editable == true) {
                            // The spinner index is shifted back by one for the prompt: position 2
                            // reads choice_list[1].
                            val value =
                                profile.choice_list!![index - 1].value.toString()
                            changeListener.onDropDownChanged(key, value)
                        }
                    }
                }
            }

        rowView.findViewById<Spinner>(ViewIds.spinnerDropdown)!!.setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(rowView, view, hasFocus)
        }
    }

    /**
     * Three layouts result: edit mode on an editable field shows the bordered spinner; edit mode
     * on a non-editable field, and view mode, show the detail text instead.
     */
    fun render() {
        itemView.apply {
            val mName =
                dataManager.getDict(profile.name ?: "").uppercase(Locale.getDefault())
            findViewById<TextViewCustom>(ViewIds.tvTitle)!!.text = mName
            if (editMode) {
                if (profile.is_editable != true) {
                    with(findViewById<TextViewCustom>(ViewIds.tvDetail)!!) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<LinearLayout>(ViewIds.layoutDropdown)!!) {
                        visibility = View.GONE
                    }
                    findViewById<TextViewCustom>(ViewIds.tvTitle)!!.setTextColorReq("#AFB1B4")
                    findViewById<TextViewCustom>(ViewIds.tvDetail)!!.setTextColorReq("#777A7F")
                } else {
                    with(findViewById<TextViewCustom>(ViewIds.tvDetail)!!) {
                        visibility = View.GONE
                    }
                    with(findViewById<LinearLayout>(ViewIds.layoutDropdown)!!) {
                        visibility = View.VISIBLE
                        this.setBorder(1, "#D7D8D9")
                    }
                    findViewById<TextViewCustom>(ViewIds.tvTitle)!!.setTextColorRes(R.color.black)
                }
            } else {
                with(findViewById<TextViewCustom>(ViewIds.tvDetail)!!) {
                    visibility = View.VISIBLE
                }
                with(findViewById<LinearLayout>(ViewIds.layoutDropdown)!!) {
                    visibility = View.GONE
                }
                findViewById<TextViewCustom>(ViewIds.tvTitle)!!.setTextColorReq("#AFB1B4")
                findViewById<TextViewCustom>(ViewIds.tvDetail)!!.setTextColorRes(R.color.black)
            }
        }
        // Runs after the title text is set above, so the asterisk lands on the fresh title.
        // bindValue comes after populateSpinner, because setSelection needs the adapter already in
        // place.
        showRequiredMark()
        populateSpinner()
        setupListeners()
        bindValue()
    }
}
