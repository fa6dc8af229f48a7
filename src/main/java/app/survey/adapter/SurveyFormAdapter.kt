/*
 * Shows a survey or enrolment form as a RecyclerView list with one row per question, building each
 * row by the question's numeric type. updateData picks one of two modes: a section mode, where
 * rows come from a SurveySection's question list, and a flat mode, where rows come from a plain
 * question list and row 0 is a form-description row. getItemViewType maps each position to a type
 * code, onCreateViewHolder turns that code into a holder, and onBindViewHolder feeds the holder
 * either the whole section or a single question. Every holder shares one DataManager, one answer
 * map and one listener per question kind. updateData and setListeners must both run before the
 * list lays out any rows.
 */
package app.survey.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.survey.description.FormDescriptionViewHolder
import app.survey.rating.RatingQuestionHolder
import app.survey.scale.SurveyScaleViewHolder
import app.survey3.QuestionViewHolder
import extensions.inflateView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.dynamic.enroll.checkbox.QuestionViewHolder as CheckBoxViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder2
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile.UploadFileViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection

/**
 * Holds no data until updateData is called, and getItemCount returns 0 until then. In every mode
 * the row types come from BaseQuestion.type, so the codes in onCreateViewHolder must match the
 * codes the questions carry.
 */
class SurveyFormAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
   /**
    * Used by every holder, and by the text-field layout choice, so updateData has to run before
    * any holder is created.
    */
   private lateinit var mDataManager: DataManager
   /**
    * The map is passed by reference to each answer holder, so all rows read and write the same map
    * as the caller.
    */
   private lateinit var formAnswer: HashMap<String, String>

   /**
    * If this is not null the adapter is in section mode; if it is null the adapter is in flat
    * mode. Every override checks this field to pick its branch.
    */
   private var surveySection: SurveySection? = null

   companion object {
      /**
       * View type for the description row, chosen outside the question codes 0 to 11. Only
       * getItemViewType returns it, and only in flat mode at position 0.
       */
      const val DESC = 99
   }

   private var questions: List<BaseQuestion>? = null

   /**
    * These listeners are lateinit and read only in onCreateViewHolder. If a view type is created
    * before setListeners has run, reading its listener throws
    * UninitializedPropertyAccessException.
    */
   private lateinit var scaleClickListener: SurveyScaleViewHolder.ScaleClickListener
   private lateinit var radioClickListener: RadioQuestionViewHolder.RadioClickListener
   private lateinit var checkChangListener: CheckBoxViewHolder.OnAnswerChangedListener
   private lateinit var textAreaChangeListener: TextAreaViewHolder.TextAreaChangeListener
   private lateinit var textFieldChangeListener: TextFieldViewHolder2.TextAnswerListener
   private lateinit var textFieldChangeListener2: TextFieldViewHolder.TextFieldChangeListener
   private lateinit var numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener
   private lateinit var dropDownFieldChangeListener: DropdownQuestionViewHolder.DropdownChangeListener
   private lateinit var ratingClickListener: RatingQuestionHolder.RatingClickListener
   private lateinit var dateTimeFieldChangeListener: DateTimeFieldViewHolder.DateTimeFieldChangeListener
   private lateinit var dateFieldChangeListener: DateFieldViewHolder.DateFieldChangeListener
   private lateinit var timeFieldChangeListener: TimeFieldViewHolder.TimeAnswerListener
   private lateinit var uploadFileListener: UploadFileViewHolder.UploadFileListener

   /**
    * This field backs getItemCount. Only updateData sets it, so the count does not follow later
    * changes to the lists.
    */
   private var itemCount = 0

   /**
    * Read only when the description holder is created, so changing it later does not update a row
    * that is already built.
    */
   private var formDescription = ""

   /**
    * The context has to be an Activity, or the cast below throws ClassCastException. Calling this
    * again replaces all the state, but it does not call notifyDataSetChanged.
    */
   fun updateData(
      context: Context, mDataManager: DataManager, questions: List<BaseQuestion>?,
      formAnswer: HashMap<String, String>, surveySection: SurveySection?, mFormDescription: String = ""
   ) {
      setContext(context)
      setActivity(context as Activity)
      this.mDataManager = mDataManager
      this.questions = questions
      this.formAnswer = formAnswer
      this.surveySection = surveySection
      this.formDescription = mFormDescription
      // In section mode the questions argument is replaced by the section's own list. A section
      // with no list still gets one row, which getItemViewType shows as type 0.
      if (surveySection != null) {
         this.questions = surveySection.question_list
         surveySection.question_list?.let {
            itemCount = it.size
         } ?: run {
            itemCount = 1
         }
      } else {
         // In flat mode the questions list must not be null, or this line throws
         // NullPointerException. For example, 4 questions give 4 rows: a description row at
         // position 0 and question rows at positions 1 to 3.
         itemCount = questions!!.size
      }
   }

   /**
    * Binding is chosen by the holder's class, not by the view type. A holder that matches no
    * branch, such as the description row, is left as it was built.
    */
   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      // Section-mode holders get the whole section and the row position, and they find their own
      // question from that.
      if (surveySection != null) {
         surveySection?.let {
            when (holder) {
               is QuestionViewHolder -> holder.bind(it, position)
               is SurveyScaleViewHolder -> holder.bindSectionQuestion(it, position)
               is RadioQuestionViewHolder -> holder.bindSection(it, position)
               is CheckBoxViewHolder -> holder.bindSection(it, position)
               is TextAreaViewHolder -> holder.bindSurveyQuestion(it, position)
               is TextFieldViewHolder2 -> holder.bindSection(it, position)
               is TextFieldViewHolder -> holder.bindSectionQuestion(it, position)
               is NumberFieldViewHolder -> holder.bindSection(it, position)
               is RatingQuestionHolder -> holder.bindSectionQuestion(it, position)
               is DropdownQuestionViewHolder -> holder.bindSurveyQuestion(it, position)
               is DateTimeFieldViewHolder -> holder.bindSurveySection(it, position)
               is DateFieldViewHolder -> holder.bindSection(it, position)
               is TimeFieldViewHolder -> holder.bindSection(it, position)
               is UploadFileViewHolder -> holder.bindSurveySection(it, position)
            }
         }
      } else {
         // Flat-mode holders get the question at this position. In this branch QuestionViewHolder
         // is not listed, so it is never bound.
         questions?.let {
            when (holder) {
               is SurveyScaleViewHolder -> holder.bindQuestion(it[position])
               is RadioQuestionViewHolder -> holder.bindQuestion(it[position], 1, position)
               is CheckBoxViewHolder -> holder.bindQuestion(it[position], 1, position)
               is TextAreaViewHolder -> holder.bindQuestion(it[position], 1, position)
               is TextFieldViewHolder2 -> holder.bind(it[position], 1, position)
               is TextFieldViewHolder -> holder.bind(it[position], 1, position)
               is NumberFieldViewHolder -> holder.bindQuestion(it[position], 1, position)
               is RatingQuestionHolder -> holder.bindQuestion(it[position])
               is DropdownQuestionViewHolder -> holder.bindQuestion(it[position], 1, position)
               is DateTimeFieldViewHolder -> holder.bindQuestion(it[position], 1, position)
               is DateFieldViewHolder -> holder.bindQuestion(it[position], 1, position)
               is TimeFieldViewHolder -> holder.bind(it[position], 1, position)
               is UploadFileViewHolder -> holder.bindQuestion(it[position], 1, position)
            }
         }
      }
   }

   /**
    * Turns a type code into a holder and gives it the shared DataManager, the answer map and the
    * listener for that kind. Any code not listed, for example 12 or -1, falls into the else branch
    * and gets an upload-file row.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return when (viewType) {
         // The information row gets only the DataManager: no answer map and no listener.
         0 -> QuestionViewHolder(
            parent.context, parent.inflateView(R.layout.vh_question_type_information),
            mDataManager
         )

         1 -> SurveyScaleViewHolder(
            parent.context, parent.inflateView(R.layout.vh_question_type_scale),
            mDataManager, formAnswer, scaleClickListener
         )

         DESC -> FormDescriptionViewHolder(parent.inflateView(R.layout.vh_question_desc), formDescription)

         2 -> RadioQuestionViewHolder(
            parent.context, parent.inflateView(R.layout.vh_question_type_radio),
            mDataManager, formAnswer, radioClickListener
         )

         3 -> CheckBoxViewHolder(
            parent.context, parent.inflateView(R.layout.vh_question_type_check_box),
            mDataManager, formAnswer, checkChangListener
         )

         4 -> TextAreaViewHolder(
            parent.context, parent.inflateView(R.layout.item_enroll_text_area),
            mDataManager, formAnswer, textAreaChangeListener
         )

         // The text-field layout depends on the login-layout config at the time the holder is
         // created. The value "0" picks TextFieldViewHolder2; any other value picks
         // TextFieldViewHolder. A recycled holder keeps the layout it was created with.
         5 -> {
            if (mDataManager.getConfigLoginLayout() == "0") {
               TextFieldViewHolder2(
                  parent.context, parent.inflateView(R.layout.vh_question_type_text_field),
                  mDataManager, formAnswer, textFieldChangeListener
               )
            } else {
               TextFieldViewHolder(
                  parent.context, parent.inflateView(R.layout.vh_new_question_type_text_field),
                  mDataManager, formAnswer, textFieldChangeListener2, "", false
               )
            }
         }

         6 -> NumberFieldViewHolder(
            parent.context, parent.inflateView(R.layout.vh_new_question_type_number_field),
            mDataManager, formAnswer, numberFieldChangeListener
         )

         7 -> RatingQuestionHolder(
            parent.context, parent.inflateView(R.layout.vh_question_type_rating),
            mDataManager, formAnswer, ratingClickListener
         )

         8 -> DropdownQuestionViewHolder(
            parent.context, parent.inflateView(R.layout.vh_new_question_type_drop_down_field),
            mDataManager, formAnswer, dropDownFieldChangeListener
         )

         9 -> DateTimeFieldViewHolder(
            parent.context, parent.inflateView(R.layout.vh_question_type_date_time_field),
            mDataManager, formAnswer, dateTimeFieldChangeListener
         )

         10 -> DateFieldViewHolder(
            parent.context, parent.inflateView(R.layout.vh_question_type_date_field),
            mDataManager, formAnswer, dateFieldChangeListener
         )

         11 -> TimeFieldViewHolder(
            parent.context, parent.inflateView(R.layout.vh_question_type_time_field),
            mDataManager, formAnswer, timeFieldChangeListener
         )

         else -> {
            UploadFileViewHolder(
               parent.context, parent.inflateView(R.layout.vh_question_type_upload_file),
               mDataManager, formAnswer, uploadFileListener
            )
         }
      }
   }

   fun setContext(context: Context) {
   }

   fun setActivity(activity: Activity) {
   }

   /**
    * Stores one listener per question kind. It must be called before rows are created, because
    * onCreateViewHolder passes these listeners straight into the holders.
    */
   fun setListeners(
      scaleClickListener: SurveyScaleViewHolder.ScaleClickListener,
      radioClickListener: RadioQuestionViewHolder.RadioClickListener,
      checkChangListener: CheckBoxViewHolder.OnAnswerChangedListener,
      textAreaChangeListener: TextAreaViewHolder.TextAreaChangeListener,
      textFieldChangeListener: TextFieldViewHolder2.TextAnswerListener,
      textFieldChangeListener2: TextFieldViewHolder.TextFieldChangeListener,
      numberFieldChangeListener: NumberFieldViewHolder.NumberFieldChangeListener,
      ratingClickListener: RatingQuestionHolder.RatingClickListener,
      dropDownFieldChangeListener: DropdownQuestionViewHolder.DropdownChangeListener,
      dateTimeFieldChangeListener: DateTimeFieldViewHolder.DateTimeFieldChangeListener,
      dateFieldChangeListener: DateFieldViewHolder.DateFieldChangeListener,
      timeFieldChangeListener: TimeFieldViewHolder.TimeAnswerListener,
      uploadFileListener: UploadFileViewHolder.UploadFileListener,
   ) {
      this.scaleClickListener = scaleClickListener
      this.radioClickListener = radioClickListener
      this.checkChangListener = checkChangListener
      this.textAreaChangeListener = textAreaChangeListener
      this.textFieldChangeListener = textFieldChangeListener
      this.textFieldChangeListener2 = textFieldChangeListener2
      this.numberFieldChangeListener = numberFieldChangeListener
      this.ratingClickListener = ratingClickListener
      this.dropDownFieldChangeListener = dropDownFieldChangeListener
      this.dateTimeFieldChangeListener = dateTimeFieldChangeListener
      this.dateFieldChangeListener = dateFieldChangeListener
      this.timeFieldChangeListener = timeFieldChangeListener
      this.uploadFileListener = uploadFileListener
   }

   /**
    * Returns the count worked out in updateData, not the current size of any list.
    */
   override fun getItemCount(): Int {
      return itemCount
   }

   /**
    * In section mode the section's list is indexed by position. A missing list gives type 0, which
    * matches the single row that updateData counts for it. For example, a list with types [2, 5,
    * 12] gives a radio row, a text-field row and an upload-file row.
    */
   override fun getItemViewType(position: Int): Int {
      if (surveySection != null) {
         return surveySection?.let { section ->
            section.question_list?.let { list ->
               list[position].type
            } ?: run { 0 }
         }!!
      } else {
         // Without a section, the first row shows the form description
         if (position == 0) return DESC
         // Past row 0, the type comes from the entry at the same index in questions. The !! throws
         // NullPointerException if the list was never set.
         return questions!![position].type
      }
   }
}
