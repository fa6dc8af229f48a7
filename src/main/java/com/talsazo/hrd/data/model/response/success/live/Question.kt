package com.talsazo.hrd.data.model.response.success.live

/**
 * A poll or question pushed during a live session, shown for duration seconds.
 */
data class Question(
    val code: String?,
    val duration: Int?,
    val detail: Detail
) {
    data class Detail(
        val id: Int,
        val type: Int?,
        val value: String?,
        val answer: Answer?,
        val choice: ArrayList<Choice>?
    )
}
