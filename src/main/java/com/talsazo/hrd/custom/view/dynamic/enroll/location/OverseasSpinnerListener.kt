/*
 * Reports picks made in the overseas spinner, but only while the overseas radio button is checked.
 * It writes the picked entry into the holder's shared selectedLocation as type 2, together with
 * that entry's continent, then hands the same object to the holder's change listener. Picks made
 * while domestic is checked are ignored.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.location

import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.Spinner
import com.talsazo.hrd.ViewIds

class OverseasSpinnerListener(private val itemView: View,
                              private val holder: LocationFieldViewHolder)
    : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if(itemView.findViewById<RadioButton>(ViewIds.radioOverseas).isChecked) {
            val questionId = holder.mQuestionForm.id.toString()
            // The name comes from the callback's position, which must match mLocationOverseas
            // order as populateAdapters builds it.
            holder.selectedLocation.location_name = holder.mLocationOverseas[position].name!!
            holder.selectedLocation.location_type = 2
            // The continent is read through the spinner's current selected position, not the
            // callback argument; a null continent throws.
            holder.selectedLocation.location_continent = holder.mLocationOverseas[itemView.findViewById<Spinner>(ViewIds.spinnerOverseas).selectedItemPosition].continent!!
            holder.locationFieldChangedListener.onLocationChanged(questionId, holder.selectedLocation)
        }
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
