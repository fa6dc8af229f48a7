package collection

import androidx.collection.LongSparseArray

/** Map from long keys to values (get, put, remove). */
typealias LongKeyMap<E> = LongSparseArray<E>
