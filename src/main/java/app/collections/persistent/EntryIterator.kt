/*
 * Yields map entries by reading key and value from adjacent buffer slots, then advancing the index
 * by two.
 */
package app.collections.persistent

import app.util.assert

internal class EntryIterator<K, V>(private val parentIterator: PersistentMap<K, V>)
    : TrieIterator<K, V, Map.Entry<K, V>>() {

    override operator fun next(): Map.Entry<K, V> {
        assert(hasNextKey())
        return MapEntry(parentIterator, buffer[index], buffer[index + 1])
            .also { index += 2 }
    }
}
