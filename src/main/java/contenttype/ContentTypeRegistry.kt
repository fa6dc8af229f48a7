package contenttype

import checker.FollowTypeChecker

/**
 * The content type codes of learning materials that open in the generic material screen (a flash
 * card opens its preview from there). Articles have their own screen and are not listed.
 */
object ContentTypeRegistry {

    private val materialCodes = listOf(
        "video.video",
        "video.external",
        "audio.audio",
        "material.pdf",
        "material.image",
        "material.weblink",
        "material.filedownload",
        "scorm.scorm",
        "flashcard.flashcard"
    )

    fun getMaterialTypes(): List<String> = materialCodes

    /** The link types of web pages that WebViewFragment opens in their own screens. */
    fun getContentTypes(): List<String> = listOf(
        "test", "article", "course", "document", "video", "audio", "flash-card", "survey",
        "external-video", "class", "onboard", "learning-path", "activity"
    )

    fun getMaterialCodes(): List<String> = materialCodes

    fun obviLinTypes(): List<String> = materialCodes

    // The same list under the other names the callers use.

    fun obviLinCodes(): List<String> = materialCodes

    fun getCodes(): List<String> = materialCodes

    fun getTypes(): List<String> = materialCodes

    fun getMaterialContentTypes(): List<String> = materialCodes

    fun getObviLinTypes(): List<String> = materialCodes

    @get:JvmName("obviLinTypesList")
    val obviLinTypes: List<String> get() = materialCodes

    val typeDetailMaterial: List<String> get() = materialCodes

    val list: List<String> get() = materialCodes

    /** Playlist follow types that allow following: 0 (not followed) and 1 (following); 2 hides it. */
    fun getFollowTypeChecker(): FollowTypeChecker = FollowTypeChecker(0, 1)
}
