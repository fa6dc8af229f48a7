/*
 * Shows a list of form questions in a RecyclerView, choosing a layout and view holder for each
 * question from its numeric type code. getItemViewType returns the question's own type,
 * onCreateViewHolder turns that code into a layout and holder, and onBindViewHolder hands the
 * question to the holder by its class. Every holder shares the adapter's answer map and
 * DataManager, and most also get the error list and a listener for their type. setRegisterData and
 * setChangeListeners must both run before the RecyclerView asks for a count or a holder, because
 * the lateinit fields they fill throw when read unset.
 */
package com.talsazo.hrd.ui.login.register

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.register.Register
import extensions.ViewInflater
import app.ui.form.ConsentViewHolder

class QuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by setRegisterData from the register's field list; its size is the item count and
     * its elements' type values are the view types.
     */
    private lateinit var questionList: List<BaseQuestion>
    private lateinit var dataManager: DataManager

    /**
     * Each listener is read only in onCreateViewHolder and passed into the holder's constructor,
     * so setChangeListeners has to run before the first holder is created.
     */
    private lateinit var textAreaChangeListener: TextAreaViewHolder.TextAreaChangeListener
    private lateinit var radioClickListener: RadioQuestionViewHolder.RadioClickListener
    private lateinit var acceptBoxListener: ConsentViewHolder.AcceptBoxListener
    private lateinit var textFieldChangeListener: TextFieldViewHolder.TextFieldChangeListener
    private lateinit var numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener
    private lateinit var dropDownFieldChangeListener: DropdownQuestionViewHolder.DropdownChangeListener
    private lateinit var dateFieldChangeListener: DateFieldViewHolder.DateFieldChangeListener
    private lateinit var timeFieldChangeListener: TimeFieldViewHolder.TimeAnswerListener
    private lateinit var dateTimeFieldChangeListener: DateTimeFieldViewHolder.DateTimeFieldChangeListener
    private lateinit var dropDown2FieldChangeListener: DropdownViewHolder.DropdownChangeListener
    /**
     * Read only when a TextFieldViewHolder is built, so a change after that holder exists does not
     * reach it.
     */
    private var readOnly = false

    /**
     * The same map instance is handed to every holder at creation; if setRegisterData later swaps
     * in another map, holders already created keep the old one.
     */
    private var formAnswers: HashMap<String, String> = HashMap()
    /**
     * Like readOnly, this goes only to TextFieldViewHolder and is taken when the holder is
     * created.
     */
    private var message: String = ""
    /**
     * Unlike the answer map, this list is passed on every bind, so a replaced list takes effect
     * the next time an item is bound.
     */
    private var errorList: ArrayList<String> = ArrayList()

    /**
     * The question's type is the view type as it stands, so a code with no matching constant still
     * reaches onCreateViewHolder and falls to its else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return questionList[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's runtime class, which onCreateViewHolder picked from this
        // position's type; a holder matching no branch is left unbound. The consent, date-time and
        // time holders are bound without the error list.
        when (holder) {
            is TextAreaViewHolder -> holder.bindQuestion(questionList[position], 2, errorList = errorList)
            is RadioQuestionViewHolder -> holder.bindQuestion(questionList[position], 2, errorList = errorList)
            is ConsentViewHolder -> holder.bind(questionList[position], true)
            is TextFieldViewHolder -> holder.bind(questionList[position], 2, errorList = errorList)
            is NumberFieldViewHolder -> holder.bindQuestion(questionList[position], 2, errorList = errorList)
            is DropdownQuestionViewHolder -> holder.bindQuestion(questionList[position], 2, errorList = errorList)
            is DateTimeFieldViewHolder -> holder.bindQuestion(questionList[position], 2)
            is DateFieldViewHolder -> holder.bindQuestion(questionList[position], 2, errorList = errorList)
            is TimeFieldViewHolder -> holder.bind(questionList[position], 2)
            is DropdownViewHolder -> holder.bind(questionList[position], 2, errorList = errorList)
        }
    }

    /**
     * Maps a type code to layout and holder, e.g. type 6 inflates the number-field layout and
     * builds a NumberFieldViewHolder, while 1, 3 or 7 fall through to the consent holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_RADIO -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_new_question_type_radio)
                return RadioQuestionViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    radioClickListener
                )
            }

            VIEW_TYPE_TEXT_AREA -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_text_area)
                return TextAreaViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    textAreaChangeListener
                )
            }

            VIEW_TYPE_TEXT_FIELD -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_new_question_type_text_field)
                // The only holder given message and readOnly, as they stand at creation time.
                return TextFieldViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    textFieldChangeListener,
                    message,
                    readOnly
                )
            }

            VIEW_TYPE_NUMBER_FIELD -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_new_question_type_number_field)
                return NumberFieldViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    numberFieldChangeListener
                )
            }

            VIEW_TYPE_DROP_DOWN_FIELD -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_new_question_type_drop_down_field)
                return DropdownQuestionViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    dropDownFieldChangeListener
                )
            }

            VIEW_TYPE_DATE_TIME_FIELD -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_question_type_date_time_field)
                return DateTimeFieldViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    dateTimeFieldChangeListener
                )
            }

            VIEW_TYPE_DATE_FIELD -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_new_date_field)
                return DateFieldViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    dateFieldChangeListener
                )
            }

            VIEW_TYPE_TIME_FIELD -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_time_field)
                return TimeFieldViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    timeFieldChangeListener
                )
            }

            VIEW_TYPE_DROP_DOWN_2_FIELD -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.vh_new_question_type_drop_down_2_field)
                return DropdownViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    dropDown2FieldChangeListener
                )
            }

            else -> {
                // Reached by every type code that is not one of the companion constants, so
                // unknown or new codes render as a consent box rather than failing.
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_accept_box)
                return ConsentViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    formAnswers,
                    acceptBoxListener
                )
            }
        }
    }


    /**
     * Stores the data the holders read, without notifying the adapter, so an already attached list
     * does not redraw by itself. The two booleans differ in use: flag is never read, while
     * mReadOnly feeds TextFieldViewHolder.
     */
    fun setRegisterData(
        context: Context,
        mDataManager: DataManager,
        mRegister: Register,
        formAnswer: HashMap<String, String>,
        flag: Boolean,
        message: String,
        mReadOnly: Boolean,
        errorList: ArrayList<String>
    ) {
        // setContext and setActivity have empty bodies, so the only effect here is the cast, which
        // throws ClassCastException when the context is not an Activity, such as an application
        // context.
        setContext(context)
        setActivity(context as Activity)
        dataManager = mDataManager
        // Throws NullPointerException when the register has no field list; an empty list is
        // accepted and gives an item count of zero.
        questionList = mRegister.field_list!!
        formAnswers = formAnswer
        readOnly = mReadOnly
        this.message = message
        this.errorList = errorList
    }

    /**
     * All ten listeners are required and assigned together; a holder type whose listener is unset
     * would throw UninitializedPropertyAccessException as soon as one of its holders is created.
     */
    fun setChangeListeners(
        textAreaChangeListener: TextAreaViewHolder.TextAreaChangeListener,
        radioClickListener: RadioQuestionViewHolder.RadioClickListener,
        acceptBoxListener: ConsentViewHolder.AcceptBoxListener,
        textFieldChangeListener: TextFieldViewHolder.TextFieldChangeListener,
        numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener,
        dropDownFieldChangeListener: DropdownQuestionViewHolder.DropdownChangeListener,
        dateFieldChangeListener: DateFieldViewHolder.DateFieldChangeListener,
        timeFieldChangeListener: TimeFieldViewHolder.TimeAnswerListener,
        dateTimeFieldChangeListener: DateTimeFieldViewHolder.DateTimeFieldChangeListener,
        dropDown2FieldChangeListener: DropdownViewHolder.DropdownChangeListener
    ) {
        this.textAreaChangeListener = textAreaChangeListener
        this.radioClickListener = radioClickListener
        this.acceptBoxListener = acceptBoxListener
        this.textFieldChangeListener = textFieldChangeListener
        this.numberFieldChangeListener = numberFieldChangeListener
        this.dropDownFieldChangeListener = dropDownFieldChangeListener
        this.dateFieldChangeListener = dateFieldChangeListener
        this.timeFieldChangeListener = timeFieldChangeListener
        this.dateTimeFieldChangeListener = dateTimeFieldChangeListener
        this.dropDown2FieldChangeListener = dropDown2FieldChangeListener
    }


    /**
     * Has no effect; setRegisterData calls it only after the Activity cast has already succeeded.
     */
    fun setActivity(activity: Activity) {
    }

    fun setContext(context: Context) {
    }


    /**
     * Throws UninitializedPropertyAccessException if setRegisterData has not run yet.
     */
    override fun getItemCount(): Int {
        return questionList.size
    }

    /**
     * These values must equal the type codes the questions carry; 1, 3, 7, 12 and any value above
     * 13 are not listed, so they go to the consent holder.
     */
    companion object {
        private const val VIEW_TYPE_RADIO = 2
        private const val VIEW_TYPE_TEXT_AREA = 4
        private const val VIEW_TYPE_TEXT_FIELD = 5
        private const val VIEW_TYPE_NUMBER_FIELD = 6
        private const val VIEW_TYPE_DROP_DOWN_FIELD = 8
        private const val VIEW_TYPE_DATE_TIME_FIELD = 9
        private const val VIEW_TYPE_DATE_FIELD = 10
        private const val VIEW_TYPE_TIME_FIELD = 11
        private const val VIEW_TYPE_DROP_DOWN_2_FIELD = 13
    }
}
