/*
 * Holds the translated labels and the color string for the login binding; each starts empty until
 * ExampleActivity sets it.
 */
package com.talsazo.hrd.ui.example.presenter

import com.talsazo.hrd.base.ObservableViewModel

class ExampleViewModel : ObservableViewModel() {
    var hintText: String = ""
    var passwordHint: String = ""
    var loginButtonText: String = ""
    var primaryColor: String = ""
}
