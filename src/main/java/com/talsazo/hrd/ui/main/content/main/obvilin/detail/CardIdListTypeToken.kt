/*
 * Gson type token that carries the generic collection type needed to deserialize card id lists.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.google.gson.reflect.TypeToken

internal class CardIdListTypeToken : TypeToken<Collection<UgcMainResponse.FlashResponseCardIdResponse>>()
