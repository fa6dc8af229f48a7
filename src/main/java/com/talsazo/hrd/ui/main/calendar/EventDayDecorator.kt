/*
 * Marks a fixed set of days on a MaterialCalendarView. The calendar asks shouldDecorate for each
 * day and applies decorate to the days that match. A match gets either a rounded, inset background
 * in color (when highlight is set) or a DotSpan.
 */
package com.talsazo.hrd.ui.main.calendar

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import m6.DotSpan

/**
 * Decorate several days with a dot
 */
class EventDayDecorator(private val color: Int,
                        days: Collection<CalendarDay> = listOf<CalendarDay>(),
                        private val selectedColor: Int = Color.TRANSPARENT,
                        private val highlight: Boolean = false
) : DayViewDecorator {

    private var decoratedDays: HashSet<CalendarDay>

    init {
        // Copies the days into a HashSet, so later edits to the caller's collection do not change
        // which days are decorated.
        this.decoratedDays = HashSet(days)
    }

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return decoratedDays.contains(day)
    }

    override fun decorate(view: DayViewFacade) {
        // When highlight is set, a background replaces the DotSpan that days get otherwise.
        if (highlight) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = 3f
            shape.setColor(ColorStateList.valueOf(color))
            // Insets the shape by 2 pixels on each side so it sits inside the day cell.
            val insetDrawable = InsetDrawable(shape, 2, 2, 2, 2)

            view.setBackgroundDrawable(insetDrawable)
        } else
            view.addSpan(DotSpan(7f, color, selectedColor))

    }
}
