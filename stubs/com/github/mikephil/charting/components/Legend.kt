// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart, served only on JitPack):
// the chart legend's settings; the stand-in PieChart draws no legend.
package com.github.mikephil.charting.components

class Legend {
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    var isEnabled = true
    var verticalAlignment = LegendVerticalAlignment.BOTTOM
}
