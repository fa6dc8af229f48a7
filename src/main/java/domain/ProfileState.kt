package domain

/** The signed-in account state; the class is uistate.ProfileState, which the example's Java view model names. */
typealias ProfileState = uistate.ProfileState
