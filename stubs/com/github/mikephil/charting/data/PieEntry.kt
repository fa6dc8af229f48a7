// Stand-in for com.github.mikephil.charting.data.PieEntry (MPAndroidChart, served only on JitPack):
// one slice's value.
package com.github.mikephil.charting.data

class PieEntry(val value: Float)
