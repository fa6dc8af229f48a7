package com.talsazo.hrd.data.model.response.success.version

/**
 * Answer of the version check for the installed app version.
 */
data class Version(
    val version: String = "",
    val is_force_update: Boolean = false,
    val url: String? = null
)
