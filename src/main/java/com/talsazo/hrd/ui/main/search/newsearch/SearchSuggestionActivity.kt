/*
 * Shows a search screen that turns typing into suggestion lists and then into a paged result view.
 * Each edit restarts a 500 ms timer, which calls search(); the presenter answers through
 * onSearchResponse, which fills the suggestion rows. Tapping a row or pressing the keyboard's
 * search key switches to the result view, rebuilds the pager with updateSearchPager and then
 * styles it with setupTabs. searchType picks the mode: 1 gets five result pages with icon tabs and
 * provider suggestions, 3 searches inside one playlist and reports back to its caller, and any
 * other value gets a single page without tabs. The flags suppressSuggestions and
 * showingSearchResult keep late timers and late responses from replacing a result view that is
 * already open.
 */
package com.talsazo.hrd.ui.main.search.newsearch

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout

import com.talsazo.bki.R
import com.talsazo.hrd.base.TabStatePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseSearch
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.search.SearchSuggestion
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.drabevex.list.DrabeVexListFragment
import com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment
import com.talsazo.hrd.util.KeyboardUtil
import com.google.android.material.tabs.TabLayout

import extensions.ImageLoader
import extensions.ViewStyler

import kotlinx.android.synthetic.main.activity_search_suggestion.*
import kotlinx.android.synthetic.main.tablayout_custom_ic.view.*

import logging.Logger

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import searchsuggestion.SearchPresenter
import searchsuggestion.SearchView

class SearchSuggestionActivity : BaseMvpActivity(), SearchView {

    /**
     * Builds the intents that open this screen; the extra keys must match the ones
     * readIntentExtras reads.
     */
    companion object Launcher {
        fun launch(
            activity: Activity,
            searchType: Int,
            contentId: Int = 0,
            filterData: HashMap<String, Any> = hashMapOf()
        ) {
            val mIntent = Intent(activity, SearchSuggestionActivity::class.java)
            mIntent.putExtra("EXTRAS_SEARCH_TYPE", searchType)
            mIntent.putExtra("EXTRAS_CONTENT_ID", contentId)
            mIntent.putExtra("EXTRAS_FILTER_DATA", filterData)
            activity.startActivity(mIntent)
        }

        /**
         * Opens the screen in playlist mode (searchType 3) with request code 999, so the caller
         * gets the result set by the cancel button.
         */
        fun launchForPlaylist(activity: Activity, playlistRequestType:Int, playlist: Playlist){
            val mIntent = Intent(activity, SearchSuggestionActivity::class.java)
            mIntent.putExtra("EXTRAS_PLAYLIST_REQUEST_TYPE", playlistRequestType)
            mIntent.putExtra("EXTRAS_SEARCH_TYPE", 3)
            mIntent.putExtra("EXTRAS_PLAYLIST", playlist)
            activity.startActivityForResult(mIntent, 999)
        }

    }

    private var playlist: Playlist?=null
    private var playlistRequestType = 0

    /**
     * Debounce timer for typing; each edit replaces it, and onDestroy cancels it.
     */
    private var timer: Timer? = null
    private var contentId = 0
    /**
     * While true, text edits schedule no suggestion search; set by the keyboard search action and
     * cleared 500 ms after the result view is shown.
     */
    private var suppressSuggestions = false
    /**
     * True once the result view is shown; onSearchResponse then drops late suggestion responses,
     * and search() sets it back to false.
     */
    private var showingSearchResult = false
    /**
     * Kept so setupTabs can remove the previous tab listener before adding a new one, because the
     * tabs can be set up many times in one session.
     */
    private var tabListener: TabLayout.OnTabSelectedListener? = null

    @Inject
    lateinit var presenter: SearchPresenter

    override fun showLoading() {
        // View changes are posted to the UI thread.
        runOnUiThread {
            tvNoResults.visibility = View.GONE
            ev_main.showLoading()
        }
    }

    override fun hideLoading() {
        runOnUiThread {
            ev_main.showContent()
        }

    }

    override fun showAlertError(error: Int) {
        // Passes the error code and data manager to ServiceResult, which decides how to present
        // it.
        ServiceResult.onAlertError(this, error, mDataManager)
    }

    /**
     * Logs and toasts the throwable's message and then passes the throwable to ServiceResult; a
     * null message shows as the text "null".
     */
    override fun onFailure(error: Throwable) {
        Logger.log(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Hides the loader first so the spinner stops even when the response is ignored. Both sections
     * are cleared and the no-results label is shown by default, and each non-empty section hides
     * it again. Provider rows appear only when searchType is 1. Null result lists are treated as
     * empty.
     */
    override fun onSearchResponse(mSearchResponse: BaseSearch) {
        hideLoading()
        if (showingSearchResult) return
        setViewState("VIEW_SUGGESTION")
        suggestions = mSearchResponse.results ?: arrayListOf()
        providerSuggestions = mSearchResponse.provider_results ?: arrayListOf()
        llSuggestionContainer.removeAllViews()
        llSuggestionContainer2.removeAllViews()
        tvSearchSuggestionTitle.visibility = View.GONE
        tvContentProviderTitle.visibility = View.GONE
        tvNoResults.visibility = View.VISIBLE
        if(suggestions.isNotEmpty()) {
            tvNoResults.visibility = View.GONE
            tvSearchSuggestionTitle.visibility = View.VISIBLE
            renderSuggestions()
        }
        if(providerSuggestions.isNotEmpty() && searchType == 1) {
            tvNoResults.visibility = View.GONE
            tvContentProviderTitle.visibility = View.VISIBLE
            renderProviderResults()
        }
    }

    /**
     * Inflates one row per suggestion with the typed keyword in bold. A tap makes the phrase the
     * keyword and opens the result view on the first tab. Writing the phrase into the field fires
     * the text watcher, but its timer finds the text equal to keyword and does not search again.
     */
    override fun renderSuggestions(){
        suggestions.forEach { suggest ->
            val _itemView = LayoutInflater.from(this).inflate(R.layout.vh_item_search_suggestion, null, false)
            val _tvTitle = _itemView.findViewById<TextViewCustom>(R.id.tvTitle)
            _tvTitle.text = highlightPhrase(suggest.phrase ?: "")
            _itemView.setOnClickListener {
                keyword = suggest.phrase.toString()
                edtSearch.setText(keyword)
                setViewState("VIEW_SEARCH_RESULT")
                updateSearchPager()
                setupTabs(0)
                setKeyboardVisible(false)
            }
            llSuggestionContainer.addView(_itemView)
        }
    }

    /**
     * Works like renderSuggestions but also loads each provider's image, and a tap opens the
     * results on the content-provider tab (setupTabs(1) selects tab index 2).
     */
    override fun renderProviderResults(){
        providerSuggestions.forEach { provider ->
            val _itemView = LayoutInflater.from(this).inflate(R.layout.vh_item_search_provider, null, false)
            val _tvTitle = _itemView.findViewById<TextViewCustom>(R.id.tvProviderName)
            _tvTitle.text = highlightPhrase(provider.phrase ?: "")
            val _ivBanner = _itemView.findViewById<ImageView>(R.id.imgProfile)
            ImageLoader.loadImage(_ivBanner, provider.image)
            _itemView.setOnClickListener {
                keyword = provider.phrase.toString()
                edtSearch.setText(keyword)
                setViewState("VIEW_SEARCH_RESULT")
                updateSearchPager()
                setupTabs(1)
                setKeyboardVisible(false)
            }
            llSuggestionContainer2.addView(_itemView)
        }
    }

    /**
     * Builds a new adapter every time so each page gets the current keyword. The page order
     * (materials, categories, providers, instructors, DrabeVex list) must match the icon order in
     * setupTabs. Only searchType 1 adds the four extra pages; other types get one page.
     */
    override fun updateSearchPager() {
        val _fragmentManager = supportFragmentManager
        val _adapter = TabStatePagerAdapter(_fragmentManager)
        _adapter.addFragmentWithTitle(SearchResultFragment.newInstance(keyword, searchType, contentId, playlist, playlistRequestType, filterData), "")
        if(searchType == 1){
            _adapter.addFragmentWithTitle(CategoryListFragment.newInstance(true, keyword), "")
            _adapter.addFragmentWithTitle(ContentProviderListFragment.newInstance(true, keyword), "")
            _adapter.addFragmentWithTitle(InstructorListFragment.newSearchInstance(true, keyword), "")
            _adapter.addFragmentWithTitle(DrabeVexListFragment.newInstance(true, keyword), "")
        }
        vp_search.adapter = _adapter
    }

    private var searchType = 99
    private var keyword: String = ""
    private var suggestions = arrayListOf<SearchSuggestion>()
    private var providerSuggestions = arrayListOf<SearchSuggestion>()
    private var filterData = hashMapOf<String, Any>()
    private lateinit var mDataManager: DataManager
    override fun getLayoutId() = R.layout.activity_search_suggestion

    /**
     * Injection must come before attachView, and mDataManager must be set before initViews, which
     * reads colours and dictionary strings from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)

        mDataManager = dataManagerUtils.getDataManager()
        readIntentExtras()
        initViews()
        setupListeners()
    }

    /**
     * Values missing from the extras read as 0, null or the empty string. Fields keep their
     * defaults (searchType 99) only when the intent has no extras at all. The filter map is read
     * under FilterActivity's key.
     */
    fun readIntentExtras() {
        intent.extras?.let {
            keyword = it.getString("EXTRAS_KEYWORD")?: ""
            contentId = it.getInt("EXTRAS_CONTENT_ID")
            searchType = it.getInt("EXTRAS_SEARCH_TYPE")
            it.getSerializable(FilterActivity.filterDataKey())?.let { data ->
                filterData = data as HashMap<String, Any>
            }

            playlist = it.getParcelable("EXTRAS_PLAYLIST")
            playlistRequestType = it.getInt("EXTRAS_PLAYLIST_REQUEST_TYPE")
        }
    }

    /**
     * Starts in the blank state, which shows the recent-search area, and focuses the search field.
     */
    override fun initViews() {
        ViewStyler.applyBackgroundColor(toolBar, mDataManager.getHeaderBackgroundColor())
        tvCancel.setText(mDataManager.getDict("cancel"))
        ViewStyler.applyTextColor(tvCancel, mDataManager.getHeaderTextColor())

        setViewState("VIEW_BLANK")
        tvSearchTitle.text = mDataManager.getDict("search")
        tvSearchSuggestionTitle.text = mDataManager.getDict("suggestion")
        tvContentProviderTitle.text = mDataManager.getDict("content_provider")

        edtSearch.hint = mDataManager.getDict("search")
        edtSearch.requestFocus()
    }

    override fun setupListeners() {
        edtSearch.addTextChangedListener(object : TextWatcher {
            // Any edit hides the recent-search area. Unless suppressed, the previous timer is
            // cancelled and a new one is started, so only the last edit within 500 ms leads to a
            // search.
            override fun afterTextChanged(searchKeyword: Editable?) {
                llRecentSearch.visibility = View.GONE
                if(!suppressSuggestions) {
                    runOnUiThread {
                        timer?.cancel()
                        timer = Timer()
                        timer?.schedule(object : TimerTask() {
                            override fun run() {
                                // Posted to the UI thread 500 ms after the last edit. Searching
                                // needs at least two characters and text that differs from the
                                // last keyword, so text written back by a suggestion tap (keyword
                                // already equal) does not query again.
                                runOnUiThread {
                                    if (edtSearch.text.length > 1 && edtSearch.text.toString() != keyword) {
                                        keyword = edtSearch.text.toString()
                                        search()
                                    }
                                }

                            }
                        }, 500)
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Keeps the no-results message in step with the current text, for example a quoted
            // copy of "ab" when the field holds ab.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                tvNoResults.text = mDataManager.getDict("no_results") + " \"" + edtSearch.text.toString() + "\""
            }
        })

        // An empty field does nothing. Otherwise suggestions are suppressed and the result view
        // opens on the first tab. Returning false lets the system handle the action as well.
        edtSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if(!edtSearch.text.isNullOrEmpty()) {
                        suppressSuggestions = true
                        keyword = edtSearch.text.toString()
                        setViewState("VIEW_SEARCH_RESULT")
                        updateSearchPager()
                        setupTabs(0)
                        setKeyboardVisible(false)
                    }
                }
            }
            false
        }

        // Clearing the field fires the watcher, but an empty text is below the two-character
        // minimum, so no search runs.
        ivClear.setOnClickListener {
            edtSearch.text.clear()
        }

        // In playlist mode the screen closes with RESULT_OK for the caller's
        // startActivityForResult; otherwise it behaves like the back button.
        tvCancel.setOnClickListener {
            if(searchType == 3){
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                onBackPressed()
            }
        }

    }

    /**
     * Only searchType 1 has tabs; other types hide the whole tab container. setupWithViewPager
     * must run before the custom views are attached, since it creates the tabs from the adapter's
     * pages.
     */
    override fun setupTabs(selectedTab: Int) {
        if(searchType == 1) {
            tlCategory.visibility = View.VISIBLE
            tlCategory.tabMode = TabLayout.MODE_SCROLLABLE
            tlCategory.setupWithViewPager(vp_search)
            tlCategory.setSelectedTabIndicatorColor(Color.parseColor(mDataManager.getPrimaryColor()))
            // Five icons, one for each of the five pages that updateSearchPager adds for
            // searchType 1.
            for (i in 0..4) {
                val _tabView = LayoutInflater.from(this).inflate(R.layout.tablayout_custom_ic, null) as LinearLayout
                when (i) {
                    0 -> _tabView.tab_icon.setBackgroundResource(R.drawable.ic_v2_material)
                    1 -> _tabView.tab_icon.setBackgroundResource(R.drawable.ic_v2_category)
                    2 -> _tabView.tab_icon.setBackgroundResource(R.drawable.ic_v2_content_provider)
                    3 -> _tabView.tab_icon.setBackgroundResource(R.drawable.ic_v2_instructor)
                    4 -> _tabView.tab_icon.setBackgroundResource(R.drawable.ic_v2_learning_program)
                }
                tlCategory.getTabAt(i)?.setCustomView(_tabView)
                // Runs once, after every tab has its custom view. selectedTab 1 highlights and
                // selects tab 2 (providers), and any other value selects tab 0.
                if (i == 4) {
                    val _selectedTab = if(selectedTab == 1) tlCategory.getTabAt(2) else tlCategory.getTabAt(0)
                    val _selTabCustomView = _selectedTab?.customView
                    _selTabCustomView?.tab_icon?.let { ViewStyler.applyColorRes(it, R.color.white) }
                    _selTabCustomView?.tab_bg?.let { ViewStyler.applyColor(it, mDataManager.getPrimaryColor()) }
                    _selectedTab?.select()

                    // Removing the earlier listener stops listeners from piling up, which would
                    // repeat the recolouring and page changes on every later setup.
                    tabListener?.let { tlCategory.removeOnTabSelectedListener(it) }
                    tlCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {

                            vp_search.setCurrentItem(tab.position)
                            tab.customView?.let {
                                ViewStyler.applyColorRes(it.tab_icon, R.color.white)
                                ViewStyler.applyColor(it.tab_bg, mDataManager.getPrimaryColor())
                            }
                        }

                        override fun onTabReselected(p0: TabLayout.Tab?) {
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                            tab?.customView?.let {
                                ViewStyler.applyColorRes(it.tab_icon, R.color.dark_gray)
                                ViewStyler.applyColorRes(it.tab_bg, R.color.gray_light_medium)
                            }
                        }
                    }.also { tabListener = it })
                }
            }
        } else {
            clTabContainer.visibility = View.GONE
        }
    }

    /**
     * Bolds the first case-insensitive match of keyword. Example: phrase "Intro to Kotlin" with
     * keyword "kot" gives index 9 and end 12, so "Kot" is bold. With no match the index is -1 and
     * the phrase is returned plain. The end check keeps the span inside the phrase, since
     * lowercasing with the default locale can change a string's length.
     */
    override fun highlightPhrase(phrase: String):SpannableString {
        val modifiedPhrase = SpannableString(phrase)
        val _idx = phrase.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()))
        val _length = _idx + keyword.length
        if(_idx > -1 && _length <= phrase.length) {
            modifiedPhrase.setSpan(StyleSpan(Typeface.BOLD), _idx, _length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return modifiedPhrase
    }

    /**
     * Every state hides the no-results label first. An unknown state name changes nothing else.
     */
    override fun setViewState(viewType: String) {
        tvNoResults.visibility = View.GONE
        when(viewType){
            "VIEW_SUGGESTION" -> {
                llSearchSuggestion.visibility = View.VISIBLE
                vp_search.visibility = View.GONE
                tlCategory.visibility = View.GONE
                llRecentSearch.visibility = View.GONE
            }
            "VIEW_SEARCH_RESULT" -> {
                llSearchSuggestion.visibility = View.GONE
                vp_search.visibility = View.VISIBLE
                tlCategory.visibility = View.VISIBLE
                llRecentSearch.visibility = View.GONE
                // Marks results as shown, so suggestion responses still in flight are ignored.
                showingSearchResult = true
                // Lifts the suppression after 500 ms, the same length as the typing debounce.
                Handler().postDelayed({suppressSuggestions = false}, 500)
            }
            "VIEW_BLANK" -> {
                llSearchSuggestion.visibility = View.GONE
                vp_search.visibility = View.GONE
                tlCategory.visibility = View.GONE
                llRecentSearch.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Resetting showingSearchResult lets the coming response be rendered. In playlist mode the
     * playlist extra must be present, because the !! operator throws when it is null.
     */
    override fun search() {
        showingSearchResult = false
        showLoading()
        if(this.searchType == 3) {
            presenter.searchPlaylist(playlist!!.id, keyword)
        } else {
            presenter.searchSuggestions(keyword)
        }
    }

    override fun setKeyboardVisible(visible: Boolean) {
        // Moves the cursor to the end of the text, for example after a suggestion tap has replaced
        // the text.
        edtSearch.setSelection(edtSearch.text.length)
        if(visible) {
            KeyboardUtil.showKeyboard(this)
        } else {
            KeyboardUtil.hideKeyboard(this, edtSearch)
        }
    }

    /**
     * Cancelling the timer stops queued searches, and detaching the presenter ends its callbacks
     * to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        setKeyboardVisible(false)
        timer?.purge()
        timer?.cancel()
        presenter.detachView()
    }

}
