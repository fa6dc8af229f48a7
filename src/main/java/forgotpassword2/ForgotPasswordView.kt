package forgotpassword2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/** The account-locked screen: ask for an unlock or reset link by email. */
interface ForgotPasswordView : MvpView {

    fun initPresenterScreens()

    fun applyLoginTheme(dataManager: DataManager)

    fun applyBackground()

    fun showIcon()

    fun bindNextButton()

    fun bindReturnToLogin()

    fun bindEmailWatcher()

    fun updateNextButton()

    fun onNextClicked()

    fun bindTexts()

    fun showStatus(status: String)

    fun showPasswordDialog()

    fun showToastError(code: Int)

    fun handleError(error: Throwable)
}
