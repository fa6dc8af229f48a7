/*
 * Shows the More tab: a styled toolbar, a credit line and a two-row menu list. The list is built
 * from the config and profile in the fragment arguments and from informative items loaded through
 * MorePresenter. onCreate injects and reads the arguments. onViewCreated then attaches the
 * presenter, wires the toolbar long-click, sets up the toolbar and, if the network check passes,
 * loads informatives, whose arrival in showInformatives builds the adapter. Menu choices return
 * through handleActivityResult and onInformativeClicked. showProgress and showError delete the
 * Firebase messaging token on a new thread and open a login screen, or the Cloudemy screen on the
 * lite flavor.
 */
package com.talsazo.hrd.ui.main.menu.more

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.BuildConfig
import com.talsazo.bki.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigDict
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.home.Informative
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity
import com.talsazo.hrd.ui.main.menu.home.SuperAdminActivity
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language.LanguageActivity
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page.PageActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.NetworkChecker
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.android.synthetic.main.fragment_more.*
import app.decoration.LocaleHelper
import moremenu.MenuActions
import app.prefs.SharedPrefsUtility
import results.ResultCodes
import extensions.ViewStyler
import java.io.IOException
import java.net.URLEncoder
import javax.inject.Inject
import timber.log.Timber

class MoreFragment : BaseFragment(), MoreView, MenuActions.ClickListener {

    @Inject
    lateinit var presenter: MorePresenter

    @Inject
    lateinit var adapter: MoreMenuAdapter
    /**
     * Assigned only in setDataManager. initToolbar, checkAndLoad and setupAdapter read it, so
     * setDataManager must have run first or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    private lateinit var configResponse: ConfigResponse
    private lateinit var configList: ConfigDict.ConfigList
    /**
     * Set only in readArguments; the super-admin long-click and setupAdapter both read it.
     */
    private lateinit var profile: Profile
    /**
     * Filled by showInformatives just before setupAdapter passes it to the presenter.
     */
    private lateinit var informativeList: List<Informative>


    /**
     * Lazy, so requireContext runs on first use, when the fragment is attached, not at
     * construction.
     */
    private val helper by lazy { SharedPrefsUtility(requireContext()) }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_more
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        // Needs the bundle built by newInstance; see readArguments for what happens when entries
        // are absent.
        readArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before the presenter calls that follow; detachView in onDestroyView balances
        // it.
        presenter.attachView(this)
        setupSuperAdminLongClick()
        initToolbar()
        checkAndLoad()
    }

    private fun setupAdapter(dataManager: DataManager, profile: Profile) {
        // Falls back to "en" when LocaleHelper returns null.
        val locale = LocaleHelper.getLanguage2(hostActivity) ?: "en"
        val menuAdapterModels = presenter.buildMoreMenu(locale, configList, informativeList)
        adapter.setup(hostActivity, dataManager, profile, menuAdapterModels)
        adapter.setClickListener(this)
    }

    fun checkAndLoad(){
        if (NetworkChecker.checkNetworkConnected(hostActivity, true, dataManager)) presenter.loadHomeInformative()
    }

    override fun onError(error: Throwable) {
        Timber.e(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }
    override fun showLoading() {
        emptyView.showLoading()
    }
    override fun initToolbar() {
        setupToolbar(toolBar, dataManager.getDict("more"), dataManager)
    }
    override fun hideLoading() {
        emptyView.showContent()
    }
    override fun showAlertError(code: Int) {
        ServiceResult.onAlertError(hostActivity, code, dataManager)
    }

    /**
     * Besides storing the manager, this applies the header colour to the toolbar and the
     * "powered_by" text to the credit line. Because it touches views, it must run after the layout
     * exists.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager

        ViewStyler.setBackgroundColor(toolBar, dataManager.headerBackgroundColor)
        more_credit_textview.text = dataManager.getDict("powered_by")
        ViewStyler.setTint(imgCredit, R.color.gray)
    }
    override fun showInformatives(informativeList: List<Informative>) {
        this.informativeList = informativeList
        // setupAdapter also needs configList and profile from readArguments; a missing one throws
        // here.
        setupAdapter(dataManager, profile)
        setupRecyclerView()
    }
    override fun onInformativeClicked(mInformative: Informative) {
        // Only the title "scan_qr_code" opens the QR scanner; every other item opens PageActivity
        // with its id.
        when (mInformative.title) {
            "scan_qr_code" -> QRCodeActivity.start(hostActivity)
            else -> PageActivity.start(hostActivity, mInformative.id)
        }
    }

    override fun showProgress() {
        // The deletion thread is not awaited, so the next screen can open before it finishes.
        Thread(Runnable { deleteFcmTokenBeforeNewLogin() }).start()
        handleLiteFlavor {
            NewLoginActivity.launcher.startWithDeepLink(hostActivity)
        }
    }

    override fun showError() {
        Thread(Runnable { deleteFcmTokenBeforeLogin() }).start()
        handleLiteFlavor {
            LoginActivity.launcher.launchWithDeepLink(hostActivity)
        }
    }

    override fun hideProgress() {
        // Stores false under "access_login".
        helper.putBoolean2("access_login", false)
    }

    override fun handleActivityResult(requestCode: Int) {

        // Maps each menu request code to an action. 1001 opens the language picker, 1002 logs out
        // through the presenter, 1003 opens the QR scanner for result 890, 1004 opens the user's
        // profile and 1006 opens the chatbot. MenuActions.RequestCode reports LOGOUT to the host
        // callbacks, and any other code does nothing.
        if (requestCode == 1001) {
            LanguageActivity.start(hostActivity, configList, 0)


        } else if (requestCode == 1002) {
            presenter.logout()

        } else if (requestCode == 1003) {
            QRCodeActivity.startForResult(hostActivity, 890)

        } else if (requestCode == 1004) {
            MyProfileActivity.start(hostActivity)
        }
        else if (requestCode == 1006) {
            openChatbot()
        }
        else if (requestCode == MenuActions.RequestCode.code()){
            callbacks?.onResult(ResultCodes.LOGOUT.code())
        }
    }

    private fun handleLiteFlavor(action: () -> Unit) {
        // On the lite flavor, the passed action is skipped. Instead, the lite base URL path is
        // cleared, the application's component is set to null and CloudemyActivity opens.
        if (BuildConfig.FLAVOR == "talsazoLitePackageFlavor") {
            dataManager.clearLitePackageBaseUrlPath()
            (hostActivity.application as BaseApplication).setAppComponent(null)

            CloudemyActivity.start(hostActivity)
        } else {
            action.invoke()
        }
    }
    private fun deleteFcmTokenBeforeLogin() {
        try {
            FirebaseMessaging.getInstance().deleteToken()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }
    private fun deleteFcmTokenBeforeNewLogin() {
        try {
            FirebaseMessaging.getInstance().deleteToken()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    fun setupSuperAdminLongClick() {
        presenter.openTeamDashboard()
        presenter.openProfile()
        more_toolbar.setOnLongClickListener {
            // is_superuser is forced non-null. The listener returns true, consuming the long press
            // whether or not the screen opens.
            if (profile.is_superuser!!) SuperAdminActivity.start(hostActivity)
            true
        }
    }

    fun setupRecyclerView() {
        rv_nu.layoutManager = LinearLayoutManager(hostActivity)
        rv_nu.adapter = adapter
    }

    private fun readArguments() {

        if (arguments != null) {
            // Both entries are read with !!, so a bundle missing either throws. With null
            // arguments nothing is set, and later reads of these lateinit fields throw.
            configResponse = arguments?.getParcelable<ConfigResponse>(ARGS_CONFIG_RESPONSE)!!
            val menuList = configResponse.config_dict.config_menu_list
            configList = configResponse.config_dict.config_locale_list
            profile = arguments?.getParcelable(ARGS_PROFILE)!!
        }

    }

    /**
     * The username and payload are URL-encoded (UTF-8, e.g. "a b&c" becomes "a+b%26c"), and
     * replace swaps every placeholder occurrence.
     */
    private fun openChatbot() {
        val name = URLEncoder.encode(dataManager.userName, "utf-8")
        val encodedPayload = URLEncoder.encode(dataManager.profilePayload, "utf-8")
        var url = dataManager.chatbotMobileUrl
        url = url.replace("{{username}}", name)
        url = url.replace("{{payload}}", encodedPayload)
        WebviewActivity.start(hostActivity, url)
    }

    companion object MoreFragmentFactory {
        private const val ARGS_CONFIG_RESPONSE = "ARGS_CONFIG_RESPONSE"
        private const val ARGS_PROFILE = "ARGS_PROFILE"

        /**
         * Builds the bundle with the two keys readArguments expects.
         */
        fun newInstance(configResponse: ConfigResponse, profile: Profile): MoreFragment {
            val moreFragment = MoreFragment()
            val args = Bundle()
            args.putParcelable(ARGS_CONFIG_RESPONSE, configResponse)
            args.putParcelable(ARGS_PROFILE, profile)
            moreFragment.arguments = args
            return moreFragment
        }
    }
}
