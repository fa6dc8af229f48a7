/*
 * Copy-on-write array edits for hash-trie nodes, whose arrays hold key/value pairs in adjacent
 * slots and child nodes in single slots. Each function returns a new array and never writes to the
 * one passed in, so other holders of the old array see no change. extractBits gives the 0–31 slot
 * index for one trie level.
 */
package app.collections.persistent

/* ─── reference-type helpers ─── */
internal object ArrayOps {

    /**
     * Example: hash 675 with shift 5 gives 675 shr 5 = 21, and 21 and 0x1f = 21.
     */
    fun extractBits(hash: Int, shift: Int): Int = (hash shr shift) and 0x1f

    fun putEntry(arr: Array<Any?>, pos: Int, key: Any?, value: Any?): Array<Any?> =
        copyWithEntry(arr, pos, key, value)

    fun removeEntry(arr: Array<Any?>, pos: Int): Array<Any?> =
        copyWithoutEntry(arr, pos)

    fun removeElement(arr: Array<Any?>, pos: Int): Array<Any?> =
        copyWithoutElement(arr, pos)

    fun replaceWithNode(arr: Array<Any?>, pos: Int, base: Int, node: TrieNode<*,*>): Array<Any?> =
        copyWithNode(arr, pos, base, node)

    fun putEntryAt(arr: Array<Any?>, dataLen: Int, base: Int, key: Any?, value: Any?): Array<Any?> =
        copyWithEntryAt(arr, dataLen, base, key, value)

    /* private workers */

    private fun <K, V> copyWithEntry(arr: Array<Any?>, pos: Int, key: K, value: V): Array<Any?> {
        val newArr = arrayOfNulls<Any?>(arr.size + 2)
        arr.copyInto(newArr, 0, 0, pos)
        arr.copyInto(newArr, pos + 2, pos, arr.size)
        newArr[pos] = key; newArr[pos + 1] = value
        return newArr
    }

    private fun copyWithoutEntry(arr: Array<Any?>, pos: Int): Array<Any?> {
        val newArr = arrayOfNulls<Any?>(arr.size - 2)
        arr.copyInto(newArr, 0, 0, pos)
        arr.copyInto(newArr, pos, pos + 2, arr.size)
        return newArr
    }

    private fun copyWithoutElement(arr: Array<Any?>, pos: Int): Array<Any?> {
        val newArr = arrayOfNulls<Any?>(arr.size - 1)
        arr.copyInto(newArr, 0, 0, pos)
        arr.copyInto(newArr, pos, pos + 1, arr.size)
        return newArr
    }

    private fun copyWithNode(arr: Array<Any?>, pos: Int, base: Int, node: TrieNode<*,*>): Array<Any?> {
        // The pair at pos is replaced by node at base - 2, and the slots between shift down by
        // two. For example, [k0,v0,k1,v1,n0] with pos 0 and base 4 gives [k1,v1,node,n0].
        val nodePos = base - 2
        val newArr = arrayOfNulls<Any?>(arr.size - 2 + 1)
        arr.copyInto(newArr, 0, 0, pos)
        arr.copyInto(newArr, pos, pos + 2, base)
        newArr[nodePos] = node
        arr.copyInto(newArr, nodePos + 1, base, arr.size)
        return newArr
    }

    private fun <K, V> copyWithEntryAt(arr: Array<Any?>, dataLen: Int, base: Int, key: K, value: V): Array<Any?> {
        // The array grows by one: the pair goes in at base and the old element at dataLen is
        // dropped. For example, [k0,v0,n0,n1] with dataLen 2 and base 0 gives [k,v,k0,v0,n1].
        val newArr = arr.copyOf(arr.size + 1)
        newArr.copyInto(newArr, dataLen + 2, dataLen + 1, arr.size)
        newArr.copyInto(newArr, base + 2, base, dataLen)
        newArr[base] = key; newArr[base + 1] = value
        return newArr
    }
}
