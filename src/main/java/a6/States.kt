package a6

/** The example view model's names for the UI states of uistate. */
typealias ProfileState = uistate.ProfileState

typealias ErrorState = uistate.ErrorState
