package app.presenter

/** The main screen hears from its notification tab when the list has become empty. */
interface MainListener {

    fun onNotificationEmpty()
}
