// Stand-in for an obfuscated library name: material-calendarview's spans.DotSpan, the dot drawn
// under a decorated calendar day. The code also passes the selected day's colour, which the
// served span (radius, colour) has no parameter for; it is kept here and not drawn.
package m6

class DotSpan(radius: Float, color: Int, val selectedColor: Int) :
    com.prolificinteractive.materialcalendarview.spans.DotSpan(radius, color)
