/*
 * Exposes two string events to observers; setExternal pushes a value into external only.
 */
package app.upload2

import com.talsazo.hrd.base.ObservableViewModel
import event.LiveEvent

class CertificateViewModel: ObservableViewModel() {
    val external = LiveEvent<String>()
    val internal = LiveEvent<String>()
    fun setExternal(s: String) {
        external.setValue(s)
    }
}
