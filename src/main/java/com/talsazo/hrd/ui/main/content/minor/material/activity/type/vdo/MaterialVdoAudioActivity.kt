package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

/**
 * These callback objects can be passed wherever a () -> Unit is expected.
 */
abstract class MaterialVdoAudioActivity {
    // Callbacks that do nothing when invoked
    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }
    private object NoOpGroupAction : () -> Unit {
        override fun invoke() {}
    }
    private object NoOpFooterAction : () -> Unit {
        override fun invoke() {}
    }
    private object NoOpAudioAction : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Holds the activity and forwards every invocation to continueMaterial.
     */
    private class CallbackAction(private val activity: MaterialVdoAudioActivity) : () -> Unit {
        override fun invoke() {
            invokeOnActivity()
        }

        fun invokeOnActivity() {
            activity.continueMaterial()
        }
    }

    fun continueMaterial() {

    }
}
