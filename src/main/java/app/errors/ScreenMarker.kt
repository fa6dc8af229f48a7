package app.errors

import com.talsazo.hrd.base.mvp.MvpView

/**
 * A screen of the binding-based base classes: it can show and hide its loading state (MvpView's
 * calls; screens without a loading indicator keep the empty defaults).
 */
interface ScreenMarker : MvpView
