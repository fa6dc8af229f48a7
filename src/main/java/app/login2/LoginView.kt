package app.login2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.dict.DictResponse
import com.talsazo.hrd.data.model.response.success.version.Version

/**
 * Screen contract of the start-up (splash) chain: config, dictionary, version, then the session
 * check that opens the login page, the main page, or a deep-link login.
 */
interface LoginView : MvpView {

    fun onConfigLoaded(dataManager: DataManager, configResponse: ConfigResponse)

    fun onDictLoaded(dictResponse: DictResponse)

    fun onVersionLoaded(version: Version)

    fun onHttpError(code: Int)

    fun openLoginPage(dataManager: DataManager)

    fun openMenu()

    fun openMainPage()

    fun openWebPage(url: String)

    fun onJwtLoginSuccess()
}
