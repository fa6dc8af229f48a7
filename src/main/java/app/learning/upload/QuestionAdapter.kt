/*
 * Displays one form question inside a RecyclerView and picks its view holder from the question's
 * numeric type. A host calls setup to supply the question, answer map, learner list and location
 * lists. It calls setListeners to supply one callback per field kind. Both calls must happen
 * before the RecyclerView asks for a view type or creates a holder, because every field they fill
 * is lateinit. getItemViewType passes question.type to onCreateViewHolder, which inflates the
 * matching layout and builds the holder with the shared answer map and that kind's listener;
 * onBindViewHolder then fills the holder with the question, its number and the enabled flag.
 */
package app.learning.upload

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.dynamic.enroll.checkbox.QuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder.DateFieldChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder.DateTimeFieldChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownQuestionViewHolder.DropdownChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.exchangerate.ExchangeRateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.exchangerate.ExchangeRateFieldViewHolder.ExchangeRateFieldChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.learner.LearnerViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.learner.LearnerViewHolder.LearnerChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.learningdate.LearningDateViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.learningdate.LearningDateViewHolder.LearningDateChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.location.LocationFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.location.LocationFieldViewHolder.LocationFieldChangedListener
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder.NumberFieldChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.price.PriceFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.price.PriceFieldViewHolder.PriceChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder.RadioClickListener
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder.TextAreaChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder.TextFieldChangeListener
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder2
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder2.TextAnswerListener
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder.TimeAnswerListener
import com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile.UploadFileViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile.UploadFileViewHolder.FileNameListener
import com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile.UploadFileViewHolder.UploadFileListener
import com.talsazo.hrd.custom.view.dynamic.enroll.vat.VatViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.vat.VatViewHolder.VatChangedListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import extensions.inflate
import learner.LearnerAdapter.LearnerAdapterListener

/**
 * All inputs live in lateinit fields, so reading one before setup or setListeners has assigned it
 * throws UninitializedPropertyAccessException.
 */
class QuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to every holder, and also read for configLoginLayout when the text field holder is
     * chosen.
     */
    private lateinit var dataManager: DataManager
    /**
     * Its type field alone decides the holder and layout; replacing it through setup does not
     * notify the adapter.
     */
    private lateinit var question: BaseQuestion
    /**
     * Stays 1 until setup runs and is forwarded on every bind.
     */
    private var questionNumber = 1
    /**
     * The listener fields are used only as holder constructor arguments, so replacing them with
     * setListeners after a holder exists does not reach that holder unless it is recreated.
     */
    private lateinit var radioClickListener: RadioClickListener
    private lateinit var checkChangeListener: QuestionViewHolder.OnAnswerChangedListener
    private lateinit var textAreaChangeListener: TextAreaChangeListener
    /**
     * This one feeds TextFieldViewHolder2 and the next one feeds TextFieldViewHolder; only the one
     * matching configLoginLayout is read.
     */
    private lateinit var textFieldChangeListener: TextAnswerListener
    private lateinit var textFieldChangeListener2: TextFieldChangeListener
    private lateinit var numberFieldChangeListener: NumberFieldChangeListener
    private lateinit var dropDownFieldChangeListener: DropdownChangeListener
    private lateinit var dateTimeFieldChangeListener: DateTimeFieldChangeListener
    private lateinit var dateFieldChangeListener: DateFieldChangeListener
    private lateinit var timeFieldChangeListener: TimeAnswerListener
    private lateinit var uploadFileListener: UploadFileListener
    private lateinit var priceFieldListener: PriceChangeListener
    private lateinit var learnerFieldListener: LearnerChangeListener
    private lateinit var learnerFieldAdapterListener: LearnerAdapterListener
    private lateinit var learningDateFieldChangeListener: LearningDateChangeListener
    private lateinit var locationFieldChangedListener: LocationFieldChangedListener
    private lateinit var vatChangedListener: VatChangedListener
    private lateinit var exchangeRateFieldChangeListener: ExchangeRateFieldChangeListener
    private lateinit var downloadFileListener: FileNameListener
    /**
     * Read only when a LearnerViewHolder is bound, so each bind hands over the current list.
     */
    private lateinit var learnerList: ArrayList<Learner>
    /**
     * The same map is handed by reference to every holder, and the casts in onCreateViewHolder do
     * not copy it. Anything a holder stores there is therefore visible to whoever passed it to
     * setup.
     */
    private lateinit var formAnswer: HashMap<String, Any>
    /**
     * Defaults to true and is passed on each bind, so a new value shows only after the item is
     * rebound.
     */
    private var enabled = true
    /**
     * These lists go to the location holder only through its constructor, so replacing them later
     * through setup leaves an existing holder with the lists it was built with.
     */
    private lateinit var domesticLocations: ArrayList<Location>
    private lateinit var overseasLocations: ArrayList<Location>

    // The adapter always shows a single question.
    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The is-checks run in order, and the first matching holder type wins; a holder that
        // matches none is left unbound. Most calls pass the literal 1 as their second argument,
        // while the price, learner, learning date, location, VAT and exchange rate holders get no
        // such argument.
        if (holder is RadioQuestionViewHolder) {

            holder.bindQuestion(question, 1, questionNumber, enabled)

        } else if (holder is QuestionViewHolder) {

            holder.bindQuestion(question, 1, questionNumber, enabled)

        } else if (holder is TextAreaViewHolder) {

            holder.bindQuestion(question, 1, questionNumber, enabled)

        } else if (holder is TextFieldViewHolder2) {

            // This check comes before TextFieldViewHolder. Both branches make the same bind call,
            // so either holder built for view type 5 is bound the same way.
            holder.bind(question, 1, questionNumber, enabled)

        } else if (holder is TextFieldViewHolder) {
            holder.bind(question, 1, questionNumber, enabled)

        } else if (holder is NumberFieldViewHolder) {

            holder.bindQuestion(question, 1, questionNumber, enabled)

        } else if (holder is DropdownQuestionViewHolder) {

            holder.bindQuestion(question, 1, questionNumber, enabled)

        } else if (holder is DateTimeFieldViewHolder) {

            holder.bindQuestion(question, 1, questionNumber, enabled)

        } else if (holder is DateFieldViewHolder) {

            holder.bindQuestion(question, 1, questionNumber, enabled)

        } else if (holder is TimeFieldViewHolder) {

            holder.bind(question, 1, questionNumber, enabled)

        } else if (holder is UploadFileViewHolder) {

            holder.bindQuestion(question, 1, questionNumber, enabled)

        } else if (holder is PriceFieldViewHolder) {

            holder.bindQuestion(question, questionNumber, enabled)

        } else if (holder is LearnerViewHolder) {

            // The learner holder is the only one given learnerList, which is read fresh here, so
            // the notify in setLearnerList shows the new list.
            holder.bind(question, learnerList, questionNumber, enabled)

        } else if (holder is LearningDateViewHolder) {

            holder.bind(question, questionNumber, enabled)

        } else if (holder is LocationFieldViewHolder) {

            holder.bind(question, questionNumber, enabled)

        } else if (holder is VatViewHolder) {

            holder.bindQuestion(question, questionNumber, enabled)

        } else if (holder is ExchangeRateFieldViewHolder) {
            holder.bind(question, questionNumber, enabled)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position is ignored because there is a single item. The returned number becomes viewType
        // in onCreateViewHolder; for example, type 10 builds a DateFieldViewHolder.
        return question.type
    }

    /**
     * Covers the generic casts of formAnswer below. Type arguments are erased at runtime, so each
     * cast passes the same map object through unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Each branch inflates one layout and constructs its holder with parent.context,
        // dataManager, formAnswer and that branch's own listener.
        return when (viewType) {

            3 -> {
                val view = parent.inflate(R.layout.vh_question_type_check_box)
                QuestionViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, checkChangeListener)
            }

            2 -> {
                val view = parent.inflate(R.layout.vh_question_type_radio)
                RadioQuestionViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, radioClickListener)
            }

            // The learning date, location, VAT and exchange rate holders take formAnswer uncast as
            // HashMap<String, Any>. The price and learner holders see it as HashMap<String, Any?>,
            // and the rest see it as HashMap<String, String>.
            33 -> {
                val view = parent.inflate(R.layout.vh_question_type_learning_date_field)
                LearningDateViewHolder(parent.context, view, dataManager, formAnswer, learningDateFieldChangeListener)
            }

            4 -> {
                val view = parent.inflate(R.layout.vh_question_type_text_area)
                TextAreaViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, textAreaChangeListener)
            }

            6 -> {
                val view = parent.inflate(R.layout.vh_new_question_type_number_field)
                NumberFieldViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, numberFieldChangeListener)
            }

            8 -> {
                val view = parent.inflate(R.layout.vh_new_question_type_drop_down_field)
                DropdownQuestionViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, dropDownFieldChangeListener)
            }

            9 -> {
                val view = parent.inflate(R.layout.vh_question_type_date_time_field)
                DateTimeFieldViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, dateTimeFieldChangeListener)
            }

            10 -> {
                val view = parent.inflate(R.layout.vh_question_type_date_field)
                DateFieldViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, dateFieldChangeListener)
            }

            11 -> {
                val view = parent.inflate(R.layout.vh_question_type_time_field)
                TimeFieldViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, timeFieldChangeListener)
            }

            // Example: type 5 with configLoginLayout "1" inflates vh_new_question_type_text_field
            // and builds a TextFieldViewHolder with textFieldChangeListener2, an empty string and
            // false. With "0" it uses vh_question_type_text_field, TextFieldViewHolder2 and
            // textFieldChangeListener.
            5 -> {
                // login layout "0" uses the older text field view holder
                if (dataManager.configLoginLayout == "0") {
                    val view = parent.inflate(R.layout.vh_question_type_text_field)
                    TextFieldViewHolder2(parent.context, view, dataManager, formAnswer as HashMap<String, String>, textFieldChangeListener)
                } else {
                    val view = parent.inflate(R.layout.vh_new_question_type_text_field)
                    TextFieldViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, textFieldChangeListener2, "", false)
                }
            }

            20 -> {
                val view = parent.inflate(R.layout.vh_question_type_upload_file)
                // Takes both uploadFileListener and downloadFileListener, so both must be set
                // before a type 20 question is shown; the learner branch below likewise needs two
                // listeners.
                UploadFileViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, String>, uploadFileListener, downloadFileListener)
            }

            32 -> {
                val view = parent.inflate(R.layout.vh_question_type_price_field)
                PriceFieldViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, Any?>, priceFieldListener)
            }

            30 -> {
                val view = parent.inflate(R.layout.vh_question_type_learner_field)
                LearnerViewHolder(parent.context, view, dataManager, formAnswer as HashMap<String, Any?>, learnerFieldListener, learnerFieldAdapterListener)
            }

            31 -> {
                val view = parent.inflate(R.layout.vh_question_type_location)
                // This is the only holder that receives the domestic and overseas lists, and they
                // are fixed when it is constructed.
                LocationFieldViewHolder(parent.context, view, dataManager, formAnswer, domesticLocations, overseasLocations, locationFieldChangedListener)
            }

            34 -> {
                val view = parent.inflate(R.layout.vh_question_type_vat)
                VatViewHolder(parent.context, view, dataManager, formAnswer, vatChangedListener)
            }

            // any other type is shown as an exchange rate field
            else -> {
                // Example: a question of type 1 or 7 matches no branch above and ends up here.
                val view = parent.inflate(R.layout.vh_question_type_exchange_rate_field)
                ExchangeRateFieldViewHolder(parent.context, view, dataManager, formAnswer, exchangeRateFieldChangeListener)
            }
        }
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so the single item is rebound and a
     * LearnerViewHolder gets the new list; other holder types never read it.
     */
    fun setLearnerList(learnerList: ArrayList<Learner>) {
        this.learnerList = learnerList
        notifyDataSetChanged()
    }

    /**
     * Assigns every data field but does not notify. If it is called again after the item is shown,
     * a separate notify (for example through setLearnerList) is needed before the new question,
     * number or enabled flag appears.
     */
    fun setup(context: Context, dataManager: DataManager, questionNumber: Int, question: BaseQuestion, learnerList: ArrayList<Learner>, enabled: Boolean, formAnswer: HashMap<String, Any>, domesticLocations: ArrayList<Location>, overseasLocations: ArrayList<Location>) {
        // the context has to be an Activity
        context as Activity
        // The Activity cast above throws ClassCastException for any other Context before any field
        // is assigned, which leaves all of them uninitialized.
        this.dataManager = dataManager
        this.questionNumber = questionNumber
        this.question = question
        this.learnerList = learnerList
        this.enabled = enabled
        this.formAnswer = formAnswer
        this.domesticLocations = domesticLocations
        this.overseasLocations = overseasLocations
    }

    /**
     * Stores the nineteen callbacks without notifying. It has to run before onCreateViewHolder,
     * because each branch there reads its listener field.
     */
    fun setListeners(radioClickListener: RadioClickListener, checkChangeListener: QuestionViewHolder.OnAnswerChangedListener, textAreaChangeListener: TextAreaChangeListener, textFieldChangeListener: TextAnswerListener, textFieldChangeListener2: TextFieldChangeListener, numberFieldChangeListener: NumberFieldChangeListener, dropDownFieldChangeListener: DropdownChangeListener, dateTimeFieldChangeListener: DateTimeFieldChangeListener, dateFieldChangeListener: DateFieldChangeListener, timeFieldChangeListener: TimeAnswerListener, uploadFileListener: UploadFileListener, priceFieldListener: PriceChangeListener, learnerFieldListener: LearnerChangeListener, learnerFieldAdapterListener: LearnerAdapterListener, learningDateFieldChangeListener: LearningDateChangeListener, locationFieldChangedListener: LocationFieldChangedListener, vatChangedListener: VatChangedListener, exchangeRateFieldChangeListener: ExchangeRateFieldChangeListener, downloadFileListener: FileNameListener) {
        this.radioClickListener = radioClickListener
        this.checkChangeListener = checkChangeListener
        this.textAreaChangeListener = textAreaChangeListener
        this.textFieldChangeListener = textFieldChangeListener
        this.textFieldChangeListener2 = textFieldChangeListener2
        this.numberFieldChangeListener = numberFieldChangeListener
        this.dropDownFieldChangeListener = dropDownFieldChangeListener
        this.dateTimeFieldChangeListener = dateTimeFieldChangeListener
        this.dateFieldChangeListener = dateFieldChangeListener
        this.timeFieldChangeListener = timeFieldChangeListener
        this.uploadFileListener = uploadFileListener
        this.priceFieldListener = priceFieldListener
        this.learnerFieldListener = learnerFieldListener
        this.learnerFieldAdapterListener = learnerFieldAdapterListener
        this.learningDateFieldChangeListener = learningDateFieldChangeListener
        this.locationFieldChangedListener = locationFieldChangedListener
        this.vatChangedListener = vatChangedListener
        this.exchangeRateFieldChangeListener = exchangeRateFieldChangeListener
        // Read only by the type 20 branch, together with uploadFileListener.
        this.downloadFileListener = downloadFileListener
    }
}
