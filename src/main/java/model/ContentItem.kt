package model

import androidx.databinding.BaseObservable

/** The texts a content or flash-card detail binding shows; the binding observes it. */
class ContentItem : BaseObservable() {
    var status: String? = null
    var title: String? = null
    var section: String? = null
    var input: String? = null
    var score: String? = null
    var value: String? = null
    var contentId: String? = null
    var description: String? = null
    var category: String? = null
    var createdBy: String? = null
    var tag: String? = null
    var name: String? = null
    var optionalText: String? = null
    var imageUrl: String? = null
}
