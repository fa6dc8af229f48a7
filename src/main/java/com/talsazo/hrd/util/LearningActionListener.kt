package com.talsazo.hrd.util

/**
 * A card reports its item id and content type code, and the host opens that item's detail
 * (for a slot list: the slot's detail dialog). Cards call the short forms with the code they hold.
 */
interface LearningActionListener {

    fun showSlotDialog(slotId: Int, cardCode: String)

    fun onItemClick(id: Int, code: String?) = showSlotDialog(id, code ?: "")

    fun onContentClick(id: Int, code: String?) = showSlotDialog(id, code ?: "")

    fun onActionSelected(id: Int, code: String?) = showSlotDialog(id, code ?: "")
}
