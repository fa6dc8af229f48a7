package app.errors

/**
 * A screen of the binding-based base classes: it can show and hide its loading state. Screens
 * without a loading indicator keep the empty defaults.
 */
interface ScreenMarker {

    fun showLoading() {}

    fun hideLoading() {}
}
