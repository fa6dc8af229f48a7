/*
 * Runs a keyword search screen: typing is debounced into view-model searches, the results come
 * back as suggestion and provider rows, and submitting or tapping a row switches to a paged
 * results view. initViews styles the views, reads the launch extras and attaches the listeners.
 * setupDisposable routes each emission of viewModel.results into handleSearch. showState swaps
 * between a blank panel, a suggestion panel and a results panel. The fields keyword, searchType,
 * playlist and filters are shared by the listeners, performSearch and setupResultPages: searchType
 * 3 searches inside a playlist, and searchType 1 adds four extra result pages with icon tabs.
 */
package com.talsazo.hrd.ui.main.search.mvvm

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.talsazo.bki.R
import com.talsazo.core.base.BaseActivity
import com.talsazo.hrd.base.TabStatePagerAdapter
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.base.BaseSearch
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.search.SearchSuggestion
import com.talsazo.hrd.ui.main.category.list.CategoryListFragment
import com.talsazo.hrd.ui.main.contentprovider.list.ContentProviderListFragment
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.instructor.list.InstructorListFragment
import com.talsazo.hrd.ui.main.drabevex.list.DrabeVexListFragment
import com.talsazo.hrd.ui.main.search.mvvm.viewmodel.SearchViewModel
import com.talsazo.hrd.ui.main.search.viewpager.SearchResultFragment
import com.talsazo.hrd.util.KeyboardUtil
import com.google.android.material.tabs.TabLayout
import com.santalu.emptyview.EmptyView
import app.binding.SearchActivityBinding
import extensions.applyBackground
import extensions.applyColor
import extensions.applyStyle
import extensions.applyTextStyle
import extensions.loadImage
import extensions.observe
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import request.SearchRequest
import session.SessionStore
import app.prefs2.SettingsSource

class SearchActivity : BaseActivity<SearchActivityBinding>() {

    companion object

    /**
     * Set to true on IME search and cleared again by showState("VIEW_SEARCH_RESULT"); while it is
     * true, afterTextChanged schedules no debounced search.
     */
    private var searchSubmitted = false
    /**
     * Bundle.getInt yields 0 when the key is absent; the value is only forwarded to
     * SearchResultFragment.
     */
    private var contentId = 0
    /**
     * performSearch reads its id when searchType is 3.
     */
    private var playlist: Playlist? = null
    private var playlistRequestType = 0
    /**
     * Holds the pending debounce timer; each edit cancels it and starts a new one, so only an edit
     * followed by 500 ms of quiet can start a search.
     */
    private var searchTimer: Timer? = null

    private val viewModel by viewModel<SearchViewModel>()
    private val appTheme by inject<SettingsSource>()
    private val strings by inject<SessionStore>()

    // 1: search everything with extra tabs, 3: search inside a playlist
    private var searchType = 99
    /**
     * Last searched or chosen text: the debounce task skips text equal to it, and highlightPhrase
     * bolds it inside suggestions.
     */
    private var keyword = ""
    /**
     * Replaced by the map serialized under FilterActivity.filterDataKey() when the extras carry
     * it, and passed only to the first result page.
     */
    private var filters = hashMapOf<String, Any>()

    /**
     * Both lists are replaced on every handleSearch call, never appended to.
     */
    private var suggestions: ArrayList<SearchSuggestion> = arrayListOf()
    private var providerSuggestions: ArrayList<SearchSuggestion> = arrayListOf()

    override fun inflateBinding() =
        SearchActivityBinding.inflate(layoutInflater)

    override fun getViewModels() = listOf(viewModel)

    /**
     * Views are styled and the blank state is shown first; the listeners come last, after the
     * extras have set keyword, searchType and playlist, which the searches they trigger read.
     */
    override fun initViews() {
        setupViews()
        readIntentExtras()
        setupListeners()
    }

    override fun setupDisposable() {
        super.setupDisposable()
        observe(viewModel.results, ::handleSearch)
    }

    /**
     * The Boolean result is just edtSearch.requestFocus(), the last expression of the with block;
     * initViews ignores it.
     */
    private fun setupViews(): Boolean = with(binding) {
        toolBar.applyStyle(appTheme.headerBackgroundColor)
        tvCancel.text = strings.translate("cancel")
        tvCancel.applyTextStyle(appTheme.headerTextColor)
        showState("VIEW_BLANK")
        tvTitle.text = strings.translate("search")
        tvSuggestions.text = strings.translate("suggestion")
        tvContentProviders.text = strings.translate("content_provider")
        edtSearch.hint = strings.translate("search")
        edtSearch.requestFocus()
    }

    /**
     * With extras present but no search type, getInt gives 0, so searchType is neither 1 nor 3: a
     * plain content search with one page. Without any extras, searchType keeps its initial 99.
     */
    private fun readIntentExtras() {
        intent.extras?.let { extras ->
            keyword = extras.getString("EXTRAS_KEYWORD") ?: ""
            contentId = extras.getInt("EXTRAS_CONTENT_ID")
            searchType = extras.getInt("EXTRAS_SEARCH_TYPE")
            extras.getSerializable(FilterActivity.filterDataKey())?.let { serialized ->
                filters = serialized as HashMap<String, Any>
            }
            playlist = extras.getParcelable("EXTRAS_PLAYLIST")
            playlistRequestType = extras.getInt("EXTRAS_PLAYLIST_REQUEST_TYPE")
        }
    }

    /**
     * Switches to the suggestion panel even for a null result, clears both containers and shows
     * the empty label until a non-empty list hides it. Example: 3 results, 2 provider results and
     * searchType 3 give three suggestion rows, while the provider header stays hidden because
     * providers render only when searchType is 1.
     */
    private fun handleSearch(search: BaseSearch?) {
        showState("VIEW_SUGGESTION")
        search?.let {
            suggestions = it.results ?: arrayListOf()
            providerSuggestions = it.provider_results ?: arrayListOf()

            findViewById<LinearLayout>(R.id.llContainer).removeAllViews()
            findViewById<LinearLayout>(R.id.llProviderContainer).removeAllViews()
            findViewById<TextViewCustom>(R.id.tvSuggestions).visibility = View.GONE
            findViewById<TextViewCustom>(R.id.tvContentProviders).visibility = View.GONE
            findViewById<TextViewCustom>(R.id.tvEmpty).visibility = View.VISIBLE

            if (suggestions.isNotEmpty()) {
                findViewById<TextViewCustom>(R.id.tvEmpty).visibility = View.GONE
                findViewById<TextViewCustom>(R.id.tvSuggestions).visibility = View.VISIBLE
                renderSuggestions()
            }

            if (providerSuggestions.isNotEmpty() && searchType == 1) {
                findViewById<TextViewCustom>(R.id.tvEmpty).visibility = View.GONE
                findViewById<TextViewCustom>(R.id.tvContentProviders).visibility = View.VISIBLE
                renderProviderSuggestions()
            }
        }
        // Runs for null results too, so the loading view is always dismissed once a response
        // arrives.
        hideLoading()
    }

    /**
     * Moves the cursor to the end of the text; every call here passes false, so the keyboard is
     * shown after switching to results.
     */
    private fun updateKeyboard(isSubmit: Boolean) = with(binding) {
        edtSearch.setSelection(edtSearch.text.length)
        if (isSubmit) {
            KeyboardUtil.hide(this@SearchActivity)
        } else {
            KeyboardUtil.show(this@SearchActivity, edtSearch)
        }
    }

    /**
     * Called from the debounce TimerTask, so it can run on the Timer thread; the response returns
     * through viewModel.results into handleSearch.
     */
    private fun performSearch() {
        showLoading()
        if (searchType == 3) {
            viewModel.callbacks.searchPlaylist(
                SearchRequest(playlist!!.id, keyword)
            )
        } else viewModel.callbacks.searchContent(
            SearchRequest(keyword = keyword)
        )
    }

    /**
     * View changes are posted with runOnUiThread because callers may be on the Timer thread.
     */
    private fun hideLoading() {
        runOnUiThread {
            findViewById<EmptyView>(R.id.pwLoading).showContent()
        }
    }

    private fun showLoading() {
        runOnUiThread {
            findViewById<TextViewCustom>(R.id.tvEmpty).visibility = View.GONE
            findViewById<EmptyView>(R.id.pwLoading).showLoading()
        }
    }

    /**
     * Case-insensitive match of the first occurrence. Example: keyword "java" and phrase "Learn
     * Java" give startIndex 6 and endIndex 10, so "Java" is bolded. With no match, indexOf returns
     * -1 and the text stays plain.
     */
    private fun highlightPhrase(phrase: String): SpannableString {
        val spannableString = SpannableString(phrase)
        val startIndex = phrase.lowercase(Locale.getDefault()).indexOf(keyword.lowercase(Locale.getDefault()))
        val endIndex = startIndex + keyword.length
        // The length check keeps the span inside the phrase when lowercasing changes character
        // counts.
        if (startIndex > -1 && endIndex <= phrase.length) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    private fun setupListeners() = with(binding) {
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                tvKeyword.text = edtSearch.text.toString()
            }

            override fun afterTextChanged(s: Editable) {
                // Any edit hides the initial blank panel.
                llBlank.visibility = View.GONE
                if (!searchSubmitted) {
                    runOnUiThread {
                        // wait until typing is done
                        searchTimer?.cancel()
                        searchTimer = Timer()
                        searchTimer?.schedule(object : TimerTask() {
                            override fun run() {
                                // perform search after type is done for at least 500ms
                                if (edtSearch.text.length > 1 && edtSearch.text.toString() != keyword) {
                                    keyword = edtSearch.text.toString()
                                    performSearch()
                                }
                            }
                        }, 500L)
                    }
                }
            }
        })

        // Empty text is ignored. Otherwise the results open on the first page. Both branches
        // return false, so the editor action is not consumed.
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (edtSearch.text.isNullOrEmpty()) return@setOnEditorActionListener false

                // showState("VIEW_SEARCH_RESULT") two lines below clears this again.
                searchSubmitted = true
                keyword = edtSearch.text.toString()
                showState("VIEW_SEARCH_RESULT")
                setupResultPages()
                setupTabs(0)
                updateKeyboard(false)
            }
            return@setOnEditorActionListener false
        }

        btnClear.setOnClickListener {
            // Clearing fires afterTextChanged, but empty text fails the length check, so no search
            // starts.
            edtSearch.text.clear()
        }

        tvCancel.setOnClickListener {
            // if playlist search then finish activity
            if (searchType == 3) {
                // Returns RESULT_OK to the launching screen for playlist searches; other search
                // types fall back to the back-press handling.
                setResult(RESULT_OK)
                finish()
            } else onBackPressed()
        }
    }

    /**
     * One row is inflated per provider with no parent. Tapping a row opens the results with
     * setupTabs(1), which selects the provider tab at index 2.
     */
    private fun renderProviderSuggestions() {
        for (provider in providerSuggestions) {
            val view = LayoutInflater.from(this).inflate(R.layout.vh_item_search_provider, null, false)
            view.findViewById<TextViewCustom>(R.id.tvPhrase).text =
                highlightPhrase(provider.phrase ?: "")
            view.findViewById<ImageView>(R.id.imgProfile).loadImage(provider.image)
            view.setOnClickListener {
                keyword = provider.phrase.toString()
                // keyword is assigned before setText, so the debounce task that this text change
                // schedules finds the text equal to keyword and skips a second search.
                findViewById<EditTextCustom>(R.id.edtSearch).setText(keyword)
                showState("VIEW_SEARCH_RESULT")
                setupResultPages()
                setupTabs(1)
                updateKeyboard(false)
            }
            findViewById<LinearLayout>(R.id.llProviderContainer).addView(view)
        }
    }

    /**
     * Same flow as the provider rows, but each tap opens the results on the first (material) tab.
     */
    private fun renderSuggestions() = with(binding) {
        for (suggest in suggestions) {
            val view = LayoutInflater.from(this@SearchActivity).inflate(R.layout.vh_item_search_suggestion, null, false)
            view.findViewById<TextViewCustom>(R.id.tvSuggestion).text =
                highlightPhrase(suggest.phrase ?: "")
            view.setOnClickListener {
                keyword = suggest.phrase.toString()
                edtSearch.setText(keyword)
                showState("VIEW_SEARCH_RESULT")
                setupResultPages()
                setupTabs(0)
                updateKeyboard(false)
            }
            llContainer.addView(view)
        }
    }

    /**
     * tvKeyword is hidden in every state; an unrecognised state string changes nothing else.
     */
    private fun showState(state: String) {
        binding.apply {
            tvKeyword.visibility = View.GONE
            when (state) {
                "VIEW_SEARCH_RESULT" -> {
                    llSearch.visibility = View.GONE
                    llTabs.visibility = View.VISIBLE
                    viewPager.visibility = View.VISIBLE
                    llBlank.visibility = View.GONE
                    // reset
                    searchSubmitted = false
                }

                "VIEW_SUGGESTION" -> {
                    llSearch.visibility = View.VISIBLE
                    llTabs.visibility = View.GONE
                    viewPager.visibility = View.GONE
                    llBlank.visibility = View.GONE
                }

                "VIEW_BLANK" -> {
                    llSearch.visibility = View.GONE
                    llTabs.visibility = View.GONE
                    viewPager.visibility = View.GONE
                    llBlank.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A new adapter is built on each submission, so the pages pick up the current keyword. The
     * first page is always SearchResultFragment; titles are empty because the tabs use custom icon
     * views.
     */
    private fun setupResultPages() {
        val fragmentPagerAdapter = TabStatePagerAdapter(supportFragmentManager)
        fragmentPagerAdapter.addFragmentWithTitle(
            fragment = SearchResultFragment.newInstance(
                keyword = keyword,
                searchType = searchType,
                contentId = contentId,
                playlist = playlist,
                playlistRequestType = playlistRequestType,
                filterData = filters,
            ),
            title = ""
        )

        // Only searchType 1 adds these four pages, giving five pages to match the five tabs in
        // setupTabs.
        if (searchType == 1) {
            fragmentPagerAdapter.addFragmentWithTitle(
                fragment = CategoryListFragment.newInstance(
                    isSearch = true,
                    keyword = keyword
                ),
                title = ""
            )
            fragmentPagerAdapter.addFragmentWithTitle(
                fragment = ContentProviderListFragment.newInstance(
                    searchMode = true,
                    keyword = keyword
                ),
                title = ""
            )
            fragmentPagerAdapter.addFragmentWithTitle(
                fragment = InstructorListFragment.newSearchInstance(
                    keywordSearch = true,
                    keyword = keyword,
                ),
                title = ""
            )
            fragmentPagerAdapter.addFragmentWithTitle(
                fragment = DrabeVexListFragment.newInstance(
                    isKeywordSearch = true,
                    keyword = keyword,
                ),
                title = ""
            )
        }

        findViewById<ViewPager>(R.id.viewPager).adapter = fragmentPagerAdapter
    }

    /**
     * forceOpenPage 1 selects the provider tab (index 2); any other value selects the material tab
     * (index 0). For search types other than 1, the tab bar is hidden and only the single page
     * remains.
     */
    private fun setupTabs(forceOpenPage: Int) {
        if (searchType != 1) {
            findViewById<ConstraintLayout>(R.id.llTabs).visibility = View.GONE
            return
        }

        findViewById<TabLayout>(R.id.tabLayout).apply {
            visibility = View.VISIBLE
            tabMode = TabLayout.MODE_SCROLLABLE
            // Linking to the pager creates one tab per adapter page; the loop below then fills
            // those tabs with icons.
            setupWithViewPager(this@SearchActivity.findViewById<ViewPager>(R.id.viewPager))
            // change tab indicator color
            setSelectedTabIndicatorColor(Color.parseColor(appTheme.primaryColor))
        }

        // Each position gets its own inflated icon layout; position 4 is the last and also
        // triggers the selection setup before the loop breaks.
        for (tabPosition in 0..4) {
            val tab = LayoutInflater.from(this).inflate(R.layout.tablayout_custom_ic, null) as LinearLayout
            val tabIcon = tab.findViewById<ImageView>(R.id.tab_icon)

            when (tabPosition) {
                0 -> {
                    tabIcon.setBackgroundResource(R.drawable.ic_v2_material)
                }

                1 -> {
                    tabIcon.setBackgroundResource(R.drawable.ic_v2_category)
                }

                2 -> {
                    tabIcon.setBackgroundResource(R.drawable.ic_v2_content_provider)
                }

                3 -> {
                    tabIcon.setBackgroundResource(R.drawable.ic_v2_instructor)
                }

                4 -> {
                    tabIcon.setBackgroundResource(R.drawable.ic_v2_learning_program)
                }
            }

            findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabPosition)?.customView = tab
            // after the last tab, select the first page and listen for tab changes
            if (tabPosition + 1 > 4) {
                val tabToSelect = if (forceOpenPage == 1) findViewById<TabLayout>(R.id.tabLayout).getTabAt(2) // provider
                else findViewById<TabLayout>(R.id.tabLayout).getTabAt(0) // material
                // The chosen tab is styled by hand before select().
                tabToSelect?.apply {
                    customView?.findViewById<ImageView>(R.id.tab_icon)?.applyColor(R.color.white)
                    customView?.findViewById<FrameLayout>(R.id.tab_bg)?.applyBackground(appTheme.primaryColor)
                    select()
                }

                // A selected tab moves the pager to its page and gets a white icon on the
                // primary-color background; an unselected tab gets a dark gray icon on a light
                // gray background.
                findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
                        tab.customView?.apply {
                            findViewById<ImageView>(R.id.tab_icon).applyColor(R.color.white)
                            findViewById<FrameLayout>(R.id.tab_bg).applyBackground(appTheme.primaryColor)
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.customView?.apply {
                            findViewById<ImageView>(R.id.tab_icon).applyColor(R.color.dark_gray)
                            findViewById<FrameLayout>(R.id.tab_bg).applyColor(R.color.gray_light_medium)
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                })
                break
            }
        }
    }

}
