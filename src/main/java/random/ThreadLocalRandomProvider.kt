/*
 * Draws random numbers from the calling thread's ThreadLocalRandom; nextIntInRange includes
 * fromIndex, excludes toIndex, and throws unless fromIndex is below toIndex.
 */
package random

import platform.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {
    override fun nextIntInRange(fromIndex: Int, toIndex: Int): Int = ThreadLocalRandom.current().nextInt(fromIndex, toIndex)
    override fun createRandom(): Random = ThreadLocalRandom.current()
}
