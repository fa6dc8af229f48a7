// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart, served only on
// JitPack): the chart's description text switch; the stand-in PieChart draws no description.
package com.github.mikephil.charting.components

class Description {
    var isEnabled = true
}
