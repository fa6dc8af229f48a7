/*
 * Holds label text, search state, an optional image and the row list for an external certificate
 * page; only changes to selection call notifyChange.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter

import android.graphics.Bitmap
import app.upload2.CertificateItem
import com.talsazo.hrd.base.ObservableViewModel

class ObsaRenExternalViewModel : ObservableViewModel() {
    var status = ""
    var category = ""
    var subtitle = ""
    var title = ""
    var keyword = ""
    var code = ""
    var hint = ""
    var type = ""
    var image: Bitmap? = null
    var searchHint = ""
    var addCertificateText = ""
    var certificateName = ""
    var closeText = ""
    var noText = ""
    var base64 = ""
    var imagePath = ""

    var selection = "0"
        set(value) {
            field = value
            notifyChange()
        }

    val items = mutableListOf<CertificateItem>()

    //Start init page at 1
    val firstPage = 1
    var page = firstPage
    var sortOrder = ""
}
