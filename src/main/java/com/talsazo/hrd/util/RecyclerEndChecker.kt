/*
 * Tells whether a list's last visible row is within two positions of its final item.
 */
package com.talsazo.hrd.util

import androidx.recyclerview.widget.LinearLayoutManager

object RecyclerEndChecker {
    fun isNearEnd(layoutManager: LinearLayoutManager): Boolean {
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        // With 10 items this is true once position 8 is visible. An empty list never counts as
        // near the end.
        return totalItemCount > 0 && (lastVisibleItem + 2 >= totalItemCount)
    }
}
