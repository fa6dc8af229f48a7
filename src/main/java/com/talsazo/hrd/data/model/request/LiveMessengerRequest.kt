package com.talsazo.hrd.data.model.request

/**
 * Body of one message sent in a chat room: its type, text and the sticker or emoji mnemonic.
 */
data class LiveMessengerRequest(
    val type: Int,
    val content: String?,
    val mnemonic: String?
)
