// Stand-in for com.github.mikephil.charting.data.PieDataSet (MPAndroidChart, served only on JitPack):
// the slices of a pie with their colours (colour i for slice i, repeated when there are fewer).
package com.github.mikephil.charting.data

class PieDataSet(val entries: List<PieEntry>, val label: String) {

    var colors: List<Int> = emptyList()

    private var drawValues = true
    private var drawIcons = true

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun setDrawIcons(enabled: Boolean) {
        drawIcons = enabled
    }
}
