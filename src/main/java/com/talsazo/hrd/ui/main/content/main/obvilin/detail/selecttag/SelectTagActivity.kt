/*
 * Shows a tag picker that either loads selectable tags through TagListPresenter or only displays a
 * tag list handed in by the caller. The companion starters launch the screen for a result, passing
 * the current selection and mode flags. onCreate reads these extras, styles the views from them,
 * then either draws the passed tags or asks the presenter for page 1. The presenter answers
 * through showTags. Each tapped chip toggles its tag in selectedTags, restyles itself and
 * refreshes the counter, and Done returns selectedTags to the caller with RESULT_OK.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType.TagContent
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkChecker

import extensions.IconBinder
import extensions.ViewStyler

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_select_tag.*
import kotlinx.android.synthetic.main.view_tag_for_select.view.*

import app.velsatec.SelectTagView
import app.velsatec.TagListPresenter

import logging.Logger

class SelectTagActivity : BaseMvpActivity(), SelectTagView {

    companion object {
        /**
         * Opens selection mode with tagSelectedList as the starting selection; a tagColor of
         * "COLOR_BLACK" turns on black chip styling, and the caller receives the result under
         * request code 18.
         */
        fun startWithSelection(
            activity: Activity,
            tagSelectedList: ArrayList<TagContent>,
            tagColor: String = "",
            isAlwaysShowDoneBtn: Boolean = false
        ) {
            activity.startActivityForResult(Intent(activity, SelectTagActivity::class.java).apply {
                putExtra("EXTRAS_SELECTED_TAG_LIST", tagSelectedList)
                putExtra("EXTRAS_IS_JUST_SHOW_TAG", false)
                putExtra("EXTRAS_TAG_COLOR", tagColor)
                putExtra("EXTRAS_IS_ALWAYS_SHOW_DONE_BTN", isAlwaysShowDoneBtn)
            }, 18)
        }

        /**
         * Read-only mode: no colour or Done flag is sent, so readIntentExtras sets tagColor to ""
         * and isAlwaysShowDoneBtn to false.
         */
        fun startJustShowTags(activity: Activity, tagList: ArrayList<TagContent>) {
            activity.startActivityForResult(Intent(activity, SelectTagActivity::class.java).apply {
                putExtra("EXTRAS_SELECTED_TAG_LIST", tagList)
                putExtra("EXTRAS_IS_JUST_SHOW_TAG", true)
            }, 18)
        }
    }

    @Inject
    lateinit var presenter: TagListPresenter

    private lateinit var dataManager: DataManager

    private var allTags = arrayListOf<TagContent>()
    /**
     * Membership checks use contains and remove, so whether a passed-in tag matches a loaded tag
     * depends on how TagContent defines equality.
     */
    private var selectedTags = arrayListOf<TagContent>()
    /**
     * These true defaults last only when the intent has no extras bundle, which leaves the screen
     * in read-only mode.
     */
    private var isAlwaysShowDoneBtn: Boolean = true
    private var isJustShowTag = true
    private var tagColor: String = ""
    override fun getLayoutId(): Int
         {
            return R.layout.activity_select_tag
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView because presenter is a lateinit field filled by
        // the component.
        activityComponent.inject(this)
        presenter.attachView(this)

        dataManager = dataManagerUtils.getDataManager()

        // Extras are read before setupViews because isJustShowTag picks the toolbar title and
        // whether the Done text is set.
        readIntentExtras()
        setupViews()

        if (isJustShowTag) renderJustShowTags()
        else requestTagsIfPermitted()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * In selection mode the first menu item becomes a reset action whose title is the "reset"
     * text, coloured with the header text colour and sized to text_14.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!isJustShowTag) {
            menuInflater.inflate(R.menu.menu_text, menu)
            val menuItem = menu?.getItem(0)
            val spannableString = SpannableString(dataManager.getDict("reset"))
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor(dataManager.getHeaderTextColor())),
                0,
                spannableString.length,
                0
            )
            spannableString.setSpan(
                AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_14)),
                0,
                spannableString.length,
                0
            )
            menuItem?.title = spannableString
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            // Reset clears the chips, the selection (including any passed-in tags) and the loaded
            // list, then requests page 1 again.
            R.id.menu_text -> {
                vTagContainer.removeAllViews()
                selectedTags.clear()
                allTags.clear()
                requestTagsIfPermitted()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onServiceError(resultCode: Int) {
        ServiceResult.onAlertError(this, resultCode, dataManager)
    }

    override fun onError(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * An empty list only shows the no-results container, while a non-empty one replaces allTags,
     * draws its chips with current selections marked and updates the counter.
     */
    override fun showTags(tagList: ArrayList<TagContent>) {
        if (tagList.isEmpty()) {
            vNoValueContainer.visibility = View.VISIBLE
        } else {
            vNoValueContainer.visibility = View.GONE
            vContent.visibility = View.VISIBLE
            updateDoneButton()

            allTags = tagList
            renderSelectableTags()
            updateSelectedCount()
        }
    }

    override fun showLoading() {
        vEmpty.showLoading()
    }

    override fun hideLoading() {
        vEmpty.showContent()
    }

    /**
     * The unused view parameter lets this method serve as the Done button's click listener through
     * a method reference.
     */
    private fun onDoneClicked(view: View) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("KEY_SELECTED_TAG_LIST", selectedTags)
        })
        finish()
    }

    /**
     * In read-only mode, the passed list is drawn as plain black chips with no click handling,
     * under a label such as "total 3 tag".
     */
    private fun renderJustShowTags() {
        vTagCount.text = String.format(
            "%s %s %s",
            dataManager.getDict("total"),
            selectedTags.size,
            dataManager.getDict("tag")
        )

        for (selectedTag in selectedTags) {
            val tagView = LayoutInflater.from(this).inflate(R.layout.view_tag_for_select, null)
            tagView.tvTagName.text = selectedTag.name
            ViewStyler.setTextColorRes(tagView.tvTagName, R.color.black)
            ViewStyler.setBackgroundTintRes(tagView.tvTagName, R.color.black)
            vTagContainer.addView(tagView)
        }
    }

    /**
     * Only page 1 is requested, and nothing happens when NetworkChecker reports no connection.
     */
    fun requestTagsIfPermitted() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadPage(1)
        }
    }

    private fun renderSelectableTags() {
        for (tagBody in allTags) {
            val tagView = LayoutInflater.from(this).inflate(R.layout.view_tag_for_select, null)

            tagView.tvTagName.text = tagBody.name

            if (tagColor == "COLOR_BLACK") {
                ViewStyler.setTextColorRes(tagView.tvTagName, R.color.black)
            }

            // Tags already in selectedTags start highlighted, so a passed-in selection appears
            // when the list loads.
            val isSelected = selectedTags.contains(tagBody)
            updateTagStyle(tagView, isSelected)

            // The click listener captures this chip's tag and view, so each chip toggles only its
            // own entry.
            tagView.setOnClickListener {
                onTagClicked(tagBody, tagView, it)
            }

            vTagContainer.addView(tagView)
        }
    }

    /**
     * Toggles one tag. For example, with selectedTags = [A], tapping A removes it, restyles it as
     * unselected and changes the counter to 0; tapping B instead gives [A, B] and a count of 2.
     */
    private fun onTagClicked(tagBody: TagContent, tagView: View, view: View) {
        if (selectedTags.contains(tagBody)) {
            selectedTags.remove(tagBody)
            updateTagStyle(tagView, false)
        } else {
            selectedTags.add(tagBody)
            updateTagStyle(tagView, true)
        }
        updateSelectedCount()
    }

    /**
     * Selected chips take the selected background, tinted black in black mode; unselected chips in
     * black mode drop the tint and get a 3 px black stroke. mutate keeps that stroke off other
     * views that share the drawable.
     */
    private fun updateTagStyle(view: View, isSelected: Boolean) {
        if (isSelected) {
            view.tvTagName.setBackgroundResource(R.drawable.bg_tag_selected)
            if (tagColor == "COLOR_BLACK") {
                ViewStyler.setBackgroundTintRes(view.tvTagName, R.color.black)
            }
        } else {
            view.tvTagName.setBackgroundResource(R.drawable.bg_tag_unselected)
            if (tagColor == "COLOR_BLACK") {
                // Unselected tags in black mode get a plain black outline instead of a tint
                view.tvTagName.backgroundTintList = null
                (view.tvTagName.background.mutate() as GradientDrawable).setStroke(
                    3,
                    ContextCompat.getColor(view.context, R.color.black)
                )
            }
        }
    }

    /**
     * Produces text such as "total 2 selected" and refreshes the Done button each time the
     * selection changes.
     */
    fun updateSelectedCount() {
        vTagCount.text = String.format(
            "%s %s %s",
            dataManager.getDict("total"),
            selectedTags.size,
            dataManager.getDict("selected")
        )
        updateDoneButton()
    }

    fun setupViews() {

        // Read-only mode titles the toolbar with "see_more", selection mode with "tag".
        if (isJustShowTag) setupToolbar(toolBar, dataManager.getDict("see_more"), dataManager)
        else setupToolbar(toolBar, dataManager.getDict("tag"), dataManager)

        ViewStyler.setToolbarColor(toolBar, dataManager.getHeaderBackgroundColor())

        IconBinder.loadImage(imgSearch, R.drawable.ic_v2_unable_file_result)
        ViewStyler.setImageTintRes(imgSearch, R.color.gray_medium)

        vNoValueTitle.text = dataManager.getDict("no_results_suggest")

        if (!isJustShowTag) btnDone.text = dataManager.getDict("done")
    }

    fun readIntentExtras() {
        intent.extras?.let {
            selectedTags = it.getParcelableArrayList<TagContent>("EXTRAS_SELECTED_TAG_LIST")
                ?: arrayListOf()
            // getBoolean yields false when a key is missing, so a missing flag means selection
            // mode and a hidden-by-default Done state.
            isJustShowTag = it.getBoolean("EXTRAS_IS_JUST_SHOW_TAG")
            tagColor = it.getString("EXTRAS_TAG_COLOR") ?: ""
            isAlwaysShowDoneBtn = it.getBoolean("EXTRAS_IS_ALWAYS_SHOW_DONE_BTN")
        }
    }

    /**
     * If both isEnabled and isAlwaysShowDoneBtn are false, the button turns the disabled colour
     * and loses its listener; otherwise it takes the primary colour and returns the selection when
     * clicked.
     */
    private fun updateDoneButton(isEnabled: Boolean = true) {
        if (isEnabled || isAlwaysShowDoneBtn) {
            ViewStyler.setButtonColor(btnDone, dataManager.getPrimaryColor())
            btnDone.setOnClickListener(this::onDoneClicked)
        } else {
            ViewStyler.setButtonColor(btnDone, dataManager.getButtonDisableColor())
            btnDone.setOnClickListener(null)
        }
    }
}
