package com.talsazo.hrd.data.model.response.success.activity

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.success.classes.Room
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.material.Slot
import kotlinx.parcelize.Parcelize

/**
 * One item of an activity's checklist: what to do, how it is checked and the learner's progress.
 */
@Parcelize
data class CheckList(
    val id: Int,
    val number: Int?,
    val name: String?,
    val desc: String?,
    val location: String?,
    val pass_score: Float?,
    val full_score: Float?,
    val is_required: Boolean,
    val is_attach_file: Boolean,
    val is_check_by_check_in: Boolean,
    val is_check_by_verifying_by_admin: Boolean,
    val progress: BaseProgress?,
    val upload_list: ArrayList<BaseAttachment>? = null,
    val inspector_list: ArrayList<Instructor>? = null,
    val room: Room? = null,
    val material_list: List<Slot>? = null
) : Parcelable
