package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseExtra
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.EventProgram
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.base.BaseContentLevel
import com.talsazo.hrd.data.model.response.success.competency.Competency
import kotlinx.parcelize.Parcelize

/**
 * A class (an event with sessions) or a class program.
 */
@Parcelize
data class Classes(
    val id: Int,
    val name: String?,
    val image: String?,
    val label: String?,
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val room: String?,
    val location: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val enroll_condition: BaseEnrollCondition?,
    val event_program: EventProgram?,
    val instructor_list: ArrayList<Instructor>?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val content_level: BaseContentLevel?,
    val batch: String?,
    val check_in_type: Int?,
    val count_additional: Int?,
    val duration: Int?,
    val capacity: Int,
    val count_view: Int?,
    val count_transaction: Int?,
    val count_content: Int?,
    val count_material: Int?,
    val count_ongoing: Int?,
    val count_upcoming: Int?,
    val count_past: Int?,
    val is_certificate: Boolean?,
    val is_allow_cancel: Boolean,
    val is_allow_check_in: Boolean?,
    val is_allow_reserve: Boolean?,
    val is_display_check_in_button: Boolean,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val competency_list: ArrayList<Competency>? = null,
    val room_list: ArrayList<Room>? = null,
    val extra: BaseExtra? = null,
    val code: String? = null,
    val count_survey: Int? = null,
    val session_type_list: ArrayList<String>? = null
) : Parcelable
