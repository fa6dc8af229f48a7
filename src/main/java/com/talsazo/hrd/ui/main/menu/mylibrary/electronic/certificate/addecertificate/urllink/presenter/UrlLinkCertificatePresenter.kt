/*
 * Holds the text, colors and field values that the layout binds to and that the activity and
 * presenter read and write.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter

import com.talsazo.hrd.base.ObservableViewModel

class UrlLinkCertificatePresenter : ObservableViewModel() {

    /**
     * The label, hint and color fields are filled from translations and color preferences in the
     * activity's initView.
     */
    var title: String = ""
    var headerBackground: String = ""
    var headerTextColor: String = ""
    var characterLimit = ""
    var saveText: String = ""
    var urlLabel = ""
    var linkHint: String = ""
    var nameLabel = ""
    var nameHint: String = ""
    var contentHint: String = ""
    var remarkHint: String = ""


    var primaryColor: String = ""

    /**
     * Rewritten on every edit of the URL field, and read by the presenter for validation and
     * upload.
     */
    var url: String = ""

    var name: String = ""

    var contentName: String = ""

    var urlCount: String = "0/200"
        set(value) {
            // Each counter setter takes a bare length, stores it with the limit suffix and
            // notifies the bindings. Setting "12" stores "12/200".
            field = value+"/200"
            notifyChange()
        }

    var nameCount: String = "0/200"
        set(value) {
            field = value+"/200"
            notifyChange()
        }

    var remarkCount: String = "0/200"
        set(value) {
            field = value+"/200"
            notifyChange()
        }
}
