/*
 * Drives one location question in a RecyclerView form: two radio buttons choose between a domestic
 * and an overseas spinner, and the chosen place is reported as the answer. bind fills the header,
 * then either defaults to the first domestic entry or restores a saved answer from formAnswer,
 * wiring listeners and building adapters from the two location lists along the way. Every path
 * ends by writing the one shared selectedLocation instance and passing it, keyed by the question
 * id, to locationFieldChangedListener. The radio listeners keep exactly one button checked and
 * switch which spinner layout is visible.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.location

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.util.FontProvider
import com.google.gson.Gson
import extensions.ViewStyler

class LocationFieldViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val mLocationDomestic: ArrayList<Location>,
    val mLocationOverseas: ArrayList<Location>,
    val locationFieldChangedListener: LocationFieldChangedListener
) : RecyclerView.ViewHolder(itemView) {

    private val gson = Gson()
    /**
     * Set first in bind; the spinner listeners and notifySelectionChanged read its id as the
     * answer key.
     */
    lateinit var mQuestionForm: BaseQuestion
    /**
     * Both adapters are created by populateAdapters, which must run before bindSpinnerAdapters
     * reads them.
     */
    lateinit var adapterDomestic: ArrayAdapter<String>
    lateinit var adapterOverseas: ArrayAdapter<String>
    /**
     * These back the adapters and are cleared on each populateAdapters call, so rebinding a reused
     * holder does not pile up duplicate names.
     */
    val domesticNames = ArrayList<String>()
    val overseasNames = ArrayList<String>()
    /**
     * One mutable instance written by both spinner listeners, notifySelectionChanged and
     * restoreFromAnswers, and the same reference is passed on every change, so any receiver that
     * keeps it sees later edits.
     */
    val selectedLocation = QuestionLocation()

    /**
     * Swaps the pickers for a read-only summary "label, name". Here the label is the dictionary
     * text for domestic or overseas, not location_continent. The name is the entry at the visible
     * spinner's current position.
     */
    private fun showSelectedLocation() {
        val radioDomestic = itemView.findViewById<RadioButton>(ViewIds.radioDomestic)
        val spinnerDomestic = itemView.findViewById<Spinner>(ViewIds.spinnerDomestic)
        val spinnerOverseas = itemView.findViewById<Spinner>(ViewIds.spinnerOverseas)
        var continent = ""
        var name = ""

        if(radioDomestic.isChecked) {
            continent = mDataManager.getDict("domestic")
            name = mLocationDomestic[spinnerDomestic.selectedItemPosition].name!!
        } else {
            continent = mDataManager.getDict("overseas")
            name = mLocationOverseas[spinnerOverseas.selectedItemPosition].name!!
        }

        itemView.findViewById<LinearLayout>(ViewIds.layoutSelecting).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutSelected).visibility = View.VISIBLE

        itemView.findViewById<TextViewCustom>(ViewIds.tvSelectedLocation).apply {
            text = String.format("%s, %s", continent, name)
        }

    }

    fun bind(mQuestionForm: BaseQuestion, questionNumber: Int, isEditing: Boolean) {
        this.mQuestionForm = mQuestionForm

        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).text = mQuestionForm.name
        ViewStyler.applyColor(itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber),mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).text = String.format("%s %d : ", mDataManager.getDict("question"), questionNumber)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionNumber).visibility = View.VISIBLE

        // This runs after the name text is reset, so a rebound view gets one asterisk, not one per
        // bind.
        showRequiredMarker()
        if(hasNoSavedAnswer()) {
            setupListeners()
            populateAdapters()
            bindSpinnerAdapters()
            // With no saved answer, both spinners go to index 0 and checking domestic reports the
            // first domestic entry as the answer.
            selectSpinnerItem(3)
            selectDomesticRadio()
        } else {
            // selectedLocation is filled before the listeners exist; selectSavedLocation then
            // clicks a radio, and notifySelectionChanged rewrites it from the spinner that was
            // just positioned.
            restoreFromAnswers()
            setupListeners()
            populateAdapters()
            bindSpinnerAdapters()
            selectSavedLocation()
        }

        // show location information
        val isNewApplication = !isEditing
        // Despite the name, this is true only when editing a question whose is_editable is false.
        // An editable question under edit keeps its pickers; every other case shows the summary.
        val isAvailableToEdit = isEditing && mQuestionForm.is_editable == false
        if(isNewApplication || isAvailableToEdit) {
            showSelectedLocation()
        }
    }

    /**
     * HashMap keys are unique, so at most one entry can match. A key present with a null value
     * still counts as no saved answer.
     */
    fun hasNoSavedAnswer(): Boolean {
        val savedAnswerKeys = formAnswer.filter { it.key == mQuestionForm.id.toString() && it.value != null }.keys
        return savedAnswerKeys.isEmpty()
    }

    /**
     * Names keep list order, so spinner position i maps to index i of the matching location list;
     * a null name throws.
     */
    fun populateAdapters() {
        domesticNames.clear()
        mLocationDomestic.forEach { domesticNames.add(it.name!!) }
        adapterDomestic = ArrayAdapter(context, R.layout.view_text_spinner, domesticNames)

        overseasNames.clear()
        mLocationOverseas.forEach { overseasNames.add(it.name!!) }
        adapterOverseas = ArrayAdapter(context, R.layout.view_text_spinner, overseasNames)
    }

    /**
     * Runs on every bind, so a reused holder replaces its old listeners rather than keeping them.
     */
    fun setupListeners() {
        // Set custom font for native radio button
        val radioDomestic: RadioButton = itemView.findViewById(ViewIds.radioDomestic)
        radioDomestic.typeface = FontProvider.loadHeaderFont(itemView.context)
        radioDomestic.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            itemView.context.resources.getDimension(R.dimen.text_14)
        )
        val radioOverseas: RadioButton = itemView.findViewById(ViewIds.radioOverseas)
        radioOverseas.typeface = FontProvider.loadHeaderFont(itemView.context)
        radioOverseas.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            itemView.context.resources.getDimension(R.dimen.text_14)
        )

        itemView.findViewById<Spinner>(ViewIds.spinnerDomestic).onItemSelectedListener = DomesticSpinnerListener(itemView, this)
        itemView.findViewById<Spinner>(ViewIds.spinnerOverseas).onItemSelectedListener = OverseasSpinnerListener(itemView, this)
        // Each radio listener sets the other button to the opposite state, which keeps exactly one
        // checked, then reports the resulting selection.
        radioDomestic.setOnCheckedChangeListener { button, checked -> onDomesticRadioChecked(itemView, this, button, checked) }
        radioOverseas.setOnCheckedChangeListener { button, checked -> onOverseasRadioChecked(itemView, this, button, checked) }
    }

    fun showRequiredMarker() {
        if(!mQuestionForm.is_optional) {
            val fieldName = "*"
            val spannableRequired = SpannableString(fieldName)
            // The span covers the whole one-character marker; Color.parseColor throws if redColor
            // is not a parsable colour string.
            spannableRequired.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.redColor)), 0, spannableRequired.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionName).append(spannableRequired)
        }
    }

    fun restoreFromAnswers() {
        // The cast throws ClassCastException if the stored value is not a QuestionLocation. Fields
        // are copied in so selectedLocation stays the same object.
        formAnswer.filter { it.key == mQuestionForm.id.toString() && it.value != null }.forEach { pair ->
            val location = pair.value as QuestionLocation
            selectedLocation.location_name = location.location_name
            selectedLocation.location_type = location.location_type
            selectedLocation.location_continent = location.location_continent
        }
    }

    /**
     * Type 1 searches the domestic list and any other type, including the default 0, searches the
     * overseas list. With duplicate names each match selects in turn, so for [A, B, A] the last
     * match wins at index 2. If no name matches, nothing is selected.
     */
    fun selectSavedLocation() {
        if(selectedLocation.location_type == 1) {
            mLocationDomestic.forEachIndexed { index, location ->
                if(location.name == selectedLocation.location_name) {
                    selectSpinnerItem(1, index)
                }
            }
        } else {
            mLocationOverseas.forEachIndexed { index, location ->
                if(location.name == selectedLocation.location_name) {
                    selectSpinnerItem(2, index)
                }
            }
        }
    }

    /**
     * The checked-change listener fires only when the state actually changes, so the explicit
     * notify guarantees a report even if domestic was already checked.
     */
    fun selectDomesticRadio() {
        itemView.findViewById<RadioButton>(ViewIds.radioDomestic).isChecked = true
        itemView.findViewById<RadioButton>(ViewIds.radioOverseas).isChecked = false
        notifySelectionChanged()
    }

    fun bindSpinnerAdapters() {
        itemView.findViewById<Spinner>(ViewIds.spinnerDomestic).adapter = adapterDomestic
        itemView.findViewById<Spinner>(ViewIds.spinnerOverseas).adapter = adapterOverseas
    }

    // type: 1 = domestic, 2 = overseas, 3 = reset both spinners
    fun selectSpinnerItem(type: Int, position: Int = 0) {
        // performClick on an unchecked RadioButton checks it, which fires its checked listener and
        // notifySelectionChanged. Type 3 only resets positions and reports nothing; other values
        // do nothing.
        when(type) {
            1 -> {
                itemView.findViewById<Spinner>(ViewIds.spinnerDomestic).setSelection(position)
                itemView.findViewById<RadioButton>(ViewIds.radioDomestic).performClick()
            }
            2 -> {
                itemView.findViewById<Spinner>(ViewIds.spinnerOverseas).setSelection(position)
                itemView.findViewById<RadioButton>(ViewIds.radioOverseas).performClick()
            }
            3 -> {
                itemView.findViewById<Spinner>(ViewIds.spinnerDomestic).setSelection(0)
                itemView.findViewById<Spinner>(ViewIds.spinnerOverseas).setSelection(0)
            }
        }
    }

    /**
     * The view and holder passed in are this holder's own itemView and the holder itself.
     */
    private fun onDomesticRadioChecked(view: View, holder: LocationFieldViewHolder, button: CompoundButton, checked: Boolean) {
        view.findViewById<RadioButton>(ViewIds.radioOverseas).isChecked = !checked
        holder.notifySelectionChanged()
    }

    private fun onOverseasRadioChecked(view: View, holder: LocationFieldViewHolder, button: CompoundButton, checked: Boolean) {
        view.findViewById<RadioButton>(ViewIds.radioDomestic).isChecked = !checked
        holder.notifySelectionChanged()
    }

    /**
     * Reads the visible spinner's current position. For example, overseas at position 2 reports
     * mLocationOverseas[2] with type 2 and its continent; domestic reports type 1 with a null
     * continent. An empty list leaves no valid position to index, so both lists need entries. A
     * null continent throws.
     */
    fun notifySelectionChanged() {
        if(itemView.findViewById<RadioButton>(ViewIds.radioDomestic).isChecked) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDomestic).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutOverseas).visibility = View.GONE
            val questionId = mQuestionForm.id.toString()
            selectedLocation.location_name = mLocationDomestic[itemView.findViewById<Spinner>(ViewIds.spinnerDomestic).selectedItemPosition].name!!
            selectedLocation.location_type = 1
            selectedLocation.location_continent = null
            locationFieldChangedListener.onLocationChanged(questionId, selectedLocation)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutDomestic).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutOverseas).visibility = View.VISIBLE
            val questionId = mQuestionForm.id.toString()
            selectedLocation.location_name = mLocationOverseas[itemView.findViewById<Spinner>(ViewIds.spinnerOverseas).selectedItemPosition].name!!
            selectedLocation.location_type = 2
            selectedLocation.location_continent = mLocationOverseas[itemView.findViewById<Spinner>(ViewIds.spinnerOverseas).selectedItemPosition].continent!!
            locationFieldChangedListener.onLocationChanged(questionId, selectedLocation)
        }
    }

    @Keep
    data class QuestionLocation(
        var location_name: String = "",
        var location_type: Int = 0,
        var location_continent: String? = null
    )

    /**
     * Receives the question id as a string and the shared selectedLocation instance.
     */
    interface LocationFieldChangedListener {
        fun onLocationChanged(questionId: String, data: QuestionLocation)
    }

    companion object {

    }
}
