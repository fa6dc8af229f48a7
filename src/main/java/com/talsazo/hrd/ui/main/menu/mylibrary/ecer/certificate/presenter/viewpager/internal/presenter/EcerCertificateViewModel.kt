/*
 * Holds the state shared by the fragment and its presenter: the search keyword, paging, filter
 * definitions and selections, and the loaded certificate items. Only sortOrder notifies observers
 * when it changes; the other fields are plain values read whenever the view redraws.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter

import app.upload2.CertificateItem
import com.talsazo.hrd.base.ObservableViewModel
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter

class EcerCertificateViewModel : ObservableViewModel() {
    var selection: String = ""

    var title: String = ""
    var subtitle: String = ""

    var category: String = ""
    var status: String = ""

    var type: String = ""

    var sortOrder: String = ""
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * This fixed list is mutated in place, and the fragment hands it to adapter.replaceItems.
     */
    val items: ArrayList<CertificateItem> = arrayListOf()
    var keyword: String = ""
    val firstPage = 1
    /**
     * Starts at firstPage, which is 1.
     */
    var page: Int = firstPage

    val filters = ArrayList<Filter>()
    val contentTypes = ArrayList<BaseContentType>()
    /**
     * Replaced with the map returned by the filter screen.
     */
    var filterData: HashMap<String, Any?> = HashMap()
}
