package com.talsazo.hrd.data.model.response.success.home

/**
 * An informative page the admin publishes: its title, HTML description, its type (1 is shown in
 * the More menu) and whether it is displayed.
 */
data class Informative(
    val id: Int,
    val title: String,
    val type: Int,
    val is_display: Boolean,
    val description: String
)
