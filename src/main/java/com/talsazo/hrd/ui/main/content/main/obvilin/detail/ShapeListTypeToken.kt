/*
 * Gson type token that carries the generic collection type for deserializing shape lists.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import com.google.gson.reflect.TypeToken

internal class ShapeListTypeToken : TypeToken<Collection<ShapeList>>()
