package app.context

import com.talsazo.core.utils.InputValidateType

/** The view model's name for the login form check result. */
typealias ListState = InputValidateType
