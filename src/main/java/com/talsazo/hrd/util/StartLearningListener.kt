package com.talsazo.hrd.util

/** A live card whose learner may already start asks its screen to open the live. */
interface StartLearningListener {

    fun onStartLearning() = openLiveChat()

    fun openLiveChat()
}
