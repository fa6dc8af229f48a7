/*
 * Holds search filter values, and only setting startYear or endYear calls notifyChange, so bound
 * views refresh for year changes but not for the flag or keyword.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter

import com.talsazo.hrd.base.ObservableViewModel

class ObsaRenFilterState : ObservableViewModel() {
    var isFilterApplied: Boolean = false
    var keyword: String = ""
    var startYear: String = "0"
        set(value) {
            field = value
            notifyChange()
        }
    var endYear: String = "0"
        set(value) {
            field = value
            notifyChange()
        }
}
