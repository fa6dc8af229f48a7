package com.talsazo.hrd.data.model.response.success.dict

import com.google.gson.JsonObject

/**
 * The UI dictionary: key -> text, one table per language.
 */
data class DictResponse(
    val en: JsonObject,
    val th: JsonObject
)
