/*
 * Keeps an immutable, insertion-ordered set as a doubly linked list held inside a persistent hash
 * map. Each element is a key whose node records its previous and next element, and firstElement
 * and lastElement mark the two ends. add links a new element after the last one and remove rewires
 * its neighbours, and both return new sets. Iteration starts at firstElement and follows the next
 * links.
 */
package app.persistent

import app.collections.PersistentSet
import app.collections.persistent.PersistentHashMap
import app.util.EmptyMarker

class PersistentHashSet<E>(
    private val firstElement: Any?,
    private val lastElement: Any?,
    private val hashMap: PersistentHashMap<E, PersistentHashSetNode>
) : AbstractSet<E>(),
    PersistentSet<E> {

    override val size: Int
        get() = hashMap.size

    override operator fun iterator(): Iterator<E> = PersistentHashSetIterator(
        firstElement,
        hashMap
    )

    override operator fun contains(element: E): Boolean = hashMap.containsKey(element)

    override fun add(element: E): PersistentSet<E> = when {
        // An element that is already present keeps its original position, and the same instance is
        // returned.
        hashMap.containsKey(element) -> this
        isEmpty() -> PersistentHashSet(
            firstElement = element,
            lastElement = element,
            hashMap = hashMap.put(element, PersistentHashSetNode())
        )
        else -> {
            // In a non-empty set lastElement is a key, so this lookup finds a node. Element is
            // absent here, so the two puts below touch distinct keys.
            val oldLastNode = hashMap[lastElement as E]!!
            PersistentHashSet(
                firstElement = firstElement,
                lastElement = element,
                hashMap = hashMap.put(lastElement, oldLastNode.withNext(element)).put(
                    element,
                    PersistentHashSetNode(previous = lastElement)
                )
            )
        }
    }

    override fun remove(element: E): PersistentSet<E> {
        val oldNode = hashMap[element] ?: return this
        var map = hashMap.remove(element)
        if (oldNode.hasPrevious()) {
            val prev = oldNode.previous() as E
            // Example: removing b from a, b, c sets a's next to c here and c's previous to a
            // below, which leaves a first and c last.
            map = map.put(prev, map[prev]!!.withNext(oldNode.next()))
        }
        if (oldNode.hasNext()) {
            val next = oldNode.next() as E
            map = map.put(next, map[next]!!.withPrevious(oldNode.previous()))
        }
        val newFirstElement = if (oldNode.hasPrevious()) {
            firstElement
        } else {
            oldNode.next()
        }
        val newLastElement = if (oldNode.hasNext()) {
            lastElement
        } else {
            oldNode.previous()
        }
        return PersistentHashSet(
            firstElement = newFirstElement,
            lastElement = newLastElement,
            hashMap = map
        )
    }

    companion object {

        private val EMPTY = PersistentHashSet<Any?>(
            firstElement = EmptyMarker,
            lastElement = EmptyMarker,
            hashMap = PersistentHashMap.empty()
        )

        // Casting is safe, because PersistentHashSet is immutable so no damage can be done
        fun <E> empty(): PersistentSet<E> = EMPTY as PersistentSet<E>

    }
}
