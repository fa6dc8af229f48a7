package com.talsazo.hrd.util

import com.talsazo.hrd.data.model.response.base.ContentTypeLite

/**
 * Opens a content item picked from a card or list row: its id and content type, whether it is
 * opened as a sub item, and the row's position/slot id.
 *
 * Cards call handleContentAction (or one of the short forms below); each screen overrides one of
 * the chained names, and each default hands the call on to the next one until it reaches it.
 */
interface MultiContentListener {

    fun handleContentAction(contentId: Int, contentType: ContentTypeLite, isSub: Boolean = false, position: Int = 0) =
        openContent(contentId, contentType, isSub, position)

    fun openContent(contentId: Int, contentType: ContentTypeLite, isSub: Boolean = false, position: Int = 0) =
        onContentClick(contentId, contentType, isSub, position)

    fun onContentClick(contentId: Int, contentType: ContentTypeLite, isSub: Boolean = false, type: Int = 0) =
        onContentTypeClick(contentId, contentType, isSub, type)

    fun onContentTypeClick(contentId: Int, contentType: ContentTypeLite, isSub: Boolean, position: Int) =
        onContentTypeClicked(contentId, contentType, isSub, position)

    fun onContentTypeClicked(contentId: Int, contentType: ContentTypeLite, isSub: Boolean, position: Int) =
        openContentType(contentId, contentType, isSub, position)

    fun openContentType(contentId: Int, contentType: ContentTypeLite, isSub: Boolean, position: Int) =
        onContentItemClick(contentId, contentType, isSub, position)

    fun onContentItemClick(contentId: Int, contentType: ContentTypeLite, isSub: Boolean, position: Int) =
        openContentDetail(contentId, contentType, isSub, position)

    fun openContentDetail(contentId: Int, contentType: ContentTypeLite, isSub: Boolean, position: Int) {}

    fun onContentAction(contentId: Int, contentType: ContentTypeLite) = handleContentAction(contentId, contentType)

    fun onContentClicked(contentId: Int, contentType: ContentTypeLite) = handleContentAction(contentId, contentType)

    fun onContentSelected(contentId: Int, contentType: ContentTypeLite) = handleContentAction(contentId, contentType)

    fun handleAction(id: Int, contentType: ContentTypeLite) = handleContentAction(id, contentType)

    fun handleClick(contentId: Int, contentType: ContentTypeLite) = handleContentAction(contentId, contentType)

    fun handle(contentId: Int, contentType: ContentTypeLite) = handleContentAction(contentId, contentType)
}
