/*
 * Holds the learner's profile page as Gson parses it, with nested types for the department and the
 * supervisor. is_subscribe is the one var, so it can be changed in place after loading.
 */
package com.talsazo.hrd.data.model.response.base

import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile

/**
 * The learner's profile page: header details (department with its parent levels, supervisor,
 * position, level) and the editable profile fields.
 */
data class BaseMyProfile(
    val image: String?,
    val position: String?,
    val level_name: String?,
    val level_group: String?,
    val date_start: String?,
    val last_update: String?,
    val last_active: String?,
    var is_subscribe: Boolean?,
    val department: Department?,
    val supervisor: Supervisor?,
    val field_list: ArrayList<MyProfile>?
) {

    /**
     * The eleven parent fields are separate nullable properties; no list joins them, so a caller
     * reads each level by name.
     */
    data class Department(
        val id: Int?,
        val name: String?,
        val parent: Parent?,
        val parent1: Parent?,
        val parent2: Parent?,
        val parent3: Parent?,
        val parent4: Parent?,
        val parent5: Parent?,
        val parent6: Parent?,
        val parent7: Parent?,
        val parent8: Parent?,
        val parent9: Parent?,
        val parent10: Parent?
    )

    /**
     * Holds only the supervisor's name parts and image; any of them may be null.
     */
    data class Supervisor(
        val first_name: String?,
        val last_name: String?,
        val image: String?
    )
}
