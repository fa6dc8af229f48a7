/*
 * Binds one text-entry row of a RecyclerView and checks what the user types. The row serves as a
 * numbered survey question, an enrollment form field or a plain question. The bind or
 * bindSectionQuestion entry points store the BaseQuestion, set titles, hints, filters and input
 * types, add a required marker, attach listeners and restore any saved answer from the shared
 * formAnswer map. Each edit goes to TextFieldChangeListener under the question key in mode 2, or
 * under the question id otherwise. Losing focus runs validateInput, which picks the email,
 * credential or length check by key. Every check draws its result the same way: a red-coloured
 * message in tvError with a red stroke on the field, or a hidden message with a gray stroke.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.textfield

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds.edtTextField
import com.talsazo.hrd.ViewIds.imgConfirmPasswordEye
import com.talsazo.hrd.ViewIds.imgPasswordEye
import com.talsazo.hrd.ViewIds.layoutAnswer
import com.talsazo.hrd.ViewIds.tvAnswer
import com.talsazo.hrd.ViewIds.tvError
import com.talsazo.hrd.ViewIds.tvQuestionNumber
import com.talsazo.hrd.ViewIds.tvQuestionTitle
import com.talsazo.hrd.ViewIds.tvSurveyQuestionName
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.util.CredentialValidator

import extensions.setStroke
import extensions.setStrokeHex
import extensions.setTextColorHex
import timber.log.Timber

/**
 * State here is per bound row: mode, the two visibility flags, the current watcher and
 * questionForm are overwritten on each bind. The constructor values (answer map, listener,
 * messageFailed, validateEmpty) stay fixed for the holder's life, so messageFailed applies to
 * every row this holder later shows.
 */
class TextFieldViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val formAnswer: HashMap<String, String>,
    private val textFieldChangeListener: TextFieldChangeListener,
    private val messageFailed: String,
    private val validateEmpty: Boolean
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Selects the layout and how answers are keyed: 1 is a numbered question, 2 is a form field
     * keyed by question key, anything else shows the raw name, and every mode but 2 keys answers
     * by id. bindSectionQuestion does not change it, so those rows use whatever mode the holder
     * last had, 0 if bind never ran.
     */
    private var mode = 0
    /**
     * Whether the password text is currently shown in clear; togglePasswordVisibility flips it
     * together with the eye icon, and a mode 2 bind of a password or confirm_password field resets
     * both flags to hidden.
     */
    private var passwordVisible = false
    private var confirmPasswordVisible = false
    /**
     * The watcher last attached to the field, kept so setupListeners can remove it before adding a
     * new one; without that, a recycled holder would collect one watcher per bind and report each
     * edit several times.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Set by setQuestionForm; every getter and validator reads it, so calling them before bind or
     * bindSectionQuestion throws UninitializedPropertyAccessException.
     */
    private lateinit var questionForm: BaseQuestion

    /**
     * i1 is the number shown in mode 1, and z false (or is_editable false) turns a mode 1 row into
     * read-only text; errorList holds field keys flagged as failed and is read only in mode 2. The
     * order matters: the title is set before appendRequiredMark adds the asterisk, listeners
     * before restoreAnswer so the restored text reaches the new watcher, and restoreAnswer before
     * showReadOnlyAnswer so the read-only label copies the restored value.
     */
    fun bind(
        mQuestionForm: BaseQuestion,
        mode: Int,
        i1: Int = 1,
        z: Boolean = true,
        errorList: ArrayList<String> = ArrayList()
    ) {
        setQuestionForm(mQuestionForm)
        this.mode = mode
        // Resets the stroke to neutral gray first, since a recycled view may still carry the red
        // error stroke from another question.
        itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
            2,
            R.color.gray,
            R.color.white,
            null
        )

        when (mode) {
            1 -> {
                itemView.findViewById<TextViewCustom>(tvQuestionTitle).text =
                    mQuestionForm.name

                // The number label takes the app's primary colour and reads the dictionary
                // 'question' label followed by i1, for example the label plus ' 3 : ' when i1 is
                // 3.
                itemView.findViewById<TextViewCustom>(tvQuestionNumber).setTextColorHex(dataManager.primaryColor)
                itemView.findViewById<TextViewCustom>(tvQuestionNumber).text = String.format(
                    "%s %d : ", dataManager.getDict("question"),i1
                )
                itemView.findViewById<TextViewCustom>(tvQuestionNumber).visibility = View.VISIBLE
            }

            2 -> {
                // In form mode the name, placeholder and hint template are dictionary keys; the
                // hint is the 'input_xx' template filled with the translated placeholder, with an
                // empty key used when placeholder is null.
                itemView.findViewById<TextViewCustom>(tvQuestionTitle).text =
                    dataManager.getDict(mQuestionForm.name)
                (itemView.findViewById<EditTextCustom>(edtTextField) as EditText).hint = String.format(
                    dataManager.getDict("input_xx"), dataManager.getDict(mQuestionForm.placeholder ?: "")
                )

                // A max_length caps typing through a LengthFilter; otherwise the filter list is
                // emptied so a cap from a previously bound field does not carry over.
                mQuestionForm.max_length?.let { maxLength ->
                    itemView.findViewById<EditTextCustom>(edtTextField).filters =
                        arrayOf(InputFilter.LengthFilter(maxLength.toInt()))
                } ?: run {
                    itemView.findViewById<EditTextCustom>(edtTextField).filters = arrayOf<InputFilter>()
                }

                // Input type and masking are set per key so a recycled field does not keep the
                // keyboard or masking of its previous question; the password branch leaves
                // inputType as it was and only masks the text.
                when (mQuestionForm.key) {
                    "email" -> {
                        itemView.findViewById<EditTextCustom>(edtTextField).inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        itemView.findViewById<EditTextCustom>(edtTextField).transformationMethod = null
                    }

                    "password", "confirm_password" -> {
                        itemView.findViewById<EditTextCustom>(edtTextField).transformationMethod =
                            PasswordTransformationMethod()
                        // Both flags and both eye icons return to the hidden state, matching the
                        // fresh PasswordTransformationMethod just applied.
                        passwordVisible = false
                        confirmPasswordVisible = false
                        itemView.findViewById<ImageView>(imgPasswordEye).setImageResource(R.drawable.ic_new_eye_open)
                        itemView.findViewById<ImageView>(imgConfirmPasswordEye).setImageResource(R.drawable.ic_new_eye_open)
                    }

                    else -> {
                        itemView.findViewById<EditTextCustom>(edtTextField).inputType =
                            InputType.TYPE_CLASS_TEXT
                        itemView.findViewById<EditTextCustom>(edtTextField).transformationMethod = null
                    }
                }

            }

            else -> {
                // Any other mode shows the raw question name, with no number and no translation.
                itemView.findViewById<TextViewCustom>(tvQuestionTitle).text =
                    mQuestionForm.name
            }
        }
        appendRequiredMark()
        setupListeners()
        restoreAnswer()

        if (mode == 2) {
            // re-validate when the server reported an error for this field
            val error = errorList.firstOrNull { it == mQuestionForm.key }
            // A match means the element equals this field's key, so the check runs when the key
            // itself is non-empty; validateInput then redraws the error state from the restored
            // text.
            if (!error.isNullOrEmpty()) {
                validateInput()
            }
        }

        // Read-only display applies only to mode 1; every other case hides the answer label and
        // shows the edit field, undoing a read-only state left from an earlier bind.
        if (mode == 1 && (!z || mQuestionForm.is_editable == false)) {
            showReadOnlyAnswer()
        } else {
            itemView.findViewById<LinearLayout>(layoutAnswer).visibility = View.GONE
            itemView.findViewById<EditTextCustom>(edtTextField).visibility = View.VISIBLE
        }
    }

    /**
     * Binds question i of a survey section. The title becomes the dictionary 'question' label with
     * a 1-based position and total, so i 2 in a list of 5 gives the label plus ' 3/5', and the
     * question text moves to tvSurveyQuestionName. question_list must be non-null and contain
     * index i. Unlike bind, it leaves mode, filters and input type unchanged. It also restores the
     * answer before setupListeners, so the restored setText is seen only by a watcher left from an
     * earlier bind, not by the new one.
     */
    fun bindSectionQuestion(mSurveySection: SurveySection, i: Int) {
        setQuestionForm(mSurveySection.question_list!![i])
        itemView.findViewById<TextViewCustom>(tvQuestionTitle).text = String.format(
            "%s %d/%d", dataManager.getDict("question"),
            i + 1, mSurveySection.question_list!!.size
        )

        itemView.findViewById<TextViewCustom>(tvSurveyQuestionName).text = getQuestionForm().name
        itemView.findViewById<TextViewCustom>(tvSurveyQuestionName).visibility = View.VISIBLE
        appendRequiredMark()
        restoreAnswer()
        setupListeners()
    }

    /**
     * These getters return the constructor values unchanged; formAnswer is the caller's own map,
     * so reads see whatever its owner has stored.
     */
    fun getFormAnswer() = formAnswer

    fun getDataManager() = dataManager

    fun getQuestionForm() = questionForm

    fun getMessageFailed() = messageFailed

    fun getTextFieldChangeListener() = textFieldChangeListener

    fun isValidateEmpty() = validateEmpty

    /**
     * Matches the whole string against Android's Patterns.EMAIL_ADDRESS; an empty string does not
     * match.
     */
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Swaps the edit field for a plain label showing the field's current text; bind calls it after
     * restoreAnswer so the label shows the saved answer.
     */
    private fun showReadOnlyAnswer() {
        itemView.findViewById<LinearLayout>(layoutAnswer).visibility = View.VISIBLE
        itemView.findViewById<EditTextCustom>(edtTextField).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(tvAnswer).text =
            itemView.findViewById<EditTextCustom>(edtTextField).text.toString()
    }

    /**
     * Redraws the field's error state from its current text. A required empty field gets the
     * 'input_xx' message built from its placeholder, and an empty optional field is left as drawn.
     * Non-empty text is then checked by key; keys other than username, email, password and
     * confirm_password get no further check. Each later check overwrites the message and stroke,
     * so the last one to run decides what is shown.
     */
    fun validateInput() {
        if (itemView.findViewById<EditTextCustom>(edtTextField).text.isNullOrEmpty() && !getQuestionForm().is_optional) {
            itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(tvError).text =
                String.format(
                    dataManager.getDict("input_xx"),
                    dataManager.getDict(getQuestionForm().placeholder ?: ""),
                )
            itemView.findViewById<TextViewCustom>(tvError)
                .setTextColor(Color.parseColor(dataManager.progressCanceledColor))
            itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                2,
                dataManager.progressCanceledColor,
                R.color.white,
                null
            )
        }

        itemView.findViewById<EditTextCustom>(edtTextField).text.let {
            if (it.isNotEmpty()) {
                // Username checks follow username_type. 'email' needs a valid address.
                // 'username_or_email' accepts a valid address as is and otherwise applies the
                // username credential rules. Any other type applies those rules directly. The
                // length check runs only when the credential check passes, because
                // validateCredential returns true on failure.
                if (getQuestionForm().key == "username") {
                    if (getQuestionForm().username_type == "email") {
                        validateEmail()
                    } else if (getQuestionForm().username_type == "username_or_email") {
                        if (!isValidEmail(itemView.findViewById<EditTextCustom>(edtTextField).text.toString())) {
                            if (!validateCredential(false)) {
                                validateLength()
                            }
                        }
                    } else {
                        if (!validateCredential(false)) {
                            validateLength()
                        }
                    }
                }

                if (getQuestionForm().key == "email") {
                    validateEmail()
                }

                if (getQuestionForm().key == "password") {
                    if (!validateCredential(true)) {
                        // password rules passed, check the length
                        validateLength()
                    }
                }

                // Confirmation compares the two stored answers in formAnswer, not the text on
                // screen, so it reflects whatever the map's owner has recorded from
                // onValueChanged2; two missing entries count as equal.
                if (getQuestionForm().key == "confirm_password") {
                    if (getFormAnswer()["password"] != getFormAnswer()["confirm_password"]) {
                        itemView.findViewById<TextViewCustom>(tvError).text =
                            dataManager.getDict("password_not_match")
                        itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
                        itemView.findViewById<TextViewCustom>(tvError)
                            .setTextColor(Color.parseColor(dataManager.progressCanceledColor))
                        itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                            2,
                            dataManager.progressCanceledColor,
                            R.color.white,
                            null
                        )
                    } else {
                        itemView.findViewById<TextViewCustom>(tvError).visibility = View.GONE
                        itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                            2,
                            R.color.gray,
                            R.color.white,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Focus and click setters replace any earlier listener, but text watchers accumulate, hence
     * the explicit removal of the stored one. The watcher reads mode and questionForm when each
     * edit happens, not when it is created, so it always reports under the current key.
     */
    fun setupListeners() {
        val afterTextChangedListener: TextWatcher =
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // ignore
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // ignore
                }

                override fun afterTextChanged(s: Editable) {
                    // Mode 2 reports under the question key, which must be non-null there; every
                    // other mode reports under the id as a string. restoreAnswer uses the same
                    // rule for its lookup key, so saved answers are found again on rebind.
                    val key: String = if (mode == 2) {
                        getQuestionForm().key!!
                    } else {
                        getQuestionForm().id.toString()
                    }
                    
                    // Clearing the field reports null rather than an empty string.
                    if (s.toString().isEmpty()) {
                        getTextFieldChangeListener().onValueChanged2(key, null)
                    } else {
                        getTextFieldChangeListener().onValueChanged2(key, s.toString())
                    }
                }
            }

        // The focus and eye handlers receive this holder explicitly and call back into it.
        itemView.findViewById<EditTextCustom>(edtTextField).setOnFocusChangeListener { view, b ->
            onEditFocusChanged(itemView, this, view, b)
        }
        itemView.findViewById<ImageView>(imgPasswordEye).setOnClickListener {
            onPasswordEyeClick(this, it)
        }
        itemView.findViewById<ImageView>(imgConfirmPasswordEye).setOnClickListener {
            onConfirmPasswordEyeClick(this, it)
        }
        textWatcher?.let {
            itemView.findViewById<EditTextCustom>(edtTextField).removeTextChangedListener(it)
        }
        textWatcher = afterTextChangedListener
        itemView.findViewById<EditTextCustom>(edtTextField).addTextChangedListener(
            afterTextChangedListener
        )
    }

    /**
     * Gaining focus draws a black stroke of width 2 and hides any error. Losing focus draws a gray
     * stroke of width 1 and then runs validateInput, whose red stroke replaces the gray one when a
     * check fails.
     */
    private fun onEditFocusChanged(
        rowView: View,
        holder: TextFieldViewHolder,
        view: View,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            rowView.findViewById<EditTextCustom>(edtTextField).setStroke(
                2,
                R.color.black,
                R.color.white,
                null
            )
            rowView.findViewById<TextViewCustom>(tvError).visibility =
                View.GONE
        } else {
            rowView.findViewById<EditTextCustom>(edtTextField).setStroke(
                1,
                R.color.gray,
                R.color.white,
                null
            )
        }
        if (!hasFocus) {
            // Logged at error level each time the field loses focus.
            Timber.e("!hasFocus")
            holder.validateInput()
        }
    }

    /**
     * Both eye handlers call the same toggle, which picks the flag and icon to change from the
     * current question key; the clicked view is not used.
     */
    private fun onPasswordEyeClick(holder: TextFieldViewHolder, view: View) {
        holder.togglePasswordVisibility()
    }

    private fun onConfirmPasswordEyeClick(holder: TextFieldViewHolder, view: View) {
        holder.togglePasswordVisibility()
    }

    fun setQuestionForm(question: BaseQuestion) {
        questionForm = question
    }

    /**
     * Returns true when a length error is shown and false when the length is acceptable, the same
     * convention as validateCredential. With a max_length, the length must lie between min_length
     * (0 if null) and max_length inclusive. For example, min 8, max 20 and 5 characters shows
     * 'length_between' filled with 8 and 20 and returns true. With only a min_length, too few
     * characters show 'length_at_least'; with neither limit the text is always accepted.
     */
    fun validateLength(): Boolean {

        if (getQuestionForm().max_length != null) {
            if (itemView.findViewById<EditTextCustom>(edtTextField).text.length >= getQuestionForm().min_length ?: 0 &&
                itemView.findViewById<EditTextCustom>(edtTextField).text.length <= getQuestionForm().max_length!!.toInt()) {
                itemView.findViewById<TextViewCustom>(tvError).visibility = View.GONE
                itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                    2,
                    R.color.gray,
                    R.color.white,
                    null
                )

                // length within min and max

                return false
            } else {
                itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(tvError).text = String.format(
                    dataManager.getDict("length_between"),
                    getQuestionForm().min_length ?: 0,
                    getQuestionForm().max_length
                )

                itemView.findViewById<TextViewCustom>(tvError)
                    .setTextColor(Color.parseColor(dataManager.progressCanceledColor))
                itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                    2,
                    dataManager.progressCanceledColor,
                    R.color.white,
                    null
                )
                return true
            }
        } else {
            if (getQuestionForm().min_length != null) {

                if (itemView.findViewById<EditTextCustom>(edtTextField).text.length >= getQuestionForm().min_length!!.toInt()) {
                    itemView.findViewById<TextViewCustom>(tvError).visibility = View.GONE
                    itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                        2,
                        R.color.gray,
                        R.color.white,
                        null
                    )


                    return false
                } else {
                    itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE

                    itemView.findViewById<TextViewCustom>(tvError).text = String.format(
                        dataManager.getDict("length_at_least"),
                        getQuestionForm().min_length
                    )

                    itemView.findViewById<TextViewCustom>(tvError)
                        .setTextColor(Color.parseColor(dataManager.progressCanceledColor))
                    itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                        2,
                        dataManager.progressCanceledColor,
                        R.color.white,
                        null
                    )

                    return true
                }
            } else {
                itemView.findViewById<TextViewCustom>(tvError).visibility = View.GONE
                itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                    2,
                    R.color.gray,
                    R.color.white,
                    null
                )

                return false
            }
        }
    }

    /**
     * The key 'password' toggles the password flag and eye; every other key toggles the confirm
     * flag and eye. Showing the text clears the transformation method and switches to the
     * closed-eye icon; hiding it applies a new PasswordTransformationMethod and the open-eye icon.
     */
    fun togglePasswordVisibility() {
        if (getQuestionForm().key == "password") {
            if (passwordVisible) {
                itemView.findViewById<EditTextCustom>(edtTextField).transformationMethod =
                    PasswordTransformationMethod()
                itemView.findViewById<ImageView>(imgPasswordEye)
                    .setImageResource(R.drawable.ic_new_eye_open)
                passwordVisible = false
            } else {
                itemView.findViewById<ImageView>(imgPasswordEye)
                    .setImageResource(R.drawable.ic_new_eye_close)
                itemView.findViewById<EditTextCustom>(edtTextField).transformationMethod =
                    null
                passwordVisible = true
            }
        } else {
            if (confirmPasswordVisible) {
                itemView.findViewById<EditTextCustom>(edtTextField).transformationMethod =
                    PasswordTransformationMethod()
                itemView.findViewById<ImageView>(imgConfirmPasswordEye)
                .setImageResource(R.drawable.ic_new_eye_open)

                confirmPasswordVisible = false
            } else {
                itemView.findViewById<ImageView>(imgConfirmPasswordEye)
                    .setImageResource(R.drawable.ic_new_eye_close)
                itemView.findViewById<EditTextCustom>(edtTextField).transformationMethod =
                    null
                confirmPasswordVisible = true
            }
        }
    }

    /**
     * Adds a red asterisk to the title of a required question. It appends rather than replaces, so
     * callers set the title text first; otherwise a rebind would add a second asterisk.
     */
    fun appendRequiredMark() {
        if (!getQuestionForm().is_optional) {
            val string = SpannableString("*")
            string.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.redColor)),
                0,
                string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(tvQuestionTitle).append(string)
        }
    }

    /**
     * Shows 'error_email_format' with a red stroke when the text is not a valid address, and hides
     * the error with a gray stroke when it is; unlike the other checks it returns nothing.
     */
    fun validateEmail() {
        return if (isValidEmail(itemView.findViewById<EditTextCustom>(edtTextField).text.toString())) {
            itemView.findViewById<TextViewCustom>(tvError).visibility = View.GONE
            itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                2,
                R.color.gray,
                R.color.white,
                null
            )

            // email pass


        } else {
            itemView.findViewById<TextViewCustom>(tvError).text = dataManager.getDict("error_email_format")
            itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(tvError)
                .setTextColor(Color.parseColor(dataManager.progressCanceledColor))
            itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                2,
                dataManager.progressCanceledColor,
                R.color.white,
                null
            )
        }
    }

    /**
     * Delegates the rules to CredentialValidator, whose result pair carries a pass flag first and
     * a message second. Returns false when the text passes and true when it fails with that
     * message shown, so callers run validateLength only after a pass.
     */
    fun validateCredential(isPassword: Boolean): Boolean {
        val checkpass = CredentialValidator.validate(dataManager, itemView.findViewById<EditTextCustom>(edtTextField).text.toString(), isPassword)

        Timber.d("checkpass is $checkpass")

        return if (checkpass.first) {
            itemView.findViewById<TextViewCustom>(tvError).visibility = View.GONE

            itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                2,
                R.color.gray,
                R.color.white,
                null
            )
            // valid password pass
            false
        } else {
            itemView.findViewById<TextViewCustom>(tvError).text = checkpass.second
            itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(tvError)
                .setTextColor(Color.parseColor(dataManager.progressCanceledColor))
            itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                2,
                dataManager.progressCanceledColor,
                R.color.white,
                null
            )
            true
        }
    }

    /**
     * Puts the saved answer back into the field and draws server-side errors. The lookup key
     * follows the watcher's rule: question key in mode 2, id otherwise. A missing entry clears the
     * field, so text from a previously bound question does not remain. Each setText fires any
     * attached watcher, so the restored value, or null for a cleared field, goes to the listener
     * again.
     */
    fun restoreAnswer() {
        if (!getFormAnswer().containsKey(if (mode == 2) getQuestionForm().key!! else getQuestionForm().id.toString())) {
            itemView.findViewById<EditTextCustom>(edtTextField).setText("")
        }
        // Map keys are unique, so at most one key matches and the text is set once when an answer
        // exists.
        return getFormAnswer().keys.asSequence().filter { key ->
            if (mode == 2) key == getQuestionForm().key!!.toString() else key == getQuestionForm().id.toString()
        }.forEach { answerkey ->
            itemView.findViewById<EditTextCustom>(edtTextField).setText(
                getFormAnswer()[answerkey]
            )
        }.also {
            // messageFailed is compared with fixed error keys, and a match marks this row with the
            // translated message and a red stroke. Rows without a matching failure get the gray
            // stroke, and the error label's visibility is left as it was.
            if (getQuestionForm().key == "confirm_password") {
                if (getMessageFailed() == "password_not_match") {
                    itemView.findViewById<TextViewCustom>(tvError).text = dataManager.getDict("password_not_match")
                    itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(tvError).setTextColor(
                        Color.parseColor(dataManager.progressCanceledColor)
                    )

                    itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                        2,
                        dataManager.progressCanceledColor,
                        R.color.white,
                        null
                    )
                }
            } else {
                itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                    2,
                    R.color.gray,
                    R.color.white,
                    null
                )
            }

            if (getQuestionForm().key == "email") {
                if (getMessageFailed() == "email_has_been_already_use") {
                    itemView.findViewById<TextViewCustom>(tvError).text = dataManager.getDict("email_has_been_already_use")
                    itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(tvError).setTextColor(
                        Color.parseColor(dataManager.progressCanceledColor)
                    )

                    itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                        2,
                        dataManager.progressCanceledColor,
                        R.color.white,
                        null
                    )
                }
            } else if (getQuestionForm().key != "confirm_password") {
                itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                    2,
                    R.color.gray,
                    R.color.white,
                    null
                )
            }


            // Username rows show an already-used error that depends on username_type: the 'email'
            // type reacts to the email key, and every other type to the username key.
            if (getQuestionForm().key == "username") {
                if (getQuestionForm().username_type == "email") {
                    if (getMessageFailed() == "email_has_been_already_use") {
                        itemView.findViewById<TextViewCustom>(tvError).text = dataManager.getDict("email_has_been_already_use")
                        itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
                        itemView.findViewById<TextViewCustom>(tvError).setTextColor(
                            Color.parseColor(dataManager.progressCanceledColor)
                        )

                        itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                            2,
                            dataManager.progressCanceledColor,
                            R.color.white,
                            null
                        )
                    }
                } else {

                    if (getMessageFailed() == "username_has_been_already_use") {
                        itemView.findViewById<TextViewCustom>(tvError).text = dataManager.getDict("username_has_been_already_use")
                        itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
                        itemView.findViewById<TextViewCustom>(tvError).setTextColor(
                            Color.parseColor(dataManager.progressCanceledColor)
                        )

                        itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                            2,
                            dataManager.progressCanceledColor,
                            R.color.white,
                            null
                        )
                    }

                }
            } else if (getQuestionForm().key != "confirm_password" && getQuestionForm().key != "email") {
                itemView.findViewById<EditTextCustom>(edtTextField).setStroke(
                    2,
                    R.color.gray,
                    R.color.white,
                    null
                )
            }


            // When validateEmpty is set, a required empty field is flagged on bind. The message
            // fills 'input_xx' with the translated key, not the placeholder that validateInput
            // uses, and the key must be non-null here in every mode.
            if (isValidateEmpty()) {
                if (itemView.findViewById<EditTextCustom>(edtTextField).text.isNullOrEmpty() && !getQuestionForm().is_optional) {
                    itemView.findViewById<TextViewCustom>(tvError).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(tvError).text =
                        String.format(
                            dataManager.getDict("input_xx"),
                            dataManager.getDict(getQuestionForm().key!!),
                        )
                    itemView.findViewById<TextViewCustom>(tvError)
                        .setTextColor(Color.parseColor(dataManager.progressCanceledColor))
                    itemView.findViewById<EditTextCustom>(edtTextField).setStrokeHex(
                        2,
                        dataManager.progressCanceledColor,
                        R.color.white,
                        null
                    )
                }
            }

            // Each eye icon is visible only on its own field, which is why
            // togglePasswordVisibility can treat every key other than password as the confirmation
            // field.
            if (getQuestionForm().key == "password") {
                itemView.findViewById<ImageView>(imgPasswordEye).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(imgPasswordEye).visibility = View.GONE
            }

            if (getQuestionForm().key == "confirm_password") {
                itemView.findViewById<ImageView>(imgConfirmPasswordEye).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(imgConfirmPasswordEye).visibility = View.GONE
            }

        }
    }

    /**
     * Receives every text change under the key chosen in afterTextChanged, with null for empty
     * text.
     */
    interface TextFieldChangeListener {
        fun onValueChanged2(key: String, value: String?)
    }

}
