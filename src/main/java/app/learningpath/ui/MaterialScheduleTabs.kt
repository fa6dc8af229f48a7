package app.learningpath.ui

/**
 * Holds the listener for the material/schedule tabs of a learning path overview row.
 */
object MaterialScheduleTabs {

    interface MaterialScheduleTabClickListener {
        fun onTabSelected(index: Int) {}
    }
}
