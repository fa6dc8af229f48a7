package domain

/** The profile state; the class is uistate.ErrorState, which the example's Java view model names. */
typealias ErrorState = uistate.ErrorState
