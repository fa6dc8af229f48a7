/*
 * Walks a persistent set's elements by following next links from a starting element, and stops
 * after as many steps as the map holds entries.
 */
package app.persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

open class PersistentHashSetIterator<E>(
    current: Any?,
    private val map: Map<E, PersistentHashSetNode>
) : Iterator<E> {

    private var index = 0

    private var current: Any? = current

    private fun ensureHasNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    override fun hasNext(): Boolean = index < map.size

    override fun next(): E {
        ensureHasNext()
        val current = current
        index++
        val currentNode = map[current]
            ?: throw ConcurrentModificationException(
                "Hash code of an element ($current) has changed after it was added " +
                    "to the persistent set."
            )
        this.current = currentNode.next()
        return current as E
    }

}
