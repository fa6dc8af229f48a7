// Stand-in for the Kotlin standard library's platform random base (internal there, so not callable):
// only the two members random.ThreadLocalRandomProvider overrides.
package platform

import java.util.Random

abstract class RandomProvider {
    abstract fun nextIntInRange(fromIndex: Int, toIndex: Int): Int

    abstract fun createRandom(): Random
}
