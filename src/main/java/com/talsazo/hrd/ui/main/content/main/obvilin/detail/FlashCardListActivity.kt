/*
 * Shows the cards of one flash-card set as a two-column grid and lets the user add cards,
 * duplicate or delete the selected ones, open a card in the detail screen, or send the set for
 * approval. onCreate reads the set from the intent extras, then loadCards asks the presenter for
 * the set's card id list and then for each card's component data, collecting them in cardIds and
 * componentList. Every refresh hands these same list objects, together with selectedPositions, to
 * the adapter through updatePageInfo and re-attaches the adapter to the grid. Taps on cards come
 * back through onCardAction, which toggles positions in selectedPositions that the bottom buttons
 * then act on. After each add, duplicate or delete, the lists are cleared and the whole load runs
 * again.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.obvilin.ui.CardViewHolder as CardActions
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.WarningDialog3
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.FlashCard
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.NetworkChecker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.decoration.PluralFormatter
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_backtop_flash_card.*
import org.json.JSONArray
import extensions.ViewStyler
import java.util.ArrayList
import javax.inject.Inject

class FlashCardListActivity : BaseMvpActivity(), FlashCardListView, CardActions.OnCardActionListener {

    companion object {
        /**
         * Only the page size, set id and set response are put into the intent; readExtras reads
         * these keys back.
         */
        fun start(activity: Activity, pageSize: Int,
                  flashCardId: Int, mFlashCardResponse: UgcMainResponse) {

            val intent = Intent(activity, FlashCardListActivity::class.java)
            intent.putExtra("EXTRAS_PAGE_SIZE", pageSize)
            intent.putExtra("EXTRAS_FLASH_CARD_ID", flashCardId)
            intent.putExtra("EXTRAS_FLASH_CARD_ID_RESPONSE", mFlashCardResponse)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter : FlashCardListPresenter

    @Inject
    lateinit var adapter: FlashCardListAdapter

    private lateinit var dataManager: DataManager
    private lateinit var flashCardMain: UgcMainResponse

    /**
     * Handed unchanged to the adapter on every refresh.
     */
    private var flashCards: ArrayList<FlashCard> = ArrayList()
    private var flashCardId = 0
    private var flashCardPage = 1
    /**
     * Position of the card tapped most recently; the discard button opens the detail screen at
     * this position.
     */
    private var selectedIndex = 1
    /**
     * Grid positions of the selected cards; an index can appear at most once, because onCardAction
     * toggles it.
     */
    private var selectedPositions: ArrayList<Int> = ArrayList()
    private var selectedIds: ArrayList<Int> = ArrayList()

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var cardListResponse : UgcMainResponse.FlashCardList
    private var cardIds : ArrayList<UgcMainResponse.FlashResponseCardIdResponse> = ArrayList()
    private val componentList : ArrayList<UgcMainResponse.FlashCardComponentResponse> = ArrayList()

    /**
     * After a load this holds the card count plus one, so the label shows page - 1, the number of
     * cards.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_backtop_flash_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before attachView and before any use of presenter or adapter.
        activityComponent.inject(this)
        presenter.attachView(this)

        // dataManager must be set before loadCards, which passes it to the network check.
        dataManager = dataManagerUtils.getDataManager()

        readExtras()
        loadCards()
        bindClickListeners()
        updatePageInfo()
        setupRecyclerView()
        updateSelectionUi()
    }


    fun readExtras() {
        val extras = intent.extras
        if (extras != null) {
            page = extras.getInt("EXTRAS_PAGE_SIZE")
            flashCards = extras.getParcelableArrayList<FlashCard>("EXTRAS_FLASH_CARD_LIST") ?: ArrayList()
            flashCardPage = extras.getInt("EXTRAS_FLASH_CARD_PAGE")
            flashCardId = extras.getInt("EXTRAS_FLASH_CARD_ID")
            // The response extra must be present: the non-null cast fails otherwise, and the
            // toolbar and menu handlers all read flashCardMain.
            flashCardMain = extras.getParcelable<UgcMainResponse>("EXTRAS_FLASH_CARD_ID_RESPONSE") as UgcMainResponse
        }
    }


    public override fun setupToolbar() {
        setupToolbar(toolBar, flashCardMain.name_content ?: "", dataManager)
        ViewStyler.applyBackgroundColor(toolBar, dataManager.getPrimaryColor())
        toolBar.setTitleTextColor(Color.WHITE)

        textToolbar.visibility = View.GONE
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text, menu)

        val item = menu?.getItem(0)
        val buttonText = dataManager.getDict("post")
        val spanString = SpannableString(buttonText)
        // Colors and sizes the whole title of the first menu item, the post action.
        spanString.setSpan(ForegroundColorSpan(Color.parseColor(dataManager.getHeaderTextColor())), 0, spanString.length, 0)
        spanString.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_14)), 0, spanString.length, 0)
        item?.title = spanString
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Fetches the set's card id list and, in the callback, opens the detail screen on
                // the first card at position 0; finish() runs without waiting for that callback.
                presenter.getCardList(flashCardMain.id ?: 0) {
                    cardIds.clear()
                    cardIds.addAll(Gson().fromJson(JSONArray(it.results).toString(),
                            object : TypeToken<List<UgcMainResponse.FlashResponseCardIdResponse>>() {}.type))

                    ObviLinFlashCardDetailActivity.start(this,
                            flashCardMain.id ?: 0,
                            cardIds[0]?.id ?: 0,
                            cardIds.size,
                            0, flashCardMain)
                }
                finish()
            }

            R.id.menu_text -> {
                // Opens the approval request screen for this set, then closes the list.
                RequestApprovalActivity.start(this, flashCardMain, "flashcard.flashcard", false)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    fun bindClickListeners() {
        presenter.loadHeaderColor()
        presenter.loadToolbar()
        buttonDiscard.setOnClickListener {

            // Does nothing while no card is selected; otherwise clears the selection and opens the
            // detail screen on the card at selectedIndex.
            if (selectedPositions.isNotEmpty()) {
                selectedPositions.clear()
                updateSelectionUi()
                ObviLinFlashCardDetailActivity.start(this,
                        flashCardId,
                        cardIds[selectedIndex]?.id ?: 0,
                        cardIds.size,
                        selectedIndex,
                        flashCardMain)
                finish()
            }
        }


        // Collects the ids of the selected cards and asks the presenter to duplicate them into
        // this set.
        buttonDelete.setOnClickListener {
            selectedIds.clear()
            selectedPositions.forEach {
                selectedIds.add(cardIds[it]?.id ?: 0)
            }

            // The set may hold at most 24 cards after duplicating: with 22 cards and 3 selected
            // the sum is 25 and only the warning is shown, while with 2 selected the sum is 24 and
            // the duplicate runs.
            if (selectedPositions.size + cardIds.size > 24) {
                WarningDialog3(this, dataManager).show(1, dataManager.getDict("warning_maximum_card"))
            } else {
                presenter.duplicateCards(flashCardId, selectedIds) {
                    selectedIds.clear()
                    componentList.clear()
                    cardIds.clear()
                    loadCards()
                    updatePageInfo()
                    setupRecyclerView()
                    updateSelectionUi()
                }
            }
            // Runs whether or not the request was made, so the selection is always cleared.
            selectedPositions.clear()
            updateSelectionUi()
        }


        buttonAdd.setOnClickListener {
            // A new card is blocked once the set holds 24; otherwise it is created at position
            // size + 1, e.g. the 6th card when 5 exist.
            if (cardIds.size >= 24 ) {
                WarningDialog3(this, dataManager).show(1, dataManager.getDict("warning_maximum_card"))
            } else {
                presenter.addCard(flashCardId, cardIds.size+1) {
                    selectedIds.clear()
                    selectedPositions.clear()
                    componentList.clear()
                    cardIds.clear()
                    loadCards()
                    updatePageInfo()
                    setupRecyclerView()
                    updateSelectionUi()
                }
            }
        }

        // Sends the selected ids for deletion. The selection is cleared before the request, so the
        // Select label resets at once, and the list reloads when the request succeeds.
        buttonSelect.setOnClickListener {
            selectedIds.clear()
            selectedPositions.forEach {
                selectedIds.add(cardIds[it]?.id ?: 0)
            }
            selectedPositions.clear()
            updateSelectionUi()
            presenter.deleteCards(flashCardId, selectedIds) {
                selectedIds.clear()
                selectedPositions.clear()
                componentList.clear()
                cardIds.clear()
                loadCards()
                updatePageInfo()
                setupRecyclerView()
                updateSelectionUi()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    fun loadCards() {
        // Nothing is requested when the network check fails.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
                presenter.getCardList(flashCardId) {
                    parseCardList(it)
                    page = cardIds.size + 1
                    // page is size + 1 here, so this branch runs whenever at least one card id
                    // came back.
                    if (page != 1 && cardIds.size > 0) {
                        for (i in 0..cardIds.size-1) {
                            // One component request per card; each callback appends a single entry
                            // to componentList and refreshes the grid.
                            presenter.getCardComponent(flashCardId, cardIds[i]?.id ?: 0) {
                                showContent()
                                addComponent(it)
                                updatePageInfo()
                                setupRecyclerView()
                            }
                        }
                    } else {
                        // No cards yet: create the first one and reload the list
                        presenter.addCard(flashCardId, cardIds.size+1) {
                            presenter.getCardList(flashCardId) {
                                showContent()
                                parseCardList(it)
                                page = cardIds.size+1
                                updatePageInfo()
                                setupRecyclerView()
                            }
                        }
                    }
                }
            // Shows the loading view, then refreshes and shows the content after 2000 ms, whether
            // or not the requests above have finished.
            showLoading()
            Handler().postDelayed(Runnable {
                updatePageInfo()
                setupRecyclerView()
                showContent()
            }, 2000)
        }
    }


    fun addComponent(mCompnentList : UgcMainResponse.FlashCardComponentResponse) {
        componentList.add(mCompnentList)
    }

    fun setupRecyclerView() {
        // A new two-column GridLayoutManager is made on every call, and the same adapter is
        // attached again.
        layoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }


    /**
     * Replaces cardIds with the ids parsed from the response's results, which are turned into a
     * JSON array string and read back with Gson into the card id type.
     */
    fun parseCardList(mCardlistResponse : UgcMainResponse.FlashCardList) {
        cardListResponse = mCardlistResponse
        cardIds.clear()
        cardIds.addAll(Gson().fromJson(JSONArray(mCardlistResponse.results).toString(),
                object : TypeToken<List<UgcMainResponse.FlashResponseCardIdResponse>>() {}.type))

        cardListResponse.total?.toInt()
    }



    /**
     * The label gets page - 1 in the pages plural form, e.g. 5 cards give page 6 and a total of 5
     * pages. The adapter then receives the current lists and counters.
     */
    fun updatePageInfo() {
        pageInfoText.text = java.lang.String.format(dataManager.getDict("total_xx"),
                PluralFormatter.formatChoice(dataManager.getDict("pages"), page-1))
        updateSelectionUi()
        adapter.setData(this, this, dataManager, flashCardPage, page, flashCards, selectedPositions, cardIds, componentList, this)
    }

    fun updateSelectionUi() {
        // With 3 positions selected the label reads "Select (3)" in red; with none it reads
        // "Select" in gray.
        if (selectedPositions.size > 0) {
            ViewStyler.applyTextColor(tvSelect, R.color.red)
            ViewStyler.applyTint(imgSelect, R.color.red)
            tvSelect.text = java.lang.String.format("Select (%s)", selectedPositions.size)
        } else {
            ViewStyler.applyTextColor(tvSelect, R.color.gray)
            ViewStyler.applyTint(imgSelect, R.color.gray)
            tvSelect.text = java.lang.String.format("Select")
        }

        // At 24 cards the add and duplicate controls turn gray.
        if (cardIds.size >= 24) {
            ViewStyler.applyTextColor(tvAddCard, R.color.gray)
            ViewStyler.applyTint(imgAddCard, R.color.gray)

            ViewStyler.applyTextColor(tvDuplicate, R.color.gray)
            ViewStyler.applyTint(imgDuplicate, R.color.gray)
        }
    }


    /**
     * Does the same as the add button, but keeps selectedPositions as it is.
     */
    override fun onAddRequested() {
        if (cardIds.size >= 24 ) {
            WarningDialog3(this, dataManager).show(1, dataManager.getDict("warning_maximum_card"))
        } else {
            presenter.addCard(flashCardId, cardIds.size+1) {
                selectedIds.clear()
                componentList.clear()
                cardIds.clear()
                loadCards()
                updatePageInfo()
                setupRecyclerView()
                updateSelectionUi()
            }
        }
    }


    override fun onCardCountChanged(count: Int) {
    }


    /**
     * Called back from presenter.loadHeaderColor, which runs in bindClickListeners.
     */
    override fun applyHeaderColor(mDataManager: DataManager) {
        ViewStyler.applyBackgroundColor(toolBar, mDataManager.getHeaderBackgroundColor())
    }

    override fun showLoading() {
        emptyView.showLoading()
    }

    override fun showContent() {
        emptyView.showContent()
    }

    /**
     * Card taps from the adapter arrive here; pageNumber is not used.
     */
    override fun onCardAction(index: Int, pageNumber: Int) {
        // page stays the card count plus one, so updatePageInfo keeps the total pages label.
        selectedIndex = index
        page = cardIds.size + 1

        if (!selectedPositions.contains(index)) {
            selectedPositions.add(index)
        } else {
            // On an ArrayList<Int> this removes the value index, not the element at that position.
            selectedPositions.remove(index)
        }

        updateSelectionUi()
        updatePageInfo()
        setupRecyclerView()

        // Shows the bottom action bar after any tap, even one that clears the last selection.
        layoutCardActions.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // Reports RESULT_OK to the caller on every back press.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Hides the loading view and shows the error message, or the exception's text when it has no
     * message.
     */
    override fun onError(error: Throwable) {
        showContent()
        WarningDialog3(this, dataManager).show(1, error.message ?: error.toString())
    }
}
