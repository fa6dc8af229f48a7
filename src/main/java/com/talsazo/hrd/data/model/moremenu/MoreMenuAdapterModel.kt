package com.talsazo.hrd.data.model.moremenu

/**
 * One row of the More menu. requestCode is what a click reports; informative rows carry the page
 * they open (id, type, description).
 */
data class MoreMenuAdapterModel(
    val id: Int,
    val title: String,
    val subtitle: String?,
    val requestCode: Int,
    val isDisplay: Boolean,
    val description: String,
    val iconRes: Int?,
    val iconColor: String?,
    val textColor: String?,
    val showArrow: Boolean,
    val isInformative: Boolean,
    val isEnable: Boolean
)
