/*
 * Wraps a learning-path map's theme as a Parcelable built by @Parcelize. Because config is
 * nullable, the whole theme may be absent, and readers must check it before reading any colour or
 * image.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The look of a learning-path map: colours, path heights and images.
 */
@Parcelize
data class BaseThemeConfig(
    val config: Config?
) : Parcelable {

    @Parcelize
    data class Config(
        val main_color: String,
        val menu_background_color: String,
        val overview_background_color: String,
        val overview_menu_background_color: String?,
        val menu_border_color: String,
        val background_color: String?,
        val background_image: String?,
        val text_color: String,
        val sub_text_color: String,
        val tertiary_text_color: String,
        val section_color: String,
        val section_background_color: String,
        val section_box_text_color: String,
        val section_box_background_start_color: String,
        val section_box_background_end_color: String,
        val point_box_text_color: String,
        val point_box_background_start_color: String,
        val point_box_background_end_color: String,
        val path_color: String,
        val pass_path_color: String,
        val pass_inner_path_color: String,
        val path_height: Int,
        val pass_path_height: Int,
        val inner_pass_path_height: Int,
        val start_point_image: String?,
        val end_point_image: String?,
        val user_point_image: String?,
        val element_image_list: List<String>,
        val section_image_list: List<String>?
    ) : Parcelable
}
