/*
 * Collects every RadioButton under a ViewGroup, depth-first in child order. It descends into any
 * nested ViewGroup, so buttons outside a RadioGroup are found too.
 */
package com.talsazo.hrd.util

import android.view.ViewGroup
import android.widget.RadioButton

class RadioButtonFinder {
    fun findRadioButtons(parent: ViewGroup): List<RadioButton> {
        val radioButtons = mutableListOf<RadioButton>()
        val count = parent.childCount

        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            when (child) {
                is RadioButton -> radioButtons.add(child)
                is ViewGroup -> radioButtons.addAll(findRadioButtons(child))
            }
        }
        return radioButtons
    }
}
