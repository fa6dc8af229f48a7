package com.talsazo.hrd.data.model.response.success.flashcard

import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * A learner-made material (flashcard set, image, audio or video) with its request for approval,
 * and the bodies and parts of the flashcard editor (cards, components, quiz) as nested classes.
 */
@Parcelize
data class UgcMainResponse(
    val id: Int?,
    val code: String?,
    val name: String?,
    val name_content: String?,
    val desc: String?,
    val image: String?,
    val default_image: String?,
    val url: String?,
    val duration: Int?,
    val file_size: Double?,
    val count_view: Int?,
    val datetime_update: String?,
    val category: Category?,
    val provider: ContentProvider?,
    val content_type: BaseContentType?,
    val content_request: ContentRequest?,
    val created_by: Account?,
    val instructor_list: ArrayList<Instructor>?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val image_video_list: List<ImageVideoList?>?,
    val is_display: Boolean?,
    val upload_status: Int? = null
) : Parcelable {

    // The approval screen reads the same fields under camel-case names.
    val nameContent: String? get() = name_content
    val contentType: BaseContentType? get() = content_type
    val contentRequest: ContentRequest? get() = content_request
    val createdBy: Account? get() = created_by
    val datetimeUpdate: String? get() = datetime_update
    val tagList: ArrayList<BaseTagType.TagContent>? get() = tag_list
    val isDisplay: Boolean? get() = is_display

    /** The material's request for approval and its status. */
    @Parcelize
    data class ContentRequest(
        val id: Int?,
        val status: Int?,
        val status_label: String?
    ) : Parcelable {
        val statusLabel: String? get() = status_label
    }

    @Parcelize
    data class Account(
        val id: Int?,
        val name: String?,
        val image: String?
    ) : Parcelable

    /** One image or video of an image/video material. */
    @Parcelize
    data class ImageVideoList(
        val id: Int?,
        val image: String?
    ) : Parcelable

    /** A cover image offered when creating a material. */
    data class LearningContentCover(
        val id: Int?,
        val name: String?,
        val image: String?,
        val code: String? = null
    )

    /** Body creating a new material. */
    data class FlashResponseBody(
        val name_content: String,
        val image: String?,
        val account: Int,
        val desc: String
    )

    /** A material in the learner's list of created materials. */
    data class FlashResponse(
        val id: Int?,
        val name_content: String?
    )

    /** Body creating a card: its front face and position. */
    data class FlashResponseCardIdBody(
        val back: FlashCardData?,
        val front: FlashCardData,
        val position: Int
    )

    /** Body deleting the selected cards. */
    data class DuplicateResponse(
        val card_id_list: ArrayList<Int>
    )

    /** One page of a set's cards: raw card items (parsed by the caller) and the total. */
    data class FlashCardList(
        val count: Int?,
        val next: Int?,
        val total: Int?,
        val results: @RawValue List<Any>?
    )

    /** A card of a set: its id and thumbnail. */
    @Parcelize
    data class FlashResponseCardIdResponse(
        val id: Int?,
        val image: String?
    ) : Parcelable

    /** One face of a card as returned: its id and data. */
    data class FlashCardComponentResponse(
        val id: Int,
        val data: FlashCardData
    )

    /** The components and background of one card face. */
    data class FlashCardData(
        val component: ArrayList<FlashCardComponent>?,
        val bg_color: BackgroundColor?
    )

    data class BackgroundColor(
        val code: String?,
        val cl_code: String?
    )

    /** One element placed on a card; positions and sizes are percent of the card. */
    data class FlashCardComponent(
        val position_x: Float,
        val position_y: Float,
        val scale: Float,
        val rotation: Float,
        val z_index: Int,
        val type: String,
        val width: Float,
        val height: Float,
        val src: String,
        val text: String,
        val text_style: ArrayList<String>?,
        val text_color: String?,
        val text_alignment: String?,
        val desc: String,
        val detail: QuizChoice
    )

    /** A card's quiz: the question (value), its answers and the learner's answer. */
    data class QuizChoice(
        val choice: ArrayList<QuizAnswer>?,
        val value: String?,
        val answer: QuizAnswer?
    )

    @Parcelize
    data class QuizAnswer(
        val id: Int,
        val value: String,
        val is_answer: Boolean,
        val percent: Float
    ) : Parcelable

    /** Body sending the learner's answer to a card's quiz. */
    data class QuizAnswerBody(
        val account: Int,
        val choice: String,
        val text: String,
        val image: String,
        val value: String
    )

    /** Another learner's answer to a card's quiz. */
    @Parcelize
    data class UserAnswerQuiz(
        val account: Account?,
        val value: String?
    ) : Parcelable
}
