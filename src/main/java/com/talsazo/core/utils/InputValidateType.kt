package com.talsazo.core.utils

/** The screen's name for the login form check result (the view model, in Java, names app.context.ListState). */
typealias InputValidateType = app.context.ListState
