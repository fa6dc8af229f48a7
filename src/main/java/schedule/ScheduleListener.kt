package schedule

/**
 * Steps through the schedule (learning path / playlist order) from a detail screen: next or previous
 * item from the current index. Detail fragments call onNextSchedule/onPreviousSchedule/onBackSchedule;
 * each host screen overrides one of the chained names, and each default hands the call on.
 */
interface ScheduleListener {

    fun onNextSchedule(currentIndex: Int) = onNextMaterial(currentIndex)

    fun onNextMaterial(position: Int) = openNextSlot(position)

    fun openNextSlot(index: Int) = openNextItem(index)

    fun openNextItem(position: Int) = onNextSlot(position)

    fun onNextSlot(index: Int) {}

    fun onPreviousSchedule(currentIndex: Int) = onPreviousMaterial(currentIndex)

    fun onPreviousMaterial(position: Int) = openPreviousSlot(position)

    fun openPreviousSlot(index: Int) = openPreviousItem(index)

    fun openPreviousItem(position: Int) = onPreviousSlot(position)

    fun onPreviousSlot(index: Int) {}

    fun onBackSchedule(currentIndex: Int) = onPreviousSchedule(currentIndex)
}
