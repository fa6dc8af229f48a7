package checker

/**
 * An inclusive range of codes (follow types, status codes) that can be tested and iterated.
 */
class FollowTypeChecker(private val first: Int, private val last: Int) : Iterable<Int> {

    fun isAllowed(value: Int): Boolean = value in first..last

    override fun iterator(): Iterator<Int> = (first..last).iterator()
}
