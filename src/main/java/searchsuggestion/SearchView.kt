/*
 * Of the methods declared here, SearchPresenter calls only onSearchResponse; the rest are called
 * by the screen itself.
 */
package searchsuggestion

import android.text.SpannableString
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.base.BaseSearch

/**
 * The screen contract of SearchPresenter (SearchSuggestionActivity).
 */
interface SearchView : MvpView {
    /**
     * Receives the body of a successful suggestion request; the presenter has not hidden loading
     * when this arrives.
     */
    fun onSearchResponse(mSearchResponse: BaseSearch)

    fun renderSuggestions()

    fun renderProviderResults()

    fun updateSearchPager()

    fun initViews()

    fun setupListeners()

    fun setupTabs(selectedTab: Int)

    fun highlightPhrase(phrase: String): SpannableString

    fun setViewState(viewType: String)

    fun search()

    fun setKeyboardVisible(visible: Boolean)
}
