/*
 * Backs the "more" menu screen: it loads informative items and performs logout through
 * `DataManager` calls, and it builds the ordered list of menu entries. Both network calls
 * subscribe on the IO scheduler and deliver on the main thread. Their results are routed by HTTP
 * status code, either into the ranges in `ServiceResult` or into throwable handlers, and from
 * there into view callbacks. Each subscription is registered with `addDisposable`.
 * `checkViewAttached` runs before each request starts. All view calls go through the nullable
 * `getView()`, so nothing is shown while no view is attached.
 */
package com.talsazo.hrd.ui.main.menu.more

import android.webkit.URLUtil
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.moremenu.MoreMenuAdapterModel
import com.talsazo.hrd.data.model.response.success.config.ConfigDict
import com.talsazo.hrd.data.model.response.success.home.Informative
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadScheduler
import menutype.TeamDashboardMenu
import retrofit2.Response
import io.reactivex.schedulers.Schedulers as IoScheduler

class MorePresenter(val dataManager: DataManager) : BasePresenter<MoreView>() {

    /**
     * Status codes inside `ServiceResult.success` show the filtered list, and codes inside
     * `ServiceResult.error` show a status error. A code in neither range only hides the indicator.
     */
    private fun handleHomeInformative(informativeListResult: Response<List<Informative>>) {
        getView()?.hideLoadingIndicator()
        when (informativeListResult.code()) {
            in ServiceResult.success -> {
                getView()?.hideLoadingIndicator()
                // A null body becomes an empty list, so the view still receives a list, just an
                // empty one.
                val _informativeList = informativeListResult.body() ?: listOf()
                // Keeps only displayable items of type 1. For example, from items (display true,
                // type 1), (display false, type 1) and (display true, type 2), only the first is
                // shown.
                val informativeList = _informativeList.filter { it.is_display && it.type == 1 }
                getView()?.showInformatives(informativeList)
            }
            in ServiceResult.error -> {
                getView()?.showStatusError(informativeListResult.code())
            }
        }
    }

    /**
     * Reached on a transport or parsing failure rather than on an HTTP status, so the indicator is
     * hidden here as well.
     */
    private fun handleHomeInformativeError(throwable: Throwable) {
        getView()?.hideLoadingIndicator()
        getView()?.showThrowableError(throwable)
    }



    /**
     * On success the stored login flag is cleared before the view reacts. What follows
     * `hideProgress` depends on the `configLoginLayout` string: any value other than "0" or "1"
     * causes no further view call.
     */
    private fun handleLogoutResponse(logoutResult: Response<*>) {
        when (logoutResult.code()) {
            in ServiceResult.success -> {
                dataManager.saveAccessLogin(false)
                getView()?.hideProgress()
                when(dataManager.configLoginLayout) {
                    "0" -> getView()?.showError()
                    "1" -> getView()?.showProgress()
                }
            }
            in ServiceResult.error -> {
                getView()?.showStatusError(logoutResult.code())
            }
        }
    }

    private fun handleLogoutError(throwable: Throwable) {
        getView()?.showThrowableError(throwable)
    }



    /**
     * The indicator is shown before the attachment check, and the result is handled by
     * `handleHomeInformative` or `handleHomeInformativeError`.
     */
    fun loadHomeInformative() {
        getView()?.showLoadingIndicator()
        checkViewAttached()
        addDisposable(dataManager.callHomeInformative()
            .subscribeOn(IoScheduler.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe({ homeInformativeListResult ->
                handleHomeInformative(homeInformativeListResult)
            }, { throwable ->
                handleHomeInformativeError(throwable)
            })
        )
    }

    /**
     * Unlike `loadHomeInformative`, this shows no indicator first. The outcome goes to
     * `handleLogoutResponse` or `handleLogoutError`.
     */
    fun logout() {
        checkViewAttached()
        addDisposable(dataManager.callNewLogout()
            .subscribeOn(IoScheduler.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe({ logoutResult ->
                handleLogoutResponse(logoutResult)
            }, { throwable ->
                handleLogoutError(throwable)
            })
        )
    }

    fun openProfile() {
        getView()?.showLoading()
    }

    fun openTeamDashboard() {
        // Passes the `DataManager` to the view instead of acting on it here.
        getView()?.setDataManager(dataManager)
    }

    /**
     * Returns the fixed entries and the informative entries in this order: profile, team
     * dashboard, language, chatbot, each informative, QR scan, then sign out. The last constructor
     * argument carries each entry's condition, such as a config flag or a URL check. Fixed entries
     * repeat their number as the fourth argument.
     */
    fun buildMoreMenu(languageLocal: String, mConfigList: ConfigDict.ConfigList, mInformativeList: List<Informative>): List<MoreMenuAdapterModel> {
        val myProfile = MoreMenuAdapterModel(
            1004,
            dataManager.getDict("my_profile"),
            null,
            1004,
            true,
            "",
            R.drawable.ic_v2_my_library,
            null,
            null,
            true,
            false,
            true
        )
        val teamDashboard = MoreMenuAdapterModel(
            TeamDashboardMenu.id(),
            dataManager.getDict("team_dashboard"),
            null,
            TeamDashboardMenu.id(),
            true,
            "",
            R.drawable.ic_v2_team_dashboard,
            null,
            null,
            true,
            false,
            dataManager.getIsShowTeamDashBoard()
        )
        val configLanguageList = mConfigList.value
        // The subtitle maps "th" and "en" to a language name, and any other code becomes a single
        // space. The entry's condition is true only when more than one language is configured:
        // ["th", "en"] gives true, while ["th"] or null gives false.
        val changeLanguage = MoreMenuAdapterModel(
            1001,
            dataManager.getDict("change_language"),
            when (languageLocal) {
                "th" -> "ภาษาไทย"
                "en" -> "English"
                else -> " "
            },
            1001,
            true,
            "",
            null,
            null,
            null,
            true,
            false,
            configLanguageList != null && configLanguageList.isNotEmpty() && configLanguageList.size > 1
        )
        val primaryColor = dataManager.primaryColor
        // Sign out is the only entry given colours, and it passes the primary colour for both
        // colour arguments. It also passes false as its tenth argument where the other entries
        // pass true.
        val signOut = MoreMenuAdapterModel(
            1002,
            dataManager.getDict("logout"),
            null,
            1002,
            true,
            "",
            R.drawable.ic_v2_logout,
            primaryColor, primaryColor,
            false,
            false,
            true)

        val qrCode = MoreMenuAdapterModel(
            1003,
            dataManager.getDict("scan_qr_code"),
            null,
            1003,
            true,
            "",
            R.drawable.ic_v2_scan_qr_code,
            null,
            null,
            true,
            false,
            dataManager.getScanQrIsEnable()
        )

        val chatbotUrl = dataManager.getChatbotMobileUrl()
        val chatbotTitle = dataManager.getDict("chatbot")
        // The chatbot entry is enabled only for a non-empty URL that `URLUtil.isValidUrl` accepts,
        // so an empty string yields false.
        val enableChatbot = chatbotUrl.isNotEmpty() && URLUtil.isValidUrl(chatbotUrl)

        val chatbot = MoreMenuAdapterModel(
            1006,
            chatbotTitle,
            null,
            1006,
            true,
            "",
            R.drawable.ic_message_chat,
            null,
            null,
            true,
            false,
            enableChatbot
        )

        // Each informative becomes an entry built from its own id, title, type, `is_display` and
        // description. Its eleventh argument is true, whereas every fixed entry passes false
        // there.
        val informativeMenu = mInformativeList.map{
            MoreMenuAdapterModel(
                it.id,
                it.title,
                null,
                it.type,
                it.is_display,
                it.description,
                null,
                null,
                null,
                true,
                true,
                true
            )
        }

        return listOf(myProfile, teamDashboard, changeLanguage, chatbot) + informativeMenu + listOf(qrCode, signOut)
    }
}
