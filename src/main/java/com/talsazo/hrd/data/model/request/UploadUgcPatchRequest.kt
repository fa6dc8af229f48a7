/*
 * Groups two nullable text fields with a required integer category and a required mutable list of
 * tag ids.
 */
package com.talsazo.hrd.data.model.request

data class UploadUgcPatchRequest (
    val name_content: String?,
    val desc: String?,
    val category: Int,
    val tag_list: ArrayList<Int>,
)
