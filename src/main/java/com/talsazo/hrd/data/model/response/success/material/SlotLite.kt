package com.talsazo.hrd.data.model.response.success.material

import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus

/**
 * A slot's identification state, as the slot-detail identify endpoint returns it.
 */
data class SlotLite(
    val id: Int?,
    val identification: IdentifyStatus?
)
