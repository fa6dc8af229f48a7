package session

/**
 * The dictionary lookup the screens inject for their texts (translate) is the one the prefs
 * utility already holds.
 */
typealias SessionStore = app.prefs.SharedPrefsUtility
