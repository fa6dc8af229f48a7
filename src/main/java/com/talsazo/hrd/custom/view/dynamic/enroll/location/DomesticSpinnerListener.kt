/*
 * Reports picks made in the domestic spinner. It does so only while the domestic radio button is
 * checked: it writes the picked entry into the holder's shared selectedLocation as type 1 with no
 * continent, then passes it to the holder's change listener.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.location

import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import com.talsazo.hrd.ViewIds

class DomesticSpinnerListener(
    private val itemView: View,
    private val holder: LocationFieldViewHolder) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if(itemView.findViewById<RadioButton>(ViewIds.radioDomestic).isChecked) {
            val questionId = holder.mQuestionForm.id.toString()
            // The position indexes mLocationDomestic directly, so the adapter must list names in
            // the same order, as populateAdapters builds them; a null name throws.
            holder.selectedLocation.location_name = holder.mLocationDomestic[position].name!!
            holder.selectedLocation.location_type = 1
            holder.selectedLocation.location_continent = null
            holder.locationFieldChangedListener.onLocationChanged(questionId, holder.selectedLocation)
        }
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
