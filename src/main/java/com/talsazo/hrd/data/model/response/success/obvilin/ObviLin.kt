/*
 * ObviLin carries a learning material as the API sends it: enrolment, transaction, progress,
 * provider and tag data. Parcelize lets it pass between Android components. For this class and
 * both nested types, Parcelize generates writeToParcel and CREATOR, which write the constructor
 * properties in declaration order. duration is marked @RawValue Any?, so it is written with
 * writeValue. That call only handles types a Parcel knows, such as numbers or strings, and throws
 * at runtime for any other type.
 */
package com.talsazo.hrd.data.model.response.success.obvilin

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A learning material (video, audio, document, article, link, flash cards …). created_from 0 is
 * a provider's material, 1 a learner's own (created_by).
 */
@Parcelize
data class ObviLin(
    val id: Int,
    val uuid: String?,
    val name: String?,
    val name_content: String?,
    val image: String?,
    val label: String?,
    val desc: String?,
    val content: String?,
    val url: String?,
    val pdf: String?,
    val type: Int?,
    val page: Int?,
    val duration: @RawValue Any?,
    val created_from: Int?,
    val created_by: CreatedBy?,
    val datetime_create: String?,
    val datetime_update: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val transaction: Transaction?,
    val progress: BaseProgress?,
    val enroll_condition: BaseEnrollCondition?,
    val instructor_list: ArrayList<Instructor>?,
    val tag_list: ArrayList<TagContent>?,
    val capacity: Int,
    val count_view: Int?,
    val enrollment_required: Boolean,
    val is_allow_download: Boolean?,
    val is_coniclex: Boolean?,
    val is_discussion: Boolean?,
    val is_added_playlist: Boolean,
    val is_requested: Boolean,
    val is_recommended: Boolean,
    val code: String? = null
) : Parcelable {

    /**
     * It must be Parcelable because the generated code for ObviLin writes created_by as a nested
     * Parcelable.
     */
    @Parcelize
    data class CreatedBy(
        val id: Int?,
        val name: String?,
        val image: String?
    ) : Parcelable

    /**
     * This is a local tag type holding only id and name. It is separate from the
     * BaseTagType.TagContent used by Live and Playlist, so the two kinds of list do not mix.
     */
    @Parcelize
    data class TagContent(
        val id: Int?,
        val name: String?
    ) : Parcelable
}
