package contenttype

/**
 * The content type codes of learning materials that open in the generic material screen. Articles
 * and flash cards have their own screens and are not listed.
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
        "scorm.scorm"
    )

    fun getMaterialTypes(): List<String> = materialCodes

    fun getMaterialCodes(): List<String> = materialCodes

    fun obviLinTypes(): List<String> = materialCodes
}
