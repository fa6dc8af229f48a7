/*
 * Lets the user pick an app language from a config list passed in by intent and sends the choice
 * to the server. start launches it for a result with the list as a parcelable extra; onCreate
 * injects dependencies, attaches the presenter, reads the extras and builds the views. Adapter
 * rows report taps through onLocaleSelected, which keeps selectedLocale. The apply button sends
 * that locale to the presenter, and the view callback applyLanguage saves it, sets it as the app
 * locale, returns RESULT_OK and closes. _dataManager is set only in onDataManagerReady, so every
 * method that reads it needs that callback to have run first.
 */
package com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest
import com.talsazo.hrd.data.model.response.success.config.ConfigDict
import com.talsazo.hrd.data.remote.ServiceResult
import javax.inject.Inject
import language.LanguageAdapter
import language.LanguagePresenter
import language.LanguageView
import app.decoration.LocaleHelper
import extensions.ViewStyler
import timber.log.Timber

class LanguageActivity : BaseMvpActivity(), LanguageView, LanguageAdapter.LanguageSelectListener {

    @Inject
    lateinit var presenter: LanguagePresenter

    @Inject
    lateinit var adapter: LanguageAdapter

    /**
     * Reading this before readIntentExtras sets it throws UninitializedPropertyAccessException; it
     * stays unset when the intent has no extras bundle.
     */
    private lateinit var _configList: ConfigDict.ConfigList
    private var _isSuperAdmin: Boolean = false

    private lateinit var _dataManager: DataManager
    private var _loadingDialog: ProgressDialog? = null

    companion object {

        private val EXTRA_CONFIG_LIST_KEY = "EXTRAS_CONFIG_LIST"
        private val EXTRA_SUPER_ADMIN_KEY = "EXTRAS_SUPER_ADMIN"

        /**
         * Public getter for the private list key, so code outside the class can use the same extra
         * name.
         */
        val configListExtraKey: String
            get() = EXTRA_CONFIG_LIST_KEY

        /**
         * Starts the screen for a result, so the caller gets RESULT_OK once a language is applied;
         * only the config list is put in the intent.
         */
        fun start(activity: Activity, configList: ConfigDict.ConfigList, requestCode: Int) {
            val intent = Intent(activity, LanguageActivity::class.java)
            intent.putExtra(configListExtraKey, configList)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return com.talsazo.bki.R.layout.activity_language
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        // Attaching first lets the presenter calls in initViews reach this view.
        presenter.attachView(this)

        // Extras are read before the views are built, so the adapter receives _configList.
        readIntentExtras()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showLoading() {
        // The null checks cover calls made before initViews creates the dialog.
        if (_loadingDialog != null) _loadingDialog!!.show()
    }

    override fun hideLoading() {
        if (_loadingDialog != null) _loadingDialog!!.dismissIfShowing()
    }

    override fun showThrowableError(throwable: Throwable) {
        Timber.e(throwable.message.toString())

        showToast2(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    override fun onDataManagerReady(dataManager: DataManager) {
        _dataManager = dataManager

        //region toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolBar)!!
        ViewStyler.applyBackgroundColor(toolbar, _dataManager.headerBackgroundColor)
        //endregion

        val applyTextView = findViewById<TextViewCustom>(R.id.btnApply)!!
        ViewStyler.applyButtonColor(applyTextView, _dataManager.primaryColor)
    }

    //region Views Initialization

    fun initViews() {
        _loadingDialog = ProgressDialog(this)

        // This must come before the title, button and adapter setup, since all of them read
        // _dataManager, which only onDataManagerReady sets.
        presenter.loadDataManager()
        presenter.loadToolbarTitle()
        presenter.loadApplyButtonText()

        updateAdapter()
        setupRecyclerView()

        findViewById<TextViewCustom>(R.id.btnApply)!!.setOnClickListener({ this.onApplyClick(it) })
    }

    fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            // The !! throws if the bundle has no config list, while getBoolean returns false when
            // the flag is absent.
            _configList = bundle.getParcelable(EXTRA_CONFIG_LIST_KEY)!!
            _isSuperAdmin = bundle.getBoolean(EXTRA_SUPER_ADMIN_KEY)
        }
    }

    fun updateAdapter() {
        adapter.setData(this, _dataManager, _configList, _isSuperAdmin)
        adapter.setOnLocaleSelectedListener(this)
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view)!!.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
    }

    override fun setToolbarTitle() {
        // The toolbar is looked up inside the included layout here, while onDataManagerReady
        // searches the whole window for the same id.
        val toolbar = findViewById<View>(R.id.includeToolBar)!!.findViewById<Toolbar>(R.id.toolBar)!!
        setupToolbar(toolbar, _dataManager.getDict("change_language"), _dataManager)
    }

    override fun applyLanguage() {
        _dataManager.saveLocale(selectedLocale)
        LocaleHelper.setLanguage(this, selectedLocale)

        // No data intent is attached, so the caller learns only that the result was OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setApplyButtonText() {
        val applyTextView: TextView = findViewById<TextViewCustom>(R.id.btnApply)!!
        applyTextView.text = _dataManager.getDict("apply")
    }

    override fun showAlertError(errorType: Int) {
        ServiceResult.onAlertError(this, errorType, _dataManager)
    }

    //endregion

    //region Language Items Interactions

    override fun onLocaleSelected(localeName: String) {
        // Only the last tap counts, and nothing is sent until apply is pressed.
        selectedLocale = localeName
    }

    private fun onApplyClick(view: View) {
        // This sends whichever locale was picked last, else the checked current one. Saving it
        // locally is left to applyLanguage.
        if (selectedLocale.isEmpty()) selectedLocale = _dataManager.locale
        presenter.updateProfileLanguage(UpdateProfileLanguageRequest(selectedLocale))
    }

    //endregion

    var selectedLocale = ""
        /**
         * Other code can read the value, but only this class can set it; an empty value means no
         * row has been tapped yet.
         */
        private set

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as back, and the super call still runs and returns its
        // result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
