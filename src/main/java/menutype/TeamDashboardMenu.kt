package menutype

/** Id and request code of the More menu's team dashboard row. */
object TeamDashboardMenu {
    fun id(): Int = 1005
}
