/*
 * Keeps the spinner's two selection arrays sized to its adapter: on every data change both are
 * rebuilt at the new count, with old flags false and current flags set to mAllSelected.
 */
package com.talsazo.hrd.custom.view

import android.database.DataSetObserver

class SelectionDataObserver internal constructor(private val spinner: MultiSelectionSpinnerCustom) : DataSetObserver() {

    // Resets all selections whenever the adapter's data changes
    override fun onChanged() {
        spinner.selection = BooleanArray(spinner.mAdapter!!.count)
        spinner.mOldSelection = BooleanArray(spinner.mAdapter!!.count)
        for (i in spinner.selection!!.indices) {
            spinner.mOldSelection[i] = false
            spinner.selection!![i] = spinner.mAllSelected
        }
    }
}
