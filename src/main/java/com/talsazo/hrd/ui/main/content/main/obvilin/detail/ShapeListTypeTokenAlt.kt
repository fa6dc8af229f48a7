/*
 * A second Gson type token with the same shape list collection type.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import com.google.gson.reflect.TypeToken

internal class ShapeListTypeTokenAlt : TypeToken<Collection<ShapeList>>()
