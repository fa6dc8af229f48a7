// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart, served only on JitPack):
// the easing curve a chart animation follows.
package com.github.mikephil.charting.animation

object Easing {
    fun interface EasingFunction {
        fun getInterpolation(input: Float): Float
    }

    /** Quadratic ease in and out: slow at both ends. */
    @JvmField
    val EaseInOutQuad = EasingFunction { t ->
        if (t < 0.5f) 2f * t * t else 1f - (-2f * t + 2f) * (-2f * t + 2f) / 2f
    }
}
