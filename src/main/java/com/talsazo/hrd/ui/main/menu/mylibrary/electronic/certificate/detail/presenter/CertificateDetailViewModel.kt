/*
 * Holds the display strings and the certificate for the detail screen; only assigning certificate
 * calls notifyChange, so after setting the other fields the caller has to call notifyChange
 * itself.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.detail.presenter

import app.upload2.CertificateItem
import com.talsazo.hrd.base.ObservableViewModel

class CertificateDetailViewModel : ObservableViewModel(){
    var title: String = ""
    var content: String = ""
    var description: String = ""
    var downloadText: String = ""
    var headerBackgroundColor: String = ""
    var headerTextColor: String = ""
    var primaryColor: String = ""
    var certificate: CertificateItem = CertificateItem()
        set(value) {
            field = value
            notifyChange()
        }

}
