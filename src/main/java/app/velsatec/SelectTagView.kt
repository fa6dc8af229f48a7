package app.velsatec

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.base.BaseTagType.TagContent

/**
 * The screen contract of TagListPresenter (SelectTagActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface SelectTagView : MvpView {
    fun showTagList(tagList: ArrayList<TagContent>) = showTags(tagList)

    fun showTags(tagList: ArrayList<TagContent>)
}
