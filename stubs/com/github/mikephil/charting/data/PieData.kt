// Stand-in for com.github.mikephil.charting.data.PieData (MPAndroidChart, served only on JitPack):
// the data a PieChart draws, one data set.
package com.github.mikephil.charting.data

class PieData(val dataSet: PieDataSet)
