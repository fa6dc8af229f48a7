package app.decoration

/**
 * The adapter side of ItemMoveCallback: told when a dragged row moves from one position to
 * another.
 */
interface ItemMoveCallback2 {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
