package com.talsazo.hrd.data.model.response.success.learningplaylist

/**
 * Body removing collaborators from a playlist.
 */
data class DeleteCollaborateAccount(
    val id_list: ArrayList<Int>
)
