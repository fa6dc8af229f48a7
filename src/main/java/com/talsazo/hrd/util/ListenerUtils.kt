package com.talsazo.hrd.util

/**
 * Listeners a content page uses to talk to the screen that holds it.
 */
object ListenerUtils {

    /** The learning-path host, told when the page switches between its tabs. */
    interface LearningPathChangeTabView {
        fun onTabChanged(index: Int)
    }
}
